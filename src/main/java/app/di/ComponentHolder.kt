package app.di

/**
 * Two small holders under one name. Kind 2 is the view-model component builder: it keeps the
 * application and retained components that each new DataModule is built from. Kind 22 is one
 * link of a to-string helper's value chain ([next], [value]).
 */
class ComponentHolder private constructor(val kind: Int) {
    @JvmField
    var applicationComponent: Any? = null

    @JvmField
    var retainedComponent: Any? = null

    @JvmField
    var next: ComponentHolder? = null

    @JvmField
    var value: Any? = null

    @JvmField
    var omitNull = false

    constructor(kind: Int, applicationComponent: Any?, retainedComponent: Any?) : this(kind) {
        this.applicationComponent = applicationComponent
        this.retainedComponent = retainedComponent
    }

    constructor(kind: Int, omitNull: Boolean) : this(kind) {
        this.omitNull = omitNull
    }
}
