package com.utils.antivirustoolkit.ui.junk.success

import android.content.Context
import androidx.lifecycle.ViewModel
import app.helpers.DelegateWrapper

/** The junk success screen's view model (DI case 20); the screen keeps no state of its own. */
class JunkSuccessViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel()
