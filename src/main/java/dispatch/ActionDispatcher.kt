/*
 * Runs one of many UI actions chosen by the integer type, casting the untyped context and data to
 * the classes that action needs. The same object can be called directly as a NoArgAction or
 * registered as a lifecycle Observer, where the observed flag makes it run only on the first value
 * it receives. The actions fall into a few groups: opening the system folder picker, routing a
 * calibration screen by the first entry of the view model's pending sensor list, building an enum
 * name list, posting a callback to the UI thread, building a copy handler for a file selection,
 * and requesting permissions. The remaining branches defer work: each wraps the given object in a
 * new TargetAction tagged with another number and hands it, with a fragment's view lifecycle
 * owner, to ContextHelpers.runWhenStarted. Apart from observed, the object keeps no state between
 * calls, so each call depends only on type, context and data.
 */
package dispatch

import app.filemanager.list.SelectionListener
import app.helpers.PathHelpers
import app.helpers.ContextHelpers
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.DocumentsContract
import androidx.navigation.fragment.findNavController
import callbacks.NoArgAction
import callbacks.ResultCallback
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.file_manager.details.FileManagerDetailsFragment
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.intro.IntroProgressFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.compass.CalibrationCompassFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.CalibrationGyroscopeFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.light.CalibrationLightFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.CalibrationPixelFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.proximity.CalibrationProxomityFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.CalibrationTouchScreenFragment
import common.CallbackRunnable
import activities.DirectoryPickerActivity
import common.FileCopyCallback
import dialogs.ActionHandler
import enums.EnumHolder
import enums.EnumListBuilder
import app.filemanager.list.FileManagerAdapter
import models.FileEntry
import permissions.PermissionHelper
import sensors.SensorType
import sensors.SensorType.ACCELEROMETER
import sensors.SensorType.COMPASS
import sensors.SensorType.DEAD_PIXEL
import sensors.SensorType.GYROSCOPE
import sensors.SensorType.LIGHT
import sensors.SensorType.PROXIMITY
import sensors.SensorType.STEP_COUNTER
import sensors.SensorType.TOUCH_SCREEN
import storage.StoragePaths
import storage.StorageUtils
import utils.CollectionUtils
import viewmodel.MainViewModel

/**
 * type selects the branch of invoke, and context and data are typed Any? so one class can carry
 * every pairing. Each branch casts them with as, so a caller must pass the pair that matches the
 * type; a wrong class throws ClassCastException, and a null cast to a non-null type throws as
 * well, before the action does anything.
 */
