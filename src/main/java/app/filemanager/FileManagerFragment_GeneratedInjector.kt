package app.filemanager

/** Injector marker of the file-manager fragment; FeatureComponent implements it. */
interface FileManagerFragment_GeneratedInjector
