package app.di;

import y6.SectionDao;

/**
 * Implements every feature entry point plus SectionDao, yet stores only the ViewModelComponent it
 * was built from, so everything it offers comes through that component.
 */
public final class FeatureComponent implements fragments.FeatureEntryPoint, app.dispatch.FeatureEntryPoint, app.antivirus.navigation.FeatureEntryPoint, n6.FeatureEntryPoint, o6.FeatureEntryPoint, pages.FeatureEntryPoint, s6.FeatureEntryPoint, u6.FeatureEntryPoint, v6.FeatureEntryPoint, x6.FeatureEntryPoint, y6.FeatureEntryPoint, SectionDao, z6.FeatureEntryPoint, app.callbacks.FeatureEntryPoint, b7.FeatureEntryPoint, g7.FeatureEntryPoint, k7.FeatureEntryPoint, app.sensor.monitor.FeatureEntryPoint, app.misc.FeatureEntryPoint, n7.FeatureEntryPoint, o7.FeatureEntryPoint, p7.FeatureEntryPoint, q7.FeatureEntryPoint, r7.FeatureEntryPoint, s7.FeatureEntryPoint, t7.FeatureEntryPoint, u7.FeatureEntryPoint, v7.FeatureEntryPoint, f8.b_2, i8.a_2 {
  public final ViewModelComponent viewModelComponent;

  public FeatureComponent(ViewModelComponent viewModelComponentParam) {
    this.viewModelComponent = viewModelComponentParam;
  }
}
