package handlers

import android.os.Handler
import android.os.Looper
import dialogs.ActionHandler
import models.FileEntry

/** Hands a folder listing made on a worker thread to the picker [target] on the main thread (kind 1). */
class ItemsCallback(val target: Any, val kind: Int) : (ArrayList<FileEntry>) -> Any? {
    override fun invoke(items: ArrayList<FileEntry>): Any? {
        Handler(Looper.getMainLooper()).post { (target as ActionHandler).showItems(items) }
        return Unit
    }
}
