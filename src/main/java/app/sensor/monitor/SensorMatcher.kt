/*
 * Tests whether a sensor has the same id as a fixed target sensor, packaged as a one-argument
 * function that can be passed wherever an (Any?) -> Any? predicate is expected.
 */
package app.sensor.monitor

import com.utils.antivirustoolkit.data.models.SensorModel

// Predicate matching a sensor against [target] by id; [variant] selects the merged lambda body.
class SensorMatcher(val target: SensorModel, val variant: Int) :
    (Any?) -> Any? {
    /**
     * Every variant gives the same Boolean from the == on ids. A null or non-SensorModel argument
     * makes the cast throw.
     */
    override fun invoke(p0: Any?): Any {
        return when (variant) {
            0 -> (p0 as SensorModel).id == target.id
            1 -> (p0 as SensorModel).id == target.id
            2 -> (p0 as SensorModel).id == target.id
            3 -> (p0 as SensorModel).id == target.id
            4 -> (p0 as SensorModel).id == target.id
            5 -> (p0 as SensorModel).id == target.id
            6 -> (p0 as SensorModel).id == target.id
            else -> (p0 as SensorModel).id == target.id
        }
    }
}
