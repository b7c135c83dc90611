package com.utils.antivirustoolkit.ui.antivirus

/** Injector marker of AntivirusFragment; FeatureComponent (the fragment component) implements it. */
interface AntivirusFragment_GeneratedInjector
