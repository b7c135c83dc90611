/*
 * Packs several deferred callbacks into one function object. The caller fixes an action code and
 * two context values when it builds the object, and a later invoke supplies the result. The chosen
 * branch casts the three values to the types that action expects. Branches insert Room rows
 * through a DAO's insert adapter, open the document-tree picker after a yes/no answer, list files
 * recursively, queue a follow-up task, filter one media cursor row into a category list, build the
 * dashboard, and start a cache check or cache clear. If the values don't match what the action
 * expects, the casts throw ClassCastException.
 */
package callbacks

import app.helpers.Prefs
import app.helpers.CursorHelpers
import app.helpers.ContextHelpers
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.DocumentsContract
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.SQLiteConnection
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.dao.AppSectionDao_Impl
import com.utils.antivirustoolkit.data.dao.SensorDao_Impl
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.dashboard.DashboardFragment
import kotlinx.coroutines.launch
import app.filemanager.list.FileManagerAdapter
import dialogs.ActionHandler
import app.filetypes.FileCategory
import storage.StoragePaths
import app.threading.TaskExecutor
import models.FileEntry
import com.utils.antivirustoolkit.ui.dashboard.DashboardAdapter
import com.utils.antivirustoolkit.ui.dashboard.DashboardViewModel
import model.RecommendationType
import java.util.Locale
import java.util.regex.Pattern
import dispatch.TargetAction

/**
 * Implements (Any?) -> Any?, so it can be passed wherever a one-argument callback is expected;
 * only the branch picked by action reads param and attachedData.
 */
