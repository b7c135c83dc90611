/*
 * Packs many small callbacks into one Function1: the kind fixed at construction picks a branch,
 * and that branch casts the stored target and the per-call input to the types it expects. Branches
 * fill RecyclerView adapters for junk, file and sensor lists, forward Room binding, Callable and
 * locale calls, add elements to serialization descriptor builders, react to permission results,
 * and record finished sensor calibrations. A target or input of the wrong type for its kind fails
 * with ClassCastException at the first cast. Branches that produce a value return it, and all
 * others return Unit.
 */
package app.callbacks

import app.helpers.FormatUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.room.AmbiguousColumnResolver
import androidx.room.CoroutinesRoom
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.file_manager.FileManagerFragment
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.junk.details.JunkDetailsFragment
import com.utils.antivirustoolkit.ui.junk.success.JunkSuccessFragment
import com.utils.antivirustoolkit.ui.permissions.PermissionIntroAFragment
import com.utils.antivirustoolkit.ui.permissions.PermissionRequestFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.SensorCalibrationFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.compass.CalibrationCompassFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.CalibrationGyroscopeFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.light.CalibrationLightFragment
import descriptor.Descriptor
import descriptor.DescriptorBuilder
import descriptor.GeneratedDescriptor
import descriptor.StringSerializer
import descriptor.TripleSerializer
import dispatch.ActionDispatcher
import filemanager.FileManagerAdapter
import app.filemanager.list.JunkDetailsAdapter
import app.filemanager.list.JunkSuccessAdapter
import app.misc.CalibrationViewModel
import app.sensor.monitor.RemoveFilterPredicate
import app.sensor.monitor.SensorMatcher
import calibration.CalibrationAdapter
import calibration.SensorCalibrationViewModel
import activities.DirectoryPickerActivity
import activities.PermissionState
import picker.ResultListener
import dialogs.DialogHolder
import dialogs.ListCallback
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.GyroscopeViewModel
import storage.StoragePaths
import junk.JunkItem
import events.SensorState
import java.util.Locale
import java.util.concurrent.Callable
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import app.sensor.CalibrationStateTask
import app.sensor.monitor.SensorTestViewModel

/**
 * Holds the object acted upon and the kind, both fixed for the callback's lifetime, while each
 * invoke brings only the input.
 */
