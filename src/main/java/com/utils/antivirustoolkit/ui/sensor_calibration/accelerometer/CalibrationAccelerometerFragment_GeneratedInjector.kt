package com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer

/** Injector marker of CalibrationAccelerometerFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationAccelerometerFragment_GeneratedInjector
