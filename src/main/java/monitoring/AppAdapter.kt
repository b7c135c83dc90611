/*
 * Turns adapter positions into AppUsage rows, with at most one ad row inserted among them. hasAd
 * and adIndex decide whether and where the ad goes; getItemCount and getItemViewType use them to
 * size and type the list, and onBindViewHolder shifts positions after the ad back by one. Because
 * submit refills the shared apps list, those computed values follow the new data. The ad holder's
 * FrameLayout goes to MainActivity's observeAd with the given lifecycle owner.
 */
package monitoring

import android.os.Bundle
import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.apps_monitoring.AppsMonitoringFragment
import model.AppUsage
import viewmodel.MainViewModel

/**
 * The apps-monitoring rows: icon, name, today's usage as a bar against the busiest app
 * (`maxUsage`) and today's traffic. An unpaid user also gets one native-ad row after the first
 * [AD_POSITION] apps. A tap opens the app's details.
 */
class AppAdapter(
    private val apps: ArrayList<AppUsage>,
    private val fragment: AppsMonitoringFragment,
    private val maxUsage: Long,
    private val isPremium: Boolean,
    private val owner: LifecycleOwner,
    private val activity: FragmentActivity,
    val mainViewModel: MainViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A premium user or an empty list gets no ad row, so an empty list never shows a lone ad.
     */
    private val hasAd get() = !isPremium && apps.isNotEmpty()
    /**
     * With fewer apps than AD_POSITION, the ad goes after the last app: with 2 apps, adIndex is 2,
     * the final row.
     */
    private val adIndex get() = minOf(AD_POSITION, apps.size)

    class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.appIcon)
        val name: TextView = view.findViewById(R.id.appName)
        val usage: TextView = view.findViewById(R.id.appUsage)
        val bar: ProgressBar = view.findViewById(R.id.appUsageBar)
        val data: TextView = view.findViewById(R.id.appData)
    }

    class AdHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Shows `list` (the filtered or searched rows) in place of the current ones. */
    fun submit(list: List<AppUsage>) {
        apps.clear()
        apps.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The ad adds one row: 5 apps give 6 rows.
     */
    override fun getItemCount() = apps.size + if (hasAd) 1 else 0

    override fun getItemViewType(position: Int) = if (hasAd && position == adIndex) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) AdHolder(inflater.inflate(R.layout.item_app_ads, parent, false))
        else AppHolder(inflater.inflate(R.layout.item_app, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdHolder) {
            // The ad never blocks the list: a failed cast or ad call is only logged.
            try {
                (activity as MainActivity).observeAd(owner, holder.itemView as FrameLayout)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // Rows after the ad shift back by one. With 5 apps and adIndex 3, position 4 reads
        // apps[3], while positions 0-2 map straight through.
        val row = apps[if (hasAd && position > adIndex) position - 1 else position]
        val h = holder as AppHolder
        h.icon.setImageDrawable(row.info.icon)
        h.name.text = row.info.name
        // usageTime is in milliseconds and formatElapsedTime takes seconds, so 3,725,000 ms shows
        // as 1:02:05.
        h.usage.text = DateUtils.formatElapsedTime(row.usageTime / 1000)
        // Usage as a percentage of the busiest app's usage, multiplied before dividing to keep
        // integer precision: 30 of 120 minutes gives 25. A zero maximum shows 0 and avoids a
        // division by zero.
        h.bar.progress = if (maxUsage > 0) (row.usageTime * 100 / maxUsage).toInt() else 0
        h.data.text = Formatter.formatShortFileSize(activity, row.dataBytes)
        h.itemView.setOnClickListener {
            fragment.findNavController().navigate(
                R.id.action_appsMonitoringFragment_to_appsMonitoringDetailsFragment,
                Bundle().apply { putString("packageName", row.info.packageName) }
            )
        }
    }

    companion object {
        const val AD_POSITION = 3
    }
}
