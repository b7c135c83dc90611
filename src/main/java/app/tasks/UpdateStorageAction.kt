package app.tasks

import app.helpers.trackPercentRangeOnce
import app.helpers.trackSizeRangeOnce
import com.utils.antivirustoolkit.ui.MainActivity
import storage.StorageStat
import java.util.EnumMap

/** Back on the main thread: reports the storage size and the used share, each once (Adjust). */
class UpdateStorageAction(val activity: MainActivity, val stats: EnumMap<StorageStat, String>) : Runnable {
    override fun run() {
        trackSizeRangeOnce(activity, stats[StorageStat.TOTAL_BYTES])
        trackPercentRangeOnce(activity, stats[StorageStat.PERCENTAGE])
    }
}
