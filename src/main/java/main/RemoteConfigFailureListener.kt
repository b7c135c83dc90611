package main

import com.google.android.gms.tasks.OnFailureListener
import com.utils.antivirustoolkit.ui.MainActivity
import logging.ErrorLogger

/** Kind 29 logs a failed remote-config fetch; the defaults stay. */
class RemoteConfigFailureListener(val activity: MainActivity, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        ErrorLogger.logException(e)
    }
}
