// Stands in for the OMID SDK's session registry (not served); no session is ever started.
package sessions

import session.AdSession

class SessionRegistry {
    val sessions = ArrayList<AdSession>()

    companion object {
        var instance: SessionRegistry? = null
    }
}
