// Stands in for a Kotlin stdlib internal sequence under its R8 name.
package oa

class g(val source: Sequence<Any?>)
