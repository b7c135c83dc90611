package junk

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filetypes.FileCategory
import app.helpers.DelegateWrapper
import app.tasks.loadJunkSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The junk screen's model: it records the visit of the junk section and sums the selection. */
class JunkViewModel(val sectionDao: DelegateWrapper, val context: Context) : ViewModel() {
    init {
        viewModelScope.launch(Dispatchers.IO) { loadJunkSection() }
    }

    /** The bytes of the selected items of [items] (all categories). */
    fun selectedSize(items: Map<FileCategory, List<JunkItem>>?): Long =
        items?.values?.sumOf { list -> list.filter { it.selected }.sumOf { it.sizeBytes } } ?: 0L
}
