package antivirus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.helpers.DelegateWrapper
import app.tasks.loadAntivirusSection
import kotlinx.coroutines.launch

/** The antivirus home's view model: opening the screen records the section's use. */
class AntivirusViewModel(val sectionDao: DelegateWrapper) : ViewModel() {
    init {
        viewModelScope.launch { loadAntivirusSection() }
    }
}
