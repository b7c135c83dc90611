// Stands in for Glide's Util thread checks under an R8 name (Glide is served).
package threads

import com.bumptech.glide.util.Util

object ThreadChecks {
    @JvmStatic
    fun assertMainThread() = Util.assertMainThread()
}
