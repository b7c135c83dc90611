/*
 * Pairs the ViewModel map with the component holder that FragmentViewModelFactories passes into
 * DelegatingViewModelFactory.
 */
package app.viewmodel;

import app.di.ComponentHolder;

import app.maps.ViewModelMap;

public final class ViewModelComponents {

    public final ViewModelMap viewModelMap;
    public final ComponentHolder component;

    public ViewModelComponents(ViewModelMap viewModelMap, ComponentHolder componentHolder) {
        this.viewModelMap = viewModelMap;
        this.component = componentHolder;
    }


}
