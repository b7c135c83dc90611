/*
 * MainActivity hosts the main navigation graph in hostContainer and coordinates work that spans
 * the whole app. onCreate connects the ViewModel's LiveData streams to ActivityCallback observers,
 * asks for notification access, registers launcher shortcuts, starts two Remote Config fetches and
 * installs the NavHostFragment on a fresh start. onBackPressed routes each press by the current
 * destination to an exit dialog, a double-press exit, a return to the dashboard or the default
 * pop; backPressedOnce and navigatedToDashboard are the state these paths share. Language choice
 * is kept in Prefs flags: applyForcedLanguage writes them and attachBaseContext reads them on the
 * next creation, so the two must use the same flag names. onResume adds the destination listener
 * and onPause removes it, and onDestroy queues an EventLoggingWorker with data about the exit.
 */
package com.utils.antivirustoolkit.ui

import adlisteners.AdListener
import adnetwork.AdNetwork
import admanager.InterstitialController
import admanager.ValueObserver
import android.Manifest
import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.FontRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import battery.BatteryOptimizationDialog
import callbacks.DefaultCallback
import app.callbacks.SwitchCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.android.google.lifeok.activity
import com.android.installreferrer.api.InstallReferrerClient
import app.helpers.Prefs
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.event.EventLoggingWorker
import com.utils.antivirustoolkit.ui.notifications.NotificationService
import common.LocaleHelper
import events.SensorState
import common.SupportedLocales
import databinding.ActivityMainBinding
import databinding.DialogOnBackBinding
import app.dispatch.EventObserver
import exitdialog.ExitDialogClickListener
import exitdialog.ExitDialogController
import host.AdHost
import host.ConsentHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import main.ActivityCallback
import main.ActivityRunnable
import main.AdVisibilityCallback
import main.BaseActivity
import main.DestinationListener
import main.DismissListener
import main.ExitCallback
import viewmodel.MainViewModel
import main.RemoteConfigListener
import app.helpers.countRows
import app.misc.ModalHelper
import model.RecommendationType
import model.ScanType
import notifydialogs.NotificationTypeA
import notifydialogs.NotificationTypeB
import notifydialogs.NotificationTypeC
import notifydialogs.NotificationTypeD
import notifydialogs.NotificationTypeE
import notifydialogs.NotificationTypeF
import app.permissions.CheckedEnabler
import app.permissions.DialogClickListener
import prefs.TimestampPrefs
import referrer.ReferrerStateListener
import results.ResultCallback
import app.tasks.BackgroundTaskCoroutine
import java.util.Collections
import java.util.Locale
import listeners.ClickListener
import main.RemoteConfigFailureListener

class MainActivity : BaseActivity(), ConsentHost, AdHost {

    /**
     * Set in onCreate before any observer is registered, so calling getViewModel() earlier throws
     * UninitializedPropertyAccessException. Because the provider is scoped to this activity,
     * fragments that use getViewModel() share this one instance, and it survives configuration
     * changes.
     */
    private lateinit var viewModel: MainViewModel

    fun getViewModel(): MainViewModel {
        return viewModel
    }

    /**
     * Inflated in onCreate. Its lifecycleOwner is set there so LiveData bound in the layout stops
     * updating when the activity is no longer active.
     */
    lateinit var binding: ActivityMainBinding
    var exitDialog: AlertDialog? = null
    /**
     * Filled lazily with Firebase.analytics the first time any method here logs an event. Each
     * caller checks it for null again before logging.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var handler: Handler? = null
    /**
     * The first back press sets this in handleExitPress or handleBackPress. A second press while
     * it is still true exits the app or opens the dashboard. The 2000 ms ActivityRunnable posted
     * after the first press is the only delayed step queued with it.
     */
    var backPressedOnce: Boolean = false
    /**
     * openDashboard sets this before it navigates. While it is true, onBackPressed skips
     * super.onBackPressed, so a press that already pushed the dashboard does not pop it again.
     */
    var navigatedToDashboard: Boolean = false

    var delayHandler: Handler? = null
    private var startFragmentTag: String = "SplashFragment"

