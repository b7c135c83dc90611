/*
 * Creates one view model per get call, choosing which by the providerId fixed at construction.
 * Most ids open the database through DataModule.provideDatabase and read the application Context
 * from appComponent.appModule, then pass both to the constructor; a few take only one of them or
 * neither. Ids run from 0 to 26 in the same order as the class names in ViewModelComponent, and
 * any other id fails with an AssertionError on get rather than at construction.
 */
package app.di;

import app.helpers.DelegateWrapper;

import android.content.Context;

import viewmodel.MainViewModel;

import com.utils.antivirustoolkit.ui.intro.IntroProgressViewModel;
import com.utils.antivirustoolkit.ui.intro.IntroViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

public final class SwitchingProvider implements Provider<Object> {
  /**
   * Source of the Context, through its appModule, for each case that needs one.
   */
  public final ApplicationComponent appComponent;

  /**
   * Only used as the argument to provideDatabase; it is the module that created this provider.
   */
  public final DataModule dataModule;

  /**
   * Set once and never changed, so each provider instance always yields the same view model class.
   */
  public final int providerId;

  /**
   * Stores its arguments only; no id check happens here, so a provider with an out-of-range id
   * builds fine and fails only when get is called.
   */
  public SwitchingProvider(ApplicationComponent appComponent, DataModule dataModule, int providerId) {
    this.appComponent = appComponent;
    this.dataModule = dataModule;
    this.providerId = providerId;
  }

  /**
   * Nothing is cached: two get calls on the same provider return two different view models, and
   * for the ids that use the repository each call also builds a new AppRepository and Room
   * database object.
   */
  @Override
  public Object get() {
    switch (providerId) {
      // Ids 0, 19 and 23 need no dependencies and just call a no-argument constructor.
      case 0: {
        return new progress.ProgressViewModel();
      }
      case 1: {
        // Repository before Context, the same order used in every case that takes both; neither
        // value depends on the other.
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        // Ids 3 to 12, 14 to 16, 20 to 22, 24 and 26 follow this same repository-and-Context
        // pattern with a different view model class.
        return new com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultViewModel(repository, context);
      }
      case 2: {
        // Id 2 takes only the repository, no Context.
        return new antivirus.AntivirusViewModel(DataModule.provideDatabase(dataModule));
      }
      case 3: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new app.sensor.monitor.SensorTestViewModel(repository, context);
      }
      case 4: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new app.misc.CalibrationViewModel(repository, context);
      }
      case 5: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.GyroscopeViewModel(repository, context);
      }
      case 6: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.sensor_calibration.light.LightViewModel(repository, context);
      }
      case 7: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.SensorCheckViewModel(repository, context);
      }
      case 8: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.sensor_calibration.proximity.ProximityViewModel(repository, context);
      }
      case 9: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.sensor_calibration.step.StepViewModel(repository, context);
      }
      case 10: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new calibrationsuccess.CalibrationSuccessViewModel(repository, context);
      }
      case 11: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.SensorDetailViewModel(repository, context);
      }
      case 12: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.dashboard.DashboardViewModel(repository, context);
      }
      case 13: {
        // Id 13 takes only the Context and never opens the database.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new app.filemanager.FileManagerViewModel(context);
      }
      case 14: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new battery.BatteryInfoViewModel(repository, context);
      }
      case 15: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new deviceinfo.DeviceInfoViewModel(repository, context);
      }
      case 16: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.info_wifi.InfoWifiViewModel(repository, context);
      }
      case 17: {
        DataModule.provideDatabase(dataModule);
        return new IntroProgressViewModel();
      }
      case 18: {
        DataModule.provideDatabase(dataModule);
        return new IntroViewModel();
      }
      case 19: {
        return new com.utils.antivirustoolkit.ui.junk.details.JunkDetailsViewModel();
      }
      case 20: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new com.utils.antivirustoolkit.ui.junk.success.JunkSuccessViewModel(repository, context);
      }
      case 21: {
        // Java evaluates arguments left to right, so the database is opened before the Context is
        // read, matching the other cases.
        return new junk.JunkViewModel(DataModule.provideDatabase(dataModule), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));
      }
      case 22: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        // Id 22 is the view model imported as MainViewModel; it gets the same repository and
        // Context pair as the other database cases.
        return new MainViewModel(repository, context);
      }
      case 23: {
        return new app.permissions.PermissionViewModel();
      }
      case 24: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        return new calibration.SensorCalibrationViewModel(repository, context);
      }
      case 25: {
        DataModule.provideDatabase(dataModule);
        return new splash.SplashViewModel();
      }
      case 26: {
        DelegateWrapper repository = DataModule.provideDatabase(dataModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule);
        // Id 26 is the last valid id; adding a view model means a new case 27, a new
        // switchingProvider27 field in DataModule and a new key in ViewModelComponent.
        return new successlast.SuccessLastViewModel(repository, context);
      }
      // For example id 27, or any negative id, reaches this branch and throws an AssertionError
      // whose message is the id, here "27".
      default: throw new AssertionError(providerId);
    }
  }
}
