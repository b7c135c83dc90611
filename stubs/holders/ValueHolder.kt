// Stands in for an SDK's mutable value holder (not served).
package holders

class ValueHolder {
    var value: Any? = null
}
