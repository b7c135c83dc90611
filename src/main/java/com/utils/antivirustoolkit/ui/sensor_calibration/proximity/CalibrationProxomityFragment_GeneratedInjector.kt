package com.utils.antivirustoolkit.ui.sensor_calibration.proximity

/** Injector marker of CalibrationProxomityFragment; FeatureComponent (the fragment component) implements it. */
interface CalibrationProxomityFragment_GeneratedInjector
