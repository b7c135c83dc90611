// Stands in for Glide's FirstFrameWaiter draw listener and its shared state.
package drawing

import android.view.View
import android.view.ViewTreeObserver

class FirstDrawListener(@JvmField val view: View, @JvmField val state: State) : ViewTreeObserver.OnDrawListener {
    class State {
        @JvmField
        var drawn = false

        @JvmField
        val callbacks = ArrayList<Runnable>()
    }

    override fun onDraw() {}
}
