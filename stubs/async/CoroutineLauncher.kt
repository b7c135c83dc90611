// Stand-in for kotlinx.coroutines' BuildersKt.launch$default as R8 left it; calls the served launch.
package async

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** `launch` with its defaults, in the form R8 left for callers that pass a compiled coroutine body. */
object CoroutineLauncher {
    /** [defaults] is the default-argument mask of the call; a null [context] means the scope's own. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: kotlin.jvm.functions.Function2<*, *, *>, defaults: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)
}
