/*
 * Empty ViewModel whose constructor takes a Context and keeps nothing.
 */
package app.filemanager;

import android.content.Context;

import androidx.lifecycle.ViewModel;

public final class FileManagerViewModel extends ViewModel {
    public FileManagerViewModel(Context context) {
    }
}
