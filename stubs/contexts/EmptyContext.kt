// Stands in for the R8 name of kotlin.coroutines.EmptyCoroutineContext.
package contexts

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContext : CoroutineContext by EmptyCoroutineContext
