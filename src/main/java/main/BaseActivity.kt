package main

import activities.DirectoryPickerActivity
import androidx.lifecycle.ViewModelProvider
import app.components.GeneratedComponentOwner
import app.di.ApplicationComponent
import app.di.RetainedComponent
import app.di.ViewModelComponent
import app.viewmodel.DelegatingViewModelFactory

/**
 * Base of MainActivity (the Hilt-style activity): it owns the activity component, from which the
 * fragments build theirs, and its default factory makes the keyed view models (MainViewModel).
 */
abstract class BaseActivity : DirectoryPickerActivity(), GeneratedComponentOwner {
    private val component by lazy {
        val app = (application as i8.b_2).d() as ApplicationComponent
        ViewModelComponent(app, RetainedComponent(app))
    }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val components = (generatedComponent() as f8.a_2).a()
            return DelegatingViewModelFactory(
                components.viewModelMap,
                super.defaultViewModelProviderFactory,
                components.component
            )
        }
}
