/*
 * Links the application and retained components and, on each viewModelComponents call, builds the
 * set of view model class names that can be created together with a holder of both parent
 * components. The keys are listed in the same order as ids 0 to 26 in SwitchingProvider, so the
 * position of a class here gives its provider id. A new map and holder are created per call, so
 * callers that need the same instance must keep the result.
 */
package app.di;


import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;

import app.viewmodel.ActivityEntryPoint;

import entrypoints.FragmentComponentBuilderEntryPoint;

import java.util.Map;

public final class ViewModelComponent implements com.utils.antivirustoolkit.ui.MainActivity_GeneratedInjector, ActivityEntryPoint, FragmentComponentBuilderEntryPoint, GeneratedComponent {
  public final ApplicationComponent applicationComponent;

  /**
   * Passed on unchanged to the ComponentHolder built in viewModelComponents; this class does not
   * otherwise read it.
   */
  public final RetainedComponent retainedComponent;

  public final ViewModelComponent self = this;

  public ViewModelComponent(ApplicationComponent applicationComponent,
      RetainedComponent retainedComponentParam) {
    this.applicationComponent = applicationComponent;

    this.retainedComponent = retainedComponentParam;
  }

  @Override
  public final app.viewmodel.ViewModelComponents viewModelComponents() {
    // The expected size 27 equals the number of keys added below and the 27 provider ids in
    // SwitchingProvider; change all three together.
    // View model classes, by name, that the factory can create
    MapBuilder<String, Object> keysBuilder = MapBuilder.newMapBuilder(27);
    // Only the keys carry meaning; every value is the same TRUE, so the map works as a set of
    // class names.
    Boolean present = Boolean.TRUE;
    // Keys come from Class.getName, the fully qualified binary name, so moving or renaming a view
    // model class changes its key with it, though a nested class would use a '$' separator.
    keysBuilder.put(progress.ProgressViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultViewModel.class.getName(), present);
    keysBuilder.put(antivirus.AntivirusViewModel.class.getName(), present);
    keysBuilder.put(app.sensor.monitor.SensorTestViewModel.class.getName(), present);
    keysBuilder.put(app.misc.CalibrationViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.GyroscopeViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.sensor_calibration.light.LightViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.SensorCheckViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.sensor_calibration.proximity.ProximityViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.sensor_calibration.step.StepViewModel.class.getName(), present);
    keysBuilder.put(calibrationsuccess.CalibrationSuccessViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.SensorDetailViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.dashboard.DashboardViewModel.class.getName(), present);
    keysBuilder.put(app.filemanager.FileManagerViewModel.class.getName(), present);
    keysBuilder.put(battery.BatteryInfoViewModel.class.getName(), present);
    keysBuilder.put(deviceinfo.DeviceInfoViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.info_wifi.InfoWifiViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.intro.IntroProgressViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.intro.IntroViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.junk.details.JunkDetailsViewModel.class.getName(), present);
    keysBuilder.put(com.utils.antivirustoolkit.ui.junk.success.JunkSuccessViewModel.class.getName(), present);
    keysBuilder.put(junk.JunkViewModel.class.getName(), present);
    keysBuilder.put(viewmodel.MainViewModel.class.getName(), present);
    keysBuilder.put(app.permissions.PermissionViewModel.class.getName(), present);
    keysBuilder.put(calibration.SensorCalibrationViewModel.class.getName(), present);
    keysBuilder.put(splash.SplashViewModel.class.getName(), present);
    keysBuilder.put(successlast.SuccessLastViewModel.class.getName(), present);
    // MapBuilder collects the puts into a map; a repeated class name would overwrite instead of
    // adding, so the count would fall below 27.
    Map<String, Object> keys = keysBuilder.build();
    // Each call wraps the keys in a new ViewModelMap and pairs it with a ComponentHolder built
    // from 2 and both parent components.
    return new app.viewmodel.ViewModelComponents(new app.maps.ViewModelMap(keys), new ComponentHolder(2, applicationComponent, retainedComponent));
  }
}
