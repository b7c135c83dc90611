/*
 * Provides the test plumbing shared by the files tests and checks the junk cleaner. MediaIndex is
 * a content provider registered under the media authority, backed by an in-memory SQLite table of
 * files and an images view; add writes a real file of the given size and its row. until, top and
 * row step the app until a condition, a screen or a list row exists. JunkCleanerTest seeds an ANR
 * trace, two logs, a temp file and an APK, plus files that fall in no category, then opens the
 * junk section and checks categories, sizes, selection, cleaning and the success screen.
 */
package com.utils.antivirustoolkit.files

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.filetypes.FileCategory
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.dashboard.DashboardFragment
import com.utils.antivirustoolkit.ui.junk.JunkFragment
import com.utils.antivirustoolkit.ui.junk.details.JunkDetailsFragment
import com.utils.antivirustoolkit.ui.junk.success.JunkSuccessFragment
import model.RecommendationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import viewmodel.MainViewModel
import java.io.File

/** The device's media index (MediaStore, authority "media"): rows a test adds over real files. */
class MediaIndex : ContentProvider() {
    /**
     * Created in onCreate and kept for as long as the provider instance lives.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) opens an in-memory database, so every registered provider starts empty.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_modified INTEGER, " +
            "mime_type TEXT, relative_path TEXT, bucket_display_name TEXT)")
        // A view over files: rows appear in images when their MIME type starts with image/, and
        // rows with a null type never match.
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE mime_type LIKE 'image/%'")
        return true
    }

    /**
     * A URI with an images path segment reads the view, any other URI the whole table; no grouping
     * is applied.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        db.query(if (uri.pathSegments.contains("images")) "images" else "files", p, s, a, null, null, o)
    /**
     * Deletes go to files whatever the URI, so has sees the row gone afterwards.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete("files", s, a)
    /**
     * Inserts and updates through the provider do nothing; add writes to the database directly.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null

    /** A file of [size] bytes at [relative] in the device's storage, and its row. */
    fun add(relative: String, mime: String?, size: Int = 100): File {
        // Paths sit under the emulated external storage, so _data holds the file's real path.
        val file = File(Environment.getExternalStorageDirectory(), relative)
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(size))
        // Fixed modification time: milliseconds on disk here, and the same instant in seconds in
        // date_modified below.
        file.setLastModified(1_699_963_200_000)
        db.insert("files", null, ContentValues().apply {
            put("_data", file.path); put("_display_name", file.name); put("_size", size)
            put("date_modified", 1_699_963_200); put("mime_type", mime)
            // relative_path is the folder part with a trailing slash, e.g. "Download/x/anr/y.txt"
            // gives "Download/x/anr/"; bucket_display_name is the nearest folder, here "anr".
            put("relative_path", relative.substringBeforeLast('/') + "/"); put("bucket_display_name", file.parentFile!!.name)
        })
        return file
    }

    /**
     * True while some row has this exact path; use closes the cursor.
     */
    fun has(file: File) = db.query("files", null, "_data = ?", arrayOf(file.path), null, null, null).use { it.count } > 0

    companion object {
        /**
         * setupContentProvider creates the provider and registers it under the media authority, so
         * the app's queries reach it.
         */
        fun register(): MediaIndex {
            AppHarness.device()
            return Robolectric.setupContentProvider(MediaIndex::class.java, "media")
        }
    }
}

/** Lets the app run until [done]; scans and copies run on worker threads meanwhile. */
fun until(done: () -> Boolean) = assertTrue("timed out", AppHarness.idleUntil(done = done))

/** The screen on top, once it is a [T]. */
inline fun <reified T> MainActivity.top(): T {
    // The reified T lets the is check test the real screen class at run time.
    until { AppHarness.screen(this) is T }
    return AppHarness.screen(this) as T
}

