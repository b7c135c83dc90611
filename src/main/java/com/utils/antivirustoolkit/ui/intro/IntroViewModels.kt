package com.utils.antivirustoolkit.ui.intro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The intro's page, kept across a configuration change. */
class IntroViewModel : ViewModel() {
    var page = 0
}

/** The intro's first check-up: [progress] runs from 0 to [MAX] (one hundred per step). */
class IntroProgressViewModel : ViewModel() {
    val progress = MutableLiveData(0)

    /** Whether the language sheet was shown; it is shown once. */
    var languageDialogShown = false

    init {
        viewModelScope.launch {
            while (progress.value!! < MAX) {
                delay(30L)
                progress.value = progress.value!! + 2
            }
        }
    }

    companion object {
        const val MAX = 300
    }
}
