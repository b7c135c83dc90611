package com.utils.antivirustoolkit.ui.sensor_calibration.light

/** Injector marker of CalibrationLightFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationLightFragment_GeneratedInjector
