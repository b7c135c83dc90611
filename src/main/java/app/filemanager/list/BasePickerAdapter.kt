package app.filemanager.list

import app.helpers.ContextHelpers
import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import listeners.PickerCallback

/** Base of the picker lists: what the rows need from the activity, and the pick callback. */
abstract class BasePickerAdapter(
    val activity: Activity,
    val recyclerView: RecyclerView,
    val callback: PickerCallback
) : RecyclerView.Adapter<PickerViewHolder>() {
    val resources: Resources = activity.resources
    val layoutInflater: LayoutInflater = activity.layoutInflater

    /** The primary colour the folder icon is tinted with. */
    val tintColor: Int = ContextHelpers.config(activity).getPrimaryColor()
}
