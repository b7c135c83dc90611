package app.tasks

import android.util.Log
import controller.PingController
import kotlinx.coroutines.flow.FlowCollector

/**
 * Catch action of a server request: hands the failure to [callback]. [kind] names the path (0
 * premium, 1 public, 2 other); [continuation] is the compiled lambda's coroutine slot, null here.
 */
fun ServersErrorLambda(
    callback: PingController,
    continuation: Any?,
    kind: Int,
): suspend FlowCollector<*>.(Throwable) -> Unit = { e ->
    Log.w("ServerLoader", "server request failed (path $kind)", e)
    callback.onServersFailed(e)
}
