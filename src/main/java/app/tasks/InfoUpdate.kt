package app.tasks

import android.text.format.Formatter
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.info_memory.InfoMemoryFragment
import databinding.ViewMemoryItemBinding
import memory.MemoryStat

/** Shows the memory figures on the memory screen (posted to the UI thread by BackgroundTaskCoroutine kind 4). */
class InfoUpdate(private val fragment: InfoMemoryFragment, private val stats: List<MemoryStat>?) : Runnable {

    override fun run() {
        // The screen may have been left while the figures were read.
        if (fragment.view == null) return
        for (stat in stats.orEmpty()) {
            val item = if (stat.name == "RAM") fragment.binding.ramItem else fragment.binding.storageItem
            show(item, stat)
        }
    }

    private fun show(item: ViewMemoryItemBinding, stat: MemoryStat) {
        val context = fragment.requireContext()
        val percent = if (stat.total > 0) (stat.used * 100 / stat.total).toInt() else 0
        item.value.text = context.getString(
            R.string.memory_used_of,
            Formatter.formatShortFileSize(context, stat.used),
            Formatter.formatShortFileSize(context, stat.total)
        )
        item.bar.progress = percent
        item.percent.text = context.getString(R.string.info_percent, percent)
    }
}
