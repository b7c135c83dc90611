package d8

/** Entry-point marker on the application component. */
interface a_2
