/*
 * Base fragment that gives its subclass a lazily built dependency component, a wrapped context and
 * a ViewModel factory. Both onAttach overloads call ensureContext and then fetch the component
 * once, since the injected flag lets only the first overload to run do it. generatedComponent
 * builds the ComponentManager with double-checked locking on componentLock, which relies on the
 * field being volatile. getContext and onGetLayoutInflater hand out ComponentContextWrapper
 * instances instead of the plain host context. getDefaultViewModelProviderFactory routes ViewModel
 * creation through FragmentViewModelFactories.
 */
package app.filemanager;

import app.helpers.CursorHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.utils.antivirustoolkit.data.file_manager.FileManagerFragment;

import app.viewmodel.FragmentViewModelFactories;

import app.managers.ComponentContextWrapper;
import app.managers.ComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFileManagerFragment extends Fragment implements GeneratedComponentManager<Object> {
    public volatile ComponentManager componentManager;
    public ComponentContextWrapper contextWrapper;
    /**
     * Set from CursorHelpers when the wrapper is first built; when true, getContext still returns
     * the wrapper after the base context has become null.
     */
    public boolean contextInitialized;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!injected) {
            injected = true;
            FileManagerFragment_GeneratedInjector injector = (FileManagerFragment_GeneratedInjector) generatedComponent();
            FileManagerFragment fragment = (FileManagerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a reattach to a different activity from the one the existing wrapper resolves
        // to; a null wrapper means this is the first attach.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        if (!injected) {
            injected = true;
            FileManagerFragment_GeneratedInjector injector = (FileManagerFragment_GeneratedInjector) generatedComponent();
            FileManagerFragment fragment = (FileManagerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        // Built only once, so later calls keep the first wrapper and its base context.
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            this.contextWrapper = new ComponentContextWrapper(baseContext, this);
            this.contextInitialized = CursorHelpers.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, with the flag false, this returns null rather than a wrapper around a
        // null base context.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }
}