/** The [i]th row of a list, laid out. */
fun RecyclerView.row(i: Int): View {
    // Scrolling first lets the list bind the row; until then steps the app until the holder
    // exists.
    scrollToPosition(i)
    until { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Text of the child TextView with that id; requireViewById throws if there is none.
 */
fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class JunkCleanerTest {
    private lateinit var index: MediaIndex
    private lateinit var activity: MainActivity
    // Seeded files the tests check by path; each one falls in a single junk category.
    private lateinit var anr: File
    private lateinit var log: File
    private lateinit var log2: File
    private lateinit var tmp: File
    private lateinit var apk: File

    // Eight rows; the last three fall in no category: a JPEG, a .log with no MIME type and a .txt
    // in a nested anr folder.
    @Before
    fun device() {
        index = MediaIndex.register()
        anr = index.add("anr/trace_1.txt", "text/plain", 300)
        log = index.add("Download/app.log", "text/plain", 200)
        log2 = index.add("Documents/b.log", "text/plain", 100)
        tmp = index.add("cache/a.tmp", "application/octet-stream", 50)
        // The APK is the largest item: with it the total is 300 + 200 + 100 + 50 + 1000 = 1650
        // bytes, without it 650.
        apk = index.add("Download/game.apk", "application/vnd.android.package-archive", 1000)
        index.add("Download/photo.jpg", "image/jpeg")
        index.add("Download/nomime.log", null)
        index.add("Download/x/anr/y.txt", "text/plain")
    }

    // The activity-scoped view model, whose junkItems hold the scan's results.
    private fun vm() = ViewModelProvider(activity)[MainViewModel::class.java]

    /** Returning user; the junk section opened as MainActivity opens a section for another area's card. */
    private fun openJunk(): JunkFragment {
        AppHarness.returningUser()
        activity = AppHarness.start().get()
        // Opens the junk section the way another area's card would.
        activity.navigateToSection(RecommendationType.JUNK, false)
        return activity.top()
    }

    @Test
    fun scanSortsMediaRowsIntoJunkCategories() {
        val junk = openJunk()
        // Category to set of paths, so the order inside a category does not matter.
        val found = vm().junkItems.value!!.mapValues { (_, items) -> items.map { it.path }.toSet() }
        assertEquals(setOf(anr.path), found[FileCategory.ANR])
        assertEquals(setOf(log.path, log2.path), found[FileCategory.LOG])
        assertEquals(setOf(tmp.path), found[FileCategory.TEMP])
        assertEquals(setOf(apk.path), found[FileCategory.APK])
        val list = junk.binding.recyclerView
        // Four categories, ANR, LOG, TEMP and APK; row 0 is the 300-byte ANR trace.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("300 B", list.row(0).text(R.id.dirSize))
        // Everything starts selected: 1650 bytes, shown as 1.6 kB.
        assertEquals("Selected: 1.6 kB", junk.binding.sizeText.text.toString())
    }

    @Test
    fun cleanDeletesTheSelectedCategories() {
        val junk = openJunk()
        val apkRow = junk.binding.recyclerView.row(3)
        // Row 3 is the APK; its 1000 bytes are printed with a thousands separator.
        assertEquals("1,000 B", apkRow.text(R.id.dirSize))
        apkRow.requireViewById<View>(R.id.dirCheck).performClick()
        // Runs pending work so the total drops to 1650 − 1000 = 650 B.
        AppHarness.idle(0)
        assertEquals("Selected: 650 B", junk.binding.sizeText.text.toString())
        junk.binding.cleanButton.performClick()
        // Cleaning opens the success screen and stores the clean time.
        val success = activity.top<JunkSuccessFragment>()
        assertTrue(AppHarness.settings.getLong("LAST_JUNK_CLEAN", 0) > 0)
        // Each cleaned file is gone from disk and from the index; the deselected APK stays in
        // both.
        listOf(anr, log, log2, tmp).forEach { assertFalse(it.exists()); assertFalse(index.has(it)) }
        assertTrue(apk.exists() && index.has(apk))
        // The success list still shows the four categories, and its size is what was deleted.
        assertEquals(4, success.binding.recyclerView.adapter!!.itemCount)
        assertEquals("650 B", success.binding.sizeText.text.toString())
    }

    @Test
    fun demoModeShowsTheRealCleanedSizeToo() {
        // Demo mode (a remote switch) keeps the dashboard from the junk cleaner, not its shortcut.
        AppHarness.returningUser()
        AppHarness.remoteConfig("demoMode=true")
        AppHarness.device()
        // The JUNK intent action opens the junk section directly when the activity starts.
        val intent = Intent(AppHarness.context, MainActivity::class.java).setAction("JUNK")
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        activity.top<JunkFragment>().binding.cleanButton.performClick()
        assertTrue(vm().isDemoMode())
        // Even in demo mode, the success screen shows the real 1650 bytes as 1.6 kB.
        assertEquals("1.6 kB", activity.top<JunkSuccessFragment>().binding.sizeText.text.toString())
    }

    @Test
    fun detailsChangeTheSelectionOfOneCategory() {
        val junk = openJunk()
        // Row 1 is LOG: two files, 200 + 100 = 300 B.
        junk.binding.recyclerView.row(1).performClick()
        val details = activity.top<JunkDetailsFragment>()
        val files = details.binding.recyclerView
        assertEquals(2, files.adapter!!.itemCount)
        assertEquals("Selected: 300 B", details.binding.sizeText.text.toString())
        files.row(0).performClick()
        AppHarness.idle(0)
        // Unchecking the 200-byte app.log leaves 100 B.
        assertEquals("Selected: 100 B", details.binding.sizeText.text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        val back = activity.top<JunkFragment>()
        // A partly selected category draws its check at alpha 0.5; the total becomes 1650 − 200 =
        // 1450, shown as 1.4 kB.
        assertEquals(0.5f, back.binding.recyclerView.row(1).requireViewById<ImageView>(R.id.dirCheck).alpha)
        assertEquals("Selected: 1.4 kB", back.binding.sizeText.text.toString())
        // Back from the junk section returns to the dashboard.
        back.binding.backButton.performClick()
        activity.top<DashboardFragment>()
    }

    @Test
    fun successRecommendationOpensASectionOrHides() {
        AppHarness.returningUser()
        // Runs one activity through its whole lifecycle before the setting is written.
        AppHarness.start().pause().stop().destroy()
        // A problem found since the sections were stored: the dashboard recommends its section.
        AppHarness.settings.edit().putString("UNPROCESSED_PROBLEMS", "DEVICE_INFO").commit()
        val junk = openJunk()
        junk.binding.cleanButton.performClick()
        val card = activity.top<JunkSuccessFragment>().binding.progressView
        // The stored problem shows a recommendation card on the success screen; close hides it,
        // and open still leaves the success screen.
        assertEquals(View.VISIBLE, card.visibility)
        card.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(View.GONE, card.visibility)
        card.findViewById<View>(R.id.openButton).performClick()
        until { AppHarness.screen(activity) !is JunkSuccessFragment }
    }

    @Test
    fun doneOnTheSuccessScreenOpensTheDashboard() {
        openJunk().binding.cleanButton.performClick()
        // Done returns to the dashboard.
        activity.top<JunkSuccessFragment>().binding.doneButton.performClick()
        activity.top<DashboardFragment>()
    }
}
