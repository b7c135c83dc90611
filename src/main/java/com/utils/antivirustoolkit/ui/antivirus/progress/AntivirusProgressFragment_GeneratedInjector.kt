package com.utils.antivirustoolkit.ui.antivirus.progress

/** Injector marker of AntivirusProgressFragment; FeatureComponent (the fragment component) implements it. */
interface AntivirusProgressFragment_GeneratedInjector
