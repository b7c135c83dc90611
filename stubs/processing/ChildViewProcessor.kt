// Stands in for the OMID SDK's view-tree processor (not served).
package processing

import android.view.View
import org.json.JSONObject

interface ChildViewProcessor {
    fun processView(view: View, walker: Any, state: JSONObject, recursive: Boolean)
}
