package picker

/** A callback told whether a permission was granted (kotlin.jvm.functions.Function1). */
typealias ResultListener = (Boolean) -> Any?
