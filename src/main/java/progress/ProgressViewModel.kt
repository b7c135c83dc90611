package progress

import androidx.lifecycle.ViewModel

/** The scan screen's state that must outlive its view: the scan finished, the result was opened. */
class ProgressViewModel : ViewModel() {
    var scanDone = false
    var resultOpened = false
}
