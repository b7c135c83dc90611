package app.viewmodel

/** The activity component's view-model entry point: it gives the view-model keys and component builder. */
interface ActivityEntryPoint {
    fun viewModelComponents(): ViewModelComponents
}
