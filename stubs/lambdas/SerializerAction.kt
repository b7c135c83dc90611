// R8's name for the merged lambda class that builds the polymorphic descriptor (SwitchCallback kind 8).
package lambdas

typealias SerializerAction = app.callbacks.SwitchCallback
