package app.di;

import j8.c;

/**
 * Returns a fresh f8.j_2 on every get; any reuse depends on the j8.a_2 wrapper set up in
 * RetainedComponent.
 */
public final class BasicProvider implements c {
  @Override
  public Object get() {
    return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
  }
}
