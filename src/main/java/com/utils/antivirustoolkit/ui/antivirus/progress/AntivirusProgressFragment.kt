/*
 * Runs an antivirus scan in the background while showing a countdown and fading step texts, then
 * moves on to a result screen. startDataLoad clears the old results and launches a deep or quick
 * scanner on an IO coroutine, with this fragment as its ScanCallback. onScanFinished publishes the
 * results, stores the scan time and navigates. Whichever path navigates first sets
 * viewModel.resultOpened, and once it is set navigateToResult and onScanFinished both stop.
 * onPause, onResume and onStop pause and restart the countdown and mark the ad state stopped.
 */
package com.utils.antivirustoolkit.ui.antivirus.progress

import app.helpers.Prefs
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.misc.ScreenClickListener
import app.scan.ScanItemWrapper
import com.utils.antivirustoolkit.R
import config.ProgressConfigBuilder
import config.ProgressState
import databinding.FragmentAntivirusProgressBinding
import display.SystemBars
import app.helpers.DelegateWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ScanLevel
import progress.BaseProgressFragment
import progress.ProgressCountDownTimer
import progress.ProgressViewModel
import region.ProgressLocale
import scan.ScanCallback
import viewmodel.MainViewModel
import java.util.ArrayList
import java.util.Calendar

class AntivirusProgressFragment : BaseProgressFragment(), ScanCallback {
  lateinit var viewModel: ProgressViewModel
  lateinit var binding: FragmentAntivirusProgressBinding
  lateinit var mainViewModel: MainViewModel
  var adManager: DelegateWrapper? = null
  var startColor: Int = 0
  var endColor: Int = 0
  var countDownTimer: ProgressCountDownTimer? = null
  var stepCount = 0
  var totalSteps = 0
  var isAdShown = false
  var isFinished = false
  var stepIndex = 0
  var isPaused = false


  /**
   * startDataLoad overwrites this before onViewCreated builds the countdown, and the close button
   * sets it to 0.
   */
  var timeoutMillis: Long = 15_000

  fun animateBackground(view: View) {
    // Fades the background from startColor to endColor over 500 ms. Both start at 0, a fully
    // transparent colour, until they are set.
    ValueAnimator().apply {
      setIntValues(startColor, endColor)
      setEvaluator(ArgbEvaluator())
      addUpdateListener { animator ->
        view.setBackgroundColor(animator.animatedValue as Int)
      }
      duration = 500
      start()
    }
  }

  fun navigateToResult() {
    if (!viewModel.resultOpened) {
      // The flag is set before the interstitial shows, so a second call during the ad neither
      // shows another ad nor navigates again.
      viewModel.resultOpened = true
      val ad = mainViewModel.getInterstitial()
      if (ad != null) {
        ad.show(requireActivity()) { findNavController().navigate(R.id.antivirusResultFragment) }
      } else {
        findNavController().navigate(R.id.antivirusResultFragment)
      }
    }
  }





  override fun onScanFinished(results: ArrayList<ScanItemWrapper>) {
    // The scan runs on an IO coroutine, so results reach LiveData through postValue and navigation
    // is posted to the main looper.
    mainViewModel.antivirusResults.postValue(results.map { it.item })

    context?.let {
      // AntivirusFragment compares this stored time by day of year to choose the next scan level.
      Prefs.putLong(it, "LAST_AV_SCAN", Calendar.getInstance().timeInMillis)
    }

    Handler(Looper.getMainLooper()).post {
      // The countdown may have opened the result, or the user left the screen, by now.
      if (!isAdded || viewModel.resultOpened ||
        findNavController().currentDestination?.id != R.id.antivirusProgressFragment) return@post
      viewModel.resultOpened = true

      // An empty list leads to the no-threat screen; any found item leads to the result screen
      // with detectedResult set to "true".
      if (results.isNullOrEmpty()) {
        // Navigate ke NoThreatFragment
        findNavController().navigate(
          AntivirusProgressFragmentDirections
            .actionAntivirusProgressFragmentToNoThreatFragment())
      } else {
        findNavController().navigate(
          AntivirusProgressFragmentDirections
            .actionAntivirusProgressFragmentToAntivirusResultFragment().apply {
              this.detectedResult = "true"
            }
        )
      }
    }
  }

