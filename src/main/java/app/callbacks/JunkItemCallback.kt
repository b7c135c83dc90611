package app.callbacks

import junk.JunkItem

/** A tap on a junk file row (kind 0, the only one): the file is selected or unselected. */
class JunkItemCallback(val kind: Int) : (JunkItem) -> Unit {
    override fun invoke(item: JunkItem) {
        item.selected = !item.selected
    }
}
