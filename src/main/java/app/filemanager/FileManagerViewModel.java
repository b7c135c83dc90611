package app.filemanager;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state or methods, so every instance behaves the same.
 */
public final class FileManagerViewModel extends ViewModel {
}
