package dialogs

import handlers.ItemsCallback
import models.FileEntry
import storage.StoragePaths

/**
 * The answer to a tree request for a picker folder (kind 4, the only one): granted, the folder
 * [path] is listed through its tree; refused, the picker gets an empty list.
 */
class PickerTreeAccessCallback(val handler: ActionHandler, val path: String, val kind: Int, val callback: ItemsCallback) : (Boolean) -> Any? {
    override fun invoke(granted: Boolean): Any? {
        if (granted) {
            StoragePaths.listRestrictedPath(handler.activity, path, handler.showHidden, true, callback)
        } else {
            callback(ArrayList<FileEntry>())
        }
        return Unit
    }
}
