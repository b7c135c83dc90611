/*
 * Battery screen state: BatteryMonitor passes each battery Intent to update, which turns its
 * extras into a percentage level and a list of labelled rows. At construction, viewModelScope runs
 * loadBatteryInfoSection. When the view model is cleared, onCleared stops the monitor.
 */
package battery

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.helpers.DelegateWrapper
import app.tasks.loadBatteryInfoSection
import com.utils.antivirustoolkit.R
import kotlinx.coroutines.launch

/**
 * The battery screen's state: the charge level in percent and the rows (label, value) read from
 * the latest battery broadcast. Opening the screen records the section's use.
 */
class BatteryInfoViewModel(val sectionDao: DelegateWrapper, val context: Context) : ViewModel() {
    val level = MutableLiveData<Int>()
    val rows = MutableLiveData<List<Pair<String, String>>>()
    /**
     * update sets the LiveData values directly, so the monitor must call it on the main thread.
     */
    val monitor = BatteryMonitor(context) { update(it) }

    init {
        viewModelScope.launch { loadBatteryInfoSection() }
    }

    fun update(intent: Intent) {
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // The raw level is scaled to percent: level 150 of scale 200 gives 75. A missing or zero
        // scale falls back to 100, so there is no division by zero.
        level.value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (if (scale > 0) scale else 100)
        // A missing extra reads as 0, which matches none of these constants and shows the unknown
        // text. Health works the same way, and plug falls back to its "none" text.
        val status = when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> R.string.battery_charging
            BatteryManager.BATTERY_STATUS_DISCHARGING -> R.string.battery_discharging
            BatteryManager.BATTERY_STATUS_FULL -> R.string.battery_full
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> R.string.battery_not_charging
            else -> R.string.info_unknown
        }
        val health = when (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
            BatteryManager.BATTERY_HEALTH_GOOD -> R.string.battery_good
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> R.string.battery_overheat
            BatteryManager.BATTERY_HEALTH_COLD -> R.string.battery_cold
            BatteryManager.BATTERY_HEALTH_DEAD -> R.string.battery_dead
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> R.string.battery_over_voltage
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> R.string.battery_failure
            else -> R.string.info_unknown
        }
        val plug = when (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            BatteryManager.BATTERY_PLUGGED_AC -> R.string.battery_plug_ac
            BatteryManager.BATTERY_PLUGGED_USB -> R.string.battery_plug_usb
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> R.string.battery_plug_wireless
            else -> R.string.battery_plug_none
        }
        // The extra is in tenths of a degree, so 312 becomes 31.2.
        val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
        // The rows are rebuilt on every update in a fixed order: state, health, source,
        // temperature, voltage in mV, then technology, which shows the unknown text when absent.
        rows.value = listOf(
            context.getString(R.string.battery_state) to context.getString(status),
            context.getString(R.string.battery_health) to context.getString(health),
            context.getString(R.string.battery_source) to context.getString(plug),
            context.getString(R.string.battery_temperature) to "$temperature °C",
            context.getString(R.string.battery_voltage) to "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)} mV",
            context.getString(R.string.battery_technology) to
                (intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: context.getString(R.string.info_unknown)),
        )
    }

    override fun onCleared() {
        monitor.stop()
    }
}
