package battery

import com.utils.antivirustoolkit.R
import notifydialogs.NotificationDialog

/** Asks to let the app run unrestricted by battery optimisation (dialog_permission); true = go to the setting. */
class BatteryOptimizationDialog : NotificationDialog(R.layout.dialog_permission)
