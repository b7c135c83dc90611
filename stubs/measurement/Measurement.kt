// Stands in for OMID SDK view-state helpers (not served).
package measurement

import org.json.JSONObject

object DeviceCategoryMapping {
    /** 1 for a device category with no output device of its own (a TV), by DeviceCategory ordinal. */
    val table = intArrayOf(1, 0, 0)
}

object ViewStateUtil {
    fun createState(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
