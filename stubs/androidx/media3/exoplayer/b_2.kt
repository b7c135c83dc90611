// Stands in for a Media3 ExoPlayer internal runnable (not served) under its R8 name.
package androidx.media3.exoplayer

class b_2(private val action: Runnable) : Runnable {
    override fun run() = action.run()
}
