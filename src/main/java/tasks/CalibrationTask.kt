package tasks

import androidx.lifecycle.ViewModel
import app.sensor.monitor.SensorStateCollector
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The save step of a calibration view model (SensorStateCollector [variant]), typed as the block
 * `launch` takes: the collector is a compiled suspend lambda, which the type system cannot see.
 */
@Suppress("UNCHECKED_CAST")
fun CalibrationTask(viewModel: ViewModel, continuation: Continuation<Any?>?, variant: Int): suspend CoroutineScope.() -> Unit =
    SensorStateCollector(viewModel, continuation, variant) as suspend CoroutineScope.() -> Unit
