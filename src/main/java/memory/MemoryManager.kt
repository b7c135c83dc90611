package memory

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.utils.antivirustoolkit.ui.MainActivity

/**
 * Reads the device's RAM and storage figures. Kind 12 is the activity's loader: it also hands
 * the figures to the shared view model (memoryInfo), which the memory screen reuses.
 */
class MemoryManager(val context: Context, val kind: Int) {
    fun loadMemoryInfo(): List<MemoryStat> {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val ram = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(ram)
        val stat = StatFs(Environment.getDataDirectory().path)
        val total = stat.blockCountLong * stat.blockSizeLong
        val free = stat.availableBlocksLong * stat.blockSizeLong
        return listOf(
            MemoryStat("RAM", ram.totalMem - ram.availMem, ram.totalMem),
            MemoryStat("STORAGE", total - free, total)
        )
    }

    /** Loads the figures and stores them in the view model (kind 12: context is MainActivity). */
    fun deliver(stats: List<MemoryStat>) {
        (context as? MainActivity)?.getViewModel()?.memoryInfo?.postValue(stats)
    }
}
