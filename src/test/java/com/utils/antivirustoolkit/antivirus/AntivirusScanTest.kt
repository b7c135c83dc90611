/*
 * Tests that drive the antivirus section through the running app under Robolectric. Each test puts
 * files in shared storage, lists digests in the engine's known-bad table (markBad), starts a
 * returning user, taps the antivirus card, presses a scan button and waits for the navigation
 * destination. Some tests hold a scan halfway by turning the table into a named pipe (holdTable),
 * so the screen can be closed, the app left or the countdown run out while the scan is blocked.
 * The pipe must be made before the scan reads the table, which is why holdTable comes before
 * openHome or the scan button.
 */
package com.utils.antivirustoolkit.antivirus

import android.app.AlertDialog
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import app.helpers.CertificateOrResultTask
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.modulbase.trustlook.BackgourndScanService
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.antivirus.AntivirusFragment
import com.utils.antivirustoolkit.ui.antivirus.progress.AntivirusProgressFragment
import com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Calendar
import kotlin.concurrent.thread

/** The antivirus from the dashboard: the home, the deep and quick scans, their results. */
@RunWith(RobolectricTestRunner::class)
class AntivirusScanTest {
    /**
     * A getter, so each use reads the environment's directory at that moment rather than once when
     * the test class is built.
     */
    private val storage: File get() = Environment.getExternalStorageDirectory()

    /**
     * Lowercase hex, two digits per byte; a negative byte such as -1 formats as "ff", so each
     * digest has 32 characters.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Adds a known-bad digest to the engine's table, as a run may. */
    private fun markBad(digest: String, name: String) =
        File(AppHarness.context.filesDir, "known_bad_digests.txt").appendText("$digest $name\n")

    /**
     * Hashes the same bytes the test writes to a file, so the listed digest matches what the scan
     * computes for that file.
     */
    private fun markBad(bytes: ByteArray, name: String) = markBad(md5(bytes), name)

    private fun destination(activity: MainActivity) = AppHarness.at(activity)

    /** Lets the scan's worker thread run and the main looper take its posts, until [name] is shown. */
    private fun waitFor(activity: MainActivity, name: String) {
        // idleUntil gives up after 20 seconds without failing; the assertion then reports which
        // screen was actually reached.
        AppHarness.idleUntil { destination(activity) == name }
        assertEquals(name, destination(activity))
    }

    /** A returning user taps the dashboard's antivirus card. */
    private fun openHome(): MainActivity {
        // Set before start so the launch skips the intro and lands on the dashboard.
        AppHarness.returningUser()
        val activity = AppHarness.start(3).get()
        clickCard(activity)
        return activity
    }

    private fun clickCard(activity: MainActivity) {
        // card waits for the dashboard rows, which come from the database, before tapping.
        AppHarness.card(activity, "ANTIVIRUS")
        assertEquals("antivirusFragment", destination(activity))
    }

    private fun home(activity: MainActivity) = AppHarness.screen(activity) as AntivirusFragment

