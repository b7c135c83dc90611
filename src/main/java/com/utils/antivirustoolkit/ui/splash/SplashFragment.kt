/*
 * Splash screen that turns the launching intent's action into a RecommendationType and either
 * routes straight to that feature or shows the version and starts initialization. onCreate parses
 * the action into pendingAction and logs a push-click analytics event. onCreateView inflates the
 * layout and gets the view models. onViewCreated either reroutes at once for the "restart" action
 * or fills in the version, launches runInitialization, and starts memory loading for two types.
 * routeByPendingAction reads the pendingAction set in onCreate, so it relies on onCreate having
 * run first.
 */
package com.utils.antivirustoolkit.ui.splash

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.helpers.Prefs
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import databinding.SplashBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import memory.MemoryManager
import app.misc.ScreenClickListener
import model.RecommendationType
import splash.SplashBaseFragment
import splash.SplashViewModel
import events.SensorState
import kotlinx.coroutines.Dispatchers
import viewmodel.MainViewModel

class SplashFragment : SplashBaseFragment() {
    lateinit var binding: SplashBinding
    lateinit var viewModel: SplashViewModel
    lateinit var mainViewModel: MainViewModel

    /**
     * Stays null when the intent has no action or the action is not the exact name of a
     * RecommendationType constant.
     */
    var pendingAction: RecommendationType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            activity?.intent?.action?.let {
                // valueOf throws for names such as "restart"; the catch below leaves pendingAction
                // null.
                pendingAction = RecommendationType.valueOf(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val data = activity?.intent
        val firebase = Firebase.analytics
        // This local holds the raw action string and shadows the parsed property, which the block
        // below reads through this.pendingAction.
        val pendingAction = data?.action

        this.pendingAction?.let {
            val action = pendingAction ?: return@let
            // The event is logged with no parameters.
            firebase.logEvent("at_push_clicked", null)
            try {
                // Either extra may be null; only the non-null ones are put in the map.
                val type = data?.getStringExtra("type")
                val raw = data?.getStringExtra("raw")

                // Push parameters are collected here but not sent anywhere
                val obj = hashMapOf<String, String>()
                obj["name"] = action
                type?.let { t ->
                    obj["type"] = t
                }
                raw?.let { r ->
                    obj["raw"] = r
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil
            .inflate(inflater, R.layout.fragment_splash, container, false)
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        binding.apply {
            lifecycleOwner = this@SplashFragment
        }

        val window = requireActivity().window
        var flags = window.decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "restart" is not a RecommendationType name, so pendingAction is null here and
        // routeByPendingAction reaches its else branch, which posts startInitialization.
        if (activity?.intent?.action == "restart") {
            routeByPendingAction()
            return
        }

        // A missing package falls back to "1.0".
        val versionName: String = try {
            val pInfo = context?.packageManager?.getPackageInfo(context?.packageName ?: "", 0)
            pInfo?.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "1.0"
        }
        binding.versionText.text = "App version $versionName"
        binding.progressView.progressMax = 100f

        // runInitialization runs in the view's lifecycle scope, so it is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            runInitialization()
        }

        // For DEVICE_INFO and DEVICE_MEMORY, memory loading starts alongside runInitialization.
        if (pendingAction == RecommendationType.DEVICE_INFO) {
            startInitialization()
        }
        if (pendingAction == RecommendationType.DEVICE_MEMORY) {
            startInitialization()
        }

        binding.continueButton.setOnClickListener(ScreenClickListener(this, 12))
    }

    fun startInitialization() {
        val activity = requireActivity()
        val callback = MemoryManager(activity, 12)
        // The new IO scope is not tied to the fragment's lifecycle, so loadMemory keeps running
        // after the view is gone.
        CoroutineScope(Dispatchers.IO).launch { loadMemory(callback) }
    }

    fun routeByPendingAction() {
        // The cast throws if the host is not MainActivity; the catch at the end handles it.
        try {
            (activity as MainActivity).applyForcedLanguage()

            // The splash_* navigation actions below are defined from splashFragment, so routing is
            // skipped once another destination is current.
            if (findNavController().currentDestination?.id != R.id.splashFragment) return

            // In each view?.post branch, startInitialization runs on a later pass of the UI loop;
            // if the view is null, nothing starts.
            when (pendingAction) {
                RecommendationType.ANTIVIRUS -> {
                    // Goes straight to the scanner only when the check fails and the terms were accepted
                    when {
                        // A null context makes "== true" fail, which counts as not agreed.
                        !mainViewModel.isDemoMode() &&
                            context?.let { Prefs.getFlag(it, "ALREADY_AGREED_1") } == true -> findNavController()
                            .navigate(R.id.antivirusFragment)
                        else -> view?.post { startInitialization() }
                    }
                }
                RecommendationType.JUNK -> {
                    when {
                        // Unlike ANTIVIRUS, JUNK checks only the agreement flag and not demo mode.
                        context?.let { Prefs.getFlag(it, "ALREADY_AGREED_1") } == true -> {
                            // junkLoading is set before navigating so the junk screen sees the new
                            // value.
                            mainViewModel.junkLoading.value = SensorState(true)
                            findNavController().navigate(R.id.action_splashFragment_to_junkFragment)
                        }
                        else -> {
                            view?.post { startInitialization() }
                        }
                    }
                }
                // The remaining types navigate with no precondition.
                RecommendationType.BATTERY_INFO -> {
                    findNavController().navigate(R.id.action_splashFragment_to_infoBatteryFragment)
                }
                RecommendationType.DEVICE_INFO -> {
                    findNavController().navigate(R.id.action_splashFragment_to_infoDeviceFragment)
                }
                RecommendationType.DEVICE_MEMORY -> {
                    findNavController().navigate(R.id.action_splashFragment_to_infoMemoryFragment)
                }
                RecommendationType.APP_MONITORING -> {
                    findNavController().navigate(R.id.action_splashFragment_to_appsMonitoringFragment)
                }
                RecommendationType.WIFI_INFO -> {
                    findNavController().navigate(R.id.action_splashFragment_to_infoWifiFragment)
                }
                RecommendationType.SENSORS_CALIBRATION -> {
                    findNavController().navigate(R.id.action_splashFragment_to_sensorCalibrationFragment)
                }
                else -> view?.post { startInitialization() }
            }
        } catch (e: Exception) {
            // Failures from the cast, navigation or preferences are printed and swallowed, leaving
            // the splash on screen.
            e.printStackTrace()
        }
    }
}
