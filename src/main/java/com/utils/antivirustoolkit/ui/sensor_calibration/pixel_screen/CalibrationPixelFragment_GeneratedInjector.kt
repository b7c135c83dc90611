package com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen

/** Injector marker of CalibrationPixelFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationPixelFragment_GeneratedInjector
