/*
 * Bundles many unrelated helpers behind one class, where the integer mode fixed at construction
 * picks each method's behaviour and how the untyped target field is cast. The target can be a
 * scan-cache or postback database store, a fragment, a print stream or writer, a string builder, a
 * handler executor, a thread array or a location buffer. Each constructor sets mode and target
 * together, and each method then assumes the type its mode branch casts to, so calling a method
 * meant for another mode fails at the cast. The companion lazily builds two shared helpers that
 * open SQLite stores.
 */
package app.misc

import app.helpers.PathHelpers
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import async.CoroutineLauncher
import callbacks.DialogCallback
import category.DeviceCategory
import com.google.android.gms.ads.internal.overlay.l_2
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.simplemobiletools.commons.views.MyTextView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultFragment
import com.utils.antivirustoolkit.ui.info_battery.InfoBatteryFragment
import com.utils.antivirustoolkit.ui.info_device.InfoDeviceFragment
import com.utils.antivirustoolkit.ui.info_wifi.InfoWifiFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.proximity.CalibrationProxomityFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.CalibrationTouchScreenFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.success_last.SuccessLastFragment
import completion.CompletionListener
import concurrent.HandlerExecutor
import db.DatabaseOpenHelper
import dialogs.DialogClickListener
import dom.Element
import dom.Node
import dom.RawTextNode
import dom.TextNode
import enums.EnumOrdinal
import freemarker.template.TemplateException
import app.helpers.CallbackTask
import app.helpers.createAlertDialogBuilder
import app.helpers.showStyledDialog
import holders.ValueHolder
import http.Request
import http.Response
import listeners.RecommendationListener
import measurement.DeviceCategoryMapping
import measurement.ViewStateUtil
import org.json.JSONException
import org.json.JSONObject
import processing.ChildViewProcessor
import progress.ProgressListener
import model.RecommendationType
import app.sensor.monitor.SensorStateCollector
import session.AdSession
import sessions.SessionRegistry
import shared.NodeVisitor
import shared.ScanCache
import storage.PostbackStore
import strategy.DefaultStrategy
import strategy.NoOpStrategy
import strategy.Strategy
import strategy.StrategyProvider
import strings.WhitespaceUtil
import threads.NamedThread
import util.SystemServices
import java.io.PrintStream
import java.io.PrintWriter
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.concurrent.ThreadFactory

