package com.utils.antivirustoolkit.ui.junk.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import junk.JunkItem

/** The junk details screen's model: the size of the category's selected files. */
class JunkDetailsViewModel : ViewModel() {
    val selectedSize = MutableLiveData(0L)

    fun update(items: List<JunkItem>?) {
        selectedSize.value = items?.filter { it.selected }?.sumOf { it.sizeBytes } ?: 0L
    }
}
