package com.utils.antivirustoolkit.ui

/** Injector marker of MainActivity; the activity component implements it. */
interface MainActivity_GeneratedInjector