  fun animateIn() {
    binding.stepText.alpha = 0f
    binding.stepText.translationY = 100f
    // When the fade-in ends, showNextStep runs 100 ms later, so each animateIn changes the step
    // text once more after the slide.
    binding.stepText.animate()
      .translationY(0f)
      .alpha(1f)
      .setDuration(200)
      .setStartDelay(100)
      .withEndAction {Handler(Looper.getMainLooper()).postDelayed({ showNextStep() }, 100) }
      .start()
  }



  fun showNextStep() {
    // The view's resources: a step posted by the last fade-in may come after the screen has gone.
    val steps = binding.root.resources.getStringArray(R.array.progress_steps_antivirus)
    // Past the end of the array a random step is shown instead. For example, stepIndex 5 with five
    // entries gives a random one.
    binding.stepText.text = steps.getOrNull(stepIndex) ?: steps.random()
    stepIndex++
  }

  fun setWaitText(seconds: Int) {
    binding.waitText.text = getString(R.string.please_wait_it_can_take_up_to_seconds, seconds.toString())
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding =
      DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_progress, container, false)
    viewModel = ViewModelProvider(this).get(ProgressViewModel::class.java)
    mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    binding.lifecycleOwner = this

    // Ambil scanLevel dari arguments
    val levelStr = arguments?.getString("level") ?: "LOW"
    // A level string that is not a ScanLevel constant name makes valueOf throw; a missing one
    // falls back to LOW.
    val scanLevel = ScanLevel.valueOf(levelStr)




    SystemBars.setupProgressSystemBars(requireActivity())
    binding.root.setPadding(0, SystemBars.statusBarHeight(requireActivity()), 0, SystemBars.navigationBarHeight(requireActivity()))
    return binding.root
  }

  override fun onPause() {
    super.onPause()
    countDownTimer?.cancel()
    isPaused = true
  }

  override fun onResume() {
    super.onResume()

    // If the scan is marked done but the result is not yet open, returning here goes straight to
    // the result instead of restarting the countdown.
    if (viewModel.scanDone && !viewModel.resultOpened) {
      findNavController().navigate(R.id.antivirusResultFragment)
    } else if (!isFinished) {
      countDownTimer?.cancel()
      countDownTimer?.start()
      isPaused = false
      showNextStep()
      animateIn()
    }


  }

  override fun onStop() {
    super.onStop()

    // The cast needs the object built in onViewCreated to be a ProgressState; otherwise onStop
    // throws ClassCastException.
    adManager?.let { (it.target as ProgressState).isStopped = true }

  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val wrapper = DelegateWrapper(17)

    ProgressConfigBuilder(requireContext()).apply {
      locale = ProgressLocale.INTL
      adIntervalMillis=30_000
      adIntervalAfterFailureMillis=30_000
    }.build().let { wrapper.target = it }
    adManager = wrapper



    startDataLoad()



    // The timer is built after startDataLoad so it gets the timeout set there rather than the
    // 15,000 ms default.
    countDownTimer = ProgressCountDownTimer(this, timeoutMillis)
    countDownTimer?.start()

    binding.closeButton.setOnClickListener {
      countDownTimer?.cancel()
      timeoutMillis = 0
      ScreenClickListener(this, 2).onClick(it)
    }




  }

  fun startDataLoad() {
    val type = arguments?.getString("type")
    // Taken here, while the screen is attached: the scan starts later on another thread.
    val context = requireContext()

    // atur durasi berdasarkan type
    timeoutMillis = if (type == "deep") 300_000 else 300_000

    // The result screen shows only what this scan finds, also when the countdown ends it first.
    mainViewModel.antivirusResults.value = emptyList()
    // In demo mode no scanner starts, so onScanFinished is not called from here and the result
    // list stays empty.
    if (!mainViewModel.isDemoMode()) {
      when (type) {
        "deep" -> CoroutineScope(Dispatchers.IO).launch {
          // The deep scanner gets "/" as its starting path; the quick scanner gets only the
          // context captured above.
          DeepScanner.instance(
            "/", context
          ).scan(this@AntivirusProgressFragment)
        }

        else -> CoroutineScope(Dispatchers.IO).launch {
          QuickScanner.instance(
            context
          ).scan(this@AntivirusProgressFragment)
        }
      }
    }
  }
}
