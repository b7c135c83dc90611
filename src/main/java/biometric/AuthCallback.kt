package biometric

import androidx.biometric.BiometricPrompt
import androidx.biometric.auth.AuthPromptCallback
import androidx.fragment.app.FragmentActivity

/** Hands a successful biometric check on as the fingerprint protection type (2) with no hash. */
class AuthCallback(val onSuccess: (String, Int) -> Any?, val activity: FragmentActivity) : AuthPromptCallback() {
    override fun onAuthenticationSucceeded(activity: FragmentActivity?, result: BiometricPrompt.AuthenticationResult) {
        onSuccess("", 2)
    }
}
