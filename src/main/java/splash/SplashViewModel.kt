package splash

import androidx.lifecycle.ViewModel

/** The splash screen's own view model: the splash keeps its state in the shared MainViewModel. */
class SplashViewModel : ViewModel()
