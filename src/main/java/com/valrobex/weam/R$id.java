package com.valrobex.weam;

/**
 * View and menu item IDs, type 0x0b. Here the entry indices do not follow the listing order: about
 * is 0x57 and action0 is 0x94. Code must not rely on these IDs being ordered or adjacent. As
 * compile-time constants they can serve as switch case labels, and each value must match the
 * packaged resource table.
 */
public final class R$id {
    public static final int about=0x7f0b0057;
    public static final int action0=0x7f0b0094;
    /**
     * action_about, action_settings and action_manage_blacklist share their names with constants
     * in R$string but hold different values. Both are plain ints, so passing the string constant
     * where a menu or view ID is expected compiles and then never matches at run time.
     */
    public static final int action_about=0x7f0b00a3;
    public static final int action_bar=0x7f0b0045;
    public static final int action_bar_activity_content=0x7f0b001f;
    public static final int action_bar_container=0x7f0b0044;
    public static final int action_bar_root=0x7f0b0040;
    public static final int action_bar_spinner=0x7f0b0020;
    public static final int action_bar_subtitle=0x7f0b0029;
    public static final int action_bar_title=0x7f0b0028;
    public static final int action_context_bar=0x7f0b0046;
    public static final int action_divider=0x7f0b0098;
    public static final int action_manage_blacklist=0x7f0b00a2;
    public static final int action_menu_divider=0x7f0b0021;
    public static final int action_menu_presenter=0x7f0b0022;
    public static final int action_mode_bar=0x7f0b0042;
    public static final int action_mode_bar_stub=0x7f0b0041;
    public static final int action_mode_close_button=0x7f0b002a;
    public static final int action_settings=0x7f0b00a1;
    public static final int activity_chooser_view_content=0x7f0b002b;
    public static final int alertTitle=0x7f0b0035;
    public static final int always=0x7f0b0014;
    public static final int applicationVersion=0x7f0b0056;
    public static final int arrow_icon=0x7f0b0079;
    public static final int battery=0x7f0b007c;
    public static final int beginning=0x7f0b000f;
    public static final int btn_remove=0x7f0b0084;
    public static final int btn_toggle_drag_drop=0x7f0b006f;
    public static final int buttonPanel=0x7f0b003b;
    public static final int button_close=0x7f0b005c;
    public static final int button_disbale_cryptography=0x7f0b006d;
    public static final int button_save=0x7f0b008a;
    public static final int button_save_password=0x7f0b006c;
    public static final int button_save_pin=0x7f0b005b;
    public static final int cancel_action=0x7f0b0095;
    /**
     * chart1 to chart3 take consecutive entries 0x5f to 0x61.
     */
    public static final int chart1=0x7f0b005f;
    public static final int chart2=0x7f0b0060;
    public static final int chart3=0x7f0b0061;
    public static final int checkbox=0x7f0b003d;
    public static final int chronometer=0x7f0b009b;
    public static final int clickRemove=0x7f0b000a;
    public static final int close_button=0x7f0b0090;
    public static final int cm_add_to_blacklist=0x7f0b0077;
    public static final int cm_change_device_name=0x7f0b0072;
    public static final int cm_change_device_pin=0x7f0b0073;
    public static final int cm_decryption_setup=0x7f0b0076;
    public static final int cm_device_info=0x7f0b0071;
    public static final int cm_encryption_setup=0x7f0b0075;
    public static final int cm_history=0x7f0b0070;
    public static final int cm_power_management=0x7f0b0074;
    public static final int collapseActionView=0x7f0b0016;
    public static final int container=0x7f0b0085;
    public static final int container_buttons=0x7f0b0059;
    public static final int contentPanel=0x7f0b0036;
    public static final int custom=0x7f0b003a;
    public static final int customPanel=0x7f0b0039;
    public static final int decor_content_parent=0x7f0b0043;
    public static final int decryption_password=0x7f0b0093;
    public static final int default_activity_button=0x7f0b002e;
    public static final int detail_dew_point=0x7f0b0083;
    public static final int detail_humidity=0x7f0b0082;
    public static final int detail_pressure=0x7f0b0081;
    public static final int detail_temperature=0x7f0b0080;
    public static final int detail_view=0x7f0b007f;
    public static final int device_name=0x7f0b0063;
    public static final int device_name_original=0x7f0b0064;
    public static final int dialog=0x7f0b0017;
    public static final int dialog_content=0x7f0b0092;
    public static final int disableHome=0x7f0b0009;
    public static final int drag=0x7f0b007e;
    public static final int dropdown=0x7f0b0018;
    public static final int edit_query=0x7f0b0047;
    public static final int encryption_password=0x7f0b006b;
    public static final int end=0x7f0b0011;
    public static final int end_padder=0x7f0b00a0;
    public static final int expand_activities_button=0x7f0b002c;
    public static final int expanded_menu=0x7f0b003c;
    public static final int firmware_revision=0x7f0b0067;
    public static final int flingRemove=0x7f0b000b;
    public static final int hardware_revision=0x7f0b0068;
    public static final int help_link=0x7f0b0055;
    public static final int home=0x7f0b0023;
    public static final int homeAsUp=0x7f0b0006;
    public static final int icon=0x7f0b0030;
    public static final int ifRoom=0x7f0b0013;
    public static final int image=0x7f0b002d;
    public static final int info=0x7f0b009f;
    public static final int is_encrypted=0x7f0b007d;
    public static final int line1=0x7f0b0099;
    public static final int line3=0x7f0b009d;
    public static final int listMode=0x7f0b0001;
    public static final int list_item=0x7f0b002f;
    public static final int manufacturer=0x7f0b006a;
    public static final int media_actions=0x7f0b0097;
    public static final int message=0x7f0b0058;
    public static final int middle=0x7f0b0010;
    public static final int model_number=0x7f0b0065;
    public static final int multiply=0x7f0b001d;
    public static final int never=0x7f0b0012;
    public static final int new_device_name=0x7f0b008f;
    public static final int new_device_pin=0x7f0b005a;
    public static final int none=0x7f0b0003;
    public static final int normal=0x7f0b0000;
    public static final int onDown=0x7f0b000c;
    public static final int onLongPress=0x7f0b000e;
    public static final int onMove=0x7f0b000d;
    public static final int overlay=0x7f0b005d;
    public static final int parentPanel=0x7f0b0032;
    /**
     * pressure_unit_hpa here is 0x7f0b008d, while the string of the same name is 0x7f050065. Use
     * the R$id constant for the radio button and the R$string one for its label.
     */
    public static final int pressure_unit_hpa=0x7f0b008d;
    public static final int pressure_unit_inhg=0x7f0b008e;
    public static final int progress_circular=0x7f0b0024;
    public static final int progress_horizontal=0x7f0b0025;
    public static final int progress_spinner=0x7f0b0062;
    public static final int progressbar=0x7f0b005e;
    public static final int radio=0x7f0b003f;
    public static final int radio_group=0x7f0b0086;
    public static final int row_background=0x7f0b0078;
    public static final int save_button=0x7f0b0091;
    public static final int screen=0x7f0b001e;
    public static final int scrollView=0x7f0b0037;
    public static final int search_badge=0x7f0b0049;
    public static final int search_bar=0x7f0b0048;
    public static final int search_button=0x7f0b004a;
    public static final int search_close_btn=0x7f0b004f;
    public static final int search_edit_frame=0x7f0b004b;
    public static final int search_go_btn=0x7f0b0051;
    public static final int search_mag_icon=0x7f0b004c;
    public static final int search_plate=0x7f0b004d;
    public static final int search_src_text=0x7f0b004e;
    public static final int search_voice_btn=0x7f0b0052;
    public static final int select_dialog_listview=0x7f0b0053;
    public static final int serial_number=0x7f0b0066;
    public static final int shortcut=0x7f0b003e;
    public static final int showCustom=0x7f0b0008;
    public static final int showHome=0x7f0b0005;
    public static final int showTitle=0x7f0b0007;
    public static final int signal=0x7f0b007b;
    public static final int software_revision=0x7f0b0069;
    public static final int split_action_bar=0x7f0b0026;
    public static final int src_atop=0x7f0b001c;
    public static final int src_in=0x7f0b001b;
    public static final int src_over=0x7f0b001a;
    public static final int status_bar_latest_event_content=0x7f0b0096;
    public static final int submit_area=0x7f0b0050;
    public static final int tabMode=0x7f0b0002;
    public static final int temperature=0x7f0b007a;
    /**
     * The two temperature units are adjacent (0x8b, 0x8c), and the two pressure units follow at
     * 0x8d and 0x8e.
     */
    public static final int temperatureUnitC=0x7f0b008b;
    public static final int temperatureUnitF=0x7f0b008c;
    public static final int text=0x7f0b009e;
    public static final int text2=0x7f0b009c;
    public static final int textSpacerNoButtons=0x7f0b0038;
    public static final int time=0x7f0b009a;
    public static final int title=0x7f0b0031;
    public static final int title_template=0x7f0b0034;
    public static final int toolbar=0x7f0b0054;
    public static final int toolbar_title=0x7f0b006e;
    public static final int topPanel=0x7f0b0033;
    /**
     * By entry, the transmit levels rank high 0x87, normal 0x88, low 0x89, which is not their
     * listing order. Compare against each constant rather than deriving one from another by
     * offset.
     */
    public static final int tx_high=0x7f0b0087;
    public static final int tx_low=0x7f0b0089;
    public static final int tx_normal=0x7f0b0088;
    public static final int up=0x7f0b0027;
    public static final int useLogo=0x7f0b0004;
    public static final int withText=0x7f0b0015;
    public static final int wrap_content=0x7f0b0019;
}
