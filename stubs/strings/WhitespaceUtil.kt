// Stands in for jsoup's text helpers: the public StringUtil one and two package-private ones.
package strings

import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

object WhitespaceUtil {
    fun appendNormalised(accum: StringBuilder, text: String, stripLeading: Boolean) =
        StringUtil.appendNormalisedWhitespace(accum, text, stripLeading)

    fun endsWithWhitespace(sb: StringBuilder): Boolean = sb.isNotEmpty() && sb[sb.length - 1] == ' '

    /** Whether [node] sits in an element that keeps its whitespace (e.g. pre), up to 6 levels. */
    fun preserveWhitespace(node: Node?): Boolean {
        var el = node as? Element
        var i = 0
        while (el != null && i < 6) {
            if (el.tag().preserveWhitespace()) return true
            el = el.parent()
            i++
        }
        return false
    }
}
