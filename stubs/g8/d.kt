// R8's name for a Hilt entry-point marker (ApplicationComponentManager's builder entry point).
package g8

/** Builder entry-point marker on the application component. */
interface d
