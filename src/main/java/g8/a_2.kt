package g8

/** Activity-component builder entry-point marker on the retained component. */
interface a_2
