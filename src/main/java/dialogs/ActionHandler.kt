package dialogs

import activities.DirectoryPickerActivity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filemanager.list.FilePickerAdapter
import com.modulbase.filemanager.views.Breadcrumbs
import com.utils.antivirustoolkit.R
import models.FileEntry
import app.threading.TaskExecutor
import display.WindowProvider
import dispatch.TargetAction

/**
 * The folder picker: a dialog that opens at [startPath], lists the folder (folders first), enters a
 * tapped folder or a tapped crumb of the path bar, and gives the shown folder to [callback] on OK.
 * It shows itself when made.
 */
class ActionHandler(
    val activity: DirectoryPickerActivity,
    startPath: String,
    val showHidden: Boolean,
    val callback: (String) -> Unit
) {
    /** The folder being shown (set before each listing). */
    var selectedPath = startPath

    /** The folder the listing task reads. */
    val path: String get() = selectedPath

    private val breadcrumbs = Breadcrumbs(activity)
    private val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    val dialog: AlertDialog

    init {
        breadcrumbs.listener = { open(it) }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(breadcrumbs)
            addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.select_folder)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback(selectedPath) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.show()
        dialog.window?.setLayout(WindowProvider(activity).screenWidth() * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
        open(startPath)
    }

    /** Lists [folder] on a worker thread; the result comes back through showItems. */
    fun open(folder: String) {
        selectedPath = folder
        TaskExecutor.execute(TargetAction(this, 9))
    }

    /** Shows a listing of the current folder. */
    fun showItems(items: ArrayList<FileEntry>) {
        breadcrumbs.setBreadcrumb(path)
        items.sortWith(compareBy<FileEntry>({ !it.isDirectory }, { it.name.lowercase() }))
        list.adapter = FilePickerAdapter(activity, items, list) { entry ->
            val item = entry as FileEntry
            // A folder is entered once it is readable, which may first need a tree grant.
            if (item.isDirectory) activity.handleSafAccess(item.path, callbacks.ActionDispatcher(6, this, item))
        }
    }
}
