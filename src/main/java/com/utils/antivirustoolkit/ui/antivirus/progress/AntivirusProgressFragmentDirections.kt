/*
 * Builds the navigation directions the scan screen uses to leave. One is an argument-free action
 * to the no-threat screen; the other goes to the result screen and carries `detectedResult` as a
 * string.
 */
package com.utils.antivirustoolkit.ui.antivirus.progress

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.utils.antivirustoolkit.R

/** The scan screen's ways out (what Safe Args would generate). */
class AntivirusProgressFragmentDirections private constructor() {
    data class ActionAntivirusProgressFragmentToAntivirusResultFragment(
        var detectedResult: String = "false",
    ) : NavDirections {
        override val actionId: Int = R.id.action_antivirusProgressFragment_to_antivirusResultFragment
        /**
         * The bundle is built anew on each read, so a change to detectedResult made after creation
         * still reaches the destination. The default value is the string "false".
         */
        override val arguments: Bundle
            get() = Bundle().apply { putString("detectedResult", detectedResult) }
    }

    companion object {
        fun actionAntivirusProgressFragmentToNoThreatFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_antivirusProgressFragment_to_noThreatFragment)

        fun actionAntivirusProgressFragmentToAntivirusResultFragment() =
            ActionAntivirusProgressFragmentToAntivirusResultFragment()
    }
}
