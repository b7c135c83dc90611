/*
 * Lists one category's files from the activity-scoped `MainViewModel.files` map. Switching
 * categories in the type strip builds a new `FileManagerAdapter` over a copy of that category's
 * list. The adapter reports selection counts back through `SelectionListener`, which shows or
 * hides the selection bar. Copy and move set `isMoving` and hand off to `ActionDispatcher` 7.
 * Share turns the selected files into content URIs. Delete asks first, deletes on `TaskExecutor`,
 * passes the deleted entries to `SwitchCallback` 20, and then removes them from both the adapter's
 * list and the view model's list on the UI thread.
 */
package com.utils.antivirustoolkit.data.file_manager.details

import activities.back
import activities.DirectoryPickerActivity
import activities.PermissionState
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.SwitchCallback
import app.filemanager.list.FileManagerAdapter
import app.filemanager.list.FileTypeAdapter
import app.filemanager.list.SelectionListener
import app.filetypes.FileCategory
import app.helpers.getUriForPath
import com.utils.antivirustoolkit.R
import databinding.FragmentFileManagerDetailsBinding
import models.FileEntry
import app.threading.TaskExecutor
import storage.StorageUtils
import viewmodel.MainViewModel

/**
 * The files of one category (argument "category"): names, sizes, dates and thumbnails, a type
 * strip to switch the category, and a selection that can be copied, moved, shared or deleted.
 */
