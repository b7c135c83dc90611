// R8's name for kotlin.Unit, used the Java way (Unit.INSTANCE) by decompiled code.
package s9

object Unit {
    val INSTANCE: kotlin.Unit
        get() = kotlin.Unit
}
