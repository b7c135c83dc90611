package viewmodel

import app.helpers.Prefs
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.helpers.DelegateWrapper

/**
 * The view model shared by MainActivity and every screen (`ViewModelProvider(activity)`): the
 * state that outlives one screen lives here.
 */
class MainViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel() {
    /** The screen (fragment class name) and section name the user is on; DestinationListener sets them. */
    val currentScreen = androidx.lifecycle.MutableLiveData<String?>()
    val currentSection = androidx.lifecycle.MutableLiveData<String?>()

    /** One-shot events (events.SensorState) the activity observes: ActivityCallback kinds 2-7. */
    val fileManagerLoading = androidx.lifecycle.MutableLiveData<events.SensorState>()
    val junkLoading = androidx.lifecycle.MutableLiveData<events.SensorState>()
    val pageState = androidx.lifecycle.MutableLiveData<events.SensorState>()
    val scanStatus = androidx.lifecycle.MutableLiveData<events.SensorState>()
    val memoryState = androidx.lifecycle.MutableLiveData<events.SensorState>()
    val adState = androidx.lifecycle.MutableLiveData<events.SensorState>()

    /** True while storage or usage-stats access is missing. */
    val permissionsMissing = androidx.lifecycle.MutableLiveData<Boolean>()

    /** The app's switches: RemoteConfigListener sets them (and the ad network) from the fetched remote config. */
    var demoMode = false
    var exitDialogEnabled = false
    var notificationType = NotificationType.NONE
    var batteryOptimizationNeeded = false
    var isShowIntro = false
    private var introVariant = IntroVariant.DEFAULT
    private var adNetwork = adnetwork.AdNetwork.ADMOB

    fun isDemoMode(): Boolean = demoMode

    fun isEnglishForced(): Boolean = false

    fun isExitDialogEnabled(): Boolean = exitDialogEnabled

    fun getIntroVariant(): IntroVariant = introVariant

    fun setIntroVariant(value: IntroVariant) {
        introVariant = value
    }

    fun getAdNetwork(): adnetwork.AdNetwork = adNetwork

    fun setAdNetwork(value: adnetwork.AdNetwork) {
        adNetwork = value
    }

    /** Screens seen since the start (ActivityCallback 0), sent with the exit event. */
    var exitCounter = 0

    /**
     * The section the exit dialog shows: the last one opened (ActivityCallback 1) until a dialog
     * showed it, then that one.
     */
    @get:JvmName("exitSectionValue")
    @set:JvmName("exitSectionValue")
    var exitSection: model.RecommendationType? = null
    var pendingExitSection: model.RecommendationType? = null

    fun getExitSection(): model.RecommendationType? = exitSection ?: pendingExitSection

