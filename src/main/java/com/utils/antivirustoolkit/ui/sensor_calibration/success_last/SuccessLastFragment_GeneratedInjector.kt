package com.utils.antivirustoolkit.ui.sensor_calibration.success_last

/** Injector marker of SuccessLastFragment; FeatureComponent (the fragment component) implements it. */
interface SuccessLastFragment_GeneratedInjector
