// Stand-in for MPAndroidChart's BarEntry (not served): one bar's height.
package com.github.mikephil.charting.data

class BarEntry(val y: Float)
