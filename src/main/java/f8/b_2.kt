package f8

import app.viewmodel.ViewModelComponentsEntryPoint

/** The fragment component's view-model entry point (the name FeatureComponent lists). */
interface b_2 : ViewModelComponentsEntryPoint
