// Stand-in for Hilt's FragmentComponentManager (dagger.hilt.android.internal.managers), built on this app's components.
package app.managers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import app.di.FeatureComponent
import app.di.ViewModelComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Builds a fragment's component (FeatureComponent) once, from the component of the activity it is
 * attached to; the activity must own one (main.BaseActivity).
 */
class ComponentManager(private val fragment: Fragment) {
    private val component: Any by lazy { create() }

    fun generatedComponent(): Any = component

    private fun create(): Any {
        val activity = checkNotNull(fragment.activity) {
            "Hilt Fragments must be attached before creating the component."
        }
        check(activity is GeneratedComponentManager<*>) {
            "Hilt Fragments must be attached to a Hilt Activity. Found: ${activity.javaClass}"
        }
        return FeatureComponent(activity.generatedComponent() as ViewModelComponent)
    }

    companion object {
        /** The activity under a chain of context wrappers (or the innermost context when none). */
        @JvmStatic
        fun findActivity(context: Context): Context {
            var current = context
            while (current is ContextWrapper && current !is Activity) {
                val base = current.baseContext ?: break
                current = base
            }
            return current
        }
    }
}
