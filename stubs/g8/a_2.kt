// R8's name for a Hilt entry-point marker (ActivityComponentManager's builder entry point).
package g8

/** Activity-component builder entry-point marker on the retained component. */
interface a_2
