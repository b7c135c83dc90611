package com.utils.antivirustoolkit.ui.splash

/** Injector marker of SplashFragment; FeatureComponent (the fragment component) implements it. */
interface SplashFragment_GeneratedInjector
