package g8

/** Retained-lifecycle entry-point marker on the retained component. */
interface f_2
