/*
 * ViewModel factory that sends classes listed in the ViewModel map to a HiltViewModelFactory and
 * every other class to the fallback factory it was given. Both create overloads make the same
 * choice, so whether CreationExtras are supplied does not change which factory is used.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.ComponentHolder;

import app.maps.ViewModelMap;

public final class DelegatingViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Shared key that HiltViewModelFactory reads from the creation extras to find a creation
     * callback.
     */
    public static final ViewModelKey creationKey = new ViewModelKey();
    public final HiltViewModelFactory hiltFactory;
    public final ViewModelProvider.Factory delegate;
    public final ViewModelMap viewModelClasses;

    public DelegatingViewModelFactory(
            ViewModelMap viewModelMap,
            ViewModelProvider.Factory defaultFactory,
            ComponentHolder componentHolder) {
        this.viewModelClasses = viewModelMap;
        this.delegate = defaultFactory;
        this.hiltFactory = new HiltViewModelFactory(componentHolder);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        if (viewModelClasses.containsKey(modelClass)) {
            return hiltFactory.create(modelClass, extras);
        } else {
            return delegate.create(modelClass, extras);
        }
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        if (viewModelClasses.containsKey(modelClass)) {
            return hiltFactory.create(modelClass);
        } else {
            return delegate.create(modelClass);
        }
    }



}
