// R8's name for a Hilt entry-point marker (FragmentComponentManager's builder entry point).
package g8

/** Fragment-component builder entry-point marker on the activity component. */
interface i_2
