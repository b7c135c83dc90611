/*
 * Shows file entries as selectable cards and can also collect every file path below a directory.
 * Each bind reads selectedItems to choose the checked or unchecked view and the stroked or plain
 * background. It then attaches click listeners that carry the entry, its position and which view
 * was hit. Thumbnails load through Glide, using an APK's package icon or a restricted-path uri in
 * place of the raw path when one applies. clearSelection empties the selection, rebinds every row
 * and reports the new count to the selection listener.
 */
package app.filemanager.list

import app.helpers.ContextHelpers
import activities.DirectoryPickerActivity
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.RecyclerView
import app.helpers.FormatUtils
import app.misc.ModalHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.file_manager.details.FileManagerDetailsFragment
import callbacks.ActionDispatcher
import java.io.File
import models.FileEntry
import storage.StoragePaths

/**
 * Every element of items must be a FileEntry. The list is typed Any, but onBindViewHolder casts
 * each element and throws ClassCastException on anything else.
 */
class FileManagerAdapter(
    val activity: DirectoryPickerActivity,
    val items: ArrayList<Any>,
    val clickListener: (FileEntry) -> Unit
) : RecyclerView.Adapter<FileViewHolder>() {

    val itemLayout = R.layout.item_file_manager_file
    /**
     * Rows read this list on every bind, so a change to it only appears after the affected rows
     * are rebound, as clearSelection does with notifyDataSetChanged.
     */
    val selectedItems = ArrayList<FileEntry>()
    /**
     * When set, this must be a FileManagerDetailsFragment, because clearSelection casts it to that
     * type. While null, no one is told of selection changes.
     */
    var selectionListener: SelectionListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return FileViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val model = holder
        val selected = model.uncheckedView
        val layout = model.container

        val item = items[position] as FileEntry
        model.name.text = item.name
        model.size.text = FormatUtils.formatSize(item.size)

        // The lookup depends on FileEntry equality and scans the whole selection on every bind. The
        // checked and unchecked views are kept mutually exclusive.
        val isSelected = selectedItems.contains(item)
        model.checkedView.visibility = if (isSelected) View.VISIBLE else View.GONE
        selected.visibility = if (isSelected) View.GONE else View.VISIBLE

        val modified = item.modified
        model.date.text = FormatUtils.formatDate(modified, model.date.context, "dd.MM.yyyy", "HH:mm")

        val layoutRes = if (isSelected) R.drawable.bg_corner_12_white_stroked else R.drawable.bg_corner_12_white
        layout.setBackgroundResource(layoutRes)

        // The last argument tells which view was clicked: 0 for the card, 1 for the checked view
        // and 2 for the unchecked view. The position is captured at bind time.
        layout.setOnClickListener(FileItemClickListener(this, item, position, 0))
        model.checkedView.setOnClickListener(FileItemClickListener(this, item, position, 1))
        selected.setOnClickListener(FileItemClickListener(this, item, position, 2))
        layout.setOnLongClickListener(FileItemLongClickListener(this, item, position))

        // The signature becomes part of the cache key. RESOURCE caching stores only the
        // transformed thumbnail, here cropped and rounded by 10 pixels.
        val options = RequestOptions()
            .signature(item.signature())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop()
            .transform(CenterCrop(), RoundedCorners(10))

        val path = item.path
        // For APK files the package icon is shown instead of the file itself
        var source: Any? = path
        if (path.endsWith(".apk", true)) {
            // An uninstalled archive needs sourceDir and publicSourceDir pointed at the file
            // before loadIcon can read its icon. If parsing fails, packageInfo is null and the
            // path is loaded as is.
            val packageInfo = activity
                .packageManager
                .getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                packageInfo.applicationInfo?.sourceDir = path
                packageInfo.applicationInfo?.publicSourceDir = path
                source = packageInfo.applicationInfo?.loadIcon(activity.packageManager)
            }
        }
        // This check runs after the APK branch, so a restricted path always loads through its uri,
        // even when it is an APK.
        if (StoragePaths.isRestrictedPath(activity, path)) {
            source = StoragePaths.getRestrictedPathUri(activity, path)
        }

        // Glide refuses to start loads for a destroyed activity, so in that case the icon is left
        // untouched. If loadIcon gave null, the plain path is loaded instead.
        if (!activity.isDestroyed) {
            Glide.with(activity)
                .asDrawable()
                .load(source ?: path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(model.icon)
        }
    }

    /**
     * Appends to paths, depth first, every non-directory path at or below path. A plain file adds
     * only itself, and an empty or unreadable directory adds nothing. Names starting with a dot
     * are skipped unless showHidden is set: a folder holding b.txt and .x adds only folder/b.txt
     * when hidden files are off.
     */
    fun listFilesRecursive(path: String, paths: ArrayList<String>) {
        if (!StoragePaths.isDirectory(activity, path)) {
            paths.add(path)
        } else {
            val showHidden = ContextHelpers.config(activity).showHidden
            when {
                StoragePaths.isRestrictedPath(activity, path) -> {
                    // Restricted paths are not recursed here; the listing is handed a dispatcher
                    // that carries this adapter and the same paths list.
                    StoragePaths.listRestrictedPath(activity, path, showHidden, false, ActionDispatcher(5, this, paths))
                }

                StoragePaths.isDocumentTreePath(activity, path) -> {
                    val files = StoragePaths.getDocumentFile(activity, path)
                    val fileFilter =
                        if (!showHidden) files?.listFiles()
                            ?.filter { documentFile: DocumentFile ->
                                !documentFile.name!!.startsWith(
                                    "."
                                )
                            }?.toTypedArray() else files?.listFiles()
                    // Children are recursed by their document uri string, not by a file path.
                    fileFilter?.forEach { listFilesRecursive(path = it.uri.toString(), paths) }
                }

                else -> {
                    val filter = File(path).listFiles()
                        ?.filter { file -> showHidden || !file.name.startsWith('.') }
                        ?.toTypedArray()
                    filter?.forEach { listFilesRecursive(path = it.absolutePath, paths) }
                }
            }
        }
    }

    fun clearSelection() {
        // Rebinding all rows clears every checked view before the listener is told the count,
        // which is always 0 here.
        selectedItems.clear()
        notifyDataSetChanged()
        selectionListener?.let { listener ->
            (listener as FileManagerDetailsFragment).onSelectionChanged(selectedItems.size)
        }
    }
}
