package com.ralrebex.sipua.z106w.launcher;

public final class R {

    public static final class anim {
        public static final int widget_fresh_rotate_anim = 2130968576;
    }

    public static final class array {
        public static final int main_Activity_weeks = 2131230720;
    }

    public static final class attr {
        public static final int metaButtonBarButtonStyle = 2130771969;
        public static final int metaButtonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int bg = 2131165187;
        public static final int bg_launcher = 2131165234;
        public static final int bg_pressed = 2131165233;
        public static final int black = 2131165199;
        public static final int black_ = 2131165200;
        public static final int bright_foreground_dark = 2131165213;
        public static final int btn_click_bg = 2131165231;
        public static final int dialer_matchHighlight = 2131165204;
        public static final int dilog_title_red = 2131165194;
        public static final int disable_color = 2131165221;
        public static final int dongfu_shen = 2131165203;
        public static final int dtmf_dialer_background = 2131165202;
        public static final int dtmf_dialer_display_text = 2131165209;
        public static final int exit_login_red = 2131165193;
        public static final int font_color = 2131165195;
        public static final int font_color2 = 2131165196;
        public static final int font_color3 = 2131165197;
        public static final int font_color4 = 2131165198;
        public static final int group_left = 2131165225;
        public static final int group_name_no_selected = 2131165226;
        public static final int group_name_selected = 2131165227;
        public static final int group_right = 2131165224;
        public static final int group_speaker_status = 2131165228;
        public static final int holo_black_light = 2131165214;
        public static final int holo_blue_light = 2131165222;
        public static final int holo_green_dark = 2131165216;
        public static final int ib_background = 2131165235;
        public static final int incall_callTypeSip = 2131165205;
        public static final int incall_call_banner_background = 2131165206;
        public static final int incall_call_banner_text_color = 2131165208;
        public static final int incall_call_state_label_background = 2131165207;
        public static final int incall_textConnected = 2131165190;
        public static final int incall_textEnded = 2131165191;
        public static final int incall_textOnHold = 2131165192;
        public static final int light_white = 2131165215;
        public static final int list_item_selected = 2131165186;
        public static final int loginoutnormal = 2131165229;
        public static final int loginoutpress = 2131165230;
        public static final int menu_item_selected = 2131165188;
        public static final int notOnLine = 2131165185;
        public static final int onLine = 2131165184;
        public static final int people_app_theme_color = 2131165210;
        public static final int recording_time_elapsed_text = 2131165211;
        public static final int recording_time_remaining_text = 2131165212;
        public static final int red = 2131165201;
        public static final int tab_wihte = 2131165220;
        public static final int text_color = 2131165217;
        public static final int text_color_black = 2131165218;
        public static final int text_color_white = 2131165219;
        public static final int tv_text_launcher = 2131165236;
        public static final int white = 2131165189;
        public static final int white_diy = 2131165223;
        public static final int whole_bg = 2131165232;
    }

    public static final class drawable {
        public static final int accept_incoming_call_normal = 2130837504;
        public static final int accept_incoming_call_pressed = 2130837505;
        public static final int accept_incoming_call_selector = 2130837506;
        public static final int address_book = 2130837507;
        public static final int back_to_system = 2130837508;
        public static final int battery_frame = 2130837509;
        public static final int battery_full = 2130837510;
        public static final int battery_low = 2130837511;
        public static final int battery_low_10 = 2130837512;
        public static final int battery_normal_verline = 2130837513;
        public static final int battery_one_frame = 2130837514;
        public static final int bluetooth_connected = 2130837515;
        public static final int bluetooth_enable = 2130837516;
        public static final int bluetooth_normal = 2130837517;
        public static final int bluetooth_pressed = 2130837518;
        public static final int bluetooth_selector = 2130837519;
        public static final int call_avatar = 2130837520;
        public static final int call_history = 2130837521;
        public static final int end_incoming_call_normal = 2130837522;
        public static final int end_incoming_call_pressed = 2130837523;
        public static final int end_incoming_call_selector = 2130837524;
        public static final int end_outgoing_call_selector = 2130837525;
        public static final int end_outgoinging_call_normal = 2130837526;
        public static final int end_outgoinging_call_pressed = 2130837527;
        public static final int function_choosed = 2130837528;
        public static final int gps_connected = 2130837529;
        public static final int gps_enable = 2130837530;
        public static final int gps_location_change = 2130837531;
        public static final int headset = 2130837532;
        public static final int ic_action_search = 2130837533;
        public static final int ic_launcher = 2130837534;
        public static final int idle = 2130837535;
        public static final int iv_splash = 2130837536;
        public static final int iv_splash_vt = 2130837537;
        public static final int listening = 2130837538;
        public static final int lock = 2130837539;
        public static final int logo_normal = 2130837540;
        public static final int logo_normal_vt = 2130837541;
        public static final int logo_select = 2130837542;
        public static final int logo_select_vt = 2130837543;
        public static final int loudspeaker_normal = 2130837544;
        public static final int loudspeaker_pressed = 2130837545;
        public static final int loudspeaker_selector = 2130837546;
        public static final int main_function_item_selector = 2130837547;
        public static final int menu_item_selector = 2130837548;
        public static final int message = 2130837549;
        public static final int movelock = 2130837550;
        public static final int mute_normal = 2130837551;
        public static final int mute_pressed = 2130837552;
        public static final int mute_selector = 2130837553;
        public static final int ptt_group_status_bg = 2130837554;
        public static final int signal_high = 2130837555;
        public static final int signal_low = 2130837556;
        public static final int signal_mid1 = 2130837557;
        public static final int signal_mid2 = 2130837558;
        public static final int statusbar_close_airplane = 2130837559;
        public static final int tab_unread_bg = 2130837560;
        public static final int talking = 2130837561;
        public static final int unknow_simcard = 2130837562;
        public static final int unlock = 2130837563;
        public static final int unlock_choosed = 2130837564;
        public static final int unlock_selector = 2130837565;
        public static final int waiting = 2130837566;
        public static final int wifi_high = 2130837567;
        public static final int wifi_hot = 2130837568;
        public static final int wifi_low = 2130837569;
        public static final int wifi_mid = 2130837570;
        public static final int z106w_backgroud_selector = 2130837571;
        public static final int z106w_main_unlogin = 2130837572;
        public static final int z106w_progress = 2130837573;
        public static final int z106w_start_gqt = 2130837574;
        public static final int z106w_start_vt = 2130837575;
    }

