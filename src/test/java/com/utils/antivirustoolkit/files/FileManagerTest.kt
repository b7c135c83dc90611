/*
 * Drives the file manager through MainActivity under Robolectric, against a media index seeded
 * with two JPEGs in DCIM, an MP3, a PDF and a log, plus an empty Backup folder next to the images.
 * Each test opens the file manager from its dashboard card with openFileManager, usually goes
 * straight into the Images details with openImages, then acts on rows and the selection bar and
 * checks the disk, the index, the list and the toasts. Folder picker steps go through pickerAt and
 * enter, which wait on the picker's breadcrumbs before tapping, because the picker fills its list
 * later. asked holds the intents started while the file manager opened, and the access checks read
 * it.
 */
package com.utils.antivirustoolkit.files

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.modulbase.filemanager.views.Breadcrumbs
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.file_manager.FileManagerFragment
import com.utils.antivirustoolkit.data.file_manager.details.FileManagerDetailsFragment
import com.utils.antivirustoolkit.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import storage.StoragePaths
import app.helpers.getUriForPath
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileManagerTest {
    /**
     * The seeded index; tests add rows to it and ask it whether a deleted file's row is gone.
     */
    private lateinit var index: MediaIndex
    private lateinit var activity: MainActivity
    /**
     * DCIM/a.jpg at 2048 bytes, shown as row 0 of Images; photo2 is DCIM/b.jpg at 10 bytes.
     */
    private lateinit var photo: File
    private lateinit var photo2: File

    /**
     * Seeds the index before any activity starts, so the rows exist when the file manager first
     * lists them.
     */
    @Before
    fun device() {
        index = MediaIndex.register()
        photo = index.add("DCIM/a.jpg", "image/jpeg", 2048)
        photo2 = index.add("DCIM/b.jpg", "image/jpeg", 10)
        index.add("Music/s.mp3", "audio/mpeg")
        index.add("Download/doc.pdf", "application/pdf")
        index.add("Download/c.log", "text/plain")
        // Backup exists on disk only, with no index row; the copy and move tests pick it as their
        // destination.
        File(photo.parentFile, "Backup").mkdirs()
    }

    /** Returning user taps the file manager card of the dashboard. */
    private fun openFileManager(granted: Boolean = true): FileManagerFragment {
        AppHarness.returningUser()
        // All-files access, as the user left it (the host grants it unless told otherwise).
        val appOps = AppHarness.context.getSystemService(AppOpsManager::class.java)
        // Sets the all-files app op for this package's uid before the activity starts; with
        // MODE_ERRORED the file manager asks for access through the settings screen, which the
        // first test checks in asked.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppHarness.context.applicationInfo.uid, AppHarness.context.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
        activity = AppHarness.start().get()
        AppHarness.card(activity, "FILE_MANGER")
        // Waits until the file manager is on top, then drains every started activity into asked;
        // nextStartedActivity gives null once the queue is empty, which ends generateSequence, and
        // later reads in a test see only what came after.
        return activity.top<FileManagerFragment>().also {
            asked = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }.toList()
        }
    }

    /** What the app asked other apps (settings, the permission prompt) for on the way. */
    private var asked = listOf<String?>()

    /**
     * Opens Images, the first category row, and returns its file list once the details screen is
     * on top.
     */
    private fun openImages(): RecyclerView {
        openFileManager().binding.recyclerView.row(0).performClick()
        return activity.top<FileManagerDetailsFragment>().binding.recyclerView
    }

    /**
     * Casts without waiting, so it is only used once the details screen is known to be on top.
     */
    private fun details() = AppHarness.screen(activity) as FileManagerDetailsFragment

    /**
     * The picker is the latest dialog; any dialog shown after it would be returned here instead.
     */
    private fun picker() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * First view of type T among this view and its descendants, in allViews order, or null if
     * there is none.
     */
    private inline fun <reified T : View> View.find(): T? = allViews.filterIsInstance<T>().firstOrNull()

    /** Waits until the folder picker lists the folder named [name]. */
    private fun pickerAt(name: String) = until {
        // The last breadcrumb names the current folder followed by " /", so entering Backup makes
        // it "Backup /"; until fails with "timed out" if that never shows.
        picker().window!!.decorView.find<Breadcrumbs>()!!.itemsLayout.run { childCount > 0 && (getChildAt(childCount - 1) as TextView).text == "$name /" }
    }

    /** In the picker at the folder [from], taps the row named [name]. */
    private fun enter(from: String, name: String) {
        // Waiting first keeps the tap off the rows of the folder being left, since the list
        // refills later.
        pickerAt(from)
        val list = picker().window!!.decorView.find<RecyclerView>()!!
        // Clicks the first row whose name matches; first throws NoSuchElementException if no row
        // has that name.
        list.row((0 until list.adapter!!.itemCount).first { list.row(it).text(R.id.list_item_name) == name }).performClick()
    }

    @Test
    fun fileManagerShowsCategoriesWithCountsAndAsksForAccess() {
        // Access denied: opening the file manager has to ask through the all-files settings
        // screen.
        openFileManager(granted = false)
        assertTrue(asked.toString(), asked.contains(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION))
        val rows = (AppHarness.screen(activity) as FileManagerFragment).binding.recyclerView
        // Maps each category title to its count text, so the order of the rows does not matter.
        val counts = (0 until rows.adapter!!.itemCount).associate { rows.row(it).run { text(R.id.sectionTitle) to text(R.id.sectionCount) } }
        assertEquals(mapOf("Images" to "2", "Videos" to "0", "Audio" to "1", "Documents" to "1", "APK files" to "0", "Archives" to "0"), counts)
        rows.row(0).performClick()
        val details = activity.top<FileManagerDetailsFragment>()
        assertEquals(2, details.binding.recyclerView.adapter!!.itemCount)
        // Row 2 of the type strip switches the same details screen to Audio without leaving it.
        details.binding.typesList.row(2).performClick()
        assertEquals("Audio", details.binding.title.text.toString())
        assertEquals("s.mp3", details.binding.recyclerView.row(0).text(R.id.fileName))
    }

    @Test
    fun detailsShowFilesAndChangeTheSelection() {
        val list = openImages()
        assertFalse(asked.contains(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION))
        val a = list.row(0)
        assertEquals(listOf("a.jpg", "2 kB"), listOf(a.text(R.id.fileName), a.text(R.id.fileSize)))
        assertTrue(a.text(R.id.fileDate).startsWith("14.11.2023"))
        // Outside selection mode, a tap on the row opens the file in a viewer.
        a.requireViewById<View>(R.id.container).performClick()
        val view = shadowOf(activity).nextStartedActivity
        // The viewer intent is ACTION_VIEW, typed with the row's MIME type.
        assertEquals(Intent.ACTION_VIEW to "image/jpeg", view.action to view.type)
        // Trace: check a.jpg (1), long-press b.jpg (2), tap a.jpg while selecting unchecks it (1),
        // check it again (2), uncheck b.jpg (1).
        list.row(0).requireViewById<View>(R.id.uncheckedView).performClick()
        list.row(1).requireViewById<View>(R.id.container).performLongClick()
        assertEquals("2 selected", details().binding.selectedCount.text.toString())
        list.row(0).requireViewById<View>(R.id.container).performClick()
        assertEquals("1 selected", details().binding.selectedCount.text.toString())
        list.row(0).requireViewById<View>(R.id.uncheckedView).performClick()
        list.row(1).requireViewById<View>(R.id.checkedView).performClick()
        assertEquals("1 selected", details().binding.selectedCount.text.toString())
        // Clearing empties the selection and hides the bar.
        details().binding.clearButton.performClick()
        assertEquals(View.GONE, details().binding.selectionBar.visibility)
    }

    @Test
    fun shareSendsTheSelectedFiles() {
        val list = openImages()
        list.row(0).requireViewById<View>(R.id.container).performLongClick()
        details().binding.shareButton.performClick()
        // The started intent carries the send intent in EXTRA_INTENT, so the send action and
        // stream are read from there.
        val one = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, one.action)
        // One file goes out as ACTION_SEND with a single stream uri, equal to what getUriForPath
        // builds for its path.
        assertEquals(activity.getUriForPath(photo.path, null), one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        list.row(1).requireViewById<View>(R.id.uncheckedView).performClick()
        details().binding.shareButton.performClick()
        val both = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Two files switch to ACTION_SEND_MULTIPLE with a list of uris.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, both.action)
        assertEquals(2, both.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun copyToAChosenFolderKeepsTheModificationTime() {
        val list = openImages()
        val backup = File(photo.parentFile, "Backup")
        // Two rounds copy a.jpg into Backup, first with keep_last_modified on, then off; the
        // second copy becomes a(1).jpg because a.jpg is already there.
        for (keep in listOf(true, false)) {
            AppHarness.settings.edit().putBoolean("keep_last_modified", keep).commit()
            list.row(0).requireViewById<View>(R.id.uncheckedView).performClick()
            details().binding.copyButton.performClick()
            // The picker opens at the source folder, DCIM.
            pickerAt("DCIM")
            if (keep) {
                // Confirming in DCIM itself is refused with a toast, and copy is tapped again to
                // get a picker.
                picker().getButton(Dialog.BUTTON_POSITIVE).performClick()
                AppHarness.idle(0)
                assertEquals("The source and the destination are the same folder", ShadowToast.getTextOfLatestToast())
                details().binding.copyButton.performClick()
            }
            enter("DCIM", "Backup")
            pickerAt("Backup")
            picker().getButton(Dialog.BUTTON_POSITIVE).performClick()
            // Waits for the worker's result toast; reset clears the toasts so the next round waits
            // on a new one.
            until { ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast() == "1 file done" }
            ShadowToast.reset()
        }
        val copy = File(backup, "a.jpg")
        assertTrue(photo.exists())
        assertEquals(2048, copy.length())
        // The first round kept the source's time; the second round's a(1).jpg was written just
        // now, so its time is later.
        assertEquals(photo.lastModified(), copy.lastModified())
        // Copies are handed to the media scanner, whose shadow records the paths.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.path))
        assertTrue(File(backup, "a(1).jpg").lastModified() > photo.lastModified())
    }

    @Test
    fun moveTakesTheFilesOutOfTheList() {
        val list = openImages()
        list.row(0).requireViewById<View>(R.id.uncheckedView).performClick()
        details().binding.moveButton.performClick()
        enter("DCIM", "Backup")
        pickerAt("Backup")
        picker().getButton(Dialog.BUTTON_POSITIVE).performClick()
        until { ShadowToast.getTextOfLatestToast() == "1 file done" }
        // The moved file is gone from DCIM and sits in Backup.
        assertFalse(photo.exists())
        assertTrue(File(photo.parentFile, "Backup/a.jpg").exists())
        // Two images minus the moved one leave one row.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun androidDataIsEnteredThroughAGrantedTree() {
        // A third image under Android makes the picker open in Android, next to its data folder.
        val inAndroid = index.add("Android/x.jpg", "image/jpeg")
        val data = File(inAndroid.parentFile, "data").apply { mkdirs() }
        openImages().row(2).requireViewById<View>(R.id.uncheckedView).performClick()
        details().binding.copyButton.performClick()
        enter("Android", "data")
        // Cancels the first grant request; nothing gets stored for the folder.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("", StoragePaths.getStoredTreeUri(activity, data.path))
        enter("Android", "data")
        val request = shadowOf(activity).nextStartedActivityForResult
        // The second try starts ACTION_OPEN_DOCUMENT_TREE with request code 1000.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE to 1000, request.intent.action to request.requestCode)
        // Tree URI for primary:Android/data on the external storage documents provider.
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(tree))
        // A path below data finds the same stored grant.
        assertEquals(tree.toString(), StoragePaths.getStoredTreeUri(activity, data.path + "/app"))
        // With the grant in place, the picker moves into data.
        pickerAt("data")
    }

    @Test
    fun deleteAfterApprovalRemovesFilesFromDiskIndexAndList() {
        val list = openImages()
        list.row(0).requireViewById<View>(R.id.uncheckedView).performClick()
        details().binding.deleteButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation text includes the number of selected files.
        assertEquals("Delete 1 file? It cannot be restored.", dialog.findViewById<TextView>(R.id.deleteText).text.toString())
        dialog.findViewById<View>(R.id.deleteButton).performClick()
        until { ShadowToast.getTextOfLatestToast() == "1 file deleted" }
        // index.has confirms the row was removed through the provider's delete.
        assertFalse(photo.exists() || index.has(photo))
        assertTrue(photo2.exists())
        assertEquals(1, list.adapter!!.itemCount)
        // The deleted path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.path))
    }

    /** Copies or moves (the details' [button]) the selection, from DCIM into DCIM/Backup. */
    private fun toBackup(button: View) {
        button.performClick()
        enter("DCIM", "Backup")
        pickerAt("Backup")
        // Returns as soon as the picker is confirmed; callers wait on the toast.
        picker().getButton(Dialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aMovedFileIsListedInItsCategoryWhereItNowIs() {
        openImages().row(0).requireViewById<View>(R.id.uncheckedView).performClick()
        toBackup(details().binding.moveButton)
        until { ShadowToast.getTextOfLatestToast() == "1 file done" }
        details().binding.backButton.performClick()
        activity.top<FileManagerFragment>().binding.recyclerView.row(0).performClick()
        // Paths are compared as a set, so the order of the rows does not matter.
        val paths = activity.top<FileManagerDetailsFragment>().adapter.items.map { it.toString() }.toSet()
        // The moved file is listed at its new path in Backup, beside b.jpg.
        assertEquals(setOf(File(photo.parentFile, "Backup/a.jpg").path, photo2.path), paths)
    }

    @Test
    fun theToastCountsOnlyTheFilesTransferred() {
        // Files the media index still lists after they left the disk: their copy fails.
        index.add("DCIM/c.jpg", "image/jpeg").delete()
        // The toast counts only the copies that succeed; when none do, it shows its own message
        // instead of a count.
        val d = index.add("DCIM/d.jpg", "image/jpeg")
        val list = openImages()
        list.row(0).requireViewById<View>(R.id.uncheckedView).performClick()
        list.row(2).requireViewById<View>(R.id.uncheckedView).performClick()
        toBackup(details().binding.copyButton)
        until { ShadowToast.getTextOfLatestToast() == "1 file done" }
        d.delete()
        list.row(2).requireViewById<View>(R.id.uncheckedView).performClick()
        toBackup(details().binding.copyButton)
        until { ShadowToast.getTextOfLatestToast() == "Nothing was copied or moved" }
    }
}
