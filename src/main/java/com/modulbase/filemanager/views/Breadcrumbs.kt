package com.modulbase.filemanager.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import dispatch.TargetAction

/** The path bar of the folder picker: one tappable crumb per folder of the path. */
class Breadcrumbs(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    val itemsLayout = LinearLayout(context)

    /** Left edge of the first crumb, kept after each layout pass. */
    var firstChildLeft = 0

    /** Gets the path of a tapped crumb. */
    var listener: ((String) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(itemsLayout)
    }

    /** Shows the folders of [path], the last one at the end of the bar. */
    fun setBreadcrumb(path: String) {
        itemsLayout.removeAllViews()
        var current = ""
        for (part in path.split('/').filter { it.isNotEmpty() }) {
            current += "/$part"
            val crumbPath = current
            itemsLayout.addView(TextView(context).apply {
                text = "$part /"
                setPadding(16, 16, 16, 16)
                setOnClickListener { listener?.invoke(crumbPath) }
            })
        }
        post { fullScroll(View.FOCUS_RIGHT) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        TargetAction(this, 16).invoke()
    }
}
