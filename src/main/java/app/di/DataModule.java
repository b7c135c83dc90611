/*
 * Holds the application component and 27 SwitchingProvider instances, one per id 0 to 26, each
 * built with this module so it can call back into provideDatabase when its get runs.
 * provideDatabase reads the Context from the application component's appModule, opens the Room
 * database into a new AppRepository and hands it back wrapped in a DelegateWrapper. Nothing here
 * caches: each provideDatabase call builds a fresh repository and a fresh database object.
 */
package app.di;

import core.AppRepository;

import app.helpers.DelegateWrapper;

import android.content.Context;

import app.viewmodel.ViewModelMapEntryPoint;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;

import androidx.room.Room;

import com.utils.antivirustoolkit.data.DataBase;

public final class DataModule implements ViewModelMapEntryPoint, GeneratedComponent {
  /**
   * Read by provideDatabase to reach appModule; it is assigned before the providers are built, and
   * they only read through it once get runs.
   */
  public final ApplicationComponent appComponent;

  /**
   * Field switchingProviderN always holds the provider constructed with id N, so a field name and
   * the id passed beside it must stay in step.
   */
  public final SwitchingProvider switchingProvider0;

  public final SwitchingProvider switchingProvider1;

  public final SwitchingProvider switchingProvider2;

  public final SwitchingProvider switchingProvider3;

  public final SwitchingProvider switchingProvider4;

  public final SwitchingProvider switchingProvider5;

  public final SwitchingProvider switchingProvider6;

  public final SwitchingProvider switchingProvider7;

  public final SwitchingProvider switchingProvider8;

  public final SwitchingProvider switchingProvider9;

  public final SwitchingProvider switchingProvider10;

  public final SwitchingProvider switchingProvider11;

  public final SwitchingProvider switchingProvider12;

  public final SwitchingProvider switchingProvider13;

  public final SwitchingProvider switchingProvider14;

  public final SwitchingProvider switchingProvider15;

  public final SwitchingProvider switchingProvider16;

  public final SwitchingProvider switchingProvider17;

  public final SwitchingProvider switchingProvider18;

  public final SwitchingProvider switchingProvider19;

  public final SwitchingProvider switchingProvider20;

  public final SwitchingProvider switchingProvider21;

  public final SwitchingProvider switchingProvider22;

  public final SwitchingProvider switchingProvider23;

  public final SwitchingProvider switchingProvider24;

  public final SwitchingProvider switchingProvider25;

  public final SwitchingProvider switchingProvider26;

  /**
   * Passing this to each SwitchingProvider before the constructor finishes works because
   * SwitchingProvider's constructor only stores the reference; dataModule is first read inside
   * get, after construction is complete.
   */
  public DataModule(ApplicationComponent appComponent, RetainedComponent retainedComponent) {
    this.appComponent = appComponent;

    this.switchingProvider0 = new SwitchingProvider(appComponent, this, 0);
    this.switchingProvider1 = new SwitchingProvider(appComponent, this, 1);
    this.switchingProvider2 = new SwitchingProvider(appComponent, this, 2);
    this.switchingProvider3 = new SwitchingProvider(appComponent, this, 3);
    this.switchingProvider4 = new SwitchingProvider(appComponent, this, 4);
    this.switchingProvider5 = new SwitchingProvider(appComponent, this, 5);
    this.switchingProvider6 = new SwitchingProvider(appComponent, this, 6);
    this.switchingProvider7 = new SwitchingProvider(appComponent, this, 7);
    this.switchingProvider8 = new SwitchingProvider(appComponent, this, 8);
    this.switchingProvider9 = new SwitchingProvider(appComponent, this, 9);
    this.switchingProvider10 = new SwitchingProvider(appComponent, this, 10);
    this.switchingProvider11 = new SwitchingProvider(appComponent, this, 11);
    this.switchingProvider12 = new SwitchingProvider(appComponent, this, 12);
    this.switchingProvider13 = new SwitchingProvider(appComponent, this, 13);
    this.switchingProvider14 = new SwitchingProvider(appComponent, this, 14);
    this.switchingProvider15 = new SwitchingProvider(appComponent, this, 15);
    this.switchingProvider16 = new SwitchingProvider(appComponent, this, 16);
    this.switchingProvider17 = new SwitchingProvider(appComponent, this, 17);
    this.switchingProvider18 = new SwitchingProvider(appComponent, this, 18);
    this.switchingProvider19 = new SwitchingProvider(appComponent, this, 19);
    this.switchingProvider20 = new SwitchingProvider(appComponent, this, 20);
    this.switchingProvider21 = new SwitchingProvider(appComponent, this, 21);
    this.switchingProvider22 = new SwitchingProvider(appComponent, this, 22);
    this.switchingProvider23 = new SwitchingProvider(appComponent, this, 23);
    this.switchingProvider24 = new SwitchingProvider(appComponent, this, 24);
    this.switchingProvider25 = new SwitchingProvider(appComponent, this, 25);
    this.switchingProvider26 = new SwitchingProvider(appComponent, this, 26);
  }

  // Opens the Room database on every call and wraps it in a repository
  public static DelegateWrapper provideDatabase(DataModule dataModule) {
    // The Context is read from the same appModule instance that SwitchingProvider reads, because
    // both hold the one appComponent passed to this constructor.
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(dataModule.appComponent.appModule);
    // A new repository on every call; callers never share one through this method.
    AppRepository repository = new AppRepository();
    // Room builds a database handle for the file name "AppDb"; allowMainThreadQueries turns off
    // Room's check that would otherwise throw when a query runs on the main thread. Because build
    // runs on every call, two view models created through this method hold separate database
    // objects over the same file.
    repository.database = (DataBase) Room.databaseBuilder(context, DataBase.class, "AppDb").allowMainThreadQueries().build();
    // The wrapper is built with the int 14, and this returned value is what SwitchingProvider
    // passes on as the repository argument.
    return new DelegateWrapper(repository, 14);
  }
}
