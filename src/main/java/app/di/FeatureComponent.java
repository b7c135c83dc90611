/*
 * Serves as the injector and entry point for the fragments and features named in its implements
 * clause, by implementing their generated interfaces, and keeps only the ViewModelComponent it was
 * created from as its link to the rest of the graph. Its body has no methods of its own, just that
 * one parent reference, through which the application and retained components are reached.
 */
package app.di;

import app.viewmodel.ViewModelComponentsEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

import y6.SectionDao;

/**
 * Adding a fragment that needs injection means adding its generated injector interface to this
 * list; the interface set is the only per-fragment part of the class.
 */
public final class FeatureComponent implements app.filemanager.FileManagerFragment_GeneratedInjector, app.dispatch.FeatureEntryPoint, com.utils.antivirustoolkit.ui.antivirus.AntivirusFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.antivirus.progress.AntivirusProgressFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultFragment_GeneratedInjector, pages.FeatureEntryPoint, com.utils.antivirustoolkit.ui.dashboard.DashboardFragment_GeneratedInjector, u6.FeatureEntryPoint, v6.FeatureEntryPoint, x6.FeatureEntryPoint, y6.FeatureEntryPoint, SectionDao, z6.FeatureEntryPoint, app.callbacks.FeatureEntryPoint, b7.FeatureEntryPoint, g7.FeatureEntryPoint, com.utils.antivirustoolkit.ui.sensor_calibration.SensorCalibrationFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.compass.CalibrationCompassFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.CalibrationGyroscopeFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.light.CalibrationLightFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.CalibrationPixelFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.proximity.CalibrationProxomityFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.success.CalibrationSuccessFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.success_last.SuccessLastFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.CalibrationTouchScreenFragment_GeneratedInjector, com.utils.antivirustoolkit.ui.splash.SplashFragment_GeneratedInjector, ViewModelComponentsEntryPoint, GeneratedComponent {
  // Set once in the constructor and never changed; its applicationComponent and retainedComponent
  // fields are the way up to the wider scopes.
  public final ViewModelComponent viewModelComponent;

  public FeatureComponent(ViewModelComponent viewModelComponentParam) {
    this.viewModelComponent = viewModelComponentParam;
  }
}
