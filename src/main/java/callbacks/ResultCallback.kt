package callbacks

/** A callback that takes one value; R8 merged such lambdas (e.g. serializer providers) into shared classes. */
typealias ResultCallback = (Any?) -> Any?
