package app.di;

import dagger.internal.Provider;

/**
 * Returns a fresh RetainedLifecycleImpl on every get; any reuse depends on the DoubleCheck wrapper
 * set up in RetainedComponent.
 */
public final class BasicProvider implements Provider<Object> {
  @Override
  public Object get() {
    return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
  }
}
