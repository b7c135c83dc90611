package com.utils.antivirustoolkit.ui.sensor_calibration.step

/** Injector marker of CalibrationStepFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationStepFragment_GeneratedInjector
