// Stand-in for MPAndroidChart's BarEntry (not served): one bar, its x position and its height.
package com.github.mikephil.charting.data

class BarEntry(val x: Float, val y: Float)
