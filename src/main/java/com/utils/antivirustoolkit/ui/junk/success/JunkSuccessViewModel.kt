package com.utils.antivirustoolkit.ui.junk.success

import android.content.Context
import androidx.lifecycle.ViewModel
import app.helpers.DelegateWrapper

/** The junk success screen's model: the repository its recommendations are read through. */
class JunkSuccessViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel()
