// Stands in for Gson's internal ReflectionHelper (not in the served Gson 2.8.5).
package reflection

import java.lang.reflect.Constructor

object ReflectionHelper {
    /** "pkg.Foo(int, java.lang.String)" */
    fun constructorToString(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.name }
}
