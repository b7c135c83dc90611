package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.sensor.monitor.RemoveFilterPredicate
import app.sensor.monitor.SensorMatcher
import com.utils.antivirustoolkit.data.models.SensorModel
import dispatch.ActionDispatcher
import events.SensorState
import viewmodel.MainViewModel

/**
 * The end of a check on the dead-pixel (9), proximity (10), step (11) and touch-screen (12)
 * screens: the sensor moves from pending to done, then the next screen opens, after the
 * interstitial event when the pacing asks for one (as SwitchCallback does for the other checks).
 */
class ResultObserver(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val matched = (input as SensorState).sensor ?: return Unit
        val fragment = target as Fragment
        val mainViewModel = ViewModelProvider(fragment.requireActivity()).get(MainViewModel::class.java)
        // Each screen has its own matcher and ActionDispatcher branches.
        val matcher = kind - 5
        val route = 14 + 2 * (kind - 9)

        (mainViewModel.sensors.value as MutableList<SensorModel>?)?.add(matched)
        (mainViewModel.pending.value as MutableList<SensorModel>?)
            ?.removeIf(RemoveFilterPredicate(matcher, SensorMatcher(matched, matcher)))

        val navigate = ActionDispatcher(route, fragment, matched)
        val doneCount = (mainViewModel.sensors.value ?: emptyList()).size
        val pendingCount = (mainViewModel.pending.value ?: emptyList()).size
        val adEvent = mainViewModel.activityEvent
        if ((doneCount in 1..3 && pendingCount == 0 || doneCount % 3 == 0) && adEvent != null) {
            adEvent.observe(fragment.requireActivity(), ActionDispatcher(route + 1, fragment, navigate))
        } else {
            navigate.invoke()
        }
        return Unit
    }
}
