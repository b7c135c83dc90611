package com.bumptech.glide

import android.content.Context
import android.database.Cursor
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/** App helpers that R8 merged into this package: DI entry points, cursor reads and coroutine intrinsics. */
object f_2 {
    /**
     * The entry point [entryPoint] of a component, or of the component its owner builds (as
     * EntryPoints.get does); the component must implement it.
     */
    @JvmStatic
    fun f(component: Any, entryPoint: Class<*>): Any {
        val resolved = when (component) {
            is GeneratedComponent -> component
            is GeneratedComponentManager<*> -> component.generatedComponent()
            else -> throw IllegalStateException("Given component holder ${component.javaClass} does not implement a generated component")
        }
        return entryPoint.cast(resolved)!!
    }

    /** Whether a fragment's getContext fix is disabled: it is on, so a detached fragment has no context. */
    @JvmStatic
    fun o(context: Context?): Boolean = false

    @JvmStatic
    fun i(cursor: Cursor, column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun l(cursor: Cursor, column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))

    /** createCoroutineUnintercepted of a suspend block with a receiver. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun d(block: Function2<*, *, *>, receiver: Any?, completion: kotlin.coroutines.Continuation<Any?>): kotlin.coroutines.Continuation<Unit> =
        (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)

    /** The continuation wrapped by its context's dispatcher (intercepted). */
    @JvmStatic
    fun <T> n(continuation: kotlin.coroutines.Continuation<T>): kotlin.coroutines.Continuation<T> =
        continuation.intercepted()
}
