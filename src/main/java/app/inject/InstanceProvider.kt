package app.inject

/** Supplies an instance on each get(), as a DI provider does. */
interface InstanceProvider {
    fun get(): Any?
}
