/*
 * Gives the device, battery, Wi-Fi, memory, apps and about layouts typed fields. Most screens wrap
 * their included toolbar in the shared ViewToolbarBinding, and the about screens also wrap their
 * header; the memory screen wraps two copies of one included block. Each wrapper looks up views
 * inside its included view only, so repeated ids in different includes don't clash. One binding
 * serves three info layouts, and the views only one of them has are nullable.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.recommendation.RecommendationView

// Hand-written bindings of area F's layouts (device, battery, memory, Wi-Fi, apps, about).

/** The title row of the about screens (`header`). */
class AboutHeaderBinding(val root: View) {
    /**
     * A plain holder, not a ViewDataBinding; it only finds the header's title inside the given
     * view.
     */
    val title: TextView = root.findViewById(R.id.headerTitle)
}

class FragmentAboutSdkBinding(root: View) : ViewDataBinding(root) {
    /**
     * The toolbar's title is set through ViewToolbarBinding.setType.
     */
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    val header = AboutHeaderBinding(root.findViewById<View>(R.id.header))
    val searchView: SearchView = root.findViewById(R.id.searchView)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}

class FragmentAboutBinding(root: View) : ViewDataBinding(root) {
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    val header = AboutHeaderBinding(root.findViewById<View>(R.id.header))
    val versionText: TextView = root.findViewById(R.id.versionText)
    val aboutLinks: LinearLayout = root.findViewById(R.id.aboutLinks)
}

class FragmentAboutDataSettingsBinding(root: View) : ViewDataBinding(root) {
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    val header = AboutHeaderBinding(root.findViewById<View>(R.id.header))
    val dataSettingsList: LinearLayout = root.findViewById(R.id.dataSettingsList)
}

/** fragment_info_battery, fragment_info_device and fragment_info_wifi: the rows and the card. */
class FragmentInfoBinding(root: View) : ViewDataBinding(root) {
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    val infoList: RecyclerView = root.findViewById(R.id.infoList)
    val recommendationView: RecommendationView = root.findViewById(R.id.recommendationView)
    // Battery only.
    val batteryLevel: TextView? = root.findViewById(R.id.batteryLevel)
    /**
     * findViewById returns null on the device and Wi-Fi layouts, which lack these views, and the
     * nullable types make callers check before use.
     */
    val batteryBar: ProgressBar? = root.findViewById(R.id.batteryBar)
}

/**
 * One included memory block; both blocks use the same ids, and looking them up under each block's
 * own root keeps them apart.
 */
class ViewMemoryItemBinding(val root: View) {
    val title: TextView = root.findViewById(R.id.memoryTitle)
    val value: TextView = root.findViewById(R.id.memoryValue)
    val bar: ProgressBar = root.findViewById(R.id.memoryBar)
    val percent: TextView = root.findViewById(R.id.memoryPercent)
}

class FragmentInfoMemoryBinding(root: View) : ViewDataBinding(root) {
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    /**
     * ramItem and storageItem are distinct includes of the same block, each wrapped on its own.
     */
    val ramItem = ViewMemoryItemBinding(root.findViewById<View>(R.id.ramItem))
    val storageItem = ViewMemoryItemBinding(root.findViewById<View>(R.id.storageItem))
}

class FragmentAppsMonitoringBinding(root: View) : ViewDataBinding(root) {
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    val appsSearch: SearchView = root.findViewById(R.id.appsSearch)
    val sortButton: Button = root.findViewById(R.id.sortButton)
    val filterButton: Button = root.findViewById(R.id.filterButton)
    val tvChartFromBegin: TextView = root.findViewById(R.id.tvChartFromBegin)
    val rvCategory: RecyclerView = root.findViewById(R.id.rvCategory)
}

class FragmentAppsMonitoringDetailsBinding(root: View) : ViewDataBinding(root) {
    val toolbar = ViewToolbarBinding(root.findViewById<View>(R.id.toolbar))
    /**
     * The ids carry a details prefix while the fields drop it.
     */
    val icon: ImageView = root.findViewById(R.id.detailsIcon)
    val name: TextView = root.findViewById(R.id.detailsName)
    val packageName: TextView = root.findViewById(R.id.detailsPackage)
    val usage: TextView = root.findViewById(R.id.detailsUsage)
    val data: TextView = root.findViewById(R.id.detailsData)
    val permissions: TextView = root.findViewById(R.id.detailsPermissions)
    val settingsButton: Button = root.findViewById(R.id.settingsButton)
}