class ActionDispatcher(
    val type: Int,
    val context: Any?,
    val data: Any?
) : NoArgAction, androidx.lifecycle.Observer<Any?> {

    /** Set once this action has run as an observer: a later value does not run it again. */
    private var observed = false

    /** As an observer of the interstitial event: runs the action once, on the first value. */
    override fun onChanged(value: Any?) {
        if (observed) return
        // The flag is set before invoke runs, so a value delivered again while invoke is still
        // working, or any later value, returns at the check above instead of repeating the action.
        observed = true
        invoke()
    }

    /**
     * Every branch returns Unit except type 1, which returns the list it builds.
     */
    override fun invoke(): Any? {

        // Every branch ends in its own return, so nothing falls through. Several branches create
        // TargetAction objects that carry another of these numbers, so changing a number here also
        // changes which tagged actions line up with which branch.
        when (type) {
            0 -> {
                // Type 0 does not run the given action itself: it wraps it in a TargetAction
                // tagged 5 and passes that to ContextHelpers.runWhenStarted, tied to the
                // fragment's view lifecycle owner rather than to the fragment.
                val fragment = context as FileManagerDetailsFragment
                val action = data as NoArgAction
                ContextHelpers.runWhenStarted(fragment.viewLifecycleOwner, TargetAction(action, 5))

                return Unit
            }

            1 -> {
                // Type 1 turns the holder's enum constants into their names. The cast is unchecked
                // because generics are erased, so only EnumHolder itself is verified here.
                val holder = context as EnumHolder<Enum<*>>
                val input = data as String
                val source = input
                val items = holder.values
                // The builder is sized from the constant count before any name is added. For
                // constants A and B and input "x", it is created with ("x", 2) and then receives
                // "A" and "B" in the holder's order; with no constants it gets size 0 and no
                // names.
                val output = EnumListBuilder(source, items.size)
                for (v in items) {
                    output.add(v.name)
                }
                return output
            }

            2 -> {
                // Type 2 asks the system folder picker, opened with ACTION_OPEN_DOCUMENT_TREE, to
                // start at a location derived from fullPath.
                val activity = context as Activity
                val fullPath = data as String
                val widget = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                widget.putExtra("android.content.extra.SHOW_ADVANCED", true)
                val paths = StorageUtils.paths
                // token is the root name and becomes the part of the document id before the colon.
                val token = StoragePaths.rootName(activity, fullPath)
                // raw starts as the document-relative path of fullPath and is then replaced by
                // what PathHelpers.firstParentDirName returns for it; that final value is the part
                // after the colon.
                var raw = StorageUtils.documentPathOf(activity, fullPath)
                raw = PathHelpers.firstParentDirName(activity, raw, fullPath)
                // The tree URI names only the root, "token:", under the external storage documents
                // authority, and the document URI then points inside that tree. If token were
                // "primary" and raw "Music/Live", the tree id would be "primary:" and the document
                // id "primary:Music/Live".
                val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "$token:")
                val docId = "$token:$raw"
                val docUri = DocumentsContract.buildDocumentUriUsingTree(tree, docId)
                // The picker reads this key as its starting location; the value is only a hint,
                // and the picker can still open somewhere else.
                widget.putExtra("android.provider.extra.INITIAL_URI", docUri)
                // Retry without a type restriction if the picker cannot be opened
                try {
                    // The picker's result returns to this activity's onActivityResult with request
                    // code 1003, which keeps it apart from the 1002 used by type 3.
                    val requestCode = 1003
                    activity.startActivityForResult(widget, requestCode)
                } catch (e: Exception) {
                    // The retry reuses the same intent and only adds a MIME type. setType clears
                    // the intent's data URI, which this intent never set, so the extras and
                    // initial location stay in place.
                    widget.setType("*/*")
                    try {
                        val requestCode = 1003
                        activity.startActivityForResult(widget, requestCode)
                    } catch (notFound: ActivityNotFoundException) {

                        ContextHelpers.toast(activity, R.string.system_service_disabled, 1)

                    } catch (other: Exception) {

                        ContextHelpers.toast(activity, R.string.unknown_error_occurred, 0)

                    }
                }

                return Unit
            }

            3 -> {
                // Type 3 opens the same picker without a starting location and stores path on the
                // picker activity.
                val activity = context as DirectoryPickerActivity
                val path = data as String

                val widget = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                widget.putExtra("android.content.extra.SHOW_ADVANCED", true)
                try {
                    val requestCode = 1002
                    activity.startActivityForResult(widget, requestCode)
                    // currentPath is set only after the launch call returns without throwing, so a
                    // failed launch leaves the earlier value in place. The result returns under
                    // request code 1002.
                    activity.currentPath = path
                } catch (e: Exception) {
                    // The fallback mirrors type 2: the same intent with a MIME type added, then a
                    // toast chosen by the exception class if that attempt fails too.
                    widget.setType("*/*")
                    try {
                        val requestCode = 1002
                        activity.startActivityForResult(widget, requestCode)
                        activity.currentPath = path
                    } catch (notFound: ActivityNotFoundException) {

                        ContextHelpers.toast(activity, R.string.system_service_disabled, 1)

                    } catch (other: Exception) {

                        ContextHelpers.toast(activity, R.string.unknown_error_occurred, 0)

                    }
                }
                return Unit
            }

            4 -> {
                // Type 4 wraps the callback in a CallbackRunnable built with 2.
                // Activity.runOnUiThread runs it at once when called on the UI thread and
                // otherwise posts it to that thread's queue, so the callback may run after this
                // branch has returned.
                val machine = context as Activity
                val callback = data as ResultCallback

                val runnable = CallbackRunnable(2, callback)
                machine.runOnUiThread(runnable)
                return Unit
            }

            5 -> {
                // Types 5, 8, 10, 14, 16 and 20 share one routing rule, each for its own fragment
                // class. A model whose calibrated is exactly true goes to navigateToResult;
                // otherwise the first entry of the view model's pending list chooses the next
                // screen.
                val fragment = context as CalibrationAccelerometerFragment
                val model = data as SensorModel
                // The comparison with true treats both false and null as not calibrated.
                if (model.calibrated == true) {
                    fragment.navigateToResult()
                } else {

                    val mainViewModel: MainViewModel = fragment.mainViewModel

                    // pending.value is read once. A null list, or a first entry that
                    // CollectionUtils.firstOrNull returns as null, falls back to navigateToResult.
                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            // SensorType.valueOf matches the type string to a constant by exact
                            // name and throws IllegalArgumentException when none matches, so the
                            // stored type must be spelled exactly like a constant.
                            when (SensorType.valueOf(firstSensor.type)) {

                                // The first pending sensor, not the model, picks the destination.
                                // For example, a first entry of type "GYROSCOPE" navigates to
                                // R.id.calibrationGyroscopeFragment from whichever fragment runs
                                // this branch.
                                ACCELEROMETER -> {
                                    fragment.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    fragment.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    fragment.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    fragment.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    fragment.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    fragment.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    fragment.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    fragment.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else fragment.navigateToResult()


                    } else fragment.navigateToResult()
                }
                return Unit

            }

            6 -> {
                // Type 6 wraps the given dispatcher, which must be an ActionDispatcher, in a
                // TargetAction tagged 7 and runs it through ContextHelpers.runWhenStarted with the
                // accelerometer fragment's view lifecycle owner.
                val fragment = context as CalibrationAccelerometerFragment
                val input = data as ActionDispatcher
                ContextHelpers.runWhenStarted(fragment.viewLifecycleOwner, TargetAction(input, 7))
                return Unit
            }

            7 -> {
                // Type 7 builds an ActionHandler for the adapter's current selection.
                val adapter = context as FileManagerAdapter
                var selectionListener = data as SelectionListener

                // Index 0 needs a non-empty selection, otherwise the lookup throws. The first item
                // must be a FileEntry, and its parent folder stands for the whole selection.
                val first = adapter.selectedItems[0] as FileEntry
                // The same parent path goes to both the handler and the FileCopyCallback, so both
                // work from one folder.
                val switched = PathHelpers.parentPath(first.path)
                // The handler receives the adapter's activity, that path, and the showHidden
                // setting read from ContextHelpers.config at this moment. The callback receives
                // the adapter, the first entry, the full selection list, the path and the
                // listener.
                val instance = ActionHandler(
                    adapter.activity,
                    switched,
                    ContextHelpers.config(adapter.activity).showHidden,
                    FileCopyCallback(adapter, first, adapter.selectedItems, switched, selectionListener)
                )
                return Unit
            }

            8 -> {
                // Type 8 applies the rule of type 5 to the compass fragment, with the same
                // fallback to navigateToResult.
                val fragment = context as CalibrationCompassFragment
                val model = data as SensorModel
                if (model.calibrated == true) {
                    fragment.navigateToResult()
                } else {

                    val mainViewModel: MainViewModel = fragment.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            // As in type 5, a type string that names no SensorType constant throws
                            // here.
                            when (SensorType.valueOf(firstSensor.type)) {

                                ACCELEROMETER -> {
                                    fragment.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    fragment.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    fragment.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    fragment.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    fragment.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    fragment.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    fragment.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    fragment.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else fragment.navigateToResult()


                    } else fragment.navigateToResult()
                }
                return Unit

            }

            9 -> {
                // Type 9 wraps the dispatcher in a TargetAction tagged 8 and runs it with the
                // compass fragment's view lifecycle owner.
                val compassFragment = context as CalibrationCompassFragment
                val input = data as ActionDispatcher
                ContextHelpers.runWhenStarted(compassFragment.viewLifecycleOwner, TargetAction(input, 8))
                return Unit

            }

            10 -> {
                // Type 10 applies the same routing rule to the gyroscope fragment.
                val gyroscope = context as CalibrationGyroscopeFragment
                val model = data as SensorModel
                if (model.calibrated == true) {
                    gyroscope.navigateToResult()
                } else {

                    val mainViewModel: MainViewModel = gyroscope.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            when (SensorType.valueOf(firstSensor.type)) {

                                ACCELEROMETER -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    gyroscope.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    gyroscope.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else gyroscope.navigateToResult()


                    } else gyroscope.navigateToResult()
                }
                return Unit
            }

            11 -> {
                // Type 11 wraps the dispatcher in a TargetAction tagged 10 and runs it with the
                // gyroscope fragment's view lifecycle owner.
                val gyroscopeFragment = context as CalibrationGyroscopeFragment
                val task = data as ActionDispatcher
                ContextHelpers.runWhenStarted(gyroscopeFragment.viewLifecycleOwner, TargetAction(task, 10))
                return Unit

            }

            12 -> {
                // Type 12 differs from the other calibration branches. A calibrated model goes to
                // navigateToCalibration; otherwise no sensor type is matched, and navigateToResult
                // receives the first pending entry, or null when the list or its first entry is
                // missing.
                val universal = context as CalibrationLightFragment
                val calibrationCtx = data as SensorModel
                if (calibrationCtx.calibrated == true) {
                    universal.navigateToCalibration()
                } else {
                    val mainViewModel: MainViewModel = universal.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)
                        // let runs only for a non-null first entry; the elvis branch covers a null
                        // one.
                        firstSensor?.let {
                            universal.navigateToResult(it)

                        } ?: universal.navigateToResult(null)
                    } else universal.navigateToResult(null)
                }
                return Unit
            }

            13 -> {
                // Type 13 wraps the dispatcher in a TargetAction tagged 11 and runs it with the
                // light fragment's view lifecycle owner.
                val lightFragment = context as CalibrationLightFragment
                val executor = data as ActionDispatcher
                ContextHelpers.runWhenStarted(lightFragment.viewLifecycleOwner, TargetAction(executor, 11))
                return Unit
            }

            14 -> {
                // Type 14 applies the same routing rule to the pixel fragment.
                val fragment = context as CalibrationPixelFragment
                val model = data as SensorModel
                if (model.calibrated == true) {
                    fragment.navigateToResult()
                } else {

                    val mainViewModel: MainViewModel = fragment.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            when (SensorType.valueOf(firstSensor.type)) {

                                ACCELEROMETER -> {
                                    fragment.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    fragment.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    fragment.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    fragment.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    fragment.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    fragment.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    fragment.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    fragment.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else fragment.navigateToResult()


                    } else fragment.navigateToResult()
                }
                return Unit

            }

            15 -> {
                // Type 15 wraps the dispatcher in a TargetAction tagged 13 and runs it with the
                // pixel fragment's view lifecycle owner.
                val fragment = context as CalibrationPixelFragment
                val input = data as ActionDispatcher
                ContextHelpers.runWhenStarted(fragment.viewLifecycleOwner, TargetAction(input, 13))
                return Unit

            }

            16 -> {
                // Type 16 applies the same routing rule to the proximity fragment.
                val fragment = context as CalibrationProxomityFragment
                val model = data as SensorModel
                if (model.calibrated == true) {
                    fragment.navigateToResult()
                } else {

                    val mainViewModel: MainViewModel = fragment.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            when (SensorType.valueOf(firstSensor.type)) {

                                ACCELEROMETER -> {
                                    fragment.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    fragment.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    fragment.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    fragment.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    fragment.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    fragment.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    fragment.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    fragment.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else fragment.navigateToResult()


                    } else fragment.navigateToResult()
                }
                return Unit
            }

            17 -> {
                // Type 17 wraps the dispatcher in a TargetAction tagged 14 and runs it with the
                // proximity fragment's view lifecycle owner.
                val frag = context as CalibrationProxomityFragment
                val task = data as ActionDispatcher
                ContextHelpers.runWhenStarted(frag.viewLifecycleOwner, TargetAction(task, 14))
                return Unit

            }

            18 -> {
                // Type 18 matches sensors like type 5 but calls navigateToCalibration, not
                // navigateToResult, for a calibrated model and for a missing list or first entry.
                val fragment = context as CalibrationStepFragment
                val model = data as SensorModel
                if (model.calibrated == true) {
                    fragment.navigateToCalibration()
                } else {

                    val mainViewModel: MainViewModel = fragment.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            when (SensorType.valueOf(firstSensor.type)) {

                                ACCELEROMETER -> {
                                    fragment.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    fragment.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    fragment.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    fragment.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    fragment.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    fragment.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    fragment.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    fragment.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else fragment.navigateToCalibration()


                    } else fragment.navigateToCalibration()
                }
                return Unit

            }

            19 -> {
                // Type 19 wraps the dispatcher in a TargetAction tagged 15 and runs it with the
                // step fragment's view lifecycle owner.
                val provider = context as CalibrationStepFragment
                val task = data as ActionDispatcher
                ContextHelpers.runWhenStarted(provider.viewLifecycleOwner, TargetAction(task, 15))
                return Unit

            }

            20 -> {
                // Type 20 applies the same routing rule to the touch screen fragment.
                val registry = context as CalibrationTouchScreenFragment
                val model = data as SensorModel
                if (model.calibrated == true) {
                    registry.navigateToResult()
                } else {

                    val mainViewModel: MainViewModel = registry.mainViewModel

                    val value = mainViewModel.pending.value

                    if (value != null) {

                        val firstSensor = CollectionUtils.firstOrNull(value)

                        if (firstSensor != null) {

                            when (SensorType.valueOf(firstSensor.type)) {

                                ACCELEROMETER -> {
                                    registry.findNavController().navigate(R.id.calibrationAccelerometerFragment)
                                }

                                GYROSCOPE -> {
                                    registry.findNavController().navigate(R.id.calibrationGyroscopeFragment)
                                }

                                COMPASS -> {
                                    registry.findNavController().navigate(R.id.calibrationCompassFragment)

                                }

                                LIGHT -> {
                                    registry.findNavController().navigate(R.id.calibartionLightFragment)
                                }

                                PROXIMITY -> {
                                    registry.findNavController().navigate(R.id.calibrationProxomityFragment)
                                }

                                TOUCH_SCREEN -> {
                                    registry.findNavController().navigate(R.id.calibrationTouchScreenFragment)
                                }

                                DEAD_PIXEL -> {
                                    registry.findNavController().navigate(R.id.calibrationPixelFragment)

                                }

                                STEP_COUNTER -> {
                                    registry.findNavController().navigate(R.id.calibrationStepFragment)
                                }

                            }

                        } else registry.navigateToResult()


                    } else registry.navigateToResult()
                }
                return Unit
            }

            21 -> {
                val executor = context as CalibrationTouchScreenFragment
                val task = data as ActionDispatcher
                // Type 21 reads the touch screen fragment's view lifecycle owner and runs the
                // dispatcher, wrapped in a TargetAction tagged 19, under it.
                val owner = executor.viewLifecycleOwner
                ContextHelpers.runWhenStarted(owner, TargetAction(task, 19))
                return Unit

            }

            22 -> {
                // Type 22 calls checkPermissions and then requestPermissions on the same activity,
                // in that order, and ignores anything either call returns.
                val helper = context as PermissionHelper
                val input = data as Activity
                helper.checkPermissions(input)
                helper.requestPermissions(input)
                return Unit

            }

            else -> {
                // Any type outside 0 to 22, including negative values, lands here. In that case
                // data must be an dispatch.TargetAction instance, not an ActionDispatcher.
                val actionExecutor = context as IntroProgressFragment
                // The incoming TargetAction is itself wrapped in a new TargetAction tagged 22 and
                // run with the intro fragment's view lifecycle owner. A type such as 99 or -1
                // therefore ends here and needs an IntroProgressFragment as context.
                val job = data as TargetAction
                val lifecycle = actionExecutor.viewLifecycleOwner
                ContextHelpers.runWhenStarted(lifecycle, TargetAction(job, 22))
                return Unit

            }
        }
    }
}
