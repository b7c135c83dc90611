/*
 * Builds the apps-monitoring filter and sort dialogs as extensions of AppsMonitoringFragment. Each
 * dialog reads the current choice from the fragment's view model. On OK it writes the new choice
 * back and calls viewModel.apply(); Cancel changes nothing.
 */
package com.utils.antivirustoolkit.ui.apps_monitoring

import android.Manifest
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.utils.antivirustoolkit.R

/** Permission filters: label and the key in AppInfo.permissions that must be granted. */
private val FILTERS = listOf(
    R.string.filter_camera to Manifest.permission.CAMERA,
    R.string.filter_location to Manifest.permission.ACCESS_FINE_LOCATION,
    R.string.filter_microphone to Manifest.permission.RECORD_AUDIO,
    R.string.filter_contacts to Manifest.permission.READ_CONTACTS,
    R.string.filter_all_files to "StorageManager",
    R.string.filter_media to "MediaAccess",
)

/**
 * A radio button id's position in this list is the value stored as viewModel.sortOrder; for
 * example, sortName is 2.
 */
private val SORTS = listOf(R.id.sortUsage, R.id.sortData, R.id.sortName)

/** Asks which granted permissions an app must have to be listed (dialog_apps_filter). */
fun AppsMonitoringFragment.showFilterDialog() {
    val inflater = LayoutInflater.from(requireContext())
    val list = inflater.inflate(R.layout.dialog_apps_filter, null) as LinearLayout
    val header = inflater.inflate(R.layout.item_apps_filter_header, list, false) as TextView
    header.setText(R.string.filter_header)
    list.addView(header)
    // Boxes are created in FILTERS order, so boxes[i] stays paired with FILTERS[i] when OK reads
    // them back. A box starts checked when its key is already in the filter set.
    val boxes = FILTERS.map { (label, key) ->
        (inflater.inflate(R.layout.item_apps_filter, list, false) as CheckBox).apply {
            setText(label)
            isChecked = key in viewModel.filters
            list.addView(this)
        }
    }
    AlertDialog.Builder(requireContext())
        .setView(list)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            viewModel.filters.clear()
            // The set is cleared and then refilled, so unchecking every box leaves no filter keys.
            FILTERS.forEachIndexed { i, (_, key) -> if (boxes[i].isChecked) viewModel.filters.add(key) }
            viewModel.apply()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/** Asks for the list order: usage, traffic or name (dialog_apps_sort). */
fun AppsMonitoringFragment.showSortDialog() {
    val group = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_apps_sort, null) as RadioGroup
    group.check(SORTS[viewModel.sortOrder])
    AlertDialog.Builder(requireContext())
        .setView(group)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            viewModel.sortOrder = SORTS.indexOf(group.checkedRadioButtonId).coerceAtLeast(0)
            viewModel.apply()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
