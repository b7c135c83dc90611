package u7

/** Injector marker of one Hilt-style fragment; FeatureComponent (the fragment component) implements it. */
interface FeatureEntryPoint
