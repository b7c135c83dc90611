// Stands in for the R8 name of kotlinx.serialization's SerializersModule (served).
package modules

typealias SerializerContext = kotlinx.serialization.modules.SerializersModule
