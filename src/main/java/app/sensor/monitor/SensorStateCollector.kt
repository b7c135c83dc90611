// The body extends the standard library's compiled-lambda base, which is internal to it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.sensor.monitor

import app.helpers.DelegateWrapper

import androidx.lifecycle.ViewModel

import flows.CollectToBlock

import com.utils.antivirustoolkit.data.models.SensorModel

import app.tasks.RepositoryListTask

import kotlin.jvm.functions.Function2

import java.util.Calendar

import app.misc.CalibrationViewModel
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.GyroscopeViewModel
import com.utils.antivirustoolkit.ui.sensor_calibration.light.LightViewModel
import com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.SensorCheckViewModel
import com.utils.antivirustoolkit.ui.sensor_calibration.proximity.ProximityViewModel
import com.utils.antivirustoolkit.ui.sensor_calibration.step.StepViewModel
import com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.SensorDetailViewModel


import com.utils.antivirustoolkit.ui.dashboard.DashboardViewModel
import com.utils.antivirustoolkit.ui.dashboard.ListUpdateCollector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newCoroutineContext

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import channels.ProducerCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import flows.ChannelFlow

import events.SensorState
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlin.coroutines.jvm.internal.SuspendLambda

// Merged coroutine bodies; [variant] selects which one runs.
class SensorStateCollector : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the body. Zero means not started. Each step stores the next value before
     * calling a suspending function, so when that function returns COROUTINE_SUSPENDED and
     * invokeSuspend is later resumed, the when on label jumps back to the right step. A label
     * beyond a variant's last step throws IllegalStateException.
     */
    var label: Int = 0
    /**
     * Picks which body invokeSuspend and create run. Variants 0 to 6 and 8 each take a different
     * view model type, 7 updates the dashboard lists, and 9 sends one element to a channel. Any
     * other value takes the last branch, which create always rebuilds as 10.
     */
    val variant: Int
    /**
     * The object a body works on: a view model for variants 0 to 8, a SendChannel for 9 and a
     * FlowCollector for 10. It is fixed at construction and copied into every instance create
     * makes.
     */
    val input: Any?
    var secondary: Any? = null
    /**
     * Together with secondary, carries values across suspension, since locals are gone once the
     * body returns the marker. The sensor variants park the view model here and the sensor in
     * secondary. Variant 7 keeps the ui items list here and the widget ids list in secondary.
     * Variants 9 and 10 keep the scope handed to create here, with the channel element or the
     * ChannelFlow in secondary.
     */
    var receiver: Any? = null

    /**
     * Used for the single-view-model variants; receiver and secondary stay null until the body
     * fills them. The arity 2 given to super matches the two arguments invoke takes.
     */
    constructor(
        input: ViewModel,
        continuation: Continuation<Any?>?,
        variant: Int
    ) : super(2, continuation) {
        this.variant = variant
        this.input = input
    }

    /**
     * Used for variants 9 and 10, where secondary holds the element to send or the ChannelFlow to
     * collect from.
     */
    constructor(
        input: Any,
        secondary: Any?,
        continuation: Continuation<Any?>?,
        variant: Int
    ) : super(2, continuation) {
        this.variant = variant
        this.input = input
        this.secondary = secondary
    }

    /**
     * Dashboard form. It always sets variant 7, so create can rebuild a variant 7 instance only
     * through this constructor, passing both lists back in.
     */
    constructor(
        uiItems: ArrayList<*>,
        viewModel: DashboardViewModel,
        widgetIds: ArrayList<*>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        this.variant = 7
        this.receiver = uiItems
        this.input = viewModel
        this.secondary = widgetIds
    }

    /**
     * Entry point the coroutine machinery uses to start the body. It defers to the typed create
     * below, whose every branch returns a new instance, so the !! cannot fail there.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        create(value, completion as Continuation<Any?>?)!!

    /**
     * Both create overloads erase to the same JVM signature, so this one needs its own JVM name.
     */
    @JvmName("createCopy")
    fun create(value: Any?, continuation: Continuation<Any?>?): Continuation<Any?>? {
        // Builds a fresh instance with label 0 and the same variant and captured objects, so each
        // start runs on its own label and fields rather than those of this instance. Only variants
        // 9 and 10 keep value, which invoke passes in as the CoroutineScope.
        return when (variant) {
            0 -> SensorStateCollector(input as SensorTestViewModel, continuation, 0)
            1 -> SensorStateCollector(input as CalibrationViewModel, continuation, 1)
            2 -> SensorStateCollector(input as GyroscopeViewModel, continuation, 2)
            3 -> SensorStateCollector(input as LightViewModel, continuation, 3)
            4 -> SensorStateCollector(input as SensorCheckViewModel, continuation, 4)
            5 -> SensorStateCollector(input as ProximityViewModel, continuation, 5)
            6 -> SensorStateCollector(input as StepViewModel, continuation, 6)
            7 -> SensorStateCollector(
                receiver as ArrayList<*>,
                input as DashboardViewModel,
                secondary as ArrayList<*>,
                continuation
            )
            8 -> SensorStateCollector(input as SensorDetailViewModel, continuation, 8)
            9 -> {
                val copy = SensorStateCollector(
                    input as SendChannel<Any?>,
                    secondary,
                    continuation,
                    9
                )
                // Stored in receiver because the body casts it to CoroutineScope at label 0.
                copy.receiver = value
                copy
            }
            else -> {
                val copy = SensorStateCollector(
                    input as FlowCollector<Any?>,
                    secondary as ChannelFlow,
                    continuation,
                    10
                )
                copy.receiver = value
                copy
            }
        }
    }

    /**
     * Runs one start: casts the scope and continuation, makes a fresh copy through create and runs
     * that copy's body with Unit as the first result. The return is either the body's final value
     * or COROUTINE_SUSPENDED. After suspension, the continuation resumes that copy, not this
     * instance.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Any?>?
        return (create(
            scope,
            continuation
        ) as SensorStateCollector).invokeSuspend(Unit)
    }

    /**
     * Passes on the raw inner value of the Result, so a failure arrives in its wrapped form. Each
     * step's throwOnFailure can then rethrow it, or, in variant 9, catch it.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = invokeSuspend(result.value)

    /**
     * The opt-in covers the newCoroutineContext call in the last branch.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmName("invokeBody")
    fun invokeSuspend(result: Any?): Any? {
        // On entry this holds whatever the resume delivered. Later it holds the flow a step
        // produced, so the collect step can use it whether it was reached directly or by resuming.
        var current = result
        when (variant) {
            // Marks the view model's current sensor as checked and persists it. Trace: label 0
            // reads the sensor, stamps it, gets a flow from repository.updateSensor and moves to
            // label 1. The flow is collected with SensorUpdateCollector under label 2, and finally
            // state receives a SensorState. Resuming at label 1 rejoins at the collect step;
            // resuming at label 2 goes straight to posting.
            0 -> {
                var viewModel = input as SensorTestViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                // Label 2 means the collection has finished, so the sensor and view model come
                // back from the fields, not from input.
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as SensorTestViewModel
                    // A failure from the collection is rethrown here, so state is never posted for
                    // it.
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            // With no current sensor the body ends at once with Unit; nothing is
                            // stamped, stored or posted.
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            // The stamp is the current time in milliseconds since the epoch, set
                            // before the repository call so the stored sensor already carries it.
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            // Saved before the call because a suspension ends this frame; branch 1
                            // and label 2 read them back.
                            receiver = viewModel
                            secondary = sensor
                            // Set before the call, so a resume after suspension lands in branch 1
                            // with the call's result in current.
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as SensorTestViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Branch 0 falls through to here and branch 1 resumes to here, both with the
                    // flow in current.
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    // Set before collecting, so a resume skips straight to posting.
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                // Reached only after the collection completes without failure. The SensorState
                // wraps the same sensor object that was stamped and handed to the repository.
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            // Variants 1 to 6 and 8 repeat variant 0 step for step. Each has its own view model
            // type, so labels 0, 1 and 2 mean the same thing in all of them.
            1 -> {
                var viewModel = input as CalibrationViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as CalibrationViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as CalibrationViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            2 -> {
                var viewModel = input as GyroscopeViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as GyroscopeViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as GyroscopeViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            3 -> {
                var viewModel = input as LightViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as LightViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as LightViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            4 -> {
                var viewModel = input as SensorCheckViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as SensorCheckViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as SensorCheckViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            5 -> {
                var viewModel = input as ProximityViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as ProximityViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as ProximityViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            6 -> {
                var viewModel = input as StepViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as StepViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as StepViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            // Writes back the dashboard's ui items and then its widget ids, each through a
            // RepositoryListTask whose flow runs on Dispatchers.IO. Example: with a non-empty ui
            // list and an empty widget list, labels go 0, 1, 2 and the body returns Unit at the
            // widget emptiness check. With an empty ui list and a non-empty widget list, they go
            // 0, 3, 4.
            7 -> {
                val viewModel = input as DashboardViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                // First the ui items are pushed (states 1-2), then the widget ids (states 3-4).
                run secondUpdate@{
                    run firstUpdateDone@{
                        // Each resume label re-enters at its own step: 4 ends, 3 goes to the
                        // widget collect, 2 goes to the widget check and 1 goes to the ui collect.
                        // Any other nonzero value throws.
                        if (label != 0) {
                            if (label != 1) {
                                if (label != 2) {
                                    if (label != 3) {
                                        if (label != 4) {
                                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                                        }
                                        Result<Any?>(current).throwOnFailure()
                                        // Label 4 means the widget collection has finished,
                                        // leaving nothing to do.
                                        return Unit
                                    }
                                    Result<Any?>(current).throwOnFailure()
                                    // Label 3 resumes after the widget flow was built, so current
                                    // must hold that flow for the collect below.
                                    return@secondUpdate
                                }
                                Result<Any?>(current).throwOnFailure()
                                // Label 2 means the ui collection has finished; control moves on
                                // to the widget step.
                                return@firstUpdateDone
                            }
                            Result<Any?>(current).throwOnFailure()
                        } else {
                            Result<Any?>(current).throwOnFailure()
                            // Only the emptiness of this list is checked and its elements are
                            // never read. An empty list skips the ui step and moves to the widget
                            // step.
                            if ((receiver as ArrayList<*>).isEmpty()) {
                                return@firstUpdateDone
                            }
                            // A null ui list also skips the ui step rather than ending the body.
                            val uiItems = viewModel.uiItems.value as List<*>? ?: return@firstUpdateDone
                            val repository: DelegateWrapper = viewModel.repository
                            label = 1
                            // The task gets the repository and the current ui items; its last
                            // argument is 0 here and 1 in the widget step.
                            val task = RepositoryListTask(
                                repository,
                                uiItems,
                                null,
                                0
                            )
                            // flow(task) builds a cold flow that runs the task when collected.
                            // flowOn moves that upstream work onto Dispatchers.IO while the
                            // collector below keeps the caller's context. Building the flow does
                            // not suspend.
                            current = flow(task).flowOn(Dispatchers.IO)
                            if (current === suspended) return suspended
                        }
                        val flow = current as Flow<*>
                        label = 2
                        // Collecting under label 2 means a resume continues at the widget check.
                        if (flow.collect(ListUpdateCollector.UI_ITEMS, this) === suspended) return suspended
                    }
                    // An empty widget list, or a null one just below, ends the body with Unit
                    // after the ui step.
                    if ((secondary as ArrayList<*>).isEmpty()) {
                        return Unit
                    }
                    val widgetIds = viewModel.widgetIds.value as List<*>? ?: return Unit
                    val repository: DelegateWrapper = viewModel.repository
                    label = 3
                    val task = RepositoryListTask(
                        repository,
                        widgetIds,
                        null,
                        1
                    )
                    // Built the same way as the ui flow. Label 3 is set first, so a resume expects
                    // this flow in current.
                    current = flow(task).flowOn(Dispatchers.IO)
                    if (current === suspended) return suspended
                }
                val flow = current as Flow<*>
                label = 4
                // Label 4 lets a resume after this collection end the body.
                if (flow.collect(ListUpdateCollector.WIDGET_IDS, this) === suspended) return suspended
                return Unit
            }
            8 -> {
                var viewModel = input as SensorDetailViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val sensor: SensorModel
                if (label == 2) {
                    sensor = secondary as SensorModel
                    viewModel = receiver as SensorDetailViewModel
                    Result<Any?>(current).throwOnFailure()
                } else {
                    when (label) {
                        0 -> {
                            Result<Any?>(current).throwOnFailure()
                            sensor = viewModel.sensor.value as SensorModel? ?: return Unit
                            sensor.checkedAt = Calendar.getInstance().timeInMillis
                            sensor.checked = true
                            val repository: DelegateWrapper = viewModel.repository
                            receiver = viewModel
                            secondary = sensor
                            label = 1
                            val flow: Flow<*> = repository.updateSensor(sensor)
                            if (flow === suspended) return suspended
                            current = flow
                        }
                        1 -> {
                            sensor = secondary as SensorModel
                            viewModel = receiver as SensorDetailViewModel
                            Result<Any?>(current).throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val flow = current as Flow<*>
                    receiver = viewModel
                    secondary = sensor
                    label = 2
                    if (flow.collect(SensorUpdateCollector, this) === suspended) return suspended
                }
                viewModel.state.postValue(SensorState(sensor))
                return Unit
            }
            // Sends secondary into the channel and returns the outcome as a ChannelResult instead
            // of throwing. Label 0 calls send with label 1 already set, so if send suspends, the
            // resume arrives with label 1.
            9 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                var channelValue: Any? = Unit
                var failure: Throwable? = null
                // Unlike the other variants, a failure delivered on resume is caught into failure
                // here, not rethrown.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        Result<Any?>(current).throwOnFailure()
                    } catch (t: Throwable) {
                        failure = t
                    }
                } else {
                    Result<Any?>(current).throwOnFailure()
                    val scope = receiver as CoroutineScope
                    val channel = input as SendChannel<Any?>
                    val element = secondary
                    // Any exception thrown by send is recorded rather than propagated.
                    try {
                        label = 1
                        if (channel.send(element, this) === suspended) {
                            return suspended
                        }
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                // Without a failure, the outcome is the Unit channel value. Otherwise the failure
                // is wrapped, and a failure outcome turns into Closed carrying its cause.
                val outcome: Any? = if (failure == null) channelValue else createFailure(failure)
                if (outcome is Result.Failure) {
                    val cause = outcome.exception
                    channelValue = ChannelResult.Closed(cause)
                }
                // Example: a successful send returns a ChannelResult wrapping Unit, while a send
                // that throws an exception e returns a ChannelResult wrapping Closed(e).
                return ChannelResult<Any?>(channelValue)
            }
            else -> {
                // Forwards a ChannelFlow's values to collector through a producer coroutine. Label
                // 0 builds a Channel and starts a ProducerCoroutine in the scope that runs
                // CollectToBlock over the flow. Then, under label 1, emitAll drains the producer
                // into collector.
                val suspended: Any = COROUTINE_SUSPENDED
                val unit = Unit
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Resuming at label 1 means emitAll has finished, so only a delivered failure
                    // is rethrown before the body returns Unit.
                    Result<Any?>(current).throwOnFailure()
                } else {
                    Result<Any?>(current).throwOnFailure()
                    val scope = receiver as CoroutineScope
                    val collector = input as FlowCollector<Any?>
                    val channelFlow = secondary as ChannelFlow
                    val producer: ProducerCoroutine
                    // When kind is 2, the producer ignores the flow's own overflow setting and uses
                    // SUSPEND with DEFAULT start. Every other value keeps the flow's overflow and
                    // starts ATOMIC.
                    when (channelFlow.kind) {
                        2 -> {
                            val context: CoroutineContext = channelFlow.context
                            val capacity = channelFlow.capacity
                            // The same block is built in both branches; only the channel's
                            // capacity, overflow and start mode differ.
                            val block = CollectToBlock(channelFlow, null, 3)
                            val overflow = BufferOverflow.SUSPEND
                            val start = CoroutineStart.DEFAULT
                            val channel = Channel<Any?>(capacity, overflow, null)
                            // The scope's context is combined with the flow's context, whose
                            // elements take precedence where both define one.
                            val producerContext: CoroutineContext = scope.newCoroutineContext(context)
                            producer = ProducerCoroutine(producerContext, channel)
                            producer.start(start, producer, block)
                        }
                        else -> {
                            val context: CoroutineContext = channelFlow.context
                            val capacity = channelFlow.capacity
                            // A capacity of -3 is replaced by -2 before the channel is built; any
                            // other value passes through, so 64 stays 64.
                            val produceCapacity = if (capacity == -3) -2 else capacity
                            val overflow = channelFlow.onBufferOverflow
                            // ATOMIC start means the producer's block begins running even if it is
                            // cancelled before it is dispatched.
                            val start = CoroutineStart.ATOMIC
                            val block = CollectToBlock(channelFlow, null, 3)
                            val channel = Channel<Any?>(produceCapacity, overflow, null)
                            val producerContext: CoroutineContext = scope.newCoroutineContext(context)
                            producer = ProducerCoroutine(producerContext, channel)
                            producer.start(start, producer, block)
                        }
                    }
                    // Set before emitAll, so a resume after the drain lands in the label 1 branch
                    // above and returns Unit.
                    label = 1
                    // The producer is the source that emitAll drains into collector.
                    val emitted = collector.emitAll(producer, true, this)
                    // If emitAll reports suspension, the marker is returned; otherwise its result
                    // is discarded and Unit is returned.
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
