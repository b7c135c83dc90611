package app.viewmodel

/** A fragment component that can give the view-model keys and component builder (FeatureComponent). */
interface ViewModelComponentsEntryPoint
