/*
 * Scopes a single retained lifecycle object to one instance of this component, alongside a
 * reference to the application component it was created from.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import entrypoints.ActivityComponentBuilderEntryPoint;
import entrypoints.RetainedLifecycleEntryPoint;

public final class RetainedComponent implements ActivityComponentBuilderEntryPoint, RetainedLifecycleEntryPoint, GeneratedComponent {
  public final ApplicationComponent applicationComponent;

  public final RetainedComponent self = this;

  /**
   * DoubleCheck locks on first use, so even concurrent first calls to get yield one
   * RetainedLifecycleImpl per component instance.
   */
  public final Provider<Object> factoryProvider;

  public RetainedComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
    BasicProvider basicProvider = new BasicProvider();
    // BasicProvider sits behind a DoubleCheck rather than being stored directly, so its first
    // instance is kept.
    this.factoryProvider = DoubleCheck.provider(basicProvider);
  }
}
