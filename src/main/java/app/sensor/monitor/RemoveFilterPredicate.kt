package app.sensor.monitor

import com.utils.antivirustoolkit.data.models.SensorModel
import java.util.function.Predicate

/** A Predicate for removeIf over a matcher function (true removes the sensor). */
class RemoveFilterPredicate(val kind: Int, val matcher: (Any?) -> Any?) : Predicate<SensorModel> {
    override fun test(t: SensorModel): Boolean = matcher(t) as Boolean
}