class ActionDispatcher(
    val action: Int,
    val param: Any?,
    val attachedData: Any?
) : (Any?) -> Any? {

    /**
     * The meaning of result depends on the action: a SQLiteConnection for 0 to 3, a Boolean for 4
     * and 6, a list of FileEntry for 5, a Cursor read at its current row for 7, and a section list
     * for 8 and the rest.
     */
    override fun invoke(result: Any?): Any? {
        when (action) {

            // ================= Room inserts =================

            0 -> {
                // Actions 0 and 1 insert app sections, either one model or a whole list, through
                // the DAO's insertAdapter on the connection given as result; actions 2 and 3 do
                // the same for sensor models.
                val dao = param as AppSectionDao_Impl
                val model = attachedData as AppSectionModel
                val connection = result as SQLiteConnection
                dao.insertAdapter.insert(connection, model)
            }

            1 -> {
                val dao = param as AppSectionDao_Impl
                val list = attachedData as List<AppSectionModel>
                val connection = result as SQLiteConnection
                dao.insertAdapter.insert(connection, list)
            }

            2 -> {
                val dao = param as SensorDao_Impl
                val model = attachedData as SensorModel
                val connection = result as SQLiteConnection
                dao.insertAdapter.insert(connection, model)
            }

            3 -> {
                val dao = param as SensorDao_Impl
                val list = attachedData as List<SensorModel>
                val connection = result as SQLiteConnection
                dao.insertAdapter.insert(connection, list)
            }

            // ================= Folder Permission =================

            4 -> {
                val activity = param as android.app.Activity
                val fileName = attachedData as String
                // A false result does nothing; only a true result builds and launches the picker
                // intent.
                if (result as Boolean) {
                    val intentSAF = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    intentSAF.putExtra("android.content.extra.SHOW_ADVANCED", true)
                    // The initial URI comes from StoragePaths for the given file name, so the
                    // picker opens at the location that goes with that name.
                    intentSAF.putExtra(
                        DocumentsContract.EXTRA_INITIAL_URI,
                        StoragePaths.getInitialUri(activity, fileName)
                    )

                    // If the first launch throws, the intent is retried with a wildcard type. If
                    // that also fails, ActivityNotFoundException shows the system-service toast
                    // and any other exception shows a generic error toast. The chosen tree reaches
                    // the activity's result handler under request code 1000.
                    try {
                        activity.startActivityForResult(intentSAF, 1000)
                    } catch (e: Exception) {
                        intentSAF.type = "*/*"
                        try {
                            activity.startActivityForResult(intentSAF, 1000)
                        } catch (e2: ActivityNotFoundException) {
                            ContextHelpers.toast(activity, R.string.system_service_disabled, 1)
                        } catch (e2: Exception) {
                            ContextHelpers.toast(activity, R.string.unknown_error_occurred, 0)
                        }
                    }
                }
            }

            // ================ Recursive File Listing =====

            5 -> {
                // attachedData is the accumulator for the walk. Each entry's path is first
                // resolved through StoragePaths, so every recursive listing appends into that same
                // list.
                val fileManager = param as FileManagerAdapter
                val fileList = attachedData as ArrayList<String>

                for (fileEntry in result as ArrayList<FileEntry>) {
                    val path =
                        StoragePaths.resolvePath(fileManager.activity, fileEntry.path).toString()
                    fileManager.listFilesRecursive(path, fileList)
                }
            }

            6 -> {
                val handler = param as ActionHandler
                // The path must be stored on the handler before TargetAction with code 9 is
                // queued, because that task is given only the handler and reads selectedPath from
                // it; a false result queues nothing.
                if (result as Boolean) {
                    handler.selectedPath = (attachedData as FileEntry).path
                    TaskExecutor.execute(TargetAction(handler, 9))
                }
            }

            // ================ Cursor row filtering by category =====

            7 -> {
                // Runs once per cursor row: if the rule for the category accepts the row, it is
                // appended to attachedData as a FileEntry, otherwise the list is left unchanged.
                val fileCategory = param as FileCategory
                val fileList = attachedData as ArrayList<FileEntry>
                val cursor = result as Cursor
                try {
                    val mimeType = CursorHelpers.getStringValue(cursor, "mime_type")
                    // A row with a null mime_type is skipped before any other column is read.
                    if (mimeType != null) {
                        val lowerMime =
                            mimeType.lowercase(Locale.getDefault())

                        val name =
                            CursorHelpers.getStringValue(cursor, "_display_name")
                        val size =
                            CursorHelpers.getLongValue(cursor, "_size")
                        val data =
                            CursorHelpers.getStringValue(cursor, "_data")

                        // MediaStore's date_modified is in seconds, so multiplying by 1000 gives
                        // milliseconds, for example 1500 becomes 1500000.
                        val dateModified =
                            CursorHelpers.getLongValue(cursor, "date_modified") * 1000

                        lowerMime.substringBefore("/")

                        // The ordinal picks the rule: 0 keeps paths under an anr folder of
                        // external storage, 1 keeps .log, 2 keeps names ending in tmp or .temp,
                        // and 6 keeps .apk; any other ordinal adds nothing.
                        when (fileCategory.ordinal) {

                            0 -> {
                                // The pattern embeds the external storage path with every slash
                                // escaped. For /storage/emulated/0 it becomes
                                // ^(?:\/storage\/emulated\/0\/anr\/[\W\w]+)$, which matches any
                                // non-empty path below that folder; [\W\w] matches any character,
                                // newlines included.
                                val anrPattern =
                                    Pattern.compile("^(?:%s/anr/[\\W\\w]+)$".format(android.os.Environment.getExternalStorageDirectory().absolutePath).replace("/", "\\/"))
                                if (anrPattern.matcher(data!!).matches()) {
                                    fileList.add(
                                        FileEntry(
                                            data,
                                            name!!,
                                            false,
                                            0,
                                            size,
                                            dateModified
                                        )
                                    )
                                }
                            }

                            1 -> {
                                // A null _data or _display_name makes !! throw; the catch at the
                                // end of the branch swallows it, so that row is simply not added.
                                if (data!!.endsWith(".log")) {
                                    fileList.add(
                                        FileEntry(
                                            data,
                                            name!!,
                                            false,
                                            0,
                                            size,
                                            dateModified
                                        )
                                    )
                                }
                            }

                            2 -> {
                                if (data!!.endsWith("tmp") ||
                                    data.endsWith(".temp")
                                ) {
                                    fileList.add(
                                        FileEntry(
                                            data,
                                            name!!,
                                            false,
                                            0,
                                            size,
                                            dateModified
                                        )
                                    )
                                }
                            }

                            6 -> {
                                if (data!!.endsWith(".apk")) {
                                    fileList.add(
                                        FileEntry(
                                            data,
                                            name!!,
                                            false,
                                            0,
                                            size,
                                            dateModified
                                        )
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // ================= DashboardFragment ==================

            8 -> {
                // result may be null, in which case the ?.let skips the whole dashboard update.
                val fragment = param as DashboardFragment
                val recyclerView = attachedData as RecyclerView

                (result as List<AppSectionModel>?)?.let { sections ->

                    val mainViewModel = fragment.mainViewModel

                    try {
                        // Recommendation candidates are sections other than ABOUT with a positive
                        // count, treating a null count as 0. After shuffling, the first two become
                        // the recommendations, so they can differ from call to call. With one
                        // candidate the second recommendation is null; with none, both are null.
                        val recalcFilter: (AppSectionModel) -> Boolean = { section ->
                            (section.name != "ABOUT") &&
                                    ((section.count ?: 0) > 0)
                        }

                        val shuffledParts =
                            sections.filter(recalcFilter)
                                .toMutableList()
                                .apply { shuffle() }

                        val top2 =
                            shuffledParts.take(2)

                        mainViewModel.firstRecommendation =
                            top2.getOrNull(0)?.let {
                                // valueOf throws IllegalArgumentException for a name that is not a
                                // RecommendationType constant; the catch then resets both
                                // recommendations to null.
                                RecommendationType.valueOf(it.name)
                            }

                        mainViewModel.secondRecommendation =
                            top2.getOrNull(1)?.let {
                                RecommendationType.valueOf(it.name)
                            }
                    } catch (e: Exception) {
                        mainViewModel.firstRecommendation = null
                        mainViewModel.secondRecommendation = null
                    }

                    // JUNK sections are dropped both from the displayed list and from the problem
                    // total below.
                    sections
                        .filter { it.name != RecommendationType.JUNK.name }
                        .also { filtered ->

                            val viewModel = fragment.viewModel

                            // The total treats a null count as 0: counts 2, null and 3 give 5.
                            viewModel.problemsCount.value =
                                filtered.sumOf { it.count ?: 0 }

                            // RATE entries are removed and a new ABOUT model with zero values is
                            // appended, so ABOUT is the last item the adapter shows.
                            val finalList =
                                filtered.toMutableList().apply {
                                    removeIf { it.name == "RATE" }
                                    add(AppSectionModel("ABOUT", 0, 0L, 0L))
                                }

                            recyclerView.adapter =
                                DashboardAdapter(finalList, fragment)

                            val sharedPreferences =
                                fragment.context?.getSharedPreferences(
                                    "settings_toolkit_av",
                                    Context.MODE_PRIVATE
                                )

                            // Without a context the result is false, so calibration is not
                            // offered; with a context but no stored key it defaults to true.
                            val isFirstCalibration =
                                sharedPreferences
                                    ?.getBoolean(
                                        "FIRST_CALIBRATION",
                                        true
                                    ) ?: false

                            // calibrationShown is set before navigating, so later invocations on
                            // the same fragment don't navigate to calibration again.
                            if (fragment.mainViewModel.hasSensors &&
                                isFirstCalibration &&
                                !fragment.calibrationShown
                            ) {
                                fragment.calibrationShown = true
                                fragment.findNavController()
                                    .navigate(R.id.sensorCalibrationFragment)
                            }

                            // ===== Problems logic =====

                            val problemsList =
                                (Prefs.getList(
                                    fragment.requireContext(),
                                    "UNPROCESSED_PROBLEMS"
                                ) as Collection<String>).toMutableList()

                            // The stored problem list has already been copied into memory before
                            // the key is cleared, and clearing happens only when filtered is
                            // non-empty. commit writes synchronously, so the next read sees null.
                            if (filtered.isNotEmpty()) {
                                fragment.requireContext()
                                    .getSharedPreferences("settings_toolkit_av", Context.MODE_MULTI_PROCESS)
                                    .edit()
                                    .putString("UNPROCESSED_PROBLEMS", null)
                                    .commit()
                            }

                            val sensorProblems =
                                (Prefs.getList(
                                    fragment.requireContext(),
                                    "UNPROCESSED_SENSOR_PROBLEMS"
                                ) as Collection<String>).toMutableList()

                            if (filtered.isNotEmpty()) {
                                fragment.requireContext()
                                    .getSharedPreferences("settings_toolkit_av", Context.MODE_MULTI_PROCESS)
                                    .edit()
                                    .putString("UNPROCESSED_SENSOR_PROBLEMS", null)
                                    .commit()
                            }

                            // Each stored sensor name marks the sensor with that name as not
                            // working, and each stored problem name sets the matching section's
                            // count to 1; names with no match, or a null list value, are ignored.
                            for (sensor in sensorProblems) {
                                viewModel.sensors.value?.find { it.name == sensor }
                                    ?.isWorking = false
                            }

                            for (problem in problemsList) {
                                viewModel.sections.value?.find { it.name == problem }
                                    ?.count = 1
                            }

                            // updateProblems runs in viewModelScope, so this call returns without
                            // waiting for it, and the work is cancelled if the view model is
                            // cleared.
                            viewModel.viewModelScope.launch {
                                viewModel.updateProblems(problemsList, sensorProblems)
                            }

                            // securityState is recalculated only when at least one stored problem
                            // or sensor problem was read.
                            if (problemsList.isNotEmpty() ||
                                sensorProblems.isNotEmpty()
                            ) {
                                viewModel.securityState.value =
                                    viewModel.calculateSecurityState()
                            }
                        }
                }
            }

            // ================= DashboardViewModel =================

            else -> {
                // Handles every action code other than 0 to 8. A non-empty section list starts
                // performCacheCheckAction; a null or empty one starts performClearCacheAction with
                // the context. Both run as coroutines in the view model's scope.
                val vm = param as DashboardViewModel
                val context = attachedData as Context
                val sections = result as List<AppSectionModel>?

                if (!sections.isNullOrEmpty()) {
                    vm.viewModelScope.launch {
                        vm.performCacheCheckAction(sections)
                    }
                } else {
                    vm.viewModelScope.launch {
                        vm.performClearCacheAction(context)
                    }
                }
            }
        }

        // Unit is returned whichever branch ran, so a caller gets no value from any action.
        return Unit
    }

}
