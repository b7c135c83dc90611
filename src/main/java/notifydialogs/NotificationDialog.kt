/*
 * Inflates the subclass's layout into a dialog fragment and wires both buttons to one answer path.
 * That path closes the dialog first and then reports the choice to callback. The six subclasses
 * only supply the layout resource.
 */
package notifydialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.utils.antivirustoolkit.R

/**
 * A dialog that asks to allow notifications; the subclasses differ only in their layout
 * (variants A-F). "Allow" answers the callback with true, close with false.
 */
abstract class NotificationDialog(private val layoutId: Int) : DialogFragment() {
    /**
     * This is a plain field, so nothing restores it when the system recreates the fragment; the
     * host must set it before the dialog is shown.
     */
    var callback: ((Boolean) -> Any?)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(layoutId, container, false)
        // The safe call tolerates a layout that lacks one of the buttons; that answer then simply
        // cannot be given.
        view.findViewById<View>(R.id.allowButton)?.setOnClickListener { answer(true) }
        view.findViewById<View>(R.id.closeButton)?.setOnClickListener { answer(false) }
        return view
    }

    private fun answer(allow: Boolean) {
        // Allowing state loss keeps a click that comes after the activity saved its state from
        // throwing. With a null callback, the dialog only closes.
        dismissAllowingStateLoss()
        callback?.invoke(allow)
    }
}

class NotificationTypeA : NotificationDialog(R.layout.dialog_notification_type_a)
class NotificationTypeB : NotificationDialog(R.layout.dialog_notification_type_b)
class NotificationTypeC : NotificationDialog(R.layout.dialog_notification_type_c)
class NotificationTypeD : NotificationDialog(R.layout.dialog_notification_type_d)
class NotificationTypeE : NotificationDialog(R.layout.dialog_notification_type_e)
class NotificationTypeF : NotificationDialog(R.layout.dialog_notification_type_f)
