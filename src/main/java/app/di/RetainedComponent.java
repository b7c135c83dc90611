package app.di;

import j8.c;

public final class RetainedComponent implements g8.a_2, g8.f_2, i8.a_2 {
  public final ApplicationComponent applicationComponent;

  public final RetainedComponent self = this;

  public final c factoryProvider;

  public RetainedComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
    BasicProvider basicProvider = new BasicProvider();
    // BasicProvider sits behind a j8.a_2 rather than being stored directly; b is seeded with
    // j8.a_2.c before the delegate a is assigned.
    j8.a_2 cachedProvider = new j8.a_2();
    cachedProvider.b = j8.a_2.c;
    cachedProvider.a = basicProvider;
    this.factoryProvider = cachedProvider;
  }
}
