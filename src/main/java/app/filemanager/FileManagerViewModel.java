package app.filemanager;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.filetypes.FileCategory;
import models.FileEntry;
import q5.TaskExecutor;
import storage.StorageUtils;

/**
 * Loads the file manager's categories when the screen opens without a fresh scan.
 */
public final class FileManagerViewModel extends ViewModel {
    private final Context context;

    public FileManagerViewModel(Context context) {
        this.context = context;
    }

    /** Scans the media index on a worker thread and posts the files by category to target. */
    public void loadFiles(MutableLiveData<HashMap<FileCategory, ArrayList<FileEntry>>> target) {
        TaskExecutor.execute(() -> {
            target.postValue(StorageUtils.INSTANCE.scanFiles(context));
            return kotlin.Unit.INSTANCE;
        });
    }
}
