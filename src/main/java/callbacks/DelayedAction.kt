package callbacks

/** Names of the no-arg action (NoArgAction) that posted runnables use. */
typealias DelayedAction = NoArgAction
typealias DelayedCallback = NoArgAction
