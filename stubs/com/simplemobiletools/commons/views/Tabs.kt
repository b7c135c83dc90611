// Stands in for Simple Mobile Tools commons' security tabs (not served): the members this app calls.
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.biometric.auth.AuthPromptHost
import com.simplemobiletools.commons.interfaces.HashListener

/** Fingerprint tab; [d] re-checks the enrolled fingerprints (nothing to check here). */
open class FingerprintTab(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    fun d() {}
}

/** Biometric tab: the prompt host and the listener that receives the result. */
open class BiometricIdTab(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    lateinit var biometricPromptHost: AuthPromptHost
    lateinit var hashListener: HashListener
}
