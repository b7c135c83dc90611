package host

/** An activity that can show ads (MainActivity). */
interface AdHost
