package com.valrobex.weam;

/**
 * String IDs, type 0x05. Names here are listed alphabetically but the IDs are not in that order.
 * The abc_ group takes entries 0x00 to 0x0c, the a_ group follows at 0x0d, and five names that
 * sort early (abc_action_bar_home_description_format,
 * abc_action_bar_home_subtitle_description_format, abc_search_hint,
 * abc_toolbar_collapse_description, status_bar_notification_info_overflow) sit at 0x6b to 0x6f,
 * after weam_version at 0x6a. Code must not infer one string ID from another.
 */
public final class R$string {
    public static final int a_about_help_battery_status=0x7f05000d;
    public static final int a_about_help_crypto=0x7f05000e;
    public static final int a_about_help_dew_point=0x7f05000f;
    public static final int a_about_help_humidity=0x7f050010;
    public static final int a_about_help_link=0x7f050011;
    public static final int a_about_help_pressure=0x7f050012;
    public static final int a_about_help_signal_strength=0x7f050013;
    public static final int a_about_help_title=0x7f050014;
    public static final int a_about_message=0x7f050015;
    public static final int a_about_title=0x7f050016;
    public static final int a_bond_pair_device=0x7f050017;
    public static final int a_change_device_pin=0x7f050018;
    public static final int a_change_enter_password=0x7f050019;
    public static final int a_change_pin_enter_pin_number=0x7f05001a;
    public static final int a_chart=0x7f05001b;
    public static final int a_device_info=0x7f05001c;
    public static final int a_device_info_device_name=0x7f05001d;
    public static final int a_device_info_firmware_revision=0x7f05001e;
    public static final int a_device_info_hardware_revision=0x7f05001f;
    public static final int a_device_info_manufacturer=0x7f050020;
    public static final int a_device_info_model_number=0x7f050021;
    public static final int a_device_info_serial_number=0x7f050022;
    public static final int a_device_info_software_revision=0x7f050023;
    public static final int a_encryption_disabled=0x7f050024;
    public static final int a_encryption_enabled=0x7f050025;
    public static final int a_encryption_failed=0x7f050026;
    public static final int a_encryption_password_check=0x7f050027;
    public static final int a_encryption_title=0x7f050028;
    public static final int a_encryption_turn_off_encryption=0x7f050029;
    public static final int a_manage_blacklist=0x7f05002a;
    public static final int a_pair_device=0x7f05002b;
    public static final int a_power_management=0x7f05002c;
    public static final int a_power_manager_level_high=0x7f05002d;
    public static final int a_power_manager_level_low=0x7f05002e;
    public static final int a_power_manager_level_normal=0x7f05002f;
    public static final int a_power_manager_set_tx_power=0x7f050030;
    public static final int a_settings=0x7f050031;
    public static final int a_settings_pressure_units_prompt=0x7f050032;
    public static final int a_settings_temperature_units_prompt=0x7f050033;
    public static final int abc_action_bar_home_description=0x7f050000;
    public static final int abc_action_bar_home_description_format=0x7f05006b;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f05006c;
    public static final int abc_action_bar_up_description=0x7f050001;
    public static final int abc_action_menu_overflow_description=0x7f050002;
    public static final int abc_action_mode_done=0x7f050003;
    public static final int abc_activity_chooser_view_see_all=0x7f050004;
    public static final int abc_activitychooserview_choose_application=0x7f050005;
    public static final int abc_search_hint=0x7f05006d;
    public static final int abc_searchview_description_clear=0x7f050006;
    public static final int abc_searchview_description_query=0x7f050007;
    public static final int abc_searchview_description_search=0x7f050008;
    public static final int abc_searchview_description_submit=0x7f050009;
    public static final int abc_searchview_description_voice=0x7f05000a;
    public static final int abc_shareactionprovider_share_with=0x7f05000b;
    public static final int abc_shareactionprovider_share_with_application=0x7f05000c;
    public static final int abc_toolbar_collapse_description=0x7f05006e;
    public static final int about_weam=0x7f050034;
    public static final int action_about=0x7f050035;
    public static final int action_manage_blacklist=0x7f050036;
    public static final int action_settings=0x7f050037;
    /**
     * The four pairing status strings take consecutive entries 0x38 to 0x3b, in name order, not in
     * the order a pairing proceeds.
     */
    public static final int am_pair_device_pair_failed=0x7f050038;
    public static final int am_pair_device_paired=0x7f050039;
    public static final int am_pair_device_pairing=0x7f05003a;
    public static final int am_pair_device_wait_for_pin=0x7f05003b;
    public static final int am_power_manager_failed=0x7f05003c;
    public static final int am_power_manager_saving_tx_power=0x7f05003d;
    public static final int am_power_manager_set_tx_power=0x7f05003e;
    public static final int am_power_manager_tx_power_changed=0x7f05003f;
    public static final int app_name=0x7f050040;
    public static final int bt_connected=0x7f050041;
    public static final int bt_connecting=0x7f050042;
    public static final int bt_connection_failed=0x7f050043;
    public static final int bt_not_paired=0x7f050044;
    public static final int bt_reading=0x7f050045;
    public static final int bt_scanning=0x7f050046;
    public static final int bt_writing=0x7f050047;
    public static final int cm_main_add_to_blacklist=0x7f050048;
    public static final int cm_main_change_device_name=0x7f050049;
    public static final int cm_main_change_device_pin=0x7f05004a;
    public static final int cm_main_decryption_setup=0x7f05004b;
    public static final int cm_main_device_info=0x7f05004c;
    public static final int cm_main_encryption_setup=0x7f05004d;
    public static final int cm_main_history=0x7f05004e;
    public static final int cm_main_power_management=0x7f05004f;
    public static final int ct_chart_humidity=0x7f050050;
    public static final int ct_chart_pressure=0x7f050051;
    public static final int ct_chart_temperature=0x7f050052;
    public static final int d_change_device_name=0x7f050053;
    public static final int d_set_decryption_password=0x7f050054;
    public static final int em_change_pin_pin_too_short=0x7f050055;
    public static final int g_close=0x7f050056;
    public static final int g_delete_record=0x7f050057;
    public static final int g_encrypted_value=0x7f050058;
    public static final int g_error=0x7f050059;
    public static final int g_no=0x7f05005a;
    public static final int g_ok=0x7f05005b;
    public static final int g_operation_completed=0x7f05005c;
    public static final int g_save=0x7f05005d;
    public static final int g_success=0x7f05005e;
    public static final int g_yes=0x7f05005f;
    public static final int loading=0x7f050060;
    public static final int m_change_pin_change_failed=0x7f050061;
    public static final int m_change_pin_changed=0x7f050062;
    public static final int m_main_change_device_name=0x7f050063;
    public static final int m_main_device_added_to_blacklist=0x7f050064;
    /**
     * These are the unit label strings. The R$id constants with the same names are different
     * numbers, and mixing them up compiles without error.
     */
    public static final int pressure_unit_hpa=0x7f050065;
    public static final int pressure_unit_inhg=0x7f050066;
    public static final int status_bar_notification_info_overflow=0x7f05006f;
    /**
     * temperature_unit_c and temperature_unit_f are adjacent (0x67, 0x68), as are the two pressure
     * units before them (0x65, 0x66).
     */
    public static final int temperature_unit_c=0x7f050067;
    public static final int temperature_unit_f=0x7f050068;
    public static final int waiting_for_connection=0x7f050069;
    public static final int weam_version=0x7f05006a;
}