    private fun resultTexts(activity: MainActivity): List<String> {
        // One second of looper time lets the result list bind its rows.
        AppHarness.idle(1)
        val list = (AppHarness.screen(activity) as AntivirusResultFragment).binding.resultList
        // Only the rows attached as children are read, each as "label|threat".
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            row.findViewById<TextView>(R.id.labelText).text.toString() + "|" + row.findViewById<TextView>(R.id.threatText).text
        }
    }

    /** Whether a thread is in the scan engine (in its [method], when given) or in the deep scan. */
    private fun scanning(method: String? = null) = Thread.getAllStackTraces().values.any { trace ->
        trace.any { (it.className.startsWith("config.ProgressState") || it.className.endsWith(".DeepScanner")) && (method == null || it.methodName == method) }
    }

    /**
     * Holds the next scan where it reads the table of known-bad digests, until the returned call:
     * the table is made a pipe, which the call fills with the table's lines and puts back as a file;
     * the call returns once the scan has run to its end (with the main looper running, unless told
     * not to: then what the scan posts waits there).
     */
    private fun holdTable(): (looper: Boolean) -> Unit {
        val table = File(AppHarness.context.filesDir, "known_bad_digests.txt")
        // Keeps what markBad already listed, so the held scan still gets those lines.
        val text = if (table.exists()) table.readText() else ""
        table.delete()
        // A reader that opens a pipe blocks until a writer opens it; this is what holds the scan.
        ProcessBuilder("mkfifo", table.path).start().waitFor()
        return { looper ->
            thread(isDaemon = true) {
                // Opening the pipe for writing blocks until the scan opens it for reading. The
                // pipe's name is then replaced by a regular file with the same text, so later
                // scans read a normal file, and the text goes through the pipe to the held scan.
                // The join is bounded at five seconds.
                FileOutputStream(table).use { table.delete(); table.writeText(text); it.write(text.toByteArray()) }
            }.join(5000)
            if (looper) {
                // Runs the main looper until no thread is in the engine, then drains what is left
                // queued.
                AppHarness.idleUntil { !scanning() }
                AppHarness.idle(0)
            } else while (scanning()) Thread.sleep(20)
        }
    }

    /** Waits until a scan is held at the table. */
    private fun awaitHeld() = assertTrue(AppHarness.idleUntil { scanning("readTable") })

    @Test
    fun homeShowsRiskFromLastScanDayAndBackGoesToDashboard() {
        // Epoch milliseconds of the current time moved back n calendar days.
        fun daysAgo(n: Int) = Calendar.getInstance().apply { add(Calendar.DATE, -n) }.timeInMillis
        // Only the day of the year counts: on the 1st of January yesterday is 364 days away.
        val yesterday = if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1) "High" else "Medium"
        AppHarness.returningUser()
        val activity = AppHarness.start(3).get()
        // Today gives Low, three days gives High and 0L, an epoch time, also gives High.
        for ((time, level) in listOf(daysAgo(0) to "Low", daysAgo(1) to yesterday, daysAgo(3) to "High", 0L to "High")) {
            // commit writes synchronously, so the home screen reads the new time when the card is
            // tapped.
            AppHarness.settings.edit().putLong("LAST_AV_SCAN", time).commit()
            clickCard(activity)
            assertEquals(level, home(activity).binding.levelText.text.toString())
            // Back returns to the dashboard so the next pass can tap the card again.
            home(activity).binding.backButton.performClick()
            AppHarness.idle(1)
            assertEquals("dashboardFragment", destination(activity))
        }
    }

    @Test
    fun deepScanShowsKnownBadFileAndGoesToDashboard() {
        val bad = "not really a virus, only listed as one".toByteArray()
        // The listed file sits in a subfolder, so the scan has to go below the storage root to
        // find it.
        File(storage, "Download").mkdirs()
        File(storage, "Download/bad.bin").writeBytes(bad)
        // A file with an unlisted digest, which must not appear in the result.
        File(storage, "clean.txt").writeText("clean")
        markBad(bad, "Test.Threat")
        val activity = openHome()
        home(activity).binding.toolbar.actionButton.performClick()
        waitFor(activity, "antivirusResultFragment")
        assertEquals(listOf("bad.bin|Test.Threat"), resultTexts(activity))
        // A finished scan stores its time; the held-scan tests check that a stopped one leaves it
        // at 0.
        assertTrue(AppHarness.settings.getLong("LAST_AV_SCAN", 0) > 0)
        (AppHarness.screen(activity) as AntivirusResultFragment).binding.doneButton.performClick()
        AppHarness.idle(1)
        assertEquals("dashboardFragment", destination(activity))
    }

    @Test
    fun deepScanJudgesAnApkFileBySigningCertificate() {
        // An APK file in shared storage, of an app signed by a listed signer (listed-signer.der).
        val cert = javaClass.getResourceAsStream("/listed-signer.der")!!.readBytes()
        // The file's content is arbitrary; only the signer is listed, not the file's MD5.
        val apk = File(storage, "Download/signed.apk").apply { parentFile!!.mkdirs(); writeText("signed package") }
        markBad(CertificateOrResultTask.getApkCertificateSha1(cert), "Signer.Threat")
        // Installs a package whose source file is that APK, so its signature can be found from the
        // path.
        shadowOf(AppHarness.context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.signed"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.signed"; sourceDir = apk.path }
        })
        val activity = openHome()
        assertEquals("Deep scan", home(activity).binding.toolbar.root.findViewById<TextView>(R.id.actionWord).text.toString())
        home(activity).binding.toolbar.actionButton.performClick()
        waitFor(activity, "antivirusResultFragment")
        // The row shows the file name, not the package name.
        assertEquals(listOf("signed.apk|Signer.Threat"), resultTexts(activity))
    }

    @Test
    fun deepScanOfCleanTreeShowsNoThreatThenRescanFindsChangedFile() {
        val file = File(storage, "notes.txt").apply { writeText("clean") }
        val bad = "changed into a listed file".toByteArray()
        // Listed bytes that no file contains yet, so the first scan finds nothing.
        markBad(bad, "Changed.Threat")
        val activity = openHome()
        home(activity).binding.toolbar.actionButton.performClick()
        // A clean scan lands on noThreatFragment, whose screen the casts treat as an
        // AntivirusResultFragment with an empty list.
        waitFor(activity, "noThreatFragment")
        assertEquals(emptyList<String>(), resultTexts(activity))
        (AppHarness.screen(activity) as AntivirusResultFragment).binding.doneButton.performClick()
        AppHarness.idle(1)
        file.writeBytes(bad)
        // Moves the modification time five seconds ahead, so the file differs from the first
        // scan's view in time as well as content.
        file.setLastModified(file.lastModified() + 5000)
        clickCard(activity)
        home(activity).binding.toolbar.actionButton.performClick()
        waitFor(activity, "antivirusResultFragment")
        assertEquals(listOf("notes.txt|Changed.Threat"), resultTexts(activity))
    }

    @Test
    fun deepScanOfEmptyStorageComesBackWithErrorDialog() {
        // Nothing is written to storage, so the deep scan returns to the antivirus home with an
        // error dialog.
        val activity = openHome()
        home(activity).binding.toolbar.actionButton.performClick()
        waitFor(activity, "antivirusFragment")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.okBtn).performClick()
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun quickScanShowsInstalledAppWhosePackageFileIsListed() {
        // The package file lies in the app's cache, outside shared storage, so only the quick
        // scan's look at installed apps can reach it.
        val apk = File(AppHarness.context.cacheDir, "bad.apk").apply { writeText("package file") }
        markBad(apk.readBytes(), "App.Threat")
        shadowOf(AppHarness.context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.bad"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.example.bad"
                sourceDir = apk.path
                nonLocalizedLabel = "Bad App"
            }
        })
        val activity = openHome()
        home(activity).binding.quickScanButton.performClick()
        waitFor(activity, "antivirusResultFragment")
        // The row names the app by its label.
        assertEquals(listOf("Bad App|App.Threat"), resultTexts(activity))
    }

    /** Starts a deep scan of a listed file and holds it at the table; gives its release call. */
    private fun startHeldScan(): Pair<MainActivity, (Boolean) -> Unit> {
        val bad = "listed".toByteArray()
        File(storage, "bad.bin").writeBytes(bad)
        markBad(bad, "Test.Threat")
        // The pipe is made before the app starts, so the first scan to read the table is held.
        val release = holdTable()
        val activity = openHome()
        home(activity).binding.toolbar.actionButton.performClick()
        // Lets the app move to the progress screen before waiting for the hold.
        AppHarness.idle(1)
        awaitHeld()
        return activity to release
    }

    @Test
    fun progressCountsDownAndCloseStopsTheScan() {
        val (activity, release) = startHeldScan()
        val progress = AppHarness.screen(activity) as AntivirusProgressFragment
        val steps = activity.resources.getStringArray(R.array.progress_steps_antivirus).toList()
        val firstStep = progress.binding.stepText.text.toString()
        // Reads the number of seconds out of the wait text; it must match the whole text.
        fun secondsLeft() = Regex("Please wait, it can take up to (\\d+) seconds")
            .matchEntire(progress.binding.waitText.text)!!.groupValues[1].toInt()
        val before = secondsLeft()
        AppHarness.idle(4)
        // Four seconds of looper time must take four off the count: 30 would become 26.
        assertEquals(before - 4, secondsLeft())
        // The step text must have moved from the first entry to another entry of the same array.
        assertTrue(firstStep in steps && progress.binding.stepText.text.toString() in steps - firstStep)
        progress.binding.closeButton.performClick()
        AppHarness.idle(1)
        assertEquals("antivirusFragment", destination(activity))
        // The scan finishes after the screen closed: it must open no result and store no scan
        // time.
        release(true)
        AppHarness.idle(1)
        assertEquals("antivirusFragment", destination(activity))
        assertEquals(0L, AppHarness.settings.getLong("LAST_AV_SCAN", 0))
    }

    @Test
    fun aScanEndingAsTheUserClosesTheScreenOpensNoResult() {
        val (activity, release) = startHeldScan()
        val progress = AppHarness.screen(activity) as AntivirusProgressFragment
        // The scan ends, and the user closes the screen before its result is opened.
        release(false)
        progress.binding.closeButton.performClick()
        AppHarness.idle(1)
        assertEquals("antivirusFragment", destination(activity))
    }

    @Test
    fun scanStillRunningAtTheEndOfTheCountdownIsStoppedAndResultShowsNoOldThreat() {
        File(storage, "bad.bin").writeBytes("listed".toByteArray())
        markBad("listed".toByteArray(), "Test.Threat")
        val activity = openHome()
        home(activity).binding.toolbar.actionButton.performClick()
        waitFor(activity, "antivirusResultFragment")
        assertEquals(listOf("bad.bin|Test.Threat"), resultTexts(activity))
        (AppHarness.screen(activity) as AntivirusResultFragment).binding.doneButton.performClick()
        AppHarness.idle(1)
        val release = holdTable()
        clickCard(activity)
        home(activity).binding.toolbar.actionButton.performClick()
        AppHarness.idle(1)
        awaitHeld()
        // Five minutes of looper time, well past the countdown, while the scan stays blocked.
        AppHarness.idle(300)
        // The result screen opens even though the scan has not ended.
        assertEquals("antivirusResultFragment", destination(activity))
        release(true)
        assertEquals("antivirusResultFragment", destination(activity))
        // The stopped second scan lists nothing; the first scan's threat is not carried over.
        assertEquals(emptyList<String>(), resultTexts(activity))
    }

    @Test
    fun scanStoppedByLeavingTheAppRunsAgainOnReturn() {
        val bad = "listed".toByteArray()
        File(storage, "bad.bin").writeBytes(bad)
        markBad(bad, "Test.Threat")
        val release = holdTable()
        AppHarness.returningUser()
        val controller = AppHarness.start(3)
        val activity = controller.get()
        clickCard(activity)
        home(activity).binding.toolbar.actionButton.performClick()
        AppHarness.idle(1)
        awaitHeld()
        // The app leaves the foreground while the scan is held.
        controller.pause().stop()
        release(true)
        // The scan, released while the app was stopped, must not have stored a time.
        assertEquals(0L, AppHarness.settings.getLong("LAST_AV_SCAN", 0))
        controller.start().resume()
        // Back in the foreground the scan runs again, now reading the regular table file, and
        // finds the threat.
        waitFor(activity, "antivirusResultFragment")
        assertEquals(listOf("bad.bin|Test.Threat"), resultTexts(activity))
    }

    @Test
    fun backgroundServiceScansAppsAndToastsWhenStopped() {
        // Declared in the manifest; nothing in the app starts it, so the test does.
        AppHarness.context.packageManager.getServiceInfo(ComponentName(AppHarness.context, BackgourndScanService::class.java), 0)
        val started = Robolectric.buildService(BackgourndScanService::class.java).create().startCommand(0, 1)
        // A first service run that is not held goes to its end and stops itself.
        assertTrue(AppHarness.idleUntil { shadowOf(started.get()).isStoppedBySelf })
        val release = holdTable()
        val service = Robolectric.buildService(BackgourndScanService::class.java).create().startCommand(0, 1)
        awaitHeld()
        // Destroying the service while its scan is held must end the scan with the toast checked
        // below.
        service.destroy()
        release(true)
        assertEquals("startQuickScan onScanCanceled", ShadowToast.getTextOfLatestToast())
    }
}
