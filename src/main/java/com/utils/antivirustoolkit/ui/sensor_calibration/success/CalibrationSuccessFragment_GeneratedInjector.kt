package com.utils.antivirustoolkit.ui.sensor_calibration.success

/** Injector marker of CalibrationSuccessFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationSuccessFragment_GeneratedInjector
