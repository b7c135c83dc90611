/*
 * Maps a layout id to the binding object of an inflated root view, once the root's tag has been
 * checked against that id. getDataBinder looks the tag up in LayoutIdMapper.layoutIdMap and builds
 * the binding class that the layout id selects. getLayoutId reads the same map from tag to id, and
 * convertBrIdToString reads names from app.di.DataBinderMapper.bindingNames. That map is the one
 * record both directions share, so a layout binds only if its tag is entered there.
 */
package androidx.databinding

import android.view.View
import app.di.LayoutIdMapper
import com.utils.antivirustoolkit.R

/**
 * The app's binding registry (what the data-binding compiler would generate). The root's tag
 * "layout/<name>_0" must name the layout being bound, as LayoutIdMapper records it.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(view: View, layoutId: Int): ViewDataBinding {
        val tag = view.tag
        // A null or non-String tag, a tag the map lacks, or a tag mapped to another layout fails
        // here with IllegalArgumentException before any binding is built: a root whose tag maps to
        // fragment_junk, asked to bind as fragment_junk_details, stops at this check.
        require(tag is String && LayoutIdMapper.layoutIdMap[tag] == layoutId) {
            "The tag for layout $layoutId is invalid. Received: $tag"
        }
        // Each case builds the binding class for that layout, and the check above makes sure the
        // view is that layout. An id that passes the check but has no case here falls to the else
        // branch and throws.
        return when (layoutId) {
            R.layout.activity_main -> databinding.ActivityMainBinding(view)
            R.layout.fragment_splash -> databinding.SplashBinding(view)
            R.layout.dialog_on_back -> databinding.DialogOnBackBinding(view)
            R.layout.view_toolbar -> databinding.ViewToolbarBinding(view)
            R.layout.fragment_dashboard -> databinding.FragmentDashboardBinding(view)
            R.layout.item_dashboard -> databinding.ItemDashboardBinding(view)
            R.layout.fragment_intro -> databinding.FragmentIntroBinding(view)
            R.layout.item_intro -> databinding.ItemIntroBinding(view)
            R.layout.fragment_intro_progress -> databinding.FragmentIntroProgressBinding(view)
            R.layout.item_intro_progress -> databinding.ItemIntroProgressBinding(view)
            // The three permission layouts are bound by one class, PermissionScreenBinding; the
            // same holds below for the five calibration layouts and the three info layouts.
            R.layout.fragment_permission_intro, R.layout.fragment_permission_intro_a,
            R.layout.fragment_permission_request -> databinding.PermissionScreenBinding(view)
            R.layout.fragment_progress -> databinding.FragmentProgressBinding(view)
            R.layout.item_recommendation_base -> databinding.ItemRecommendationBaseBinding(view)
            R.layout.fragment_antivirus -> databinding.FragmentAntivirusBinding(view)
            R.layout.fragment_antivirus_progress -> databinding.FragmentAntivirusProgressBinding(view)
            R.layout.fragment_antivirus_result -> databinding.FragmentAntivirusResultBinding(view)
            R.layout.item_antivirus_result -> databinding.ItemAntivirusResultBinding(view)
            R.layout.fragment_file_manager -> databinding.FragmentFileManagerBinding(view)
            R.layout.fragment_file_manager_details -> databinding.FragmentFileManagerDetailsBinding(view)
            R.layout.fragment_junk -> databinding.FragmentJunkBinding(view)
            R.layout.fragment_junk_details -> databinding.FragmentJunkDetailsBinding(view)
            R.layout.fragment_junk_success -> databinding.FragmentJunkSuccessBinding(view)
            R.layout.fragment_calibration_accelerometer, R.layout.fragment_calibration_compass, R.layout.fragment_calibration_gyroscope,
            R.layout.fragment_calibration_light, R.layout.fragment_calibration_proxomity -> databinding.CalibrationProgressBinding(view)
            R.layout.fragment_calibration_step -> databinding.CalibrationStepBinding(view)
            R.layout.fragment_calibration_pixel_screen -> databinding.CalibrationPixelBinding(view)
            R.layout.fragment_calibration_touch_screen -> databinding.CalibrationTouchScreenBinding(view)
            R.layout.fragment_calibration_success -> bindings.CalibrationSuccessBinding(view)
            R.layout.fragment_calibration_success_last -> bindings.SuccessLastBinding(view)
            R.layout.fragment_sensor_calibration -> databinding.FragmentSensorCalibrationBinding(view)
            R.layout.fragment_about_sdk -> databinding.FragmentAboutSdkBinding(view)
            R.layout.fragment_about -> databinding.FragmentAboutBinding(view)
            R.layout.fragment_about_data_settings -> databinding.FragmentAboutDataSettingsBinding(view)
            R.layout.fragment_info_battery, R.layout.fragment_info_device, R.layout.fragment_info_wifi ->
                databinding.FragmentInfoBinding(view)
            R.layout.fragment_info_memory -> databinding.FragmentInfoMemoryBinding(view)
            R.layout.fragment_apps_monitoring -> databinding.FragmentAppsMonitoringBinding(view)
            R.layout.fragment_apps_monitoring_details -> databinding.FragmentAppsMonitoringDetailsBinding(view)
            else -> throw IllegalArgumentException("No binding class for layout $tag")
        }
    }

    /**
     * An unknown tag gives 0, which Android never uses as a resource id, so it cannot be mistaken
     * for a real layout.
     */
    override fun getLayoutId(tag: String): Int = LayoutIdMapper.layoutIdMap[tag] ?: 0

    /**
     * The name kept for a BR id in app.di.DataBinderMapper.bindingNames.
     */
    override fun convertBrIdToString(id: Int): String? = app.di.DataBinderMapper.bindingNames.get(id)
}
