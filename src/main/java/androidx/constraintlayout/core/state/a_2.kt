package androidx.constraintlayout.core.state

import com.google.android.gms.tasks.OnFailureListener
import com.utils.antivirustoolkit.ui.MainActivity
import logging.ErrorLogger

/** App code R8 put in this package: kind 29 logs a failed remote-config fetch; the defaults stay. */
class a_2(val activity: MainActivity, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        ErrorLogger.logException(e)
    }
}
