package com.valrobex.weam;

/**
 * Each constant is a resource ID of the form 0xPPTTEEEE. PP is the package (0x7f), TT is the type
 * (0x02 for every drawable here) and EEEE is a 16-bit entry index. For example, 0x7f020040 is
 * entry 0x40, which is 64. These are compile-time constants, so javac copies the numbers into
 * every class that reads them. A class built against other values keeps the old numbers and loads
 * the wrong drawable.
 */
public final class R$drawable {
    /**
     * Entries here run without gaps from 0x0000 to 0x005a, 91 in all, rising in the same order as
     * the names are listed.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
    public static final int abc_btn_borderless_material=0x7f020001;
    public static final int abc_btn_check_material=0x7f020002;
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
    public static final int abc_btn_default_mtrl_shape=0x7f020005;
    public static final int abc_btn_radio_material=0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
    public static final int abc_cab_background_internal_bg=0x7f02000d;
    public static final int abc_cab_background_top_material=0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
    public static final int abc_dialog_material_background_dark=0x7f020010;
    public static final int abc_dialog_material_background_light=0x7f020011;
    public static final int abc_edit_text_material=0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
    public static final int abc_item_background_holo_dark=0x7f02001f;
    public static final int abc_item_background_holo_light=0x7f020020;
    public static final int abc_list_divider_mtrl_alpha=0x7f020021;
    public static final int abc_list_focused_holo=0x7f020022;
    public static final int abc_list_longpressed_holo=0x7f020023;
    public static final int abc_list_pressed_holo_dark=0x7f020024;
    public static final int abc_list_pressed_holo_light=0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
    public static final int abc_list_selector_disabled_holo_light=0x7f020029;
    public static final int abc_list_selector_holo_dark=0x7f02002a;
    public static final int abc_list_selector_holo_light=0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
    public static final int abc_popup_background_mtrl_mult=0x7f02002d;
    public static final int abc_ratingbar_full_material=0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
    public static final int abc_spinner_textfield_background_material=0x7f020030;
    public static final int abc_switch_thumb_material=0x7f020031;
    public static final int abc_switch_track_mtrl_alpha=0x7f020032;
    public static final int abc_tab_indicator_material=0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha=0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
    public static final int abc_textfield_search_material=0x7f02003a;
    public static final int app_icon=0x7f02003b;
    public static final int app_logo=0x7f02003c;
    public static final int app_logo_text=0x7f02003d;
    public static final int background_main=0x7f02003e;
    public static final int custom_button=0x7f02003f;
    public static final int ico_arr_down=0x7f020040;
    public static final int ico_arr_up=0x7f020041;
    /**
     * The ten battery levels sit on consecutive entries 0x42 to 0x4b, so ico_battery_00 + 9 equals
     * ico_battery_09 (0x7f02004b). That sum holds only while no other drawable lands between them.
     */
    public static final int ico_battery_00=0x7f020042;
    public static final int ico_battery_01=0x7f020043;
    public static final int ico_battery_02=0x7f020044;
    public static final int ico_battery_03=0x7f020045;
    public static final int ico_battery_04=0x7f020046;
    public static final int ico_battery_05=0x7f020047;
    public static final int ico_battery_06=0x7f020048;
    public static final int ico_battery_07=0x7f020049;
    public static final int ico_battery_08=0x7f02004a;
    public static final int ico_battery_09=0x7f02004b;
    public static final int ico_check_off=0x7f02004c;
    public static final int ico_check_on=0x7f02004d;
    public static final int ico_delete=0x7f02004e;
    public static final int ico_dew_point=0x7f02004f;
    public static final int ico_drag_drop=0x7f020050;
    public static final int ico_humidity=0x7f020051;
    public static final int ico_move=0x7f020052;
    public static final int ico_pressure=0x7f020053;
    /**
     * Signal levels 1 to 5 are likewise adjacent, 0x7f020054 to 0x7f020058, and the same adjacency
     * caveat applies.
     */
    public static final int ico_signal_1=0x7f020054;
    public static final int ico_signal_2=0x7f020055;
    public static final int ico_signal_3=0x7f020056;
    public static final int ico_signal_4=0x7f020057;
    public static final int ico_signal_5=0x7f020058;
    public static final int lock=0x7f020059;
    public static final int notification_template_icon_bg=0x7f02005a;
}