class ModalHelper : NodeVisitor, ProgressListener,
    CompletionListener, RecommendationListener, StrategyProvider {

    /**
     * Holds the object each mode works on; it is Any?, so every use casts it, and getStrategy may
     * fill it lazily.
     */
    @JvmField
    var target: Any? = null
    /**
     * Fixed per instance; methods compare it against specific values and send every other value to
     * an else branch.
     */
    @JvmField
    val mode: Int

    companion object {
        /**
         * Cached result of getPageCache; null until the first call.
         */
        @JvmField
        var pageCacheInstance: ModalHelper? = null
        /**
         * Cached result of getPostbackStore; null until the first call.
         */
        @JvmField
        var postbackInstance: ModalHelper? = null

        @JvmStatic
        fun getPageCache(context: Context): ModalHelper {
            if (pageCacheInstance == null) {
                // This constructor leaves target null, so the branch below always builds a fresh
                // store.
                val instance = ModalHelper(25, false)

                if (instance.target == null) {
                    val store = ScanCache(6)

                    store.database = null
                    // The twenty column names of the cached scan rows, set before the database is
                    // opened.
                    store.columns = arrayOf(
                        "_id", "md5", "package_name", "apk_path", "cert_sha1", "apk_size", "risk_score",
                        "risk_category", "virus_name", "upload", "deep_scan", "version_code", "version_name",
                        "summary_zh", "summary_en", "category_zh", "category_en", "deep_scan_finished", "source",
                        "vect"
                    )
                    // An open helper already present on the store is closed first, so only the new
                    // helper built from the context and 1 stays in use.
                    val helper = store.openHelper as DatabaseOpenHelper?
                    if (helper == null) {
                        store.openHelper = DatabaseOpenHelper(context, 1)
                    } else {
                        helper.close()
                        store.openHelper = DatabaseOpenHelper(context, 1)
                    }

                    instance.target = store
                }

                val store = instance.target as ScanCache
                // Opens the writable database once; on failure the helper is closed again
                synchronized(store) {
                    // Checking database inside the lock means callers sharing this store open it
                    // only once.
                    if (store.database == null) {
                        try {
                            // Getting the writable database may create or upgrade the file, which
                            // is where an SQLException can come from.
                            store.database = (store.openHelper as DatabaseOpenHelper).writableDatabase
                        } catch (ex: SQLException) {
                            Log.e("TL", "open SQLException: " + ex.message)
                            val database = store.database as SQLiteDatabase?
                            if (database != null) {
                                database.close()
                                (store.openHelper as DatabaseOpenHelper).close()
                                store.database = null
                            }
                        }
                    }
                }
                // The instance is cached whether or not the open succeeded; later calls return it
                // without trying to open again.
                pageCacheInstance = instance
            }

            return pageCacheInstance!!
        }

        @JvmStatic
        fun getPostbackStore(context: Context): ModalHelper {
            if (postbackInstance == null) {
                val instance = ModalHelper(26, false)
                if (instance.target == null) {
                    val store = PostbackStore(23, false)

                    store.database = null
                    val helper = store.openHelper as DatabaseOpenHelper?
                    if (helper == null) {
                        store.openHelper = DatabaseOpenHelper(context, 0)
                    } else {
                        helper.close()
                        store.openHelper = DatabaseOpenHelper(context, 0)
                    }

                    instance.target = store
                }
                val store = instance.target as PostbackStore
                // Opens the writable database once; on failure the helper is closed again
                synchronized(store) {
                    if (store.database == null) {
                        try {
                            store.database = (store.openHelper as DatabaseOpenHelper).writableDatabase
                            // onDatabaseOpened runs only after the open succeeded, and still
                            // inside the lock, so it always sees a ready database.
                            store.onDatabaseOpened()
                        } catch (ex: SQLException) {
                            Log.e("TL", "open SQLException: " + ex.message)
                            val database = store.database as SQLiteDatabase?
                            if (database != null) {
                                database.close()
                                (store.openHelper as DatabaseOpenHelper).close()
                                store.database = null
                            }
                        }
                    }
                }
                // As with the page cache, this is set even when opening failed.
                postbackInstance = instance
            }
            return postbackInstance!!
        }
    }

    /**
     * Wraps an existing object with an explicit mode; the caller must pass a target of the type
     * that mode's branches cast to.
     */
    constructor(target: Any?, mode: Int) {
        this.target = target
        this.mode = mode
    }

    constructor(mode: Int) {
        this.mode = mode
        // Mode 23 gets a ValueHolder; any other mode gets a two-slot IntArray, which getViewState
        // reuses as the x/y buffer for getLocationOnScreen.
        when(mode) {
            23 -> {
                target = ValueHolder()
            }
            else -> {
                target = IntArray(2)
            }
        }
    }

    /**
     * Animates the calibration progress bar to the given progress.
     */
    override fun onProgress(p: Int) {
        // Mode 6 drives the proximity screen with a 300 ms animation and a vibration on each
        // update; every other mode is treated as the step screen, with a 500 ms animation and no
        // vibration.
        when(mode) {
            6 -> {
                val fragment = target as CalibrationProxomityFragment
                // The Int progress is widened to Float for the bar; for example, 40 becomes 40.0f.
                fragment.binding.progressLayout.progressBar.setProgressWithAnimation(p.toFloat(), 300L)

                PathHelpers.vibrate(fragment.requireContext())
            }
            else -> {
                val fragment = target as CalibrationStepFragment
                fragment.binding.progressLayout.progressBar.setProgressWithAnimation(p.toFloat(), 500L)
            }
        }
    }

    /**
     * Adds a space after a block element that is followed by a text node.
     */
    override fun tail(
        node: Node,
        start: Int
    ) {
        // Shares the StringBuilder target with head; tail runs after a node's children, so this
        // space separates a block's text from the text that follows it.
        val ss = target as StringBuilder

        // Example: for <p>a</p>b, head appends a, then tail on p sees the following text node and
        // adds a space, so appending b gives "a b".
        if (node is Element) {
            // Block element
            if (node.tag().isBlock && node.nextSibling() is TextNode && !WhitespaceUtil.endsWithWhitespace(ss)) {
                // Space only
                ss.append(' ')
            }
        }
    }

    /**
     * Hides the recommendation view of the owning fragment.
     */
    override fun hideRecommendation() {
        // The mode picks which fragment's binding to touch; the mapping (5, 13, 15, 20, else wifi)
        // matches openSection, and both must change together.
        when(mode) {
            5 -> {
                val myFragment = target as AntivirusResultFragment
                myFragment.binding.recommendationView.visibility = View.GONE
            }
            13 -> {
                val myFragment = target as SuccessLastFragment
                myFragment.binding.recommendationView.visibility = View.GONE
            }
            15 -> {
                val myFragment = target as InfoBatteryFragment
                myFragment.binding.recommendationView.visibility = View.GONE
            }
            20 -> {
                val myFragment = target as InfoDeviceFragment
                myFragment.binding.recommendationView.visibility = View.GONE
            }
            else -> {
                val myFragment = target as InfoWifiFragment
                myFragment.binding.recommendationView.visibility = View.GONE
            }
        }
    }

    /**
     * Appends the text of a text node, or a space before a block or br element.
     */
    override fun head(gd: Node, recordCount: Int) {
        // head runs before a node's children, so for an element the space lands before its
        // content.
        val ss = target as StringBuilder

        if (gd is TextNode) {
            val frame = gd
            val text = frame.text()
            // Whitespace is collapsed unless the parent asks to keep it or the node is raw text,
            // whose content is copied verbatim.
            if (!WhitespaceUtil.preserveWhitespace(frame.parentNode())
                && !(frame is RawTextNode)
            ) {
                // The current trailing-whitespace state is passed in, so the normalising helper
                // knows what precedes the new text.
                WhitespaceUtil.appendNormalised(ss, text, WhitespaceUtil.endsWithWhitespace(ss))
            } else {
                ss.append(text)
            }
        } else if (gd is Element) {
            val wallpaper = gd
            // No space is added while the builder is empty, so the output never starts with a
            // space from a leading block or br element.
            if (ss.isNotEmpty()) {
                val displayInfo = wallpaper.tag()
                if ((displayInfo.isBlock
                    || displayInfo.name == "br")
                    && !WhitespaceUtil.endsWithWhitespace(ss)
                ) {
                    ss.append(' ')
                }
            }
        }
    }

    override fun getStrategy(relId: Int): Strategy {
        // relId 5 always gets the shared no-op strategy; any other id gets one DefaultStrategy,
        // created on first use and kept in target, so later calls return the same object.
        return if (relId == 5) {
            NoOpStrategy.INSTANCE
        } else {
            if (target == null) target = DefaultStrategy()
            target as DefaultStrategy
        }
    }

    /**
     * Launches the proximity calibration work in the view model's scope.
     */
    override fun onComplete() {
        // Mode 16: the touch screen is fully painted, so it is saved as calibrated.
        if (mode == 16) {
            (target as CalibrationTouchScreenFragment).viewModel.save()
            return
        }
        // Every mode other than 16 is handled as the proximity screen; the collector is built from
        // the fragment's view model and handed to the launcher together with that view model's
        // scope.
        val _self = target as CalibrationProxomityFragment
        val viewModel = _self.viewModel
        CoroutineLauncher.launch(viewModel.viewModelScope, null, SensorStateCollector(viewModel, null, 5), 3)
    }

    /**
     * Marks the request as delivered and posts the response on the executor.
     */
    fun postResponse(request: Request<*>, response: Response, message: CallbackTask) {
        // The request is marked delivered before the response is queued, so the flag is already
        // set when the posted task runs.
        request.markDelivered()
        request.addMarker("post-response")

        // Needs the mode-21 helper built from a Handler, whose target is the HandlerExecutor.
        val _self = target as HandlerExecutor
        _self.execute(
            l_2(request, response, 23, message)
        )
    }

    /**
     * Mode 9 writes to a PrintStream target; any other mode expects a PrintWriter.
     */
    fun println() {
        if (mode == 9) {
            (target as PrintStream).println()
        } else {
            (target as PrintWriter).println()
        }
    }

    /**
     * Uses the same stream choice as println(); a null message goes through the Object overload
     * and prints as "null".
     */
    fun println(message: Any?) {
        if (mode == 9) {
            (target as PrintStream).println(message)
        } else {
            (target as PrintWriter).println(message)
        }
    }

    fun print(x: String?) {
        if (mode == 9) {
            (target as PrintStream).print(x)
        } else {
            (target as PrintWriter).print(x)
        }
    }

    /**
     * A TemplateException gets its own printing method for the chosen stream type; any other
     * throwable prints its standard stack trace to the same target.
     */
    fun printStackTrace(e: Throwable) {
        if (mode == 9) {
            val out = target as PrintStream
            if (e is TemplateException) e.b(out)
            else e.printStackTrace(out)
        } else {
            val out = target as PrintWriter
            if (e is TemplateException) e.c(out)
            else e.printStackTrace(out)
        }
    }

    fun getPostbackPreferences(): SharedPreferences {
        // The target must be the MainActivity; mode 0 is Context.MODE_PRIVATE, so the "postback"
        // preferences file is private to the app.
        return (target as MainActivity).getSharedPreferences(
            "postback",
            0
        )
    }

    /**
     * Opens the given section in the main activity.
     */
    override fun openSection(section: RecommendationType) {
        // Every recommendation fragment reaches the same MainActivity navigation, and the false
        // flag is passed unchanged for each mode.
        if (mode == 5) {
            ((target as AntivirusResultFragment).activity as MainActivity).navigateToSection(section, false)
        } else if (mode == 13) {
            ((target as SuccessLastFragment).activity as MainActivity).navigateToSection(section, false)
        } else if (mode == 15) {
            ((target as InfoBatteryFragment).activity as MainActivity).navigateToSection(section, false)
        } else if (mode == 20) {
            ((target as InfoDeviceFragment).activity as MainActivity).navigateToSection(section, false)
        } else {
            ((target as InfoWifiFragment).activity as MainActivity).navigateToSection(section, false)
        }
    }

    /**
     * The Boolean only selects this overload; target stays null, which the companion getters rely
     * on before assigning their stores.
     */
    constructor(mode: Int, withoutTarget: Boolean) {
        this.mode = mode
    }

    constructor(target: Activity) {
        // Mode 4 keeps the activity in target, so the dialog listeners created below, which
        // receive this helper, can reach it.
        mode = 4
        this.target = target

        //Show dialog ask for permission
        val view = target.layoutInflater.inflate(R.layout.dialog_message, null)

        val dialogText = view.findViewById<MyTextView>(R.id.message)
        dialogText.text = target.getString(R.string.allow_notifications_files)

        // The negative button has no listener, so Cancel only dismisses the dialog; the positive
        // button hands this helper to DialogClickListener.
        val builder =
            target.createAlertDialogBuilder()
                .setPositiveButton(R.string.grant_permission, DialogClickListener(this, 2))
                .setNegativeButton(R.string.cancel, null)

        // The dialog is shown from inside the constructor, so creating a helper this way opens it
        // immediately.
        target.showStyledDialog(view, builder, 0,
            target.getString(R.string.permission_required),
            DialogCallback(this, 4),
        )
    }

    constructor(sh: Handler) {
        // Wraps the handler so that postResponse can execute tasks through it.
        target = HandlerExecutor(sh, 1)
        mode = 21
    }

    /**
     * Creates one single-thread worker per slot, all using the given thread factory.
     */
    constructor(threadFactory: ThreadFactory, threadCount: Int) {
        mode = 2
        // threadCount sets the array size; zero gives an empty pool, and a negative count throws
        // before any thread is made.
        val pool = arrayOfNulls<NamedThread>(threadCount)
        target = pool
        for (i in 0 until threadCount) {
            // Each slot gets its own NamedThread from the shared factory.
            pool[i] = NamedThread(threadFactory, 1)
        }
    }

    /**
     * Builds the state object of a view; in mode 11 it only reports whether there is no output device.
     */
    fun getViewState(view: View?): JSONObject {
        // Mode 11 ignores view and returns an all-zero state with only the output-device flag
        // added.
        if (mode == 11) {
            var noOutputDevice = false
            val platformInfo = ViewStateUtil.createState(0, 0, 0, 0)

            val currentModeType = SystemServices.uiModeManager?.currentModeType
            // Only the television UI mode maps to DeviceCategory.TELEVISION; a missing mode
            // manager, the normal type and every other type fall back to 2.
            val deviceCategory = if (currentModeType != null
                && currentModeType != Configuration.UI_MODE_TYPE_NORMAL
                && currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            ) {
                DeviceCategory.TELEVISION
            } else {
                2
            }

            // The category's ordinal indexes a lookup table; only a table value of 1 sets the
            // flag, and every other value leaves it false.
            when (DeviceCategoryMapping.table[EnumOrdinal.of(deviceCategory)]) {
                1 -> noOutputDevice = true
                else -> {}
            }

            // A JSONException here is logged, and the state is still returned without the flag.
            try {
                platformInfo.put("noOutputDevice", noOutputDevice)
            } catch (e: JSONException) {
                Log.e("OMIDLIB", "Error with setting output device status", e)
            }

            return platformInfo
        } else {
            // The two-slot target array is overwritten on each call with the view's screen x and
            // y.
            val location = target as IntArray
            val adInfo: JSONObject
            // A null view yields a zero rectangle instead of an error.
            if (view == null) {
                adInfo = ViewStateUtil.createState(0, 0, 0, 0)
            } else {
                val width = view.width
                val height = view.height
                view.getLocationOnScreen(location)
                // Example: a 200×100 view at screen position (40, 300) gives createState(40, 300,
                // 200, 100).
                adInfo = ViewStateUtil.createState(location[0], location[1], width, height)
            }
            return adInfo
        }
    }

    /**
     * Passes child views to the processor; in mode 11 the visible root views of all sessions, ordered by z.
     */
    fun iterateChildren(
        view: View?,
        state: JSONObject,
        processor: ChildViewProcessor,
        orderByZ: Boolean,
        recursive: Boolean
    ) {
        // Mode 11 ignores view and orderByZ; instead it collects root views from every registered
        // session and passes the target helper to the processor.
        if (mode == 11) {
            val rootViews = ArrayList<View>()
            val registry = SessionRegistry.instance
            if (registry != null) {
                // Iterates a read-only view of the registry's sessions; with no registry the list
                // stays empty and nothing is processed.
                val sessions: Collection<AdSession> = Collections.unmodifiableCollection(registry.sessions)
                // Keyed by identity, so each root view is processed once even when several
                // sessions share it; the size argument only presizes the table.
                val seenRoots = IdentityHashMap<View, View>(sessions.size * 2 + 3)
                sessionLoop@ for (session in sessions) {
                    val sessionView = session.viewReference.get() as View?
                    if (sessionView != null && sessionView.isAttachedToWindow && sessionView.isShown) {
                        var current: View? = sessionView
                        while (current != null) {
                            // Sessions whose view or an ancestor is fully transparent are skipped
                            if (current.alpha == 0.0f) {
                                continue@sessionLoop
                            }
                            val parent = current.parent
                            // Walks up through parents that are Views and stops at the first
                            // parent that is not a View.
                            current = if (parent is View) parent else null
                        }
                        val rootView: View? = sessionView.rootView
                        if (rootView != null && !seenRoots.containsKey(rootView)) {
                            seenRoots[rootView] = rootView
                            val z = rootView.z
                            var index = rootViews.size
                            // Insertion sort by z: the index moves left only past strictly higher
                            // z, so equal z keeps session order; for example, roots with z 0 and 2
                            // plus a new root with z 1 insert it at index 1.
                            while (index > 0 && rootViews[index - 1].z > z) {
                                index--
                            }
                            rootViews.add(index, rootView)
                        }
                    }
                }
            }
            val size = rootViews.size
            var i = 0
            while (i < size) {
                val rootView = rootViews[i]
                i++
                processor.processView(rootView, target as ModalHelper, state, recursive)
            }
        } else {
            // Views that are not ViewGroups have no children here, so nothing is processed for
            // them.
            if (view is ViewGroup) {
                var i = 0
                if (orderByZ) {
                    // Children are bucketed by exact z value, and within one bucket they keep
                    // child-index order.
                    val childrenByZ = HashMap<Float, ArrayList<View>>()
                    var index = 0
                    while (index < view.childCount) {
                        val child = view.getChildAt(index)
                        var children = childrenByZ[child.z]
                        if (children == null) {
                            children = ArrayList()
                            childrenByZ[child.z] = children
                        }
                        children.add(child)
                        index++
                    }
                    val zValues = ArrayList<Float>(childrenByZ.keys)
                    // Buckets are visited in ascending z; for example, children with z 1, 0, 1 are
                    // processed as the second child first, then the first and third.
                    Collections.sort(zValues)
                    for (z in zValues) {
                        val children = childrenByZ[z]!!
                        for (child in children) {
                            processor.processView(child, this, state, recursive)
                        }
                    }
                } else {
                    // Without z ordering, children are processed in plain index order.
                    while (i < view.childCount) {
                        processor.processView(view.getChildAt(i), this, state, recursive)
                        i++
                    }
                }
            }
        }
    }
}
