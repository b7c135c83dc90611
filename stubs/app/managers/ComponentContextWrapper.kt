// Stand-in for Hilt's ViewComponentManager.FragmentContextWrapper (dagger.hilt.android.internal.managers).
package app.managers

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment

/**
 * The context a Hilt fragment hands out: it wraps the host context and gives a layout inflater
 * bound to itself, so views inflated by the fragment see the fragment's context.
 */
class ComponentContextWrapper(base: Context?, val fragment: Fragment) : ContextWrapper(base) {
    private var baseInflater: LayoutInflater? = null
    private var inflater: LayoutInflater? = null

    constructor(inflater: LayoutInflater, fragment: Fragment) : this(inflater.context, fragment) {
        baseInflater = inflater
    }

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE != name) return baseContext.getSystemService(name)
        if (inflater == null) {
            val from = baseInflater ?: baseContext.getSystemService(name) as LayoutInflater
            inflater = from.cloneInContext(this)
        }
        return inflater
    }
}
