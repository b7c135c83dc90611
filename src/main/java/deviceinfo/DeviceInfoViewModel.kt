/*
 * Builds the label and value rows the device-info screen lists, reading build, processor, screen
 * and memory facts from the platform. The rows are built lazily on first read and then kept for
 * the view model's life. Creating the view model launches a coroutine that records the section's
 * use, so it runs once per view model, not once per view.
 */
package deviceinfo

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.format.Formatter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.helpers.DelegateWrapper
import app.tasks.loadDeviceInfoSection
import com.utils.antivirustoolkit.R
import kotlinx.coroutines.launch

/** The device facts (label, value) the device-info screen lists; opening it records the section's use. */
class DeviceInfoViewModel(val sectionDao: DelegateWrapper, val context: Context) : ViewModel() {

    /**
     * Read once on first access; later reads return the same list, so values that change while the
     * screen is open are not refreshed.
     */
    val rows: List<Pair<String, String>> by lazy { readFacts() }

    init {
        // Launched in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch { loadDeviceInfoSection() }
    }

    private fun readFacts(): List<Pair<String, String>> {
        // getMemoryInfo fills this object in place; only totalMem is read, for the RAM row.
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val metrics = context.resources.displayMetrics
        // Each pair starts as a string id and its value and is mapped to the resolved label; the
        // screen row reads, for example, 1080 × 2400, 420 dpi, and the RAM row is the byte total
        // shortened to a readable size.
        return listOf(
            R.string.device_manufacturer to Build.MANUFACTURER,
            R.string.device_model to Build.MODEL,
            R.string.device_android to Build.VERSION.RELEASE,
            R.string.device_api to Build.VERSION.SDK_INT.toString(),
            R.string.device_patch to Build.VERSION.SECURITY_PATCH,
            R.string.device_board to Build.BOARD,
            R.string.device_hardware to Build.HARDWARE,
            R.string.device_abi to Build.SUPPORTED_ABIS.joinToString(", "),
            R.string.device_cores to Runtime.getRuntime().availableProcessors().toString(),
            R.string.device_screen to "${metrics.widthPixels} × ${metrics.heightPixels}, ${metrics.densityDpi} dpi",
            R.string.memory_ram to Formatter.formatShortFileSize(context, memory.totalMem),
        ).map { (label, value) -> context.getString(label) to value }
    }
}
