// Stands in for a Mintegral (mbridge) SDK file helper (not served) under its R8 name; it does nothing.
package com.mbridge.msdk.config.component.common.file

object a_2 {
    @JvmStatic
    fun l(path: String) {}
}
