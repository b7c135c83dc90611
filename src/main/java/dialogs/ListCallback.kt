package dialogs

/** A callback given a list of chosen items (kotlin.jvm.functions.Function1). */
typealias ListCallback = (Any?) -> Any?
