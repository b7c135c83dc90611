/*
 * Checked-change listener that mirrors a switch's state onto another view.
 */
package app.permissions;

import android.view.View;
import android.widget.CompoundButton;

import com.utils.antivirustoolkit.ui.MainActivity;

public final class CheckedEnabler implements CompoundButton.OnCheckedChangeListener {

    /**
     * Chosen by whoever builds the listener and read only in the switch below.
     */
    public final int mode;
    public final View target;

    public CheckedEnabler(View view, int i) {
        this.mode = i;
        this.target = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every mode, including the default, does the same thing: the target is enabled and fully
        // opaque when checked, and disabled and drawn at alpha 0.5 when unchecked, so the mode
        // value does not change the result.
        switch (this.mode) {
            case 0:
                View view = this.target;
                view.setEnabled(isChecked);
                view.setAlpha(isChecked ? 1.0f : 0.5f);
                return;
            case 1:
                View view2 = this.target;
                view2.setEnabled(isChecked);
                view2.setAlpha(isChecked ? 1.0f : 0.5f);
                return;
            case 2:
                int i = MainActivity.DEFAULT_INDEX;
                View view3 = this.target;
                view3.setEnabled(isChecked);
                view3.setAlpha(isChecked ? 1.0f : 0.5f);
                return;
            default:
                View view4 = this.target;
                view4.setEnabled(isChecked);
                view4.setAlpha(isChecked ? 1.0f : 0.5f);
                return;
        }
    }
}
