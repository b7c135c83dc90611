package app.viewmodel;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.callbacks.ResultCallback;
import app.collect.Checks;
import app.collect.FrozenMap;
import app.collect.FrozenMapBuilder;
import app.di.ApplicationComponent;
import app.di.DataModule;
import app.di.ViewModelComponentImpl;
import app.di2.ComponentHolder;
import app.inject.InstanceProvider;

import java.io.Closeable;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    public final ComponentHolder component;


    public HiltViewModelFactory(ComponentHolder component) {
        this.component = component;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // A fresh set is made for each created view model and closed when that view model is
        // cleared.
        CloseableSet closeables = new CloseableSet();
        // Called only for its check: the library throws when extras lack the owner or key entries
        // it needs.
        SavedStateHandleSupport.createSavedStateHandle(extras).getClass();
        ComponentHolder holder = this.component;
        // A new component is built on every create, so providers are scoped to this one view
        // model.
        ViewModelComponentImpl viewModelComponent = new ViewModelComponentImpl(
                (ApplicationComponent) holder.applicationComponent, (DataModule) holder.dataModule);
        ViewModelComponentImpl entryPoint = (ViewModelComponentImpl) (ViewModelMapEntryPoint)
                com.bumptech.glide.f_2.f(viewModelComponent, ViewModelMapEntryPoint.class);
        entryPoint.getClass();
        // The expected size must match the number of put calls below, which is 27 now.
        Checks.checkNonNegative(27, "expectedSize");
        FrozenMapBuilder builder = new FrozenMapBuilder(27);
        // Keys are compared with modelClass.getName(). A class whose name differs from its key is
        // not found.
        builder.put("n6.g", entryPoint.n6gProvider);
        builder.put("o6.e", entryPoint.o6eProvider);
        builder.put("m6.d", entryPoint.m6dProvider);
        builder.put("l7.f", entryPoint.l7fProvider);
        builder.put("m7.e", entryPoint.m7eProvider);
        builder.put("n7.c", entryPoint.n7cProvider);
        builder.put("o7.e", entryPoint.o7eProvider);
        builder.put("p7.d", entryPoint.p7dProvider);
        builder.put("q7.c", entryPoint.q7cProvider);
        builder.put("r7.c", entryPoint.r7cProvider);
        builder.put("s7.b", entryPoint.s7bProvider);
        builder.put("u7.d", entryPoint.u7dProvider);
        builder.put("s6.k", entryPoint.s6kProvider);
        builder.put("g6.j", entryPoint.g6jProvider);
        builder.put("u6.h", entryPoint.u6hProvider);
        builder.put("v6.e", entryPoint.v6eProvider);
        builder.put("x6.j", entryPoint.x6jProvider);
        builder.put("y6.p", entryPoint.y6pProvider);
        builder.put("y6.q", entryPoint.y6qProvider);
        builder.put("a7.h", entryPoint.a7hProvider);
        builder.put("b7.d", entryPoint.b7dProvider);
        builder.put("z6.d", entryPoint.z6dProvider);
        builder.put("k6.m", entryPoint.k6mProvider);
        builder.put("g7.g", entryPoint.g7gProvider);
        builder.put("k7.d", entryPoint.k7dProvider);
        builder.put("v7.h", entryPoint.v7hProvider);
        builder.put("t7.g", entryPoint.t7gProvider);
        FrozenMap viewModelMap = builder.build();
        // The check happens after the map is built, so a null class still pays for building it.
        if (modelClass == null) {
            throw new IllegalArgumentException("Key must be a class");
        }
        InstanceProvider provider = (InstanceProvider) viewModelMap.get(modelClass.getName());
        ResultCallback creationCallback = (ResultCallback) extras.get(DelegatingViewModelFactory.creationKey);
        ((ViewModelMapEntryPoint) com.bumptech.glide.f_2.f(viewModelComponent, ViewModelMapEntryPoint.class)).getClass();
        // Assisted factories are looked up in FrozenMap.EMPTY. While that holds nothing, only the
        // provider path runs.
        Object assistedFactory = FrozenMap.EMPTY.get(modelClass);
        ViewModel viewModel;
        // Exactly one of provider or assisted factory must exist. A creation callback is required
        // with an assisted factory and forbidden without one.
        if (assistedFactory == null) {
            if (creationCallback != null) {
                throw new IllegalStateException("Found creation callback but class " + modelClass.getName()
                        + " does not have an assisted factory specified in @HiltViewModel.");
            }
            if (provider == null) {
                throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.getName()
                        + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
            }
            viewModel = (ViewModel) provider.get();
        } else {
            if (provider != null) {
                throw new AssertionError("Found the @HiltViewModel-annotated class " + modelClass.getName()
                        + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
            }
            if (creationCallback == null) {
                throw new IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.getName()
                        + " using @AssistedInject but no creation callback was provided in CreationExtras.");
            }
            viewModel = (ViewModel) creationCallback.invoke(assistedFactory);
        }
        // The closeables are closed when the view model is cleared.
        viewModel.addCloseable((Closeable) closeables::closeAll);
        // Unchecked cast: this relies on the map entry for this name producing a modelClass
        // instance.
        return (T) viewModel;

    }


}
