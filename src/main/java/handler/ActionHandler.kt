package handler

/** Something a button runs (ScreenClickListener 1). */
fun interface ActionHandler {
    fun handle()
}