class FileManagerDetailsFragment : Fragment(), SelectionListener {
    lateinit var binding: FragmentFileManagerDetailsBinding
    lateinit var adapter: FileManagerAdapter
    lateinit var category: FileCategory
    private lateinit var typeAdapter: FileTypeAdapter
    val mainViewModel: MainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }
    /**
     * Set by `transfer` just before the hand-off: true for move, false for copy.
     */
    override var isMoving = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file_manager_details, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // A missing argument falls back to IMAGES, and an unknown name makes `valueOf` throw
        // `IllegalArgumentException`.
        category = FileCategory.valueOf(arguments?.getString("category") ?: FileCategory.IMAGES.name)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.typesList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        // Tapping a type chip calls `showCategory`, which replaces the file adapter.
        typeAdapter = FileTypeAdapter(FileCategory.FILES, category) { showCategory(it) }
        binding.typesList.adapter = typeAdapter
        binding.backButton.setOnClickListener { back() }
        binding.copyButton.setOnClickListener { transfer(false) }
        binding.moveButton.setOnClickListener { transfer(true) }
        binding.shareButton.setOnClickListener { share() }
        binding.clearButton.setOnClickListener { adapter.clearSelection() }
        binding.deleteButton.setOnClickListener { confirmDelete() }
        // This needs `typeAdapter` and every view of `binding` in place, so it runs last in
        // `onCreateView`.
        showCategory(category)
        return binding.root
    }

    /** Lists the files of [type]. */
    fun showCategory(type: FileCategory) {
        category = type
        typeAdapter.selected = type
        // The whole strip is redrawn so that the highlight moves to the new type.
        typeAdapter.notifyDataSetChanged()
        binding.title.setText(type.title)
        // A copy of the category's list, or an empty list when the map or the category is missing.
        // Edits to the adapter's list leave the view model's list untouched, which is why
        // `removeDeleted` removes from both.
        val items = ArrayList<Any>(mainViewModel.files.value?.get(type) ?: emptyList())
        // A new adapter for each category, so the previous category's selection is dropped. The
        // cast requires the host activity to be a `DirectoryPickerActivity`; any other host throws
        // `ClassCastException`.
        adapter = FileManagerAdapter(requireActivity() as DirectoryPickerActivity, items) { open(it) }
        adapter.selectionListener = this
        binding.recyclerView.adapter = adapter
        binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // Resets the bar to match the new adapter's empty selection.
        onSelectionChanged(0)
    }

    override fun onSelectionChanged(count: Int) {
        // The bar shows only for one or more selected items; 0 hides it.
        binding.selectionBar.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.selectedCount.text = getString(R.string.selected_count, count)
    }

    /** Opens a file in an app that can show it. */
    private fun open(entry: FileEntry) {
        val activity = requireActivity()
        // A path that yields no URI is skipped silently.
        val uri: Uri = activity.getUriForPath(entry.path, null) ?: return
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(entry.extension().lowercase()) ?: "*/*"
        try {
            // The flag gives the chosen app read access to the content URI.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            // Shown when no installed app handles `ACTION_VIEW` for this type.
            Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
        }
    }

    /** Asks for a folder (the folder picker) and copies or moves the selection there. */
    private fun transfer(move: Boolean) {
        // With nothing selected, nothing happens and `isMoving` keeps its previous value.
        if (adapter.selectedItems.isEmpty()) return
        isMoving = move
        dispatch.ActionDispatcher(7, adapter, this).invoke()
    }

    /** Shares the selected files (the contents of selected folders too). */
    private fun share() {
        val activity = requireActivity()
        val paths = ArrayList<String>()
        // Each selected entry adds its own path, or every file under it, to `paths`.
        adapter.selectedItems.forEach { adapter.listFilesRecursive(it.path, paths) }
        // Paths that yield no URI are dropped, and an empty result cancels the share.
        val uris = paths.mapNotNullTo(ArrayList()) { activity.getUriForPath(it, null) }
        if (uris.isEmpty()) return
        // One URI goes through `ACTION_SEND` with a single stream extra. Two or more go through
        // `ACTION_SEND_MULTIPLE` with a list, so 3 files become one three-item extra.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        // A wildcard type, since the selection can mix file types.
        intent.type = "*/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share_files)))
    }

    /** Asks before deleting the selection (dialog_delete_approving). */
    private fun confirmDelete() {
        // A snapshot of the selection, so changes to the selection while the dialog is open do not
        // change what gets deleted.
        val selected = ArrayList(adapter.selectedItems)
        if (selected.isEmpty()) return
        val view = layoutInflater.inflate(R.layout.dialog_delete_approving, null)
        // The count both picks the plural form and fills the text, so 3 files picks the "other"
        // form with "3".
        view.requireViewById<TextView>(R.id.deleteText).text =
            resources.getQuantityString(R.plurals.delete_files_question, selected.size, selected.size)
        val dialog = AlertDialog.Builder(requireActivity()).setView(view).create()
        view.requireViewById<View>(R.id.cancelButton).setOnClickListener { dialog.dismiss() }
        view.requireViewById<View>(R.id.deleteButton).setOnClickListener {
            // The dialog is closed before the deletion starts, so it cannot be tapped twice.
            dialog.dismiss()
            delete(selected)
        }
        dialog.show()
    }

    private fun delete(selected: List<FileEntry>) {
        val activity = requireActivity()
        TaskExecutor.execute {
            // Runs off the UI thread. Only entries for which `deleteFile` returned true are kept,
            // so files that failed to delete stay in the list.
            val deleted = selected.filter { StorageUtils.deleteFile(activity, it.path) }
            // The media index learns about the deleted files (SwitchCallback 20 rescans each).
            SwitchCallback(PermissionState(activity, deleted), 20).invoke(true)
            // Back on the UI thread. The null check skips the update when the view was destroyed
            // while files were being deleted.
            activity.runOnUiThread {
                if (view != null) dispatch.ActionDispatcher(0, this, { removeDeleted(deleted) }).invoke()
            }
        }
    }

    private fun removeDeleted(deleted: List<FileEntry>) {
        // Entries are matched by equality through a set, so only entries equal to a deleted entry
        // are removed.
        adapter.items.removeAll(deleted.toSet())
        // Removing from the shared list as well means that reopening this category, which copies
        // this list, no longer shows the deleted files.
        mainViewModel.files.value?.get(category)?.removeAll(deleted.toSet())
        // The selection is cleared after the removal, which brings the bar back to hidden through
        // `onSelectionChanged`.
        adapter.clearSelection()
        binding.emptyText.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        // The toast counts only the files that were actually deleted; if 2 of 3 succeed, it
        // reports 2.
        Toast.makeText(requireActivity(), resources.getQuantityString(R.plurals.files_deleted, deleted.size, deleted.size),
            Toast.LENGTH_SHORT).show()
    }
}
