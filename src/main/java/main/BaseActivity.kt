package main

import activities.DirectoryPickerActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ApplicationComponent
import app.di.RetainedComponent
import app.di.ViewModelComponent
import app.viewmodel.ActivityEntryPoint
import app.viewmodel.DelegatingViewModelFactory
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of MainActivity (the Hilt-style activity): it owns the activity component, from which the
 * fragments build theirs, and its default factory makes the keyed view models (MainViewModel).
 */
abstract class BaseActivity : DirectoryPickerActivity(), GeneratedComponentManager<Any> {
    private val component by lazy {
        val app = (application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent
        ViewModelComponent(app, RetainedComponent(app))
    }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val components = (generatedComponent() as ActivityEntryPoint).viewModelComponents()
            return DelegatingViewModelFactory(
                components.viewModelMap,
                super.defaultViewModelProviderFactory,
                components.component
            )
        }
}
