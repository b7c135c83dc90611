/*
 * Click listener shared by several dialogs and a file type list, where mode decides how the three
 * untyped fields are cast and used. Modes 0, 1, 2 and the default record agreement under the
 * ALREADY_AGREED_1 flag, pass TRUE to the callback and dismiss the dialog. Mode 3 instead forwards
 * the selected FileCategory to the adapter's onItemSelected, and only when the supported type list
 * is non-empty. If the mode does not match the field types, the click fails with
 * ClassCastException.
 */
package app.permissions;

import app.helpers.Prefs;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.callbacks.SwitchCallback;

import kotlin.jvm.functions.Function1;
import app.filemanager.list.FileTypeAdapter;
import app.filetypes.FileCategory;

import com.utils.antivirustoolkit.ui.MainActivity;
import com.utils.antivirustoolkit.ui.dashboard.DashboardFragment;
import com.utils.antivirustoolkit.ui.permissions.PermissionIntroAFragment;
import com.utils.antivirustoolkit.ui.permissions.PermissionRequestFragment;

import com.utils.antivirustoolkit.ui.dashboard.HiltDashboardFragment;

import java.util.List;

public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object callback;
    /**
     * Holds the AlertDialog in the agreement modes but the selected FileCategory in mode 3.
     */
    public final Object dialog;

    public DialogClickListener(Object target, Object callback, int i, Object dialog) {
        this.mode = i;
        this.target = target;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        int i = this.mode;
        Object dialogObject = this.dialog;
        Object callbackObject = this.callback;
        Object targetObject = this.target;
        switch (i) {
            case 0: {
                PermissionIntroAFragment fragment = (PermissionIntroAFragment) targetObject;
                SwitchCallback onAgree = (SwitchCallback) callbackObject;
                AlertDialog dialog = (AlertDialog) dialogObject;
                Context context = fragment.getContext();
                // getContext can be null once the fragment is detached; the flag write is then
                // skipped, but the callback still runs and the dialog still closes.
                if (context != null) {
                    Prefs.putFlag(context, "ALREADY_AGREED_1", true);
                }
                // TRUE is passed whether or not the flag was written.
                onAgree.invoke(Boolean.TRUE);
                dialog.dismiss();
                return;
            }
            case 1: {
                PermissionRequestFragment fragment = (PermissionRequestFragment) targetObject;
                SwitchCallback onAgree = (SwitchCallback) callbackObject;
                AlertDialog dialog = (AlertDialog) dialogObject;
                Context context = fragment.getContext();
                if (context != null) {
                    Prefs.putFlag(context, "ALREADY_AGREED_1", true);
                }
                onAgree.invoke(Boolean.TRUE);
                dialog.dismiss();
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) targetObject;
                Function1 onAgree = (Function1) callbackObject;
                AlertDialog dialog = (AlertDialog) dialogObject;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                // The activity itself serves as the context here, so the flag is always written.
                Prefs.putFlag(activity, "ALREADY_AGREED_1", true);
                onAgree.invoke(Boolean.TRUE);
                dialog.dismiss();
                return;
            }
            case 3: {
                List supportedFileTypes = (List) targetObject;
                FileTypeAdapter onFileTypeSelected = (FileTypeAdapter) callbackObject;
                FileCategory selectedFileTypes = (FileCategory) dialogObject;
                // An empty list makes the click a no-op.
                if (!supportedFileTypes.isEmpty()) {
                    onFileTypeSelected.onItemSelected.invoke(selectedFileTypes);
                    return;
                }
                return;
            }
            default: {
                // Cast to DashboardFragment but held as its base type.
                HiltDashboardFragment fragment = (DashboardFragment) targetObject;
                Function1 onAgree = (Function1) callbackObject;
                AlertDialog dialog = (AlertDialog) dialogObject;
                Context context = fragment.getContext();
                if (context != null) {
                    Prefs.putFlag(context, "ALREADY_AGREED_1", true);
                }
                onAgree.invoke(Boolean.TRUE);
                dialog.dismiss();
                return;
            }
        }
    }
}
