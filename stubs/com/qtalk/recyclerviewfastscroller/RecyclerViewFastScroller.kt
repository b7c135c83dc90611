// Stand-in for the qtalk recyclerview-fastscroller library (not served): the scroller view and its popup-text interface.
package com.qtalk.recyclerviewfastscroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** A scroller view with a handle that hides after [handleVisibilityDuration] ms. */
class RecyclerViewFastScroller(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var handleVisibilityDuration: Long = 1000L
    val handleImageView = ImageView(context)

    /** Gives the popup text for the item at a position. */
    interface OnPopupTextUpdate {
        fun onChange(position: Int): CharSequence
    }

    companion object {
        /** Shows or hides [view]. */
        @JvmStatic
        fun d(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }
}
