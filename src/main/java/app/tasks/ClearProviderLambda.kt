package app.tasks

import com.modulbase.speedtest.models.STProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Catch action that drops the provider when its request fails. */
fun ClearProviderLambda(
    providerRef: Ref.ObjectRef<STProvider?>,
): suspend FlowCollector<*>.(Throwable) -> Unit = {
    providerRef.element = null
}