    /** The one-time sync, run once online: fetch and activate the remote configuration. */
    fun triggerInitialSync() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.instance.fetchAndActivate()
    }

    private var interstitial: admanager.InterstitialController? = null
    private var adsInitialized = false

    /**
     * While an interstitial shows between two screens: a LiveData that gets a value when it closes,
     * so the next screen opens then; null when none shows (no ad ever fills here), so it opens at once.
     */
    var activityEvent: androidx.lifecycle.LiveData<*>? = null

    /** The same event under the name the antivirus and intro screens use. */
    val pendingNavigation: androidx.lifecycle.LiveData<*>?
        get() = activityEvent

    fun getInterstitial(): admanager.InterstitialController? = interstitial

    fun setInterstitial(value: admanager.InterstitialController?) {
        interstitial = value
    }

    fun isAdsInitialized(): Boolean = adsInitialized

    fun setAdsInitialized(value: Boolean) {
        adsInitialized = value
    }

    /** Which permission intro the app shows (ordinal 0: permissionIntroFragment, else the A variant). */
    enum class IntroVariant { DEFAULT, A }

    /** Which notification-permission dialog the app shows: NONE, or dialog A to F. */
    enum class NotificationType { NONE, A, B, C, D, E, F }

    private val recommendations = androidx.lifecycle.MutableLiveData<List<model.RecommendationType>>(emptyList())

    /** The two sections the dashboard picked to recommend (callbacks.ActionDispatcher 8); the result screens show them. */
    var firstRecommendation: model.RecommendationType? = null
        set(value) {
            field = value
            recommendations.value = listOfNotNull(value, secondRecommendation)
        }
    var secondRecommendation: model.RecommendationType? = null
        set(value) {
            field = value
            recommendations.value = listOfNotNull(firstRecommendation, value)
        }

    fun getRecommendations(): androidx.lifecycle.LiveData<List<model.RecommendationType>> = recommendations

    /** Whether the intro offers its language sheets (the standard or the Philippine one); remote-config switches. */
    var showLanguageDialog = false
    var showPhLanguageDialog = false

    /** Whether storage access is still missing, so the first start shows the permission intro. */
    fun needsPermissionIntro(): Boolean =
        if (android.os.Build.VERSION.SDK_INT >= 30) !android.os.Environment.isExternalStorageManager()
        else androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED

    /** The bad items the last antivirus scan found; the result screen lists them. */
    val antivirusResults = androidx.lifecycle.MutableLiveData<List<app.scanresult.ScanItem>>(emptyList())

    /** The junk of the last scan by category (JUNK_SCAN fills it); the junk screens change the selection. */
    val junkItems = androidx.lifecycle.MutableLiveData<HashMap<app.filetypes.FileCategory, ArrayList<junk.JunkItem>>>()

    /** The items handed to the clean step (ScreenClickListener); JUNK_CLEAN deletes the selected ones. */
    val junkResult = androidx.lifecycle.MutableLiveData<List<junk.JunkItem>?>()

    /** Bytes freed as the clean step reports them; with none, the success screen sums the items' sizes. */
    val totalSize = androidx.lifecycle.MutableLiveData<Long>()

    /** The items the last clean deleted; the success screen shows them once, then empties the list. */
    val selectedItems = androidx.lifecycle.MutableLiveData<ArrayList<junk.JunkItem>>()

    /** The file manager's files by category (FILE_MANGER fills it). */
    val files = androidx.lifecycle.MutableLiveData<HashMap<app.filetypes.FileCategory, ArrayList<models.FileEntry>>>()

    /** Whether a clean step waits for its items. */
    fun hasScanResult(): Boolean = !junkResult.value.isNullOrEmpty()

    /** Whether the clean step reported the freed size itself (a non-zero [totalSize]). */
    fun hasSize(): Boolean = (totalSize.value ?: 0L) != 0L

    private var junkScan: kotlinx.coroutines.Deferred<Unit>? = null
    private var fileScan: kotlinx.coroutines.Deferred<Unit>? = null

    /**
     * The junk scan, started by the host when the junk section is asked for (junkLoading) and
     * awaited by the progress screen (JUNK_SCAN): a scan already running is shared, not repeated.
     */
    fun scanJunk(): kotlinx.coroutines.Deferred<Unit> = junkScan?.takeIf { it.isActive }
        ?: viewModelScope.async(kotlinx.coroutines.Dispatchers.IO) {
            junkItems.postValue(storage.StorageUtils.scanJunk(context))
        }.also { junkScan = it }

    /** The clean (JUNK_CLEAN of the progress screen): deletes the selected items; blocking, off the main thread. */
    fun cleanJunk() {
        val cleaned = ArrayList<junk.JunkItem>()
        junkResult.value?.filter { it.selected }?.forEach {
            if (storage.StorageUtils.deleteFile(context, it.path)) cleaned.add(it)
        }
        junkItems.value?.values?.forEach { it.removeAll(cleaned.toSet()) }
        junkResult.postValue(null)
        totalSize.postValue(0L)
        selectedItems.postValue(cleaned)
    }

    /** The file manager's scan, shared like [scanJunk] (fileManagerLoading, FILE_MANGER). */
    fun loadFiles(): kotlinx.coroutines.Deferred<Unit> = fileScan?.takeIf { it.isActive }
        ?: viewModelScope.async(kotlinx.coroutines.Dispatchers.IO) {
            files.postValue(storage.StorageUtils.scanFiles(context))
        }.also { fileScan = it }

    /** The sensors done (calibrated or skipped) in this calibration run, in the order done. */
    val sensors = androidx.lifecycle.MutableLiveData<List<com.utils.antivirustoolkit.data.models.SensorModel>>(ArrayList())

    /** The sensors still to check in this run; the next screen is the first one's. */
    val pending = androidx.lifecycle.MutableLiveData<List<com.utils.antivirustoolkit.data.models.SensorModel>>(ArrayList())

    private val selectedSensor = androidx.lifecycle.MutableLiveData<com.utils.antivirustoolkit.data.models.SensorModel?>()
    private val sensorModels = androidx.lifecycle.MutableLiveData<List<com.utils.antivirustoolkit.data.models.SensorModel>>()
    private val storedSensors = repository.observeSensors()
    private val seededTypes = HashSet<String>()
    private var runRequested = false

    init {
        storedSensors.observeForever { onStoredSensors() }
    }

    /** Whether the device has any hardware sensor the calibration can check. */
    val hasSensors: Boolean
        get() = availableSensorTypes().any { it.hardwareType != null }

    fun getSelectedSensor(): androidx.lifecycle.MutableLiveData<com.utils.antivirustoolkit.data.models.SensorModel?> = selectedSensor

    /** Every stored sensor; the ones done in this run as this run left them (newer than the table may be yet). */
    fun getSensorModels(): androidx.lifecycle.LiveData<List<com.utils.antivirustoolkit.data.models.SensorModel>> {
        val stored = storedSensors.value
        if (stored != null) {
            val done = sensors.value.orEmpty().associateBy { it.id }
            sensorModels.value = stored.map { done[it.id] ?: it }
        }
        return sensorModels
    }

    /** The sensors done in this run, the latest first. */
    fun getLatestSensors(): androidx.lifecycle.LiveData<List<com.utils.antivirustoolkit.data.models.SensorModel>> =
        androidx.lifecycle.MutableLiveData(sensors.value.orEmpty().reversed())

    /** Starts a new calibration run: nothing done yet, every sensor of the device pending. */
    fun initSensors(context: Context) {
        // A run that went through every sensor ends the first calibration: the app stops starting it by itself.
        if (pending.value.isNullOrEmpty() && !sensors.value.isNullOrEmpty()) {
            Prefs.putFlag(context, "FIRST_CALIBRATION", false)
        }
        sensors.value = ArrayList()
        pending.value = ArrayList()
        runRequested = true
        onStoredSensors()
    }

    /** The checks this device can run: the screen checks and each sensor it has. */
    private fun availableSensorTypes(): List<sensors.SensorType> {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager?
        return enumValues<sensors.SensorType>().filter { type ->
            type.hardwareType == null || manager?.getDefaultSensor(type.hardwareType) != null
        }
    }

    /** Adds a row for each available check the table lacks, then fills a requested run. */
    private fun onStoredSensors() {
        val stored = storedSensors.value ?: return
        getSensorModels()
        val available = availableSensorTypes()
        val missing = available.filter { type -> stored.none { it.type == type.name } }
        val toAdd = missing.filter { seededTypes.add(it.name) }
        if (toAdd.isNotEmpty()) {
            val manager = context.getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager?
            viewModelScope.launch {
                for (type in toAdd) {
                    val model = com.utils.antivirustoolkit.data.models.SensorModel(type.name, false, null)
                    model.name = type.hardwareType?.let { manager?.getDefaultSensor(it)?.name } ?: type.name
                    repository.updateSensor(model).collect {}
                }
            }
        }
        // The table tells again once the new rows are in.
        if (missing.isNotEmpty() || !runRequested) return
        runRequested = false
        pending.value = stored.filter { model -> available.any { it.name == model.type } }
            .sortedBy { it.typeEnum.ordinal }
            .toMutableList()
    }

    /** RAM and storage figures: the splash preloads them, the memory screen reuses them. */
    val memoryInfo = androidx.lifecycle.MutableLiveData<List<memory.MemoryStat>>()

    // There is no purchase flow in the app, so it always answers unpaid; only a test sets it.
    private var premium = false

    fun isPremium(): Boolean = premium

    fun setPremium(value: Boolean) {
        premium = value
    }
}
