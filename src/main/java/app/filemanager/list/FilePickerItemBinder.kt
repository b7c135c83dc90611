/*
 * Fills one picker row for a single entry. A directory gets the adapter's folder drawable and a
 * pluralised child count. A file gets its size and an icon chosen by extension, which serves as
 * Glide's error image until a thumbnail replaces it. The thumbnail source is an APK's package
 * icon, a restricted-path uri, a document-tree uri or the plain path, and GIFs load as a still
 * bitmap.
 */
package app.filemanager.list

import app.helpers.ContextHelpers
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helpers.FormatUtils
import app.misc.ModalHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.utils.antivirustoolkit.R
import java.util.Locale
import models.FileEntry
import storage.StoragePaths

/**
 * Binds the view of one [FileEntry] item.
 */
class FilePickerItemBinder(
    private val adapter: FilePickerAdapter,
    private val item: FileEntry
) : (View, Int) -> Unit {
    override fun invoke(itemView: View, position: Int) {
        val activity = this@FilePickerItemBinder.adapter.activity
        val name = this@FilePickerItemBinder.item.name
        itemView.findViewById<TextView>(R.id.list_item_name).text = name
        if (this@FilePickerItemBinder.item.isDirectory) {
            itemView.findViewById<ImageView>(R.id.list_item_icon)
                .setImageDrawable(this@FilePickerItemBinder.adapter.folderDrawable)
            itemView.findViewById<TextView>(R.id.list_item_details).text =
                activity.resources.getQuantityString(
                    R.plurals.items,
                    this@FilePickerItemBinder.item.childCount,
                    this@FilePickerItemBinder.item.childCount
                )
        } else {
            itemView.findViewById<TextView>(R.id.list_item_details).text =
                FormatUtils.formatSize(item.size)
            val path = this@FilePickerItemBinder.item.path
            // With no dot, the whole name serves as the extension, so README is looked up as
            // readme and falls back to fileDrawable, while photo.JPG becomes jpg.
            val index2 = name.lastIndexOf(".")
            val extension = if (index2 == -1) {
                name
            } else {
                name.substring(index2 + 1, name.length)
            }
            val drawable = adapter.iconsByExtension[extension.lowercase(Locale.getDefault())]
                ?: this@FilePickerItemBinder.adapter.fileDrawable

            val requestOptions = RequestOptions()
                .signature(item.signature())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(CenterCrop())
                .error(drawable)

            // For APK files the package icon is shown instead of the file itself
            var source: Any? = null
            // The test is on the name, not the path. An uninstalled archive needs sourceDir and
            // publicSourceDir pointed at it before loadIcon can read its icon.
            val packageInfo = if (name.endsWith(".apk", true)) {
                itemView.context.packageManager.getPackageArchiveInfo(
                    path,
                    PackageManager.GET_ACTIVITIES
                )
            } else {
                null
            }
            if (packageInfo != null) {
                packageInfo.applicationInfo?.sourceDir = path
                packageInfo.applicationInfo?.publicSourceDir = path
                source = packageInfo.applicationInfo?.loadIcon(itemView.context.packageManager)
            } else {
                source = path
            }
            // Once the activity is finishing or destroyed no load starts, and the icon keeps its
            // previous image.
            if (!activity.isDestroyed && !activity.isFinishing) {
                // A restricted uri takes precedence over an APK icon.
                if (StoragePaths.isRestrictedPath(activity, path)) {
                    source = StoragePaths.getRestrictedPathUri(activity, path)
                } else if (this@FilePickerItemBinder.adapter.showThumbnails && source is String) {
                    // Paths inside the document tree are loaded through their document uri
                    if (StoragePaths.isDocumentTreePath(activity, source)) {
                        // The document uri is built by hand from the tree uri, /document/, the
                        // volume id and an encoded colon, followed by the path below
                        // documentTreePath with each slash encoded as %2F. For example, a
                        // remainder of /Download/a.pdf becomes %2FDownload%2Fa.pdf. Only string
                        // sources are rewritten, so an APK icon is left alone.
                        source = ContextHelpers.config(activity).documentTreeUri + "/document/" +
                            ContextHelpers.config(activity).documentVolumeId + "%3A" +
                            source.substring(ContextHelpers.config(activity).documentTreePath.length)
                                .replace("/", "%2F")
                    }
                }

                // A GIF loads as a bitmap, which gives one still frame with no crossfade or
                // rounded corners. A Drawable source's toString does not end in .gif, so it takes
                // the other branch.
                if (source.toString().endsWith(".gif", true)) {
                    Glide.with(activity.applicationContext)
                        .asBitmap()
                        .load(source)
                        .apply(requestOptions)
                        .into(
                            itemView.findViewById<ImageView>(R.id.list_item_icon)
                        )
                } else {
                    // This transform replaces the CenterCrop-only transform in requestOptions and
                    // adds the adapter's corner radius.
                    Glide.with(activity.applicationContext)
                        .asDrawable()
                        .load(source)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(this@FilePickerItemBinder.adapter.cornerRadius)
                        )
                        .into(
                            itemView.findViewById<ImageView>(R.id.list_item_icon)
                        )
                }
            }
        }
    }
}
