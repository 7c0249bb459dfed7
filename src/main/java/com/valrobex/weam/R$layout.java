package com.valrobex.weam;

/**
 * Layout IDs, type 0x03, run without gaps from 0x7f030000 to 0x7f030034, 53 entries. A layout ID
 * passed where a view ID is expected still compiles, since both are int, but the view lookup finds
 * no match. To change a layout, change the layout resources; the numbers here must match the
 * packaged resource table.
 */
public final class R$layout {
    public static final int abc_action_bar_title_item=0x7f030000;
    public static final int abc_action_bar_up_container=0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_menu_item_layout=0x7f030003;
    public static final int abc_action_menu_layout=0x7f030004;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_list_item=0x7f030008;
    public static final int abc_alert_dialog_material=0x7f030009;
    public static final int abc_dialog_title_material=0x7f03000a;
    public static final int abc_expanded_menu_layout=0x7f03000b;
    public static final int abc_list_menu_item_checkbox=0x7f03000c;
    public static final int abc_list_menu_item_icon=0x7f03000d;
    public static final int abc_list_menu_item_layout=0x7f03000e;
    public static final int abc_list_menu_item_radio=0x7f03000f;
    public static final int abc_popup_menu_item_layout=0x7f030010;
    public static final int abc_screen_content_include=0x7f030011;
    public static final int abc_screen_simple=0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode=0x7f030013;
    public static final int abc_screen_toolbar=0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
    public static final int abc_search_view=0x7f030016;
    public static final int abc_select_dialog_material=0x7f030017;
    public static final int abc_simple_dropdown_hint=0x7f030018;
    /**
     * This app's own layouts start at entry 0x19, which is 25, right after the 25 abc_ entries at
     * 0x00 to 0x18.
     */
    public static final int activity_about=0x7f030019;
    public static final int activity_bond=0x7f03001a;
    public static final int activity_change_pin=0x7f03001b;
    public static final int activity_chart=0x7f03001c;
    public static final int activity_device_info=0x7f03001d;
    public static final int activity_encryption=0x7f03001e;
    public static final int activity_main=0x7f03001f;
    public static final int activity_main_context_menu=0x7f030020;
    public static final int activity_main_row=0x7f030021;
    public static final int activity_manage_blacklist=0x7f030022;
    public static final int activity_manage_blacklist_row=0x7f030023;
    public static final int activity_power_manager=0x7f030024;
    public static final int activity_settings=0x7f030025;
    public static final int dialog_change_device_name=0x7f030026;
    public static final int dialog_ok_button=0x7f030027;
    public static final int dialog_set_decryption_password=0x7f030028;
    public static final int notification_media_action=0x7f030029;
    public static final int notification_media_cancel_action=0x7f03002a;
    public static final int notification_template_big_media=0x7f03002b;
    public static final int notification_template_big_media_narrow=0x7f03002c;
    public static final int notification_template_lines=0x7f03002d;
    public static final int notification_template_media=0x7f03002e;
    public static final int notification_template_part_chronometer=0x7f03002f;
    public static final int notification_template_part_time=0x7f030030;
    public static final int select_dialog_item_material=0x7f030031;
    public static final int select_dialog_multichoice_material=0x7f030032;
    public static final int select_dialog_singlechoice_material=0x7f030033;
    public static final int support_simple_spinner_dropdown_item=0x7f030034;
}
