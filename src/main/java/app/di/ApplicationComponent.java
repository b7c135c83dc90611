package app.di;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;

import entrypoints.ApplicationEntryPoint;
import entrypoints.RetainedComponentBuilderEntryPoint;

/**
 * Root of the graph; appModule supplies the Context that SwitchingProvider and DataModule read.
 */
public final class ApplicationComponent implements AppComponent, ApplicationEntryPoint, RetainedComponentBuilderEntryPoint, GeneratedComponent {
  public final ApplicationContextModule appModule;

  public final ApplicationComponent self = this;

  public ApplicationComponent(ApplicationContextModule appModuleParam) {
    this.appModule = appModuleParam;

  }
}
