// Stands in for a helper R8 moved into a measurement-SDK class name: points an Intent at one activity.
package com.google.android.gms.internal.measurement

import android.content.ComponentName
import android.content.Intent

object e1_2 {
    @JvmStatic
    fun d(packageName: String, className: String, intent: Intent): Intent =
        intent.setComponent(ComponentName(packageName, className))
}
