package com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen

/** Injector marker of CalibrationTouchScreenFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationTouchScreenFragment_GeneratedInjector
