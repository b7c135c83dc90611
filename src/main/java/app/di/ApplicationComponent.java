package app.di;

/**
 * Root of the graph; appModule field b supplies the Context that SwitchingProvider and DataModule
 * read.
 */
public final class ApplicationComponent implements AppComponent, d8.a_2, g8.d, i8.a_2 {
  public final f0.d appModule;

  public final ApplicationComponent self = this;

  public ApplicationComponent(f0.d appModuleParam) {
    this.appModule = appModuleParam;

  }
}
