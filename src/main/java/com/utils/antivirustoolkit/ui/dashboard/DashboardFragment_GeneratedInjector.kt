package com.utils.antivirustoolkit.ui.dashboard

/** Injector marker of DashboardFragment; FeatureComponent (the fragment component) implements it. */
interface DashboardFragment_GeneratedInjector
