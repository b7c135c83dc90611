package callbacks

/** A callback that does nothing (kind 12): for calls that need one and have nothing to do. */
class DefaultCallback(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Unit
}