class SwitchCallback(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Picks one branch by kind; every kind not listed below, including negative ones, falls to the
     * else branch and is treated as a light calibration result.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = target as JunkDetailsFragment
                val map = input as HashMap<*, *>
                val context = fragment.requireActivity()

                // Takes the junk list stored under the fragment's own type key, so one map can
                // feed fragments showing different types.
                fragment.adapter = JunkDetailsAdapter(
                    context,
                    map.get(fragment.type) as ArrayList<JunkItem>,
                    JunkItemCallback(0)
                ).apply {
                    // The observer is attached before the adapter reaches the RecyclerView, so the
                    // fragment sees data changes from the first layout on.
                    registerAdapterDataObserver(JunkDetailsObserver(fragment))
                }
                fragment.binding.recyclerView.adapter = fragment.adapter
            }
            2 -> {
                // Runs the Callable on the calling thread and passes its result, or any exception
                // it throws, straight back to the caller.
                return (target as Callable<*>).call()
            }
            4 -> {
                // Wraps a statement-binding lambda so the statement is bound through this
                // Function1 interface.
                return (target as (SQLiteStatement) -> Unit).invoke(input as SQLiteStatement)
            }
            5 -> {
                // Binds the query's stored arguments onto the given statement.
                return (target as RoomSQLiteQuery).bindTo(input as SQLiteStatement)
            }
            6 -> {
                // Target and input swap roles here: the stored Locale is applied to the database
                // that arrives as input.
                return (input as SupportSQLiteDatabase).setLocale(target as Locale)
            }
            7 -> {
                val fragment = target as JunkSuccessFragment
                val items = input as ArrayList<JunkItem>

                // An empty result leaves the adapter untouched and only updates the size label, if
                // it changes at all.
                if (items.isEmpty()) {
                    val totalSize = fragment.mainViewModel.totalSize.value
                    // With no total yet the label shows 0 formatted; a non-zero total is formatted
                    // as is; a total of exactly 0 leaves the label unchanged.
                    if (totalSize == null || totalSize != 0L) {
                        val total = fragment.mainViewModel.totalSize.value ?: 0L
                        fragment.binding.sizeText.text = FormatUtils.formatSize(total)
                    }
                } else {
                    fragment.adapterResult = JunkSuccessAdapter(items)
                    fragment.binding.recyclerView.adapter = fragment.adapterResult
                    // When the view model already has a size, that total is shown and the item
                    // sizes are not added.
                    if (fragment.mainViewModel.hasSize()) {
                        fragment.binding.sizeText.text = FormatUtils.formatSize(fragment.mainViewModel.totalSize.value ?: 0L)
                    } else {
                        val total = fragment.mainViewModel.totalSize.value ?: 0L
                        // With no reported size the items' sizes make the total: items of 200
                        // and 300 format 500.
                        val added = fragment.adapterResult.items.sumOf { it.sizeBytes }
                        fragment.binding.sizeText.text = FormatUtils.formatSize(total + added)
                    }
                    // Clears the selection after the result list is shown, so the items just
                    // handled are not carried into the next pass.
                    fragment.mainViewModel.selectedItems.value = ArrayList()
                }
            }
            8 -> {
                val serializer = target as PolymorphicSerializer<*>
                val descriptor = input as DescriptorBuilder
                // Elements are added in order, so "type" gets index 0 and "value" index 1.
                descriptor.element("type", StringSerializer.descriptor)
                val serialName =
                    "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">"
                val serialKind = SerialKind.CONTEXTUAL
                val typeParameters = emptyArray<Descriptor>()
                if (serialName.isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (serialKind == StructureKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                // descriptor of the polymorphic "value" element, built without any elements of its own
                val valueBuilder = DescriptorBuilder(serialName)
                val elementCount = valueBuilder.elementNames.size
                // Adds the contextual "value" element under that name, with no type parameters and
                // the empty builder's element count.
                descriptor.element("value", GeneratedDescriptor(serialName, serialKind, elementCount, typeParameters.toList(), valueBuilder)
                )
            }
            9 -> {
                val fragment = target as FileManagerFragment
                val map = input as HashMap<*, *>
                // Turns each category's file list into a (category, count) pair; a category with
                // three files becomes (category, 3), and pairs follow the HashMap's iteration
                // order.
                val filtered =
                    ArrayList<Pair<Any?, Int>>().apply {
                        map.forEach { (category, files) ->
                            add(Pair(category, (files as ArrayList<*>).size))
                        }
                    }
                // The fragment is passed to the adapter along with the counts.
                val adapter = FileManagerAdapter(filtered, fragment)
                fragment.binding.recyclerView.adapter = adapter
            }
            10 -> {
                val fragment = target as PermissionIntroAFragment
                val isChecked = input as Boolean
                // Only a true input asks the activity for storage access, and a false one does
                // nothing; a fragment with no activity, or one hosted by another activity, fails
                // the cast.
                if (isChecked) {
                    (fragment.activity as MainActivity).requestStorageAccess()
                }
            }
            11 -> {
                val fragment = target as PermissionRequestFragment
                val isChecked = input as Boolean
                // Same rule as the intro screen: storage access is requested only on true.
                if (isChecked) {
                    (fragment.activity as MainActivity).requestStorageAccess()
                }
            }
            12 -> {
                val descriptor = target as GeneratedDescriptor
                val index = input as Int
                // Gives "name: serialName" for the element at index, read from the descriptor's
                // name and descriptor lists; an index outside them throws.
                return "${descriptor.elementNames[index]}: ${descriptor.elementDescriptors[index].serialName}"
            }
            13 -> {
                val descriptor = target as Descriptor
                val index = input as Int
                // Same text as the branch above, read through the descriptor's getters instead of
                // its lists.
                return "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            14 -> {
                val serializer = target as TripleSerializer
                val descriptor = input as DescriptorBuilder
                // Elements go in as first, second, third at indices 0, 1, 2, each with the
                // descriptor of its own serializer.
                descriptor.element("first", serializer.aSerializer.descriptor)
                descriptor.element("second", serializer.bSerializer.descriptor)
                descriptor.element("third", serializer.cSerializer.descriptor)
            }
            15 -> {
                val navController = target as NavController
                val isGranted = input as Boolean

                // static value is read but not used
                MainActivity.DEFAULT_INDEX
                // Navigates only when the permission was granted; a denial leaves the current
                // screen in place.
                if (isGranted) {
                    navController.navigate(R.id.antivirusFragment)
                }
            }
            16 -> {
                val fragment = target as SensorCalibrationFragment
                val items = input as List<SensorModel>
                // Builds the sensor list adapter first, so a click triggered just below finds the
                // list in place.
                fragment.binding.sensorList.adapter = CalibrationAdapter(items, fragment)
                if (fragment.autoStart) {
                    // With autoStart set, calibration begins through the button's own click
                    // handler, as if the user had tapped it.
                    fragment.binding.calibrateButton.callOnClick()
                }
                val sensors = fragment.viewModel.sensors.value
                // The hint hides only when every sensor has calibrated == true; an empty list also
                // hides it, while a null list keeps it.
                if (sensors != null && sensors.filterNot { it.calibrated == true }.isEmpty()) {
                    fragment.binding.hintView.visibility = View.GONE
                }
            }
            17 -> {
                val viewModel = target as SensorCalibrationViewModel
                // A null list is stored as an empty list, so observers never see null from this
                // path.
                viewModel.sensors.value = (input as List<SensorModel>?) ?: emptyList()
            }
            18 -> {
                val callback = target as ResultListener
                val granted = input as Boolean
                // Passes the granted flag on unchanged.
                callback.invoke(granted)
            }
            19 -> {
                val activity = target as DirectoryPickerActivity
                // Ignores the input and posts the task to the activity's UI thread.
                activity.runOnUiThread(CalibrationStateTask(2))
            }
            20 -> {
                val permissionState = target as PermissionState
                val result = input as Boolean

                if (result) {
                    // Processes paths only on a true result, one call per entry in entry order,
                    // each with null as the third argument.
                    permissionState.entries.forEach { entry ->
                        StoragePaths.processPath(
                            permissionState.context,
                            entry.path,
                            null
                        )
                    }
                }
            }
            21 -> {
                val fragment = target as CalibrationAccelerometerFragment
                val state = input as SensorState
                // A state without a sensor ends the branch with no change to any list.
                val matched = state.sensor
                if (matched != null) {
                    // If the list is null the add is skipped, but the branch still goes on.
                    val calibratedList = fragment.mainViewModel.sensors.value as MutableList<SensorModel>?
                    calibratedList?.add(matched)

                    val pendingList = fragment.mainViewModel.pending.value as MutableList<SensorModel>?
                    pendingList?.removeIf(RemoveFilterPredicate(0, SensorMatcher(matched, 0)))

                    // Built once here so that either the direct call or the observer below runs
                    // the same step.
                    val navigate = ActionDispatcher(5, fragment, matched)
                    // Counts are read after the add and removal above, so they already include
                    // this result.
                    val selectedCount = (fragment.mainViewModel.sensors.value ?: emptyList()).size
                    val pendingCount = (fragment.mainViewModel.pending.value ?: emptyList()).size

                    // And binds tighter than or: 2 sensors with 0 pending gives true, 2 with 1
                    // pending gives false, and 6 with any pending gives true through 6 % 3 == 0; a
                    // null list counts as 0 and also gives true.
                    val shouldShowAd = selectedCount in 1..3 && pendingCount == 0 || selectedCount % 3 == 0

                    if (shouldShowAd) {
                        val adEvent = fragment.mainViewModel.activityEvent
                        if (adEvent != null) {
                            // Registers an observer on the activity's lifecycle and gives it the
                            // navigate step, so navigation is not run here.
                            adEvent.observe(fragment.requireActivity(), ActionDispatcher(6, fragment, navigate))
                        } else {
                            // With no event to observe, the step runs at once.
                            navigate.invoke()
                        }
                    } else {
                        navigate.invoke()
                    }
                }
            }
            22 -> {
                val model = target as SensorTestViewModel
                val items = input as List<SensorModel>
                // Shows the first sensor of the list; an empty list throws
                // IndexOutOfBoundsException.
                model.sensor.value = items.get(0)
            }
            23 -> {
                val fragment = target as CalibrationCompassFragment
                val state = input as SensorState
                // Compass results follow the accelerometer flow, using index 1 for the predicate
                // and matcher and dispatch kinds 8 and 9.
                val matched = state.sensor
                if (matched != null) {
                    val calibratedList = fragment.mainViewModel.sensors.value as MutableList<SensorModel>?
                    calibratedList?.add(matched)

                    val pendingList = fragment.mainViewModel.pending.value as MutableList<SensorModel>?
                    pendingList?.removeIf(RemoveFilterPredicate(1, SensorMatcher(matched, 1)))

                    val navigate = ActionDispatcher(8, fragment, matched)
                    val selectedCount = (fragment.mainViewModel.sensors.value ?: emptyList()).size
                    val pendingCount = (fragment.mainViewModel.pending.value ?: emptyList()).size

                    // Same rule as the accelerometer: for example 3 sensors with 0 pending gives
                    // true, and 4 with 2 pending gives false.
                    val shouldShowAd = selectedCount in 1..3 && pendingCount == 0 || selectedCount % 3 == 0

                    if (shouldShowAd) {
                        val adEvent = fragment.mainViewModel.activityEvent
                        if (adEvent != null) {
                            adEvent.observe(fragment.requireActivity(), ActionDispatcher(9, fragment, navigate))
                        } else {
                            navigate.invoke()
                        }
                    } else {
                        navigate.invoke()
                    }
                }
            }
            24 -> {
                val model = target as CalibrationViewModel
                // Takes the first list element; an empty list throws.
                model.sensor.value = (input as List<SensorModel>).get(0)
            }
            25 -> {
                val listCallback = target as ListCallback
                // Forwards the list unchanged to the stored callback.
                listCallback.invoke(input as ArrayList<SensorModel>)
            }
            26 -> {
                val holder = target as DialogHolder
                // Keeps the shown dialog on the holder so later code can reach it.
                holder.dialog = input as AlertDialog
            }
            27 -> {
                val fragment = target as CalibrationGyroscopeFragment
                val state = input as SensorState
                // Gyroscope results follow the same flow, using index 2 and dispatch kinds 10 and
                // 11.
                val matched = state.sensor
                if (matched != null) {
                    val calibratedList = fragment.mainViewModel.sensors.value as MutableList<SensorModel>?
                    calibratedList?.add(matched)

                    val pendingList = fragment.mainViewModel.pending.value as MutableList<SensorModel>?
                    pendingList?.removeIf(RemoveFilterPredicate(2, SensorMatcher(matched, 2)))

                    val navigate = ActionDispatcher(10, fragment, matched)
                    val selectedCount = (fragment.mainViewModel.sensors.value ?: emptyList()).size
                    val pendingCount = (fragment.mainViewModel.pending.value ?: emptyList()).size

                    val shouldShowAd = selectedCount in 1..3 && pendingCount == 0 || selectedCount % 3 == 0

                    if (shouldShowAd) {
                        val adEvent = fragment.mainViewModel.activityEvent
                        if (adEvent != null) {
                            adEvent.observe(fragment.requireActivity(), ActionDispatcher(11, fragment, navigate))
                        } else {
                            navigate.invoke()
                        }
                    } else {
                        navigate.invoke()
                    }
                }
            }
            28 -> {
                val model = target as GyroscopeViewModel
                // Takes the first list element; an empty list throws.
                model.sensor.value = (input as List<SensorModel>).get(0)
            }
            else -> {
                val fragment = target as CalibrationLightFragment
                val state = input as SensorState
                // Light sensor results follow the same flow, using index 3 and dispatch kinds 12
                // and 13.
                val matched = state.sensor
                if (matched != null) {
                    val calibratedList = fragment.mainViewModel.sensors.value as MutableList<SensorModel>?
                    calibratedList?.add(matched)

                    val pendingList = fragment.mainViewModel.pending.value as MutableList<SensorModel>?
                    pendingList?.removeIf(RemoveFilterPredicate(3, SensorMatcher(matched, 3)))

                    val navigate = ActionDispatcher(12, fragment, matched)
                    val selectedCount = (fragment.mainViewModel.sensors.value ?: emptyList()).size
                    val pendingCount = (fragment.mainViewModel.pending.value ?: emptyList()).size

                    val shouldShowAd = selectedCount in 1..3 && pendingCount == 0 || selectedCount % 3 == 0

                    if (shouldShowAd) {
                        val adEvent = fragment.mainViewModel.activityEvent
                        if (adEvent != null) {
                            adEvent.observe(fragment.requireActivity(), ActionDispatcher(13, fragment, navigate))
                        } else {
                            navigate.invoke()
                        }
                    } else {
                        navigate.invoke()
                    }
                }
            }
        }
        // Reached by every branch that has no return of its own, so those kinds always give Unit.
        return Unit
    }
}