    /**
     * A single instance is kept so that onPause removes exactly the object onResume added. A
     * listener created anew on each call would not match on removal and would pile up on the
     * NavController.
     */
    private val destinationListener = DestinationListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        activity.onMsg(this@MainActivity)
        try {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations. It is
            // set before super.onCreate and setContentView so the first layout pass already uses
            // it. Any failure is printed and startup continues.
            window.decorView
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)


        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Without a lifecycleOwner, data-binding expressions that read LiveData in activity_main
        // would never refresh.
        binding.lifecycleOwner = this
        try {
            setContentView(binding.root)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each stream gets its own ActivityCallback index: 0 through 7 for the streams below and
        // 11 for the selected sensor. Indexes 8, 9 and 10 are used later by the notification
        // dialogs, the battery dialog and the demo-mode policy dialog. A new stream therefore
        // needs an index not already taken in this class.
        getViewModel().currentScreen.observe(
            this,
            EventObserver(1, ActivityCallback(this, 0))
        )

        getViewModel().currentSection.observe(
            this,
            EventObserver(1, ActivityCallback(this, 1))
        )

        getViewModel().fileManagerLoading.observe(
            this,
            EventObserver(1, ActivityCallback(this, 2))
        )

        getViewModel().junkLoading.observe(
            this,
            EventObserver(1, ActivityCallback(this, 3))
        )

        getViewModel().pageState.observe(
            this,
            EventObserver(1, ActivityCallback(this, 4))
        )

        getViewModel().scanStatus.observe(
            this,
            EventObserver(1, ActivityCallback(this, 5))
        )

        getViewModel().memoryState.observe(
            this,
            EventObserver(1, ActivityCallback(this, 6))
        )

        getViewModel().adState.observe(
            this,
            EventObserver(1, ActivityCallback(this, 7))
        )

        getViewModel().getSelectedSensor().observe(
            this,
            EventObserver(1, ActivityCallback(this, 11))
        )

        // Run the initial sync once, as soon as the device has internet access
        if (!Prefs.getFlag(this@MainActivity, "adb_checked")) {
            SupportedLocales.locales
            // hasInternet is true only when there is an active network and that network reports
            // NET_CAPABILITY_INTERNET. Offline, the flag stays unset and the whole check runs
            // again on the next onCreate.
            val cm =
                this@MainActivity.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = if (network != null) cm.getNetworkCapabilities(network) else null
            val hasInternet =
                capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            if (hasInternet) {
                // The flag is stored before the sync starts, so a later onCreate does not trigger
                // the sync a second time, even if this run fails.
                Prefs.putFlag(this@MainActivity, "adb_checked", true)
                getViewModel().triggerInitialSync()
            }
        }

        // Notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, POST_NOTIFICATIONS is a runtime permission. Request code 345 is what
            // onRequestPermissionsResult matches before it starts the service; on older versions
            // the service starts at once.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 345)
            } else {
                startNotificationService()
            }
        } else {
            startNotificationService()
        }

        run {
            // With no "notificationId" extra the id falls back to 0, so a normal launch still
            // cancels any untagged notification with id 0.
            val id = intent.getIntExtra("notificationId", 0)
            NotificationManagerCompat.from(this).cancel(null, id)
        }

        val modalHelper = ModalHelper(this@MainActivity, 27)
        // The install-referrer connection opens only while IS_SENT is false in the helper's
        // postback preferences. The listener receives both the client and the helper, so it can
        // work with both once the connection result arrives.
        if (!modalHelper.getPostbackPreferences()
                .getBoolean("IS_SENT", false)
        ) {
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(ReferrerStateListener(21, referrerClient, modalHelper))
        }

        // Init short cuts
        val shortcuts = ArrayList<ShortcutInfo>()
        // Four dynamic shortcuts are built, each with its RecommendationType name as both shortcut
        // id and intent action, and each reopening MainActivity. setDynamicShortcuts replaces the
        // whole set, so running onCreate again does not create duplicates. If getSystemService
        // returns null, registration is skipped.
        val shortcutManager = getSystemService(ShortcutManager::class.java)
        listOf(
            RecommendationType.ANTIVIRUS,
            RecommendationType.JUNK,
            RecommendationType.APP_MONITORING,
            RecommendationType.SENSORS_CALIBRATION
        ).forEach { item ->
            val intent = Intent(this@MainActivity, MainActivity::class.java)
            intent.setAction(item.toString())
            // The else branches never match the four listed items. They are there because a when
            // used as an expression over the enum must cover every value.
            val labelRes = when (item) {
                RecommendationType.JUNK -> R.string.notification_pinned_junk
                RecommendationType.APP_MONITORING -> R.string.notification_pinned_monitor
                RecommendationType.SENSORS_CALIBRATION -> R.string.notification_pinned_sensors
                RecommendationType.ANTIVIRUS -> R.string.notification_pinned_av
                else -> R.string.app_name
            }
            val iconRes = when (item) {
                RecommendationType.JUNK -> R.drawable.ic_notification_clean
                RecommendationType.APP_MONITORING -> R.drawable.ic_notification_monitor
                RecommendationType.SENSORS_CALIBRATION -> R.drawable.ic_notification_sensors
                RecommendationType.ANTIVIRUS -> R.drawable.ic_notification_av
                else -> R.drawable.ic_notification_sensors
            }
            val shortLabel = getString(labelRes)
            val shortcutInfo =
                ShortcutInfo.Builder(this@MainActivity, item.toString()).setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setIcon(
                        Icon.createWithResource(
                            this@MainActivity,
                            iconRes
                        )
                    )
                    .setIntent(intent).build()
            shortcuts.add(shortcutInfo)
        }
        shortcutManager?.setDynamicShortcuts(shortcuts)

        // True when either access is missing. For example, storage granted but usage stats denied
        // gives !true || !false, which is true.
        getViewModel().permissionsMissing.setValue(!hasStorageAccess() || !hasUsageStatsAccess())

        // The task runs in demo mode, or while either of the two adjust_once_prefs flags is still
        // false. It is launched on Dispatchers.IO in a new CoroutineScope that is not tied to this
        // activity's lifecycle.
        if (getViewModel().isDemoMode() || !getSharedPreferences("adjust_once_prefs", Context.MODE_PRIVATE)
                .getBoolean("token_storage_used", false) ||
            !getSharedPreferences("adjust_once_prefs", Context.MODE_PRIVATE)
                .getBoolean("token_storage_total", false)
        ) {
            CoroutineScope(Dispatchers.IO).launch { BackgroundTaskCoroutine(2, this@MainActivity).run() }
        }

        // Firebase.remoteConfig returns the default instance both here and for remoteConfig2, so
        // both settings calls and both fetches act on one shared object. The listener indexes, 1
        // here and 0 below, keep the two completions apart.
        val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 1
        }
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Passing the activity scopes this completion listener to the activity's lifecycle, unlike
        // the listener on the second fetch below.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, RemoteConfigListener(remoteConfig, this, 1))
        val remoteConfig2: FirebaseRemoteConfig = Firebase.remoteConfig
        remoteConfig2.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = 10
        })
        // "mediator" reads as "admob", and each switch as off, until a fetched value has been activated.
        remoteConfig2.setDefaultsAsync(
            mapOf("mediator" to "admob", "demoMode" to false, "exitDialogEnabled" to false,
                "notificationType" to "NONE", "batteryOptimizationNeeded" to false, "isShowIntro" to false,
                "introVariant" to "DEFAULT", "showLanguageDialog" to false, "showPhLanguageDialog" to false)
        )
        // On completion, index 0 gets the activated values; on failure,
        // RemoteConfigFailureListener with index 29 runs instead.
        remoteConfig2.fetchAndActivate()
            .addOnCompleteListener(RemoteConfigListener(remoteConfig2, this, 0))
            .addOnFailureListener(RemoteConfigFailureListener(this, 29))

        // Runs ActivityRunnable index 0 on the main thread 5000 ms after onCreate, whatever screen
        // is showing by then.
        Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this, 0), 5000)

        // A recreated activity keeps the host that its saved state restores, back stack and all.
        if (savedInstanceState == null) try {
            // setPrimaryNavigationFragment lets the FragmentManager route system back handling to
            // this host's back stack.
            val navHostFragment: NavHostFragment =
                NavHostFragment.create(R.navigation.main_graph)


            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            supportFragmentManager.beginTransaction().replace(R.id.hostContainer, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Set the first start time if it hasn't been set before
        val firstStartTime = TimestampPrefs.getLong(
            this@MainActivity,
            "FIRST_START_TIME",
            0L
        )
        if (firstStartTime == 0L) {
            TimestampPrefs.putLong(
                this@MainActivity,
                "FIRST_START_TIME",
                System.currentTimeMillis()
            )
        }
        // Zeroing this timestamp means showExitDialog's two-minute skip never applies in a fresh
        // session. For example, with a current time of 1,700,000,000,000 ms, the difference from 0
        // is far above 120,000.
        Prefs.putLong(this, "LAST_CLOSED_EXIT", 0L)

    }

    override fun onResume() {
        super.onResume()
        // findNavController throws IllegalStateException when no NavController is attached to
        // hostContainer yet. In that case the result is null and the listener is simply not added.
        val navController = try {
            Navigation.findNavController(this, R.id.hostContainer)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // NavController calls a newly added listener at once with the current destination, so the
        // listener sees the current screen again on every resume.
        navController?.addOnDestinationChangedListener(destinationListener)

        val prefs = getSharedPreferences("adjust_once_prefs", MODE_PRIVATE)

        val token1 = "YOUR_ADJUST_EVENT_TOKEN_1"
        val token2 = "YOUR_ADJUST_EVENT_TOKEN_2"

        // Each token is sent at most once. Its sent_ flag is committed synchronously just before
        // trackEvent, so a crash between the two loses the event rather than sending it twice.
        val wasSent1 = prefs.getBoolean("sent_$token1", false)
        val wasSent2 = prefs.getBoolean("sent_$token2", false)

        val hasImages = hasStorageAccess()


        // Both events need storage access. token1 goes out as soon as access exists, while token2
        // needs at least one matching camera image.
        if (!wasSent1 || !wasSent2) {
            if (hasImages) {
                var bucketCount = 0
                if (!wasSent1) {
                    prefs.edit().putBoolean("sent_$token1", true).commit()
                    Adjust.trackEvent(AdjustEvent(token1))
                }
                if (!wasSent2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and above, every external volume is queried. If the volume
                        // list is empty or the lookup throws, the primary VOLUME_EXTERNAL is used
                        // alone.
                        var volumes: Set<String> = try {
                            MediaStore.getExternalVolumeNames(this)
                        } catch (t: Throwable) {
                            emptySet()
                        }
                        if (volumes.isEmpty()) {
                            volumes = Collections.singleton(MediaStore.VOLUME_EXTERNAL)
                        }

                        val relPath = "%DCIM/Camera%"    // covers /DCIM/Camera/, /DCIM/CameraFiles/
                        val bucket = "Camera"
                        // The LIKE pattern starts with %, so any parent path before DCIM/Camera
                        // matches. The OR also accepts rows whose bucket is named exactly Camera.
                        val selsRel = "${MediaStore.Images.Media.RELATIVE_PATH} LIKE ? OR ${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?"
                        val argsRel = arrayOf(relPath, bucket)

                        // bucket-only fallback
                        val selBucket = "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?"
                        val argsBucket = arrayOf(bucket)

                        // Per volume, the combined count is added first. Only a volume where it
                        // returns 0 gets the bucket-only query. For example, volumes returning 3
                        // and then 0 with a bucket fallback of 2 give bucketCount 5.
                        for (vol in volumes) {
                            val base = MediaStore.Images.Media.getContentUri(vol)
                            val byRelPath = countRows(
                                this,
                                base, selsRel, argsRel
                            )
                            bucketCount += byRelPath

                            if (byRelPath == 0) {
                                bucketCount +=
                                    countRows(this, base, selBucket, argsBucket)
                            }
                        }

                    } else {
                        // Before API 29 the DATA file path is matched instead. The first pattern
                        // requires the /DCIM/Camera/ folder itself; the wider fallback also
                        // matches names like /DCIM/CameraFiles.
                        val dataFilter = arrayOf("%/DCIM/Camera/%")
                        bucketCount = countRows(
                            this,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.ImageColumns.DATA + " LIKE ?",
                            dataFilter
                        )
                        if (bucketCount == 0) {
                            bucketCount += countRows(
                                this,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.ImageColumns.DATA + " LIKE ?", arrayOf("%/DCIM/Camera%")
                            )
                        }
                    }
                    // A count of 0 leaves sent_token2 unset, so the whole image check runs again
                    // on the next onResume.
                    if (bucketCount > 0) {
                        prefs.edit().putBoolean("sent_$token2", true).commit()
                        Adjust.trackEvent(AdjustEvent(token2))
                    }
                }
            }
        }
    }

    // Applies a language forced by the settings, once
    fun applyForcedLanguage() {
        // Order of precedence: FORCED_ENGLISH, then Spanish, Mexican Spanish and Filipino, then
        // the view model's English setting, and finally a return from English to the system
        // locale. updateConfiguration changes this activity's resources at once, while
        // attachBaseContext applies the same flags on the next creation.
        if (Prefs.getFlag(this, "FORCED_ENGLISH")) {
            setEnglishLocale()
            return
        }
        if (Prefs.getFlag(this, "FORCED_SPANISH")) {
            // FORCED_ALREADY makes the first forced non-English switch happen only once. After
            // that, attachBaseContext applies the language when the context is attached.
            if (!Prefs.getFlag(this, "FORCED_ALREADY")) {
                Prefs.putFlag(this, "FORCED_ALREADY", true)
                val context = LocaleHelper.wrapContext(this, "es")
                resources.updateConfiguration(context.resources.configuration, context.resources.displayMetrics)
            }
        } else if (Prefs.getFlag(this, "FORCED_SPANISH_MX")) {
            if (!Prefs.getFlag(this, "FORCED_ALREADY")) {
                Prefs.putFlag(this, "FORCED_ALREADY", true)
                // Locale.setDefault changes the process-wide default too. The activity's own
                // Configuration object is changed in place before a context is built from it.
                val locale = Locale("es", "MX")
                Locale.setDefault(locale)
                val configuration = resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                val context = createConfigurationContext(configuration)
                resources.updateConfiguration(context.resources.configuration, context.resources.displayMetrics)
            }
        } else if (Prefs.getFlag(this, "FORCED_FILIPINO")) {
            if (!Prefs.getFlag(this, "FORCED_ALREADY")) {
                Prefs.putFlag(this, "FORCED_ALREADY", true)
                val context = LocaleHelper.wrapContext(this, "tl")
                resources.updateConfiguration(context.resources.configuration, context.resources.displayMetrics)
            }
        } else {
            if (getViewModel().isEnglishForced()) {
                setEnglishLocale()
                return
            }
            // ALREADY_ENGLISH records that English was applied earlier. Once English is no longer
            // forced, the flag is cleared and the first system locale from Resources.getSystem()
            // is restored.
            if (Prefs.getFlag(this, "ALREADY_ENGLISH")) {
                Prefs.putFlag(this, "ALREADY_ENGLISH", false)
                val locale = Resources.getSystem().configuration.locales.get(0)
                Locale.setDefault(locale)
                val configuration = resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                val context = createConfigurationContext(configuration)
                resources.updateConfiguration(context.resources.configuration, context.resources.displayMetrics)
            }
        }
    }

    private fun setEnglishLocale() {
        // Applies English only once, until applyForcedLanguage clears ALREADY_ENGLISH again.
        if (!Prefs.getFlag(this, "ALREADY_ENGLISH")) {
            Prefs.putFlag(this, "ALREADY_ENGLISH", true)

            val context = LocaleHelper.wrapContext(this, "en")
            resources.updateConfiguration(context.resources.configuration, context.resources.displayMetrics)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 345 counts here, and a single granted entry is enough. Every other
        // result, including the 123 storage request and a denied 345, adds one to the stored
        // NOTIFICATION_PERMISSION_REQUESTED count, for example 2 becoming 3.
        if (requestCode == 345 && grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = Firebase.analytics
            }
            if (firebaseAnalytics != null) {
                firebaseAnalytics!!.logEvent(
                    "at_notification_allowed",
                    ParametersBuilder().bundle
                )
            }

            startNotificationService()
            return
        }
        Prefs.putLong(
            this, "NOTIFICATION_PERMISSION_REQUESTED",
            Prefs.getLong(this, "NOTIFICATION_PERMISSION_REQUESTED") + 1L
        )
    }

    fun startNotificationService() {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE puts no limit on the list. Since API 26, getRunningServices reports only
        // the caller's own services, so the check can find this app's NotificationService and
        // return before starting it again.
        for (info in am.getRunningServices(Int.MAX_VALUE)) {
            if (NotificationService::class.java.getName() == info.service.className) {
                // Service is already running, no need to start it again
                return
            }
        }
        try {
            // startService can throw, for instance when the app is in the background on newer
            // Android versions. The exception is logged and the activity carries on without the
            // service.
            startService(Intent(this, NotificationService::class.java))
        } catch (t: Exception) {
            ErrorLogger.logException(t)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val hostFragment = Navigation.findNavController(this@MainActivity, R.id.hostContainer)
        // Destinations fall into groups. The dashboard uses the exit flow that closes the app. The
        // three result screens go back to the dashboard, through the exit dialog or a double
        // press. Junk and the two intro screens ignore back. Info and tool screens jump to the
        // dashboard. Progress and splash screens show a toast.
        if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.dashboardFragment) {
            if (getViewModel().isExitDialogEnabled()) {
                showExitDialog(true)
            } else {
                handleExitPress()
            }
            return
        } else if (hostFragment.currentDestination != null
            && (hostFragment.currentDestination!!.id == R.id.junkSuccessFragment)
        ) {
            if (getViewModel().isExitDialogEnabled()) {
                showExitDialog(false)
            } else {
                handleBackPress()
            }
            return
        } else if (hostFragment.currentDestination != null
            && hostFragment.currentDestination!!.id == R.id.successLastFragment
        ) {
            if (getViewModel().isExitDialogEnabled()) {
                showExitDialog(false)
            } else {
                handleBackPress()
            }
            return
        } else if (hostFragment.currentDestination != null
            && hostFragment.currentDestination!!.id == R.id.antivirusResultFragment
        ) {
            if (getViewModel().isExitDialogEnabled()) {
                showExitDialog(false)
            } else {
                handleBackPress()
            }
            return
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.junkFragment) {
            return
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.introFragment) {
            return
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.introProgressFragment) {
            return
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.infoDeviceFragment) {
            // openDashboard runs when the previous entry is another screen or there is none. When
            // the previous entry is the dashboard, neither branch runs, and control reaches the
            // final super.onBackPressed, which pops back to it while navigatedToDashboard is
            // false.
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.infoBatteryFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.infoWifiFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.infoMemoryFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.fileManagerFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.appsMonitoringFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.antivirusFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.sensorCalibrationFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.permissionIntroFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && hostFragment.currentDestination!!.id == R.id.permissionIntroAFragment) {
            if (hostFragment.previousBackStackEntry != null && hostFragment.previousBackStackEntry!!.destination != null && hostFragment.previousBackStackEntry!!.destination!!.id != R.id.dashboardFragment) {
                openDashboard()
            } else if (hostFragment.previousBackStackEntry == null) {
                openDashboard()
            }
        } else if (hostFragment.currentDestination != null && (hostFragment.currentDestination!!.id == R.id.progressFragment
                    || hostFragment.currentDestination!!.id == R.id.antivirusProgressFragment || hostFragment.currentDestination!!.id == R.id.splashFragment)
        ) {
            Toast.makeText(this, "Please wait progress finish.", Toast.LENGTH_LONG).show()
            return
        }
        // This also covers destinations matched by no branch. After openDashboard has set
        // navigatedToDashboard, the default pop is skipped so the same press does not undo the
        // navigation.
        if (!this.navigatedToDashboard) {
            super.onBackPressed()
        }
    }

    fun navigateToSection(section: RecommendationType, adDelay: Boolean) {
        // The click event is logged before navigation. An analytics failure is printed and does
        // not stop the navigation.
        try {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = Firebase.analytics
            }
            if (firebaseAnalytics != null) {
                firebaseAnalytics!!.logEvent("recommendation_click_event", ParametersBuilder().bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val nc = Navigation.findNavController(this@MainActivity, R.id.hostContainer)
        val bundle = Bundle()

        // forceShowAd only reaches screens that receive this bundle, the progressFragment
        // navigations. Sensor calibration, antivirus and permission intro navigate without it.
        if (adDelay) {
            bundle.putBoolean("forceShowAd", true)
        }

        when (section) {
            RecommendationType.JUNK -> {
                // In demo mode, Junk and Antivirus show a toast and lead to the permission intro.
                // Antivirus first asks for policy agreement if ALREADY_AGREED_1 is unset.
                if (getViewModel().isDemoMode()) {
                    Toast.makeText(this@MainActivity, "Not available in DEMO mode.", Toast.LENGTH_LONG).show()
                    navigateToPermissionIntro()
                } else {
                    // junkLoading is set before navigating, so its observer sees the loading state
                    // before the progress screen starts.
                    getViewModel().junkLoading.value = (SensorState(true))
                    bundle.putString("type", ScanType.JUNK_SCAN.name)
                    nc.navigate(R.id.progressFragment, bundle)
                }
            }
            RecommendationType.DEVICE_INFO -> {
                bundle.putString("type", ScanType.DEVICE_INFO.name)
                nc.navigate(R.id.progressFragment, bundle)
            }
            RecommendationType.SENSORS_CALIBRATION -> nc.navigate(R.id.sensorCalibrationFragment)
            RecommendationType.APP_MONITORING -> {
                bundle.putString("type", ScanType.APP_MONITORING.name)
                nc.navigate(R.id.progressFragment, bundle)
            }

            RecommendationType.ANTIVIRUS -> {
                if (getViewModel().isDemoMode()) {
                    Toast.makeText(this@MainActivity, "Not available in DEMO mode.", Toast.LENGTH_LONG).show()
                    if (!Prefs.getFlag(this@MainActivity, "ALREADY_AGREED_1")){
                        showPolicyDialog(
                            ActivityCallback(this, 10))
                    } else {
                        navigateToPermissionIntro()
                    }
                } else {
                    // Until ALREADY_AGREED_1 is set, the policy dialog comes first. SwitchCallback
                    // holds the NavController so it can continue the navigation after agreement.
                    if (!Prefs.getFlag(this@MainActivity, "ALREADY_AGREED_1")) {
                        showPolicyDialog(
                            SwitchCallback(nc, 15)
                        )
                    }
                    else{
                        nc.navigate(R.id.antivirusFragment)
                    }
                }
            }

            RecommendationType.DEVICE_MEMORY -> {
                bundle.putString("type", ScanType.DEVICE_MEMORY.name)
                nc.navigate(R.id.progressFragment, bundle)
            }

            RecommendationType.FILE_MANGER -> {
                getViewModel().fileManagerLoading.value = (SensorState(true))
                bundle.putString("type", ScanType.FILE_MANGER.name)
                nc.navigate(R.id.progressFragment, bundle)
            }

            RecommendationType.BATTERY_INFO -> {
                bundle.putString("type", ScanType.BATTERY_INFO.name)
                nc.navigate(R.id.progressFragment, bundle)
            }

            RecommendationType.WIFI_INFO -> {
                bundle.putString("type", ScanType.WIFI_INFO.name)
                nc.navigate(R.id.progressFragment, bundle)
            }

            // ABOUT has no navigation target here, but it must be listed to keep the when
            // exhaustive.
            RecommendationType.ABOUT -> {}
        }
    }

    fun navigateToPermissionIntro() {
        val nc = Navigation.findNavController(this@MainActivity, R.id.hostContainer)
        // Ordinal 0 opens permissionIntroFragment. Any other intro variant opens
        // permissionIntroAFragment.
        if (getViewModel().getIntroVariant().ordinal == 0) {
            nc.navigate(R.id.permissionIntroFragment)
        } else {
            nc.navigate(R.id.permissionIntroAFragment)
        }
    }

    fun handleExitPress() {
        // The first press shows a toast and posts ActivityRunnable index 3 after 2000 ms. A second
        // press while backPressedOnce is still true calls finishAffinity, which finishes every
        // activity in this task. The no-argument Handler uses the calling thread's looper, the
        // main thread here.
        if (backPressedOnce) {
            finishAffinity()
            return
        }
        backPressedOnce = true
        Toast.makeText(this, "Click back button again to exit", Toast.LENGTH_SHORT).show()
        Handler().postDelayed(ActivityRunnable(this, 3), 2000)
    }

    fun handleBackPress() {
        // Works like handleExitPress, but the second press opens the dashboard and the delayed
        // runnable is index 4.
        if (backPressedOnce) {
            openDashboard()
            return
        }
        backPressedOnce = true
        Toast.makeText(this, "Click back button again to open dashboard screen", Toast.LENGTH_SHORT).show()
        Handler().postDelayed(ActivityRunnable(this, 4), 2000)
    }

    fun observeAd(owner: LifecycleOwner, adLayout: FrameLayout) {
        // Returns without observing when initAdsIfNeeded has not yet stored an interstitial.
        val localInterstitial = getViewModel().getInterstitial()
        if (localInterstitial == null) {
            return
        }
        val resultLiveData = localInterstitial.getLiveData()
        // AdVisibilityCallback gets the ad container, an empty ObjectRef holder, this activity and
        // the controller, and it is notified through ValueObserver on every LiveData change while
        // owner is active.
        val callback = AdVisibilityCallback(adLayout, kotlin.jvm.internal.Ref.ObjectRef<Any?>(), this, localInterstitial, 0)
        resultLiveData.observe(
            owner,
            ValueObserver(callback, resultLiveData)
        )
        // The ad is shown at once only when the current value is exactly false. A null or true
        // value leaves it to the observer.
        if (resultLiveData.getValue() == false) {
            localInterstitial.show(this)
        }
    }

    fun openDashboard() {
        try {
            // The flag is set before navigating, so it stays true even if navigate throws.
            // ActivityRunnable index 5 follows 1000 ms after a successful navigation.
            navigatedToDashboard = true
            Navigation.findNavController(this@MainActivity, R.id.hostContainer)
                .navigate(R.id.dashboardFragment)
            Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this, 5), 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestStorageAccess() {
        // Below API 30, the legacy read and write permissions are requested with code 123. From
        // API 30, the per-app all-files-access settings screen is opened, and if no activity
        // handles it, the general all-files-access list is opened instead; hasStorageAccess reads
        // the outcome.
        if (Build.VERSION.SDK_INT < 30) {
            ActivityCompat.requestPermissions(
                this@MainActivity,
                arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                123
            )
            return
        }
        try {
            val intent: Intent? =
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent!!.addCategory("android.intent.category.DEFAULT")
            intent.setData(Uri.parse("package:" + this.packageName))
            startActivityForResult(intent, 123)
        } catch (unused: java.lang.Exception) {
            val intent: Intent? = Intent()
            intent!!.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            startActivityForResult(intent, 123)
        }
    }

    private fun showBatteryOptimizationDialog() {
        // The dialog appears only when the view model's batteryOptimizationNeeded flag is true. It
        // is then logged and shown with callback index 9.
        val shouldShow = getViewModel().batteryOptimizationNeeded
        if (shouldShow) {

            val batteryCallback = ActivityCallback(this, 9)


            if (firebaseAnalytics == null) {
                firebaseAnalytics = Firebase.analytics
            }
            if (firebaseAnalytics != null) {
                firebaseAnalytics!!.logEvent("at_battery_optimization_shown", ParametersBuilder().bundle)
            }

            val dialog = BatteryOptimizationDialog()
            dialog.callback = batteryCallback
            dialog.show(this.supportFragmentManager, "Battery_TYPE_BASE")
        }
    }

    private fun showExitDialog(exitApp: Boolean) {
        val enabled = getViewModel().isExitDialogEnabled()
        val section = getViewModel().getExitSection()
        // When the dialog is disabled or no section is pending, the plain double-press handlers
        // take over, matching what onBackPressed does when the dialog is off.
        if (!enabled || section == null) {
            if (exitApp) {
                handleExitPress()
            } else {
                handleBackPress()
            }
            return
        }

        val exitCallback = ExitCallback(this, exitApp, section)
        val controller = ExitDialogController(this, section, exitApp, exitCallback)

        // A dialog within two minutes of LAST_CLOSED_EXIT is skipped, and exitCallback(false,
        // true) runs directly. For example, lastShown 1,000,000 and now 1,090,000 give 90,000 ≤
        // 120,000, so the dialog is skipped; at 1,121,000 it shows.
        val lastShown = Prefs.getLong(this, "LAST_CLOSED_EXIT")
        val currentTime = System.currentTimeMillis()
        val twoMinutesInMillis = 2 * 60 * 1000L

        val shouldSkipDialog = (currentTime - lastShown) <= twoMinutesInMillis

        if (shouldSkipDialog) {
            exitCallback(false, true)
        } else {
            val alertDialogBuilder =
                AlertDialog.Builder(this@MainActivity, R.style.CustomAlertDialog).create()
            val dialogBinding = DialogOnBackBinding.inflate(
                LayoutInflater.from(this@MainActivity)
            )

            val primaryButton = dialogBinding.primaryButton
            val ctaButton = dialogBinding.ctaButton
            // These whens list all ten RecommendationType values with no else, so adding an enum
            // value will not compile until every mapping handles it. JUNK shares the apps icon
            // with APP_MONITORING.
            dialogBinding.iconView.setImageResource(
                when (section) {
                    RecommendationType.JUNK -> R.drawable.ic_main_apps
                    RecommendationType.DEVICE_INFO -> R.drawable.ic_main_device_info
                    RecommendationType.SENSORS_CALIBRATION -> R.drawable.ic_main_sensors
                    RecommendationType.APP_MONITORING -> R.drawable.ic_main_apps
                    RecommendationType.ANTIVIRUS -> R.drawable.ic_main_antivirus
                    RecommendationType.DEVICE_MEMORY -> R.drawable.ic_main_memory
                    RecommendationType.FILE_MANGER -> R.drawable.ic_main_file_manager
                    RecommendationType.BATTERY_INFO -> R.drawable.ic_main_battery
                    RecommendationType.WIFI_INFO -> R.drawable.ic_main_wifi
                    RecommendationType.ABOUT -> R.drawable.ic_main_device_info
                }
            )
            dialogBinding.titleView.setText(
                when (section) {
                    RecommendationType.JUNK -> R.string.exit_dialog_title_junk
                    RecommendationType.DEVICE_INFO -> R.string.exit_dialog_title_device
                    RecommendationType.SENSORS_CALIBRATION -> R.string.exit_dialog_title_sensors
                    RecommendationType.APP_MONITORING -> R.string.exit_dialog_title_monitor
                    RecommendationType.ANTIVIRUS -> R.string.exit_dialog_title_antivirus
                    RecommendationType.DEVICE_MEMORY -> R.string.exit_dialog_title_memory
                    RecommendationType.FILE_MANGER -> R.string.exit_dialog_title_files
                    RecommendationType.BATTERY_INFO -> R.string.exit_dialog_title_battery
                    RecommendationType.WIFI_INFO -> R.string.exit_dialog_title_wifi
                    RecommendationType.ABOUT -> R.string.exit_dialog_title_about
                }
            )
            dialogBinding.descriptionView.setText(
                when (section) {
                    RecommendationType.JUNK -> R.string.exit_dialog_desc_junk
                    RecommendationType.DEVICE_INFO -> R.string.exit_dialog_desc_device
                    RecommendationType.SENSORS_CALIBRATION -> R.string.exit_dialog_desc_sensors
                    RecommendationType.APP_MONITORING -> R.string.exit_dialog_desc_monitor
                    RecommendationType.ANTIVIRUS -> R.string.exit_dialog_desc_antivirus
                    RecommendationType.DEVICE_MEMORY -> R.string.exit_dialog_desc_memory
                    RecommendationType.FILE_MANGER -> R.string.exit_dialog_desc_files
                    RecommendationType.BATTERY_INFO -> R.string.exit_dialog_desc_battery
                    RecommendationType.WIFI_INFO -> R.string.exit_dialog_desc_wifi
                    RecommendationType.ABOUT -> R.string.exit_dialog_desc_about
                }
            )
            ctaButton.setText(
                when (section) {
                    RecommendationType.JUNK -> R.string.exit_dialog_cta_junk
                    RecommendationType.DEVICE_INFO -> R.string.exit_dialog_cta_device
                    RecommendationType.SENSORS_CALIBRATION -> R.string.exit_dialog_cta_sensors
                    RecommendationType.APP_MONITORING -> R.string.exit_dialog_cta_monitor
                    RecommendationType.ANTIVIRUS -> R.string.exit_dialog_cta_antivirus
                    RecommendationType.DEVICE_MEMORY -> R.string.exit_dialog_cta_memory
                    RecommendationType.FILE_MANGER -> R.string.exit_dialog_cta_files
                    RecommendationType.BATTERY_INFO -> R.string.exit_dialog_cta_battery
                    RecommendationType.WIFI_INFO -> R.string.exit_dialog_cta_wifi
                    RecommendationType.ABOUT -> R.string.exit_dialog_cta_about
                }
            )
            primaryButton.setText(
                if (exitApp) {
                    R.string.exit_dialog_app_exit
                } else {
                    R.string.exit_dialog_go_dashboard
                }
            )
            // The call-to-action button uses index 0, the primary button index 1, and the close
            // button the two-argument listener form. Each listener receives both the dialog and
            // the controller.
            ctaButton.setOnClickListener(ExitDialogClickListener(alertDialogBuilder, controller, 0))
            primaryButton.setOnClickListener(ExitDialogClickListener(alertDialogBuilder, controller, 1))
            dialogBinding.closeButton.setOnClickListener(ExitDialogClickListener(controller, alertDialogBuilder))
            alertDialogBuilder.setView(dialogBinding.root)
            // The dialog cannot be cancelled by back or by touching outside, so it only closes
            // through one of the three buttons.
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setCanceledOnTouchOutside(false)
            alertDialogBuilder.show()

            val window = alertDialogBuilder.window
            // Size and gravity are set after show(), on the dialog window that exists by then.
            window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window?.setGravity(Gravity.CENTER)
        }

        // Runs whether the dialog was shown or skipped: the pending section becomes the current
        // exit section and the pending slot is cleared.
        getViewModel().exitSection = (getViewModel().pendingExitSection)
        getViewModel().pendingExitSection = (null)
        try {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = Firebase.analytics
            }
            if (firebaseAnalytics != null) {

                val paramsBuilder = ParametersBuilder()
                // at_shown is logged with the section name even when the two-minute rule skipped
                // the dialog.
                paramsBuilder.param("at_exit_param_type", "at_shown")
                paramsBuilder.param("at_exit_param_section", section.toString())
                firebaseAnalytics!!.logEvent("at_exit_event", paramsBuilder.bundle)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun attachBaseContext(base: Context) {
        val ctx: Context?

        if (Prefs.getFlag(base, "ALREADY_ENGLISH") && !Prefs.getFlag(
                base,
                "FORCED_ALREADY"
            )
        ) {
            ctx = LocaleHelper.wrapContext(base, "en")
            super.attachBaseContext(ctx)
        } else if (Prefs.getFlag(base, "FORCED_ALREADY")) {
            if (Prefs.getFlag(base, "FORCED_SPANISH")) {
                super.attachBaseContext(LocaleHelper.wrapContext(base, "es"))
            } else if (Prefs.getFlag(base, "FORCED_SPANISH_MX")) {
                val locale = Locale("es", "MX")
                Locale.setDefault(locale)
                // The base context's Configuration is changed in place, and a new context is
                // created from it for es-MX.
                val config = base.resources.configuration
                config.setLocale(locale)
                config.setLayoutDirection(locale)

                val context = base.createConfigurationContext(config)
                super.attachBaseContext(context)
            } else if (Prefs.getFlag(base, "FORCED_FILIPINO")) {
                super.attachBaseContext(LocaleHelper.wrapContext(base, "tl"))
            } else {
                super.attachBaseContext(base)
            }
        } else {
            super.attachBaseContext(base)
        }

        // Copied from the attached (locale-wrapped) context, so the override keeps its language.
        val newOverride = Configuration(baseContext.resources.configuration)
        //  Cap the font scale at 1.2f regardless of system settings
        if (newOverride.fontScale >= 1.2f) {
            // For example, a system font scale of 1.3 becomes 1.2, while 1.0 stays as it is.
            newOverride.fontScale = 1.2f
        }
        // Reflection replaces the static Typeface fields, so code that asks for these default
        // typefaces gets Lato. Each field is handled separately, so one that cannot be set is
        // logged without stopping the rest.
        overrideTypefaceField(base, R.font.lato_regular, "SERIF")
        overrideTypefaceField(base, R.font.lato_regular, "DEFAULT")
        overrideTypefaceField(base, R.font.lato_regular, "SANS_SERIF")
        overrideTypefaceField(base, R.font.lato_regular, "NORMAL")
        overrideTypefaceField(base, R.font.lato_semibold, "DEFAULT_BOLD")
        overrideTypefaceField(base, R.font.lato_semibold, "BOLD")
        overrideTypefaceField(base, R.font.lato_semibold, "BOLD_ITALIC")
        overrideTypefaceField(base, R.font.lato_regular, "ITALIC")
        overrideTypefaceField(base, R.font.lato_regular, "MONOSPACE")
        // Android throws IllegalStateException if this runs after the activity's resources have
        // been read. It therefore stays last in attachBaseContext, after super.attachBaseContext.
        applyOverrideConfiguration(newOverride)
    }

    fun checkNotificationPermission() {
        // Shows at most one prompt per call. On API 33 and above, a missing notification
        // permission leads to a dialog; a granted one leads to the battery check. Older versions
        // go straight to the battery check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermission = hasNotificationPermission()
            if (!notificationPermission) {

                val notificationCallback = ActivityCallback(this, 8)

                // Ordinals 1 to 6 select dialogs A to F, all sharing callback index 8. Ordinal 0
                // or any other value shows nothing.
                when (getViewModel().notificationType.ordinal) {
                    1 -> {
                        val dialog = NotificationTypeA()
                        dialog.callback = notificationCallback
                        dialog.show(this.supportFragmentManager, "Notification_TYPE_A")
                    }

                    2 -> {
                        val dialog = NotificationTypeB()
                        dialog.callback = notificationCallback
                        dialog.show(this.supportFragmentManager, "Notification_TYPE_B")
                    }

                    3 -> {
                        val dialog = NotificationTypeC()
                        dialog.callback = notificationCallback
                        dialog.show(this.supportFragmentManager, "Notification_TYPE_C")
                    }

                    4 -> {
                        val dialog = NotificationTypeD()
                        dialog.callback = notificationCallback
                        dialog.show(this.supportFragmentManager, "Notification_TYPE_D")
                    }

                    5 -> {
                        val dialog = NotificationTypeE()
                        dialog.callback = notificationCallback
                        dialog.show(this.supportFragmentManager, "Notification_TYPE_E")
                    }

                    6 -> {
                        val dialog = NotificationTypeF()
                        dialog.callback = notificationCallback
                        dialog.show(this.supportFragmentManager, "Notification_TYPE_F")
                    }

                    else -> {}
                }
            } else {
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                // A true result means the app is already exempt, so no dialog appears.
                // showBatteryOptimizationDialog still requires the remote flag as well.
                val ignoring = powerManager.isIgnoringBatteryOptimizations(packageName)
                if (!ignoring) {
                    showBatteryOptimizationDialog()
                }
            }
        } else {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            val ignoring = powerManager.isIgnoringBatteryOptimizations(packageName)
            if (!ignoring) {
                showBatteryOptimizationDialog()
            }
        }
    }

    /** The permission prompt the splash asks for once: notifications, or battery optimisation. */
    fun requestPermission() = checkNotificationPermission()

    fun hasNotificationPermission(): Boolean {
        // Below API 33, notifications need no runtime grant, so the check always reports true
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            return ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    private fun showPolicyDialog(policyCallback: ResultCallback<Boolean?>?) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog).create()
        val inflater = this.layoutInflater
        // Inflated with a null parent because the dialog provides the container, so layout params
        // on the root view are dropped.
        val dialogView = inflater.inflate(R.layout.dialog_policy, null)
        if (alertDialogBuilder.window != null) {
            alertDialogBuilder.window!!
                .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val okButton: View? = dialogView?.findViewById<View?>(R.id.okBtn)
        val closeButton: View? = dialogView?.findViewById<View?>(R.id.closeBtn)
        val agreementCheckBox = dialogView?.findViewById<CheckBox>(R.id.policy_agreement)

        // LinkMovementMethod makes link spans in the policy text respond to taps.
        dialogView?.findViewById<TextView?>(R.id.policy_text)
            ?.setMovementMethod(LinkMovementMethod.getInstance())
        // OK starts disabled at half opacity. CheckedEnabler is attached to the agreement checkbox
        // and given the button.
        okButton?.isEnabled = false
        okButton?.alpha = 0.5F

        agreementCheckBox?.setOnCheckedChangeListener(CheckedEnabler(okButton, 2))

        // Agreement goes through DialogClickListener to policyCallback. Close uses ClickListener
        // index 11, and every dismissal also reaches DismissListener index 1.
        okButton?.setOnClickListener(
            DialogClickListener(this, policyCallback, 2, alertDialogBuilder)
        )
        closeButton?.setOnClickListener(ClickListener(11, this, alertDialogBuilder))

        if (alertDialogBuilder.window != null) {
            alertDialogBuilder.window!!.setGravity(Gravity.CENTER)
        }

        alertDialogBuilder.setOnDismissListener(DismissListener(this, 1))

        alertDialogBuilder.setView(dialogView)
        // Outside touches do not close the dialog, but since setCancelable is not called, the back
        // key still can.
        alertDialogBuilder.setCanceledOnTouchOutside(false)
        alertDialogBuilder.show()
    }

    override fun onDestroy() {
        // The values are taken from LiveData as the activity dies. onDestroy also runs on
        // configuration changes, which are no exit: a recreation enqueues no request.
        val buildData: Data = workDataOf(
            "exit_screen" to getViewModel().currentScreen.value,
            "exit_section" to getViewModel().currentSection.value,
            "exit_counter" to getViewModel().exitCounter,
        )
        // exit_time is removed on every destroy, including recreation after a configuration
        // change.
        TimestampPrefs.remove(
            this, "exit_time"
        )
        try {
            // WorkManager keeps the request independently of this activity, so the worker can
            // still run after the activity is gone.
            if (applicationContext != null && !isChangingConfigurations) {
                val request = OneTimeWorkRequest.Builder(
                    EventLoggingWorker::class.java
                ).setInputData(buildData).build()
                WorkManager.getInstance(
                    applicationContext
                ).enqueue(request)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        val navController = try {
            Navigation.findNavController(this, R.id.hostContainer)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Removing the same listener instance keeps resume/pause cycles from registering it more
        // than once.
        navController?.removeOnDestinationChangedListener(destinationListener)
        super.onPause()
    }

    fun hasStorageAccess(): Boolean {
        // Below API 30, the legacy write permission is checked. From API 30, access means the app
        // is an external storage manager, which is the access requestStorageAccess asks for.
        if (Build.VERSION.SDK_INT < 30) {
            return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            return Environment.isExternalStorageManager()
        }
    }

    fun hasUsageStatsAccess(): Boolean {
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // unsafeCheckOpNoThrow replaces checkOpNoThrow from API 29. Only MODE_ALLOWED counts as
        // access, so MODE_DEFAULT and MODE_IGNORED both return false.
        val mode = if (Build.VERSION.SDK_INT >= 29) {
            appOps.unsafeCheckOpNoThrow("android:get_usage_stats", Process.myUid(), packageName)
        } else {
            appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), packageName)
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

    companion object {
        const val DEFAULT_INDEX = 0

        private fun overrideTypefaceField(
            base: Context,
            @FontRes fontRes: Int,
            fieldName: String
        ) {
            try {
                (ResourcesCompat.getFont(base, fontRes).also {
                    Typeface::class.java
                        .getDeclaredField(fieldName).apply {
                            // setAccessible allows writing fields that are not public, and
                            // set(null, …) writes the static field itself.
                            this.setAccessible(true)
                        }.set(null, it)
                })
            } catch (t: Exception) {
                ErrorLogger.logException(t)
            }
        }

        fun sectionForName(name: String): RecommendationType? {
            // Matching is a case-insensitive prefix test, and the first match wins. For example,
            // "JunkSuccessFragment" gives JUNK, "memoryFragment" gives DEVICE_MEMORY, and
            // "DashboardFragment" gives null.
            return when {
                name.startsWith("Junk", true) -> RecommendationType.JUNK
                name.startsWith("InfoDevice", true) -> RecommendationType.DEVICE_INFO
                name.startsWith("Calibration", true) -> RecommendationType.SENSORS_CALIBRATION
                name.startsWith("AppsMonitoring", true) -> RecommendationType.APP_MONITORING
                name.startsWith("Antivirus", true) -> RecommendationType.ANTIVIRUS
                name.startsWith("Memory", true) -> RecommendationType.DEVICE_MEMORY
                name.startsWith("FileManager", true) -> RecommendationType.FILE_MANGER
                name.startsWith("Battery", true) -> RecommendationType.BATTERY_INFO
                name.startsWith("Wifi", true) -> RecommendationType.WIFI_INFO
                else -> null
            }
        }

        /**
         * Reports AdMob ad revenue to Adjust.
         */
        private fun trackAdRevenue(adValue: Any?, adUnitName: String?) {
            // Anything that is not an AdValue, including null, is ignored.
            if (adValue !is AdValue) {
                return
            }

            // Micros are divided into whole currency units in the currency named by currencyCode.
            // For example, 2,500,000 micros becomes 2.5.
            val valueUSD = adValue.valueMicros / 1_000_000.0

            try {
                val revenue = AdjustAdRevenue("admob_sdk")
                revenue.setRevenue(valueUSD, adValue.currencyCode)
                revenue.setAdRevenueUnit(adUnitName)
                revenue.setAdRevenueNetwork("admob")
                Adjust.trackAdRevenue(revenue)
            } catch (e: Exception) {
                Log.e("RevenueTracker", "sendRevenue: error tracking Adjust revenue", e)
            }
        }
    }

    fun initAdsIfNeeded() {
        // Runs once per view-model lifetime. The initialized flag is set before any loading, so a
        // failed load is not retried here.
        val initialized = getViewModel().isAdsInitialized()
        if (!initialized) {
            val value = InterstitialController()
            getViewModel().setInterstitial(value)
            getViewModel().setAdsInitialized(true)
            // Only the AdMob network gets ad unit IDs and a load request. With any other network,
            // the controller is created and stored but not configured.
            if (getViewModel().getAdNetwork() == AdNetwork.ADMOB) {

                Firebase.analytics.setUserProperty("mediation_platform", "admob")

                val interstitial = getViewModel().getInterstitial()
                if (interstitial != null) {
                    val appIdValue = getString(R.string.admob_app_id)
                    val appOpenValue = getString(R.string.admob_interstitial_id_appopen)
                    val interstitialValue = getString(R.string.admob_interstitial_id)
                    val nativeValue = getString(R.string.admob_native_id)
                    interstitial.appOpenAdId = appOpenValue
                    interstitial.interstitialAdId = interstitialValue
                    interstitial.nativeAdId = nativeValue
                    // With autoLoad off, loading starts only from the explicit loadAds call.
                    // onLoaded and onFailed are assigned after loadAds has been called.
                    interstitial.autoLoad = false
                    interstitial.loadAds(this, DefaultCallback(12), DefaultCallback(12))
                    interstitial.onLoaded = AdListener(this, 2)
                    interstitial.onFailed = AdListener(this, 3)
                }
            }
        }
    }
}
