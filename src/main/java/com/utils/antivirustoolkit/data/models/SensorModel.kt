package com.utils.antivirustoolkit.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.github.mikephil.charting.data.BarEntry
import sensors.SensorType

/**
 * One row of the `sensors` table: a check the device can run ([type] is a SensorType name),
 * whether it has been calibrated and when. The calibration code writes the result as
 * checked/checkedAt and the screens read it as calibrated/timestamp: those are one field each.
 */
@Entity(tableName = "sensors")
class SensorModel(
    var type: String,
    var calibrated: Boolean?,
    var timestamp: Long?,
    @PrimaryKey(autoGenerate = true) var id: Long = 0L
) {
    /** The device's name for the sensor (the type name for the screen checks). */
    var name: String = type

    /** False once a problem was reported for this sensor. */
    var isWorking: Boolean = true

    var checked: Boolean?
        get() = calibrated
        set(value) {
            calibrated = value
        }

    var checkedAt: Long?
        get() = timestamp
        set(value) {
            timestamp = value
        }

    val typeEnum: SensorType
        get() = SensorType.valueOf(type)

    /** The bar the result chart draws for this sensor: full when calibrated, empty when not. */
    val sensorValues: Array<BarEntry>
        get() = arrayOf(BarEntry(if (calibrated == true) 100f else 0f))
}
