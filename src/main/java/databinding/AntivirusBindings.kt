/*
 * Gives the antivirus home, scan-progress and result layouts typed fields, each view looked up
 * once when the binding is built. The home binding reuses the shared toolbar binding and then
 * gives its action button this screen's icon and words. The result binding's item list drives two
 * views at once: assigning it rewrites the title and replaces the list's adapter. The row binding
 * copies one scan item's label, threat and key into its three texts.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.scanresult.ScanItem
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultAdapter
import com.utils.antivirustoolkit.ui.recommendation.RecommendationView
import model.RecommendationType
import model.ScanLevel

// Hand-written bindings of area C's layouts (antivirus home, scan progress, result).

class FragmentAntivirusBinding(root: View) : ViewDataBinding(root) {
    /**
     * Wraps the included toolbar view; the lookups in ViewToolbarBinding are scoped to that view,
     * not to this screen's root.
     */
    val toolbar = ViewToolbarBinding(root.findViewById(R.id.toolbar))
    val backButton: View = root.findViewById(R.id.backButton)
    val levelText: TextView = root.findViewById(R.id.levelText)
    val quickScanButton: View = root.findViewById(R.id.quickScanButton)
    val queuedScanButton: View = root.findViewById(R.id.queuedScanButton)

    /** The title; on this screen the toolbar's action button starts the deep scan. */
    fun setType(type: RecommendationType) {
        // The shared setType only sets the title, so the lines after it must run after it to give
        // the action button this screen's deep-scan icon, description and caption; the cast throws
        // if the layout's actionButton is not an ImageView.
        toolbar.setType(type)
        (toolbar.actionButton as ImageView).setImageResource(R.drawable.ic_deep_scan)
        toolbar.actionButton.contentDescription = root.context.getString(R.string.antivirus_deep_scan)
        // actionWord has no field in ViewToolbarBinding, so it is looked up inside the toolbar's
        // root on each call.
        toolbar.root.findViewById<TextView>(R.id.actionWord).setText(R.string.antivirus_deep_scan)
    }

    /** Shows the risk level in words and in its colour. */
    fun setLevel(level: ScanLevel) {
        // The when covers every ScanLevel with no else, so a new level fails to compile until it
        // gets a pair here; for example MEDIUM gives risk_level_medium drawn in risk_medium.
        val (text, color) = when (level) {
            ScanLevel.LOW -> R.string.risk_level_low to R.color.risk_low
            ScanLevel.MEDIUM -> R.string.risk_level_medium to R.color.risk_medium
            ScanLevel.HIGHT -> R.string.risk_level_high to R.color.risk_high
        }
        levelText.setText(text)
        // setTextColor takes a colour value, not a resource id, so the id is first resolved
        // against the theme by ContextCompat.getColor.
        levelText.setTextColor(ContextCompat.getColor(root.context, color))
    }
}

class FragmentAntivirusProgressBinding(root: View) : ViewDataBinding(root) {
    val stepText: TextView = root.findViewById(R.id.stepText)
    val waitText: TextView = root.findViewById(R.id.waitText)
    val closeButton: View = root.findViewById(R.id.closeButton)
}

class FragmentAntivirusResultBinding(root: View) : ViewDataBinding(root) {
    val titleText: TextView = root.findViewById(R.id.titleText)
    val resultList: RecyclerView = root.findViewById(R.id.resultList)
    val recommendationView: RecommendationView = root.findViewById(R.id.recommendationView)
    val doneButton: View = root.findViewById(R.id.doneButton)

    /** The found items: the title counts them (or says there are none) and the list shows them. */
    var items: List<ScanItem> = emptyList()
        set(value) {
            // For an empty list the title says no threats were found; otherwise the size is passed
            // both as the plural quantity and as the format argument, so three items pick the
            // plural form for 3 and print 3.
            field = value
            titleText.text = if (value.isEmpty()) root.context.getString(R.string.no_threats_found)
            else root.resources.getQuantityString(R.plurals.threats_found, value.size, value.size)
            // A new adapter is made on every assignment, so the list is replaced as a whole rather
            // than updated.
            resultList.adapter = AntivirusResultAdapter(value)
        }
}

class ItemAntivirusResultBinding(root: View) : ViewDataBinding(root) {
    val labelText: TextView = root.findViewById(R.id.labelText)
    val threatText: TextView = root.findViewById(R.id.threatText)
    val keyText: TextView = root.findViewById(R.id.keyText)

    /**
     * Assigning null clears all three texts, since each safe call yields null and a TextView shows
     * null as empty.
     */
    var item: ScanItem? = null
        set(value) {
            field = value
            labelText.text = value?.label
            threatText.text = value?.threat
            keyText.text = value?.key
        }
}
