package f8

import app.viewmodel.ViewModelMapEntryPoint

/** The view-model component's provider-map entry point (the name DataModule lists). */
interface h_2 : ViewModelMapEntryPoint
