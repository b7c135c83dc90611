package k6

/** Injector marker of MainActivity; the activity component implements it. */
interface ActivityEntryPoint
