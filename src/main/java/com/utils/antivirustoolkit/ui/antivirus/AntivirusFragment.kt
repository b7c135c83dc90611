/*
 * Front antivirus screen: it picks a scan level from how many calendar days ago the last scan was
 * stored. Its three scan buttons send a scan type and that level to the progress screen. It reads
 * the shared MainViewModel for demo mode. When the arguments carry an error string, it shows a
 * custom error dialog on top.
 */
package com.utils.antivirustoolkit.ui.antivirus

import app.helpers.Prefs
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.antivirus.navigation.AntivirusClickListener
import antivirus.AntivirusBaseFragment
import antivirus.AntivirusViewModel
import com.utils.antivirustoolkit.R
import databinding.FragmentAntivirusBinding
import display.SystemBars
import model.RecommendationType
import model.ScanLevel
import viewmodel.MainViewModel
import java.util.Calendar

class AntivirusFragment : AntivirusBaseFragment() {
  lateinit var binding: FragmentAntivirusBinding
  lateinit var viewModel: AntivirusViewModel
  lateinit var mainViewModel: MainViewModel
 /**
  * This value is random only until onViewCreated replaces it from the stored last-scan time, which
  * happens whenever the fragment has a context.
  */
 var scanLevel = ScanLevel.values().random()

  fun navigateToProgress(type: String) {
    val bundle = Bundle().apply {
      putString("type", type)
      putString("level", scanLevel.toString())
    }

    // Navigating only from this destination matters after a quick double tap. Once the first tap
    // has left, the second would ask for an action the new destination lacks.
    if (findNavController().currentDestination?.id == R.id.antivirusFragment) {
      findNavController().navigate(R.id.action_antivirusFragment_to_antivirusProgressFragment, bundle)
    }

  }



  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus, container, false)
    viewModel = ViewModelProvider(this).get(AntivirusViewModel::class.java)
    mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

    SystemBars.setupSystemBars(requireActivity())
    binding.root.setPadding(0, SystemBars.statusBarHeight(requireActivity()), 0, SystemBars.navigationBarHeight(requireActivity()))

    binding.setType(RecommendationType.ANTIVIRUS)
    binding.lifecycleOwner = this

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (mainViewModel.isDemoMode()) {
      binding.toolbar.demoMode.visibility = View.VISIBLE
    }

    context?.let {
      val lastScanTime = Prefs.getLong(it, "LAST_AV_SCAN")
      val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

      val lastScanDay = Calendar.getInstance().apply {
        timeInMillis = lastScanTime
      }.get(Calendar.DAY_OF_YEAR)

      // Only day-of-year numbers are compared. A scan on day 120 seen on day 121 gives 1, so
      // MEDIUM. A scan on day 365 seen on day 1 of the next year gives -364, so HIGHT.
      scanLevel = when (currentDay - lastScanDay) {
        0 -> ScanLevel.LOW
        1 -> ScanLevel.MEDIUM
        else -> ScanLevel.HIGHT
      }
      binding.setLevel(scanLevel)
    }

    binding.backButton.setOnClickListener(AntivirusClickListener(this, 0))
    // The toolbar button starts a deep scan; the quick and queued buttons both start a quick one.
    binding.toolbar.actionButton.setOnClickListener {
      navigateToProgress("deep")
    }

    binding.quickScanButton.setOnClickListener {
      navigateToProgress("quick")
    }

    binding.queuedScanButton.setOnClickListener {
      navigateToProgress("quick")
    }


    val errorId = arguments?.getString("error", null)
    if (errorId != null) {

      // With no activity attached, builder is null and no dialog is shown.
      val builder = activity?.let { AlertDialog.Builder(it, R.style.CustomAlertDialog) }

      if (builder != null) {
        val alert: AlertDialog = builder.create()

        val inflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_error, null)



        val window: Window? = alert.window
        window?.setLayout(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT
        )

        val okBtn: View = dialogLayout.findViewById(R.id.okBtn)
        val closeButton: View = dialogLayout.findViewById(R.id.closeBtn)

        okBtn.setOnClickListener {
          alert.dismiss()

        }
        closeButton.setOnClickListener { alert.dismiss() }

        window?.setGravity(Gravity.CENTER)
        // The inflated layout becomes the dialog's content only here. Its button listeners can
        // still be set earlier, since they only dismiss the dialog.
        alert.setView(dialogLayout)
        alert.setCanceledOnTouchOutside(true)
        alert.show()
      }

    }

  }



}
