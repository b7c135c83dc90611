// Stands in for an OMID ad session (not served): the view it measures.
package session

import android.view.View
import java.lang.ref.WeakReference

class AdSession(view: View?) {
    val viewReference = WeakReference(view)
}
