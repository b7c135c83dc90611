package listeners

/** Gets the entry the user picked in a picker list. */
typealias PickerCallback = (Any) -> Unit
