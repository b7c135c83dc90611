// Stand-in for Firebase (not served): the entry object the ktx extensions hang on.
package com.google.firebase.ktx

/** The default Firebase app; analytics and remoteConfig are extensions of it. */
object Firebase
