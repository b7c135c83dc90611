package com.utils.antivirustoolkit.ui.permissions

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import app.permissions.CheckedEnabler
import app.permissions.DialogClickListener
import com.utils.antivirustoolkit.R

/**
 * Shows the terms dialog of a permission or dashboard screen. Its OK button, enabled by the
 * checkbox, runs DialogClickListener [mode], which stores the agreement and calls [onAgree].
 */
fun showPolicyDialog(fragment: Fragment, mode: Int, onAgree: Any) {
    val dialog = AlertDialog.Builder(fragment.requireContext(), R.style.CustomAlertDialog).create()
    val view = fragment.layoutInflater.inflate(R.layout.dialog_policy, null)
    val okButton = view.findViewById<View>(R.id.okBtn)
    okButton.isEnabled = false
    okButton.alpha = 0.5f
    view.findViewById<CheckBox>(R.id.policy_agreement).setOnCheckedChangeListener(CheckedEnabler(okButton, mode))
    okButton.setOnClickListener(DialogClickListener(fragment, onAgree, mode, dialog))
    view.findViewById<View>(R.id.closeBtn).setOnClickListener { dialog.dismiss() }
    dialog.setView(view)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
