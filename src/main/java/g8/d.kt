package g8

/** Builder entry-point marker on the application component. */
interface d
