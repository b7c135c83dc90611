// Stands in for Guava's MoreObjects.ToStringHelper (Guava is not served): "Name{value, ...}".
package tostring

import app.di.ComponentHolder

class ToStringBuilder(private val className: String) {
    private val head = ComponentHolder(22, false)

    @JvmField
    var tail: Any? = head

    /**
     * This prints only values and never names, unlike Guava, which prints named entries as
     * name=value.
     */
    override fun toString(): String {
        val values = ArrayList<Any?>()
        var holder = head.next
        while (holder != null) {
            if (!holder.omitNull || holder.value != null) values.add(holder.value)
            holder = holder.next
        }
        return values.joinToString(", ", "$className{", "}")
    }
}
