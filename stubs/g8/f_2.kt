// R8's name for a Hilt entry-point marker (ActivityRetainedComponentManager's lifecycle entry point).
package g8

/** Retained-lifecycle entry-point marker on the retained component. */
interface f_2
