package fragments

/** Injector marker of one Hilt-style fragment; FeatureComponent (the fragment component) implements it. */
interface FeatureEntryPoint : app.filemanager.FileManagerFragment_GeneratedInjector