    public static final class id {
        public static final int bar_battery = 2131361801;
        public static final int bar_time = 2131361802;
        public static final int basic_activity_layout = 2131361833;
        public static final int basic_bar_item = 2131361838;
        public static final int basic_status_bar_layout = 2131361800;
        public static final int btn_bind = 2131361803;
        public static final int btn_invoke = 2131361804;
        public static final int content_parent = 2131361837;
        public static final int date = 2131361812;
        public static final int datetimeday = 2131361807;
        public static final int day = 2131361811;
        public static final int emergency_call_textview = 2131361806;
        public static final int fl_missedcall = 2131361813;
        public static final int fl_missedmsg = 2131361815;
        public static final int frame_logo = 2131361793;
        public static final int iv_splash = 2131361794;
        public static final int ll_group_state = 2131361824;
        public static final int menu_settings = 2131361839;
        public static final int network_type = 2131361799;
        public static final int progress_id = 2131361795;
        public static final int ptt_status = 2131361817;
        public static final int rl_splash = 2131361792;
        public static final int rl_unlogin_layout = 2131361818;
        public static final int single = 2131361798;
        public static final int time = 2131361809;
        public static final int time_layout = 2131361808;
        public static final int time_part = 2131361810;
        public static final int tv_splash = 2131361796;
        public static final int z1062_main_pttstatus_txtview_id = 2131361823;
        public static final int z106w_basic_inputmethod = 2131361836;
        public static final int z106w_basic_statusbar_id = 2131361797;
        public static final int z106w_basic_title = 2131361835;
        public static final int z106w_basic_title_layout = 2131361834;
        public static final int z106w_img_lock = 2131361829;
        public static final int z106w_img_unlock = 2131361831;
        public static final int z106w_launcher_call_point = 2131361814;
        public static final int z106w_launcher_message_point = 2131361816;
        public static final int z106w_launcher_tip_txtview = 2131361830;
        public static final int z106w_launcher_unLockframelayou = 2131361832;
        public static final int z106w_lockscreen_layout = 2131361805;
        public static final int z106w_main_currentgroupname_txtview_id = 2131361825;
        public static final int z106w_main_currenttalker_txtview_id = 2131361826;
        public static final int z106w_main_login_status = 2131361820;
        public static final int z106w_main_login_status_icon = 2131361819;
        public static final int z106w_main_pttstatus_imgview_id = 2131361822;
        public static final int z106w_main_pttstatus_layout_id = 2131361821;
        public static final int z106w_unlock = 2131361827;
        public static final int z106w_unlock_layout = 2131361828;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int status_bar_layout = 2130903041;
        public static final int test = 2130903042;
        public static final int z106w_activity_lock = 2130903043;
        public static final int z106w_basic_activity = 2130903044;
        public static final int z106w_basic_activity_bar_item = 2130903045;
    }

    public static final class menu {
        public static final int activity_main = 2131296256;
    }

    public static final class string {
        public static final int _unlogin_string = 2131034142;
        public static final int app_name = 2131034112;
        public static final int close = 2131034135;
        public static final int emergency_call_title = 2131034147;
        public static final int error = 2131034140;
        public static final int group_state_none = 2131034129;
        public static final int hello_world = 2131034113;
        public static final int idle = 2131034136;
        public static final int listening = 2131034137;
        public static final int loading_gqt = 2131034117;
        public static final int loading_vt = 2131034121;
        public static final int lock_desc = 2131034125;
        public static final int lock_pound = 2131034124;
        public static final int member_list = 2131034150;
        public static final int member_talking_none = 2131034130;
        public static final int menu_settings = 2131034114;
        public static final int my_status = 2131034149;
        public static final int no_group_available = 2131034146;
        public static final int ptt_requesting = 2131034141;
        public static final int queueing = 2131034138;
        public static final int releaseEnd = 2131034148;
        public static final int splash_text = 2131034116;
        public static final int splash_text_vt = 2131034120;
        public static final int state_textview_anzh = 2131034144;
        public static final int state_textview_gengx = 2131034145;
        public static final int state_textview_qid = 2131034143;
        public static final int state_textview_weianz = 2131034118;
        public static final int state_textview_weianz_vt = 2131034122;
        public static final int state_textview_xiezai = 2131034119;
        public static final int state_textview_xiezai_vt = 2131034123;
        public static final int status_none = 2131034134;
        public static final int talking = 2131034139;
        public static final int talking_me = 2131034132;
        public static final int talking_none = 2131034131;
        public static final int talking_someOne = 2131034133;
        public static final int title_activity_main = 2131034115;
        public static final int z106w_input_method_123 = 2131034128;
        public static final int z106w_input_method_ABC = 2131034126;
        public static final int z106w_input_method_abc = 2131034127;
    }

    public static final class style {
        public static final int AppTheme = 2131099648;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {R.attr.metaButtonBarStyle, R.attr.metaButtonBarButtonStyle};
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    }
}
