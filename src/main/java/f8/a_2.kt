package f8

import app.viewmodel.ViewModelComponents

/** The activity component's view-model entry point: a() gives the view-model keys and component builder. */
interface a_2 {
    fun a(): ViewModelComponents
}
