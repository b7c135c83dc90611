package results

/** A callback of one value: the Kotlin function type (MainActivity's policy dialog takes one). */
typealias ResultCallback<T> = (T) -> Any?
