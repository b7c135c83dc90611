/*
 * Supplies ready-made operations for CoroutineContext.fold; each companion constant fixes kind, so
 * one instance serves every fold of its kind.
 */
package app.concurrent

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

/**
 * Fold step over a coroutine context: [kind] 0 counts thread context elements,
 * 1 finds the first one, any other value updates each one into a [ThreadContextState].
 */
class ContextReducer(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?, CoroutineContext.Element) -> Any?
{
    override operator fun invoke(result: Any?, element: CoroutineContext.Element): Any? =
        when (kind)
        {
            0 ->
                if (element is ThreadContextElement<*>)
                {
                    // Starting from 0, the first match returns the element itself; the next sees a
                    // non-Int result, treats it as 1 and yields 2, then 3 and so on.
                    val count = (result as? Int) ?: 1
                    if (count == 0) element else count + 1
                }
                else result
            1 -> (result as ThreadContextElement<*>?) ?: element as? ThreadContextElement<*>
            else ->
            {
                val state = result as ThreadContextState

                if (element is ThreadContextElement<*>)
                {
                    // The value returned by updateThreadContext goes into elements at the same
                    // index where contexts records the element.
                    state.elements[state.index] = element.updateThreadContext(state.value)
                    state.contexts[state.index++] = element
                }

                state
            }
        }

    companion object
    {
        @JvmField
        val COUNT_ALL = ContextReducer(2, 0)

        @JvmField
        val FIND_ONE = ContextReducer(2, 1)

        @JvmField
        val UPDATE_STATE = ContextReducer(2, 2)
    }
}
