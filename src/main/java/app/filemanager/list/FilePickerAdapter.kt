/*
 * Lists picker entries, handing each row's drawing to FilePickerItemBinder and wiring its click
 * and long-click listeners. The adapter holds what the binder reads: the extension-to-icon map,
 * the folder and generic file drawables, a corner radius, and a thumbnail flag fixed at
 * construction. It also supplies the fast scroller's popup text, chosen by the active sort bits.
 * When rows are recycled it clears their Glide loads so a reused row shows no old image.
 */
package app.filemanager.list

import app.helpers.ContextHelpers
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.helpers.FormatUtils
import app.helpers.tintDrawable
import com.bumptech.glide.Glide
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import com.utils.antivirustoolkit.R
import java.util.Locale
import listeners.PickerCallback
import models.FileEntry
import storage.StoragePaths
import listeners.ClickListener

/**
 * The file picker adapter.
 */
class FilePickerAdapter(
    activity: Activity, val entries: List<FileEntry>, view: RecyclerView,
    callback: PickerCallback
) : BasePickerAdapter(activity, view, callback),
    RecyclerViewFastScroller.OnPopupTextUpdate {
    /**
     * Keys are extensions without the dot, and the binder lowercases its lookup to match. The map
     * is filled in init, where several extensions share one icon, such as doc and docx.
     */
    var iconsByExtension = HashMap<String, Drawable>()

    /**
     * Read once at construction, so a later change in tree access only takes effect in a new
     * adapter.
     */
    val showThumbnails = StoragePaths.hasDocumentTreeAccess(activity)

    val cornerRadius = resources.getDimension(
        R.dimen.rounded_corner_radius_small
    ).toInt()

    val dateFormat = ContextHelpers.config(activity).dateFormat

    /**
     * A stored use_24_hour_format preference wins; without one, the system 24-hour setting
     * decides. For example, false shows 14:05 as 02:05 PM.
     */
    val timeFormat =
        ContextHelpers.config(activity).let { config ->
            if (config.prefs.getBoolean(
                    "use_24_hour_format",
                    DateFormat.is24HourFormat(config.context as Context)
                )
            ) "HH:mm" else "hh:mm a"
        }

    /**
     * An alpha of 180 out of 255 leaves folder icons partly transparent.
     */
    val folderDrawable = resources
        .tintDrawable(R.drawable.ic_folder_vector, tintColor)
        .apply {
            alpha = 180
        }

    /**
     * Used when an extension is missing from iconsByExtension, and then passed to Glide as the
     * error image.
     */
    var fileDrawable: Drawable = resources.getDrawable(
        R.drawable.ic_file_generic
    )

    init {
        activity.apply {
            // Resource ids are turned into drawables once here, so binding rows needs no resource
            // lookups for icons.
            iconsByExtension =
                HashMap<String, Int>().apply {
                    put("aep", R.drawable.ic_file_aep)
                    put("ai", R.drawable.ic_file_ai)
                    put("avi", R.drawable.ic_file_avi)
                    put("css", R.drawable.ic_file_css)
                    put("csv", R.drawable.ic_file_csv)
                    put("dbf", R.drawable.ic_file_dbf)
                    put("doc", R.drawable.ic_file_doc)
                    put("docx", R.drawable.ic_file_doc)
                    put("dwg", R.drawable.ic_file_dwg)
                    put("exe", R.drawable.ic_file_exe)
                    put("fla", R.drawable.ic_file_fla)
                    put("flv", R.drawable.ic_file_flv)
                    put("htm", R.drawable.ic_file_html)
                    put("html", R.drawable.ic_file_html)
                    put("ics", R.drawable.ic_file_ics)
                    put("indd", R.drawable.ic_file_indd)
                    put("iso", R.drawable.ic_file_iso)
                    put("jpg", R.drawable.ic_file_jpg)
                    put("jpeg", R.drawable.ic_file_jpg)
                    put("js", R.drawable.ic_file_js)
                    put("json", R.drawable.ic_file_json)
                    put("m4a", R.drawable.ic_file_m4a)
                    put("mp3", R.drawable.ic_file_mp3)
                    put("mp4", R.drawable.ic_file_mp4)
                    put("ogg", R.drawable.ic_file_ogg)
                    put("pdf", R.drawable.ic_file_pdf)
                    put("plproj", R.drawable.ic_file_plproj)
                    put("prproj", R.drawable.ic_file_prproj)
                    put("psd", R.drawable.ic_file_psd)
                    put("rtf", R.drawable.ic_file_rtf)
                    put("sesx", R.drawable.ic_file_sesx)
                    put("sql", R.drawable.ic_file_sql)
                    put("svg", R.drawable.ic_file_svg)
                    put("txt", R.drawable.ic_file_txt)
                    put("vcf", R.drawable.ic_file_vcf)
                    put("wav", R.drawable.ic_file_wav)
                    put("wmv", R.drawable.ic_file_wmv)
                    put("xls", R.drawable.ic_file_xls)
                    put("xml", R.drawable.ic_file_xml)
                    put("zip", R.drawable.ic_file_zip)
                }
                    .mapValuesTo(HashMap<String, Drawable>()) {
                        resources.getDrawable(it.value)
                    }
            ContextHelpers.isAlive(activity)
        }
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
        val entry = entries[position]

        // A new binder is built for each bind and captures this entry. The holder's
        // adapterPosition is passed as the row position.
        FilePickerItemBinder(this, entry)
            .invoke(
                holder.itemView,
                holder.adapterPosition
            )

        holder.itemView.setOnClickListener(
            ClickListener(
                14, holder,
                entry
            )
        )
        holder.itemView.setOnLongClickListener(
            PickerItemLongClickListener(
                holder, entry
            )
        )
        // Storing the holder in the tag lets code that has only the view reach its holder and
        // position.
        holder.itemView.tag = holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
        return PickerViewHolder(
            this,
            layoutInflater.inflate(
                R.layout.item_filepicker_list,
                parent, false
            )
        )
    }

    /**
     * Clearing the icon cancels any pending load, so a slow request cannot land on a row that now
     * shows another entry. The clear is skipped once the activity is finishing or destroyed.
     */
    override fun onViewRecycled(holder: PickerViewHolder) {
        super.onViewRecycled(holder)
        activity.apply {
            if (!isDestroyed && !isFinishing) {
                Glide.with(applicationContext).clear(
                    holder.itemView.findViewById<View>(
                        R.id.list_item_icon
                    )
                )
            }
        }
    }

    /**
     * Returns the popup text for the fast scroller.
     */
    override fun onChange(position: Int): CharSequence {
        // getOrNull makes an out-of-range position produce an empty string instead of throwing.
        val entry = entries.getOrNull(position)
        // The bits of FileEntry.sorting are tested in the order 4, 2, 16, and the first set bit
        // wins, so a value of 6 shows the size. When none of them is set, the name is shown.
        val anyToString: String? = when {
            FileEntry.sorting and 4 != 0 -> entry?.size?.let {
                FormatUtils.formatSize(it)
            }

            FileEntry.sorting and 2 != 0 -> entry?.let { FormatUtils.formatDate(it.modified, activity, dateFormat, timeFormat) }

            FileEntry.sorting and 16 != 0 -> entry?.extension()?.lowercase(Locale.getDefault())
            else -> entry?.name
        }
        return anyToString ?: ""
    }
}
