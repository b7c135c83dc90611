/*
 * Gives the intro, intro progress, permission, dashboard, progress and recommendation layouts
 * typed fields, each found with !! so a missing id throws while the binding is built. Several
 * bindings hold a property whose setter stores the value and then redraws the views from it, so
 * assigning is all a caller does. Texts come from string arrays indexed by an enum's ordinal,
 * which ties each array's order to that enum's declaration order. The permission binding builds
 * its rows itself from two parallel arrays.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.AppSectionModel
import model.RecommendationType
import model.ScanLevel

// Hand-written bindings of area B's layouts (intro, permissions, dashboard, progress, recommendations).

class FragmentDashboardBinding(root: View) : ViewDataBinding(root) {
    /**
     * The header whose background colour follows securityState.
     */
    val header: View = root.findViewById(R.id.header)!!
    val securityText: TextView = root.findViewById(R.id.securityText)!!
    val problemsText: TextView = root.findViewById(R.id.problemsText)!!
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)!!

    /** The header's text and colour: protected, needs attention, at risk. */
    var securityState: ScanLevel? = null
        set(value) {
            // The field is stored first; null is then drawn as LOW.
            field = value
            val level = value ?: ScanLevel.LOW
            // dashboard_states needs one entry per ScanLevel in declaration order, or the index is
            // out of bounds.
            securityText.text = root.resources.getStringArray(R.array.dashboard_states)[level.ordinal]
            val color = when (level) {
                ScanLevel.LOW -> R.color.risk_low
                ScanLevel.MEDIUM -> R.color.risk_medium
                ScanLevel.HIGHT -> R.color.risk_high
            }
            // The colour resource is resolved to a colour value before it is set as the
            // background.
            header.setBackgroundColor(ContextCompat.getColor(root.context, color))
        }
}

class ItemDashboardBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)!!
    val badge: View = root.findViewById(R.id.badge)!!

    /** The badge shows while the section has problems waiting. */
    var appSection: AppSectionModel? = null
        set(value) {
            field = value
            // A null section or a count of 0 hides the badge and its space with GONE; a count of 2
            // shows it.
            badge.visibility = if ((value?.count ?: 0) > 0) View.VISIBLE else View.GONE
        }
}

class FragmentIntroBinding(root: View) : ViewDataBinding(root) {
    val pager: ViewPager2 = root.findViewById(R.id.pager)!!
    val continueButton: View = root.findViewById(R.id.continueButton)!!
}

class ItemIntroBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)!!
    val text: TextView = root.findViewById(R.id.text)!!
}

class FragmentIntroProgressBinding(root: View) : ViewDataBinding(root) {
    val steps: LinearLayout = root.findViewById(R.id.steps)!!
    val continueButton: View = root.findViewById(R.id.continueButton)!!
}

class ItemIntroProgressBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)!!
    val bar: ProgressBar = root.findViewById(R.id.bar)!!
}

/** fragment_permission_intro, fragment_permission_intro_a and fragment_permission_request. */
class PermissionScreenBinding(root: View) : ViewDataBinding(root) {
    val rows: LinearLayout = root.findViewById(R.id.rows)!!
    val allowButton: View = root.findViewById(R.id.allowButton)!!
    val skipButton: View = root.findViewById(R.id.skipButton)!!

    /** One [layout] row (item_permission or item_permission_a) per permission the app asks for. */
    fun addRows(layout: Int) {
        // titles and texts are paired by index, so texts must be at least as long as titles or the
        // lookup throws.
        val texts = root.resources.getStringArray(R.array.permission_texts)
        root.resources.getStringArray(R.array.permission_titles).forEachIndexed { index, title ->
            val row = LayoutInflater.from(root.context).inflate(layout, rows, false)
            row.findViewById<TextView>(R.id.title).text = title
            row.findViewById<TextView>(R.id.text).text = texts[index]
            rows.addView(row)
        }
    }
}

class FragmentProgressBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)!!
    val bar: ProgressBar = root.findViewById(R.id.bar)!!
    val percent: TextView = root.findViewById(R.id.percent)!!

    /**
     * The bar and the percent text are both set from the same value, so they never disagree; for
     * 40 the bar is set to 40 and progress_percent is formatted with 40.
     */
    var progress: Int = 0
        set(value) {
            field = value
            bar.progress = value
            percent.text = root.resources.getString(R.string.progress_percent, value)
        }
}

class ItemRecommendationBaseBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)!!
    val text: TextView = root.findViewById(R.id.text)!!
    val openButton: View = root.findViewById(R.id.openButton)!!
    val closeButton: View = root.findViewById(R.id.closeButton)!!

    var type: RecommendationType? = null
        set(value) {
            field = value
            // A null type leaves the title and text as they were.
            if (value == null) return
            // Both arrays are indexed by the same ordinal, so they must list the types in the same
            // order.
            title.text = root.resources.getStringArray(R.array.section_titles)[value.ordinal]
            text.text = root.resources.getStringArray(R.array.recommendation_texts)[value.ordinal]
        }
}
