package app.filemanager.list

/** The screen that shows a file list with a selection. */
interface SelectionListener {
    /** The number of selected files is now [count]. */
    fun onSelectionChanged(count: Int)

    /** Whether a folder chosen next gets the selection moved (else copied). */
    val isMoving: Boolean
}
