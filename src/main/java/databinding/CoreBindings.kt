/*
 * Gives the main activity, splash, exit dialog and section toolbar layouts typed fields. Every
 * lookup ends in !!, so a layout without one of these ids throws while the binding is built, not
 * later at first use. The activity and dialog bindings inflate their own layouts without a parent.
 * The toolbar binding sets its title from a string array indexed by the section type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.utils.antivirustoolkit.R
import model.RecommendationType

// Hand-written bindings of area A's layouts (activity, splash, exit dialog, toolbar).

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    /**
     * Inflates with a null parent and no attaching, so the root gets no layout params from a
     * container; the caller sets it as content.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}

class SplashBinding(root: View) : ViewDataBinding(root) {
    /**
     * The !! makes a missing id throw NullPointerException right here.
     */
    val versionText: TextView = root.findViewById<TextView>(R.id.versionText)!!
    val progressView: CircularProgressBar = root.findViewById<CircularProgressBar>(R.id.progressView)!!
    val continueButton: View = root.findViewById<View>(R.id.continueButton)!!
}

class DialogOnBackBinding(root: View) : ViewDataBinding(root) {
    val iconView: ImageView = root.findViewById<ImageView>(R.id.iconView)!!
    val titleView: TextView = root.findViewById<TextView>(R.id.titleView)!!
    val descriptionView: TextView = root.findViewById<TextView>(R.id.descriptionView)!!
    val ctaButton: TextView = root.findViewById<TextView>(R.id.ctaButton)!!
    val primaryButton: TextView = root.findViewById<TextView>(R.id.primaryButton)!!
    val closeButton: View = root.findViewById<View>(R.id.closeButton)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogOnBackBinding(inflater.inflate(R.layout.dialog_on_back, null, false))
    }
}

/** The section toolbar (view_toolbar, included as `toolbar`): its title follows the section type. */
class ViewToolbarBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById<TextView>(R.id.toolbarTitle)!!
    val demoMode: View = root.findViewById<View>(R.id.demoMode)!!
    val actionButton: View = root.findViewById<View>(R.id.actionButton)!!

    fun setType(type: RecommendationType?) {
        // The array needs one entry for each RecommendationType in declaration order; a type whose
        // ordinal is past its end throws, and a null type empties the title.
        val titles = root.resources.getStringArray(R.array.section_titles)
        title.text = if (type == null) "" else titles[type.ordinal]
    }
}
