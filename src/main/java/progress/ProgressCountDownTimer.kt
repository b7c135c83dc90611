package progress

import android.os.CountDownTimer
import com.utils.antivirustoolkit.ui.antivirus.progress.AntivirusProgressFragment
import config.ProgressState

/**
 * The scan screen's clock: each second it updates the wait text and every [STEP_SECONDS] it shows
 * the next step text. At the end the scan has timed out: it is stopped and the result opens.
 */
class ProgressCountDownTimer(val fragment: AntivirusProgressFragment, millis: Long) :
    CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished / 1000).toInt()
        fragment.setWaitText(seconds)
        if (seconds % STEP_SECONDS == 0) fragment.animateIn()
    }

    override fun onFinish() {
        fragment.isFinished = true
        (fragment.adManager?.target as? ProgressState)?.isStopped = true
        fragment.navigateToResult()
    }

    companion object {
        const val STEP_SECONDS = 3
    }
}
