package com.utils.antivirustoolkit.ui.antivirus.result

import android.content.Context
import androidx.lifecycle.ViewModel
import app.helpers.DelegateWrapper

/** The result screen's view model; the found items themselves live in MainViewModel. */
class AntivirusResultViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel()
