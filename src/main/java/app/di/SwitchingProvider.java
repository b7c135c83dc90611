package app.di;

import app.helpers.DelegateWrapper;

import android.content.Context;

import k6.m_2;

import y6.p_2;
import y6.q_2;

import j8.c;

/**
 * One class serves 27 bindings: providerId, 0 to 26, picks what get builds, matching the providers
 * DataModule creates. Nothing is cached here, so every get returns a new instance.
 */
public final class SwitchingProvider implements c {
  public final ApplicationComponent appComponent;

  public final DataModule dataModule;

  public final int providerId;

  public SwitchingProvider(ApplicationComponent appComponent, DataModule dataModule, int providerId) {
    this.appComponent = appComponent;
    this.dataModule = dataModule;
    this.providerId = providerId;
  }

  @Override
  public Object get() {
    switch (providerId) {
      case 0: {
        f0.d appModule = appComponent.appModule;
        return new n6.g();
      }
      case 1: {
        // Most cases pair a repository from DataModule.provideDatabase with the application
        // Context, passed in that order to the constructor.
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new o6.e(repository, context);
      }
      case 2: {
        f0.d appModule = appComponent.appModule;
        return new m6.d();
      }
      case 3: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new l7.f_2(repository, context);
      }
      case 4: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new m7.e(repository, context);
      }
      case 5: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new n7.c(repository, context);
      }
      case 6: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new o7.e(repository, context);
      }
      case 7: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new p7.d(repository, context);
      }
      case 8: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new q7.c(repository, context);
      }
      case 9: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new r7.c(repository, context);
      }
      case 10: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new s7.b_2(repository, context);
      }
      case 11: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new u7.d(repository, context);
      }
      case 12: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new s6.k_2(repository, context);
      }
      case 13: {
        Context context = appComponent.appModule.b;
        // This case takes only the Context, so no repository is created for it.
        return new g6.j_2(context);
      }
      case 14: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new u6.h_2(repository, context);
      }
      case 15: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new v6.e(repository, context);
      }
      case 16: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new x6.j_2(repository, context);
      }
      case 17: {
        DataModule.provideDatabase(dataModule);
        f0.d appModule = appComponent.appModule;
        return new p_2();
      }
      case 18: {
        DataModule.provideDatabase(dataModule);
        f0.d appModule = appComponent.appModule;
        return new q_2();
      }
      case 19: {
        f0.d appModule = appComponent.appModule;
        return new a7.h_2();
      }
      case 20: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new b7.d(repository, context);
      }
      case 21: {
        f0.d appModule = appComponent.appModule;
        return new z6.d();
      }
      case 22: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new m_2(repository, context);
      }
      case 23: {
        f0.d appModule = appComponent.appModule;
        return new g7.g();
      }
      case 24: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new k7.d(repository, context);
      }
      case 25: {
        DataModule.provideDatabase(dataModule);
        f0.d appModule = appComponent.appModule;
        return new v7.h_2();
      }
      case 26: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = appComponent.appModule.b;
        return new t7.g(repository, context);
      }
      // An id outside 0 to 26 throws AssertionError carrying the id. A provider built with a bad
      // id therefore fails on its first get, not when it is constructed.
      default: throw new AssertionError(providerId);
    }
  }
}
