package app.viewmodel

/** A view-model component that holds one provider per view model (DataModule). */
interface ViewModelMapEntryPoint
