// Stands in for the ads SDK's WebView script runner.
package webviews

import android.webkit.WebView

class WebViewScripts {
    companion object {
        @JvmStatic
        fun runScript(webView: WebView, script: String) = webView.evaluateJavascript(script, null)
    }
}
