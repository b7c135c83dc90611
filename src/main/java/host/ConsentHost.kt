package host

/** An activity that can host the ad-consent flow (MainActivity). */
interface ConsentHost
