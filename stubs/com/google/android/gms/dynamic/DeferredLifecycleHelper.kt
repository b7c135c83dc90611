// Stands in for play-services-base's DeferredLifecycleHelper (not served); the R8 accessors its copied code calls.
package com.google.android.gms.dynamic

import android.os.Bundle
import java.util.LinkedList

/**
 * Static accessors read or set the delegate and pending list, and zad ignores its state bundle.
 */
abstract class DeferredLifecycleHelper<T : LifecycleDelegate> {
    var delegate: T? = null
    val pending = LinkedList<Any>()

    companion object {
        @JvmStatic
        fun zaa(helper: DeferredLifecycleHelper<*>): LifecycleDelegate? = helper.delegate

        @JvmStatic
        fun zab(helper: DeferredLifecycleHelper<*>): MutableList<Any> = helper.pending

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun zac(helper: DeferredLifecycleHelper<*>, delegate: LifecycleDelegate?) {
            (helper as DeferredLifecycleHelper<LifecycleDelegate>).delegate = delegate
        }

        @JvmStatic
        fun zad(helper: DeferredLifecycleHelper<*>, state: Bundle?) {}
    }
}
