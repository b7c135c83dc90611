package app.filemanager

/** Injector marker of the file-manager fragment; FeatureComponent implements it through fragments.FeatureEntryPoint. */
interface FileManagerFragment_GeneratedInjector
