package intro

import app.helpers.Prefs
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.intro.IntroFragment
import com.utils.antivirustoolkit.ui.intro.IntroProgressFragment

/** Kind 0: the intro's continue once the pending navigation (an ad that is showing) has ended. */
class IntroObserver(val fragment: IntroFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.mainViewModel.pendingNavigation?.removeObserver(this)
        if (fragment.isAdded) fragment.navigateNext()
    }
}

/** Kinds 0 and 1 (the two language sheets): the intro progress goes on once the sheet is closed. */
class DismissCallback(val fragment: IntroProgressFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (fragment.isAdded) fragment.proceed()
        return Unit
    }
}

/** Runs [callback] when the dialog is dismissed. */
class DismissListener(val kind: Int, val callback: () -> Any?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        callback()
    }
}

/**
 * A button of the language sheets: kinds 1-3 are English, Spanish and Mexican Spanish
 * (dialog_language), 4 and 0 Filipino and English (dialog_language_ph). The pick is logged,
 * stored as the FORCED_* setting MainActivity applies, and the sheet closes.
 */
class LanguageButtonListener(
    val fragment: IntroProgressFragment,
    val dialog: BottomSheetDialog,
    val analytics: FirebaseAnalytics,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val key = when (kind) {
            2 -> "FORCED_SPANISH"
            3 -> "FORCED_SPANISH_MX"
            4 -> "FORCED_FILIPINO"
            else -> "FORCED_ENGLISH"
        }
        analytics.logEvent("language_selected", Bundle().apply { putString("language", key) })
        fragment.context?.let { Prefs.putFlag(it, key, true) }
        (fragment.activity as? MainActivity)?.applyForcedLanguage()
        dialog.dismiss()
    }
}
