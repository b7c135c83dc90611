package com.utils.antivirustoolkit.ui.sensor_calibration.compass

/** Injector marker of CalibrationCompassFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationCompassFragment_GeneratedInjector
