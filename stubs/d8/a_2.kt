// R8's name for a Hilt entry-point marker on the application component.
package d8

/** Entry-point marker on the application component. */
interface a_2
