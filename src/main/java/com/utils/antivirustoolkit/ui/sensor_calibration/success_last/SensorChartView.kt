/*
 * Lays out one labelled bar per sensor type in a vertical list, each sized by layout weight.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.success_last

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.github.mikephil.charting.data.BarEntry
import databinding.ItemBarBinding
import sensors.SensorType

/** The result chart: one bar per sensor type, as long as its entries' mean height (0 to 100). */
class SensorChartView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun setSensorDataMap(data: HashMap<SensorType, Array<BarEntry>>) {
        // Removing the old rows first means each call replaces the chart instead of adding to it.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Sorting by enum ordinal gives a fixed bar order, whatever order the HashMap iterates in.
        for ((type, entries) in data.entries.sortedBy { it.key.ordinal }) {
            val bar = ItemBarBinding.inflate(inflater, this)
            bar.barLabel.setText(type.title)
            // The bar height is the mean of the entries' y values, clamped to 0 to 100. For
            // example, y values 40 and 80 give 60, and an empty array gives 0.
            val height = if (entries.isEmpty()) 0f else entries.map { it.y }.average().toFloat()
            (bar.barValue.layoutParams as LayoutParams).weight = height.coerceIn(0f, 100f)
            addView(bar.root)
        }
    }
}
