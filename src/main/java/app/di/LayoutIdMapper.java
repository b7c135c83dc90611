/*
 * Builds a static lookup from layout tag strings of the form "layout/<name>_0" to the matching
 * R.layout resource ids, filled once when the class is initialized. Every key is the resource name
 * with the "layout/" prefix and "_0" suffix, and every value is the R.layout constant of that same
 * name, so a caller holding a tag gets the integer id back and a tag not listed gets null from
 * HashMap.get.
 */
package app.di;

import java.util.HashMap;

public abstract class LayoutIdMapper {
  /**
   * 85 is the number of put calls below. HashMap rounds that up to a table of 128 with a resize
   * threshold of 96 at the default 0.75 load factor, so all 85 entries fit without a rehash; going
   * past 96 entries would cost one resize, so this number should follow the count.
   */
  public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(85);

  static {
    // Entries are in ascending string order by key, which makes new ones easy to place and
    // duplicates easy to spot; a repeated key would silently replace the earlier value because put
    // overwrites. Each R.layout value is an int constant autoboxed to Integer, and a caller
    // unboxing the null returned for a missing key gets a NullPointerException.
    layoutIdMap.put("layout/activity_main_0", com.utils.antivirustoolkit.R.layout.activity_main);
    // Twelve dialog layouts follow, including six notification variants a to f that differ only in
    // their letter.
    layoutIdMap.put("layout/dialog_apps_filter_0", com.utils.antivirustoolkit.R.layout.dialog_apps_filter);
    layoutIdMap.put("layout/dialog_apps_sort_0", com.utils.antivirustoolkit.R.layout.dialog_apps_sort);
    layoutIdMap.put("layout/dialog_delete_approving_0", com.utils.antivirustoolkit.R.layout.dialog_delete_approving);
    layoutIdMap.put("layout/dialog_notification_type_a_0", com.utils.antivirustoolkit.R.layout.dialog_notification_type_a);
    layoutIdMap.put("layout/dialog_notification_type_b_0", com.utils.antivirustoolkit.R.layout.dialog_notification_type_b);
    layoutIdMap.put("layout/dialog_notification_type_c_0", com.utils.antivirustoolkit.R.layout.dialog_notification_type_c);
    layoutIdMap.put("layout/dialog_notification_type_d_0", com.utils.antivirustoolkit.R.layout.dialog_notification_type_d);
    layoutIdMap.put("layout/dialog_notification_type_e_0", com.utils.antivirustoolkit.R.layout.dialog_notification_type_e);
    layoutIdMap.put("layout/dialog_notification_type_f_0", com.utils.antivirustoolkit.R.layout.dialog_notification_type_f);
    layoutIdMap.put("layout/dialog_on_back_0", com.utils.antivirustoolkit.R.layout.dialog_on_back);
    layoutIdMap.put("layout/dialog_permission_0", com.utils.antivirustoolkit.R.layout.dialog_permission);
    layoutIdMap.put("layout/dialog_widget_0", com.utils.antivirustoolkit.R.layout.dialog_widget);
    // Thirty-eight fragment layouts run from here through fragment_splash.
    layoutIdMap.put("layout/fragment_about_0", com.utils.antivirustoolkit.R.layout.fragment_about);
    layoutIdMap.put("layout/fragment_about_data_settings_0", com.utils.antivirustoolkit.R.layout.fragment_about_data_settings);
    layoutIdMap.put("layout/fragment_about_sdk_0", com.utils.antivirustoolkit.R.layout.fragment_about_sdk);
    layoutIdMap.put("layout/fragment_antivirus_0", com.utils.antivirustoolkit.R.layout.fragment_antivirus);
    layoutIdMap.put("layout/fragment_antivirus_progress_0", com.utils.antivirustoolkit.R.layout.fragment_antivirus_progress);
    layoutIdMap.put("layout/fragment_antivirus_result_0", com.utils.antivirustoolkit.R.layout.fragment_antivirus_result);
    // Apps monitoring has a base key and a details key; the same name and name_details pairing
    // recurs for file_manager and junk.
    layoutIdMap.put("layout/fragment_apps_monitoring_0", com.utils.antivirustoolkit.R.layout.fragment_apps_monitoring);
    layoutIdMap.put("layout/fragment_apps_monitoring_details_0", com.utils.antivirustoolkit.R.layout.fragment_apps_monitoring_details);
    // Ten calibration layouts follow, one key each, from accelerometer through touch_screen.
    layoutIdMap.put("layout/fragment_calibration_accelerometer_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_accelerometer);
    layoutIdMap.put("layout/fragment_calibration_compass_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_compass);
    layoutIdMap.put("layout/fragment_calibration_gyroscope_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_gyroscope);
    layoutIdMap.put("layout/fragment_calibration_light_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_light);
    layoutIdMap.put("layout/fragment_calibration_pixel_screen_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_pixel_screen);
    // The key and the R field both use the spelling "proxomity"; renaming the layout file removes
    // this R field and stops compilation until this line changes, while the key string must be
    // updated by hand to the new tag.
    layoutIdMap.put("layout/fragment_calibration_proxomity_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_proxomity);
    layoutIdMap.put("layout/fragment_calibration_step_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_step);
    layoutIdMap.put("layout/fragment_calibration_success_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_success);
    layoutIdMap.put("layout/fragment_calibration_success_last_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_success_last);
    layoutIdMap.put("layout/fragment_calibration_touch_screen_0", com.utils.antivirustoolkit.R.layout.fragment_calibration_touch_screen);
    // fragment_dashboard here and item_dashboard and the view_dashboard keys below are distinct
    // keys mapping to distinct ids.
    layoutIdMap.put("layout/fragment_dashboard_0", com.utils.antivirustoolkit.R.layout.fragment_dashboard);
    layoutIdMap.put("layout/fragment_file_manager_0", com.utils.antivirustoolkit.R.layout.fragment_file_manager);
    layoutIdMap.put("layout/fragment_file_manager_details_0", com.utils.antivirustoolkit.R.layout.fragment_file_manager_details);
    // Four info layouts: battery, device, memory and wifi.
    layoutIdMap.put("layout/fragment_info_battery_0", com.utils.antivirustoolkit.R.layout.fragment_info_battery);
    layoutIdMap.put("layout/fragment_info_device_0", com.utils.antivirustoolkit.R.layout.fragment_info_device);
    layoutIdMap.put("layout/fragment_info_memory_0", com.utils.antivirustoolkit.R.layout.fragment_info_memory);
    layoutIdMap.put("layout/fragment_info_wifi_0", com.utils.antivirustoolkit.R.layout.fragment_info_wifi);
    // The two intro fragment keys are separate from the three item_intro keys further down; each
    // maps to its own id.
    layoutIdMap.put("layout/fragment_intro_0", com.utils.antivirustoolkit.R.layout.fragment_intro);
    layoutIdMap.put("layout/fragment_intro_progress_0", com.utils.antivirustoolkit.R.layout.fragment_intro_progress);
    layoutIdMap.put("layout/fragment_junk_0", com.utils.antivirustoolkit.R.layout.fragment_junk);
    layoutIdMap.put("layout/fragment_junk_details_0", com.utils.antivirustoolkit.R.layout.fragment_junk_details);
    layoutIdMap.put("layout/fragment_junk_success_0", com.utils.antivirustoolkit.R.layout.fragment_junk_success);
    // Four permission layouts; permission_intro and permission_intro_a are separate keys with
    // separate ids.
    layoutIdMap.put("layout/fragment_permission_battery_0", com.utils.antivirustoolkit.R.layout.fragment_permission_battery);
    layoutIdMap.put("layout/fragment_permission_intro_0", com.utils.antivirustoolkit.R.layout.fragment_permission_intro);
    layoutIdMap.put("layout/fragment_permission_intro_a_0", com.utils.antivirustoolkit.R.layout.fragment_permission_intro_a);
    layoutIdMap.put("layout/fragment_permission_request_0", com.utils.antivirustoolkit.R.layout.fragment_permission_request);
    layoutIdMap.put("layout/fragment_policy_0", com.utils.antivirustoolkit.R.layout.fragment_policy);
    layoutIdMap.put("layout/fragment_progress_0", com.utils.antivirustoolkit.R.layout.fragment_progress);
    layoutIdMap.put("layout/fragment_sensor_calibration_0", com.utils.antivirustoolkit.R.layout.fragment_sensor_calibration);
    layoutIdMap.put("layout/fragment_splash_0", com.utils.antivirustoolkit.R.layout.fragment_splash);
    // Twenty-eight item layouts follow, from item_antivirus_result through item_storage_usage.
    layoutIdMap.put("layout/item_antivirus_result_0", com.utils.antivirustoolkit.R.layout.item_antivirus_result);
    layoutIdMap.put("layout/item_app_0", com.utils.antivirustoolkit.R.layout.item_app);
    layoutIdMap.put("layout/item_app_ads_0", com.utils.antivirustoolkit.R.layout.item_app_ads);
    layoutIdMap.put("layout/item_apps_filter_0", com.utils.antivirustoolkit.R.layout.item_apps_filter);
    layoutIdMap.put("layout/item_apps_filter_header_0", com.utils.antivirustoolkit.R.layout.item_apps_filter_header);
    layoutIdMap.put("layout/item_bar_0", com.utils.antivirustoolkit.R.layout.item_bar);
    layoutIdMap.put("layout/item_dashboard_0", com.utils.antivirustoolkit.R.layout.item_dashboard);
    layoutIdMap.put("layout/item_data_setting_0", com.utils.antivirustoolkit.R.layout.item_data_setting);
    layoutIdMap.put("layout/item_energy_switch_0", com.utils.antivirustoolkit.R.layout.item_energy_switch);
    // The file manager items split into a file key and a section key.
    layoutIdMap.put("layout/item_file_manager_file_0", com.utils.antivirustoolkit.R.layout.item_file_manager_file);
    layoutIdMap.put("layout/item_file_manager_section_0", com.utils.antivirustoolkit.R.layout.item_file_manager_section);
    layoutIdMap.put("layout/item_info_0", com.utils.antivirustoolkit.R.layout.item_info);
    layoutIdMap.put("layout/item_intro_0", com.utils.antivirustoolkit.R.layout.item_intro);
    layoutIdMap.put("layout/item_intro_progress_0", com.utils.antivirustoolkit.R.layout.item_intro_progress);
    layoutIdMap.put("layout/item_intro_small_0", com.utils.antivirustoolkit.R.layout.item_intro_small);
    // Three junk item keys: dir, file and result.
    layoutIdMap.put("layout/item_junk_dir_0", com.utils.antivirustoolkit.R.layout.item_junk_dir);
    layoutIdMap.put("layout/item_junk_file_0", com.utils.antivirustoolkit.R.layout.item_junk_file);
    layoutIdMap.put("layout/item_junk_result_0", com.utils.antivirustoolkit.R.layout.item_junk_result);
    layoutIdMap.put("layout/item_link_0", com.utils.antivirustoolkit.R.layout.item_link);
    layoutIdMap.put("layout/item_permission_0", com.utils.antivirustoolkit.R.layout.item_permission);
    layoutIdMap.put("layout/item_permission_a_0", com.utils.antivirustoolkit.R.layout.item_permission_a);
    // The four recommendation keys sort as a, b, base, c because "b_0" comes before "base_0" in
    // string order.
    layoutIdMap.put("layout/item_recommendation_a_0", com.utils.antivirustoolkit.R.layout.item_recommendation_a);
    layoutIdMap.put("layout/item_recommendation_b_0", com.utils.antivirustoolkit.R.layout.item_recommendation_b);
    layoutIdMap.put("layout/item_recommendation_base_0", com.utils.antivirustoolkit.R.layout.item_recommendation_base);
    layoutIdMap.put("layout/item_recommendation_c_0", com.utils.antivirustoolkit.R.layout.item_recommendation_c);
    layoutIdMap.put("layout/item_sensor_0", com.utils.antivirustoolkit.R.layout.item_sensor);
    layoutIdMap.put("layout/item_sensor_result_0", com.utils.antivirustoolkit.R.layout.item_sensor_result);
    layoutIdMap.put("layout/item_storage_usage_0", com.utils.antivirustoolkit.R.layout.item_storage_usage);
    // The last six entries are view layouts, ending the 85 keys with view_toolbar.
    layoutIdMap.put("layout/view_animation_container_0", com.utils.antivirustoolkit.R.layout.view_animation_container);
    layoutIdMap.put("layout/view_app_details_0", com.utils.antivirustoolkit.R.layout.view_app_details);
    layoutIdMap.put("layout/view_dashboard_bottomsheet_0", com.utils.antivirustoolkit.R.layout.view_dashboard_bottomsheet);
    layoutIdMap.put("layout/view_dashboard_extra_action_0", com.utils.antivirustoolkit.R.layout.view_dashboard_extra_action);
    layoutIdMap.put("layout/view_memory_item_0", com.utils.antivirustoolkit.R.layout.view_memory_item);
    // A new layout must be added here with the same "layout/" and "_0" pattern; a typo in the key
    // string compiles fine and only shows up as a null lookup at run time.
    layoutIdMap.put("layout/view_toolbar_0", com.utils.antivirustoolkit.R.layout.view_toolbar);
  }
}
