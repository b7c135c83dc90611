package g8

/** Fragment-component builder entry-point marker on the activity component. */
interface i_2
