package com.utils.antivirustoolkit.ui.antivirus.result

/** Injector marker of AntivirusResultFragment; FeatureComponent (the fragment component) implements it. */
interface AntivirusResultFragment_GeneratedInjector
