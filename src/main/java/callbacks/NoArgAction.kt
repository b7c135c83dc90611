package callbacks

/** An action that takes nothing; R8 merged many such lambdas into the dispatcher classes. */
typealias NoArgAction = () -> Any?
