/*
 * Builds the fragment's ViewModel factory from the component reached through the fragment's entry
 * point and wraps the fragment's own default factory as the fallback.
 */
package app.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.di.FeatureComponent;

import dagger.hilt.EntryPoints;

import java.util.Objects;

public abstract class FragmentViewModelFactories {

    public static DelegatingViewModelFactory createFactory(
            Fragment fragment, ViewModelProvider.Factory defaultFactory) {
        FeatureComponent entryPoint =
                (FeatureComponent) EntryPoints.get(
                        fragment, ViewModelComponentsEntryPoint.class);
        ViewModelComponents hiltComponents =
                entryPoint.viewModelComponent.viewModelComponents();
        // requireNonNull makes a null default factory fail here, at creation, rather than later
        // when a class falls through to it.
        return new DelegatingViewModelFactory(
                hiltComponents.viewModelMap,
                Objects.requireNonNull(defaultFactory),
                hiltComponents.component);
    }
}
