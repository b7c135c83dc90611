package v6

/** Injector marker of one Hilt-style fragment; FeatureComponent (the fragment component) implements it. */
interface FeatureEntryPoint
