package adlisteners

import com.utils.antivirustoolkit.ui.MainActivity
import events.SensorState

/** MainActivity's interstitial listener: kind 2 on load, kind 3 on failure; either is posted as adState. */
class AdListener(val activity: MainActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        activity.getViewModel().adState.value = SensorState(kind == 2)
        return Unit
    }
}
