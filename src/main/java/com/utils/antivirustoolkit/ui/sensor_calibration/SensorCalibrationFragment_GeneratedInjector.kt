package com.utils.antivirustoolkit.ui.sensor_calibration

/** Injector marker of SensorCalibrationFragment; FeatureComponent (the fragment component) implements it. */
interface SensorCalibrationFragment_GeneratedInjector
