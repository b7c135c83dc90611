package com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope

/** Injector marker of CalibrationGyroscopeFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationGyroscopeFragment_GeneratedInjector
