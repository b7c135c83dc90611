// Stands in for an SDK's mutable value holder (not served); the copied code only creates one.
package holders

class ValueHolder
