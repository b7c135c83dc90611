package app.managers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.FragmentViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the fragments whose view models come from the DI graph: its default factory makes the
 * 27 keyed view models with their repository and context, and any other through the default one.
 */
abstract class HiltFragment : Fragment(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { ComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentViewModelFactories.createFactory(this, super.defaultViewModelProviderFactory)
}
