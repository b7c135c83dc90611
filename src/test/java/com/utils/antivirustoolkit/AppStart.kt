package com.utils.antivirustoolkit

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host (README "Start"): boots App and MainActivity under Robolectric, lets
 * the main looper run, prints the navigation destination reached and saves the window as a PNG.
 * Not a test: surefire runs it only when named (`-Dtest=AppStart`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        if (System.getProperty("returning") == "true") AppHarness.returningUser()
        val activity = AppHarness.start(System.getProperty("seconds", "10").toLong()).get()
        println("Destination reached: " + AppHarness.at(activity))
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to " + png.absolutePath)
    }
}
