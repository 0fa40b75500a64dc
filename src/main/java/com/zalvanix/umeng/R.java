package com.zalvanix.umeng;

public final class R {
    public static final class anim {
        public static final int umeng_fb_slide_in_from_left = 2130968593;
        public static final int umeng_fb_slide_in_from_right = 2130968594;
        public static final int umeng_fb_slide_out_from_left = 2130968595;
        public static final int umeng_fb_slide_out_from_right = 2130968596;
    }
    public static final class color {
        public static final int umeng_fb_color_btn_normal = 2131427353;
        public static final int umeng_fb_color_btn_pressed = 2131427352;
    }
    public static final class drawable {
        public static final int umeng_common_gradient_green = 2130837660;
        public static final int umeng_common_gradient_orange = 2130837661;
        public static final int umeng_common_gradient_red = 2130837662;
        public static final int umeng_fb_arrow_right = 2130837663;
        public static final int umeng_fb_back_normal = 2130837664;
        public static final int umeng_fb_back_selected = 2130837665;
        public static final int umeng_fb_back_selector = 2130837666;
        public static final int umeng_fb_bar_bg = 2130837667;
        public static final int umeng_fb_btn_bg_selector = 2130837668;
        public static final int umeng_fb_conversation_bg = 2130837669;
        public static final int umeng_fb_gradient_green = 2130837670;
        public static final int umeng_fb_gradient_orange = 2130837671;
        public static final int umeng_fb_gray_frame = 2130837672;
        public static final int umeng_fb_list_item = 2130837673;
        public static final int umeng_fb_list_item_pressed = 2130837674;
        public static final int umeng_fb_list_item_selector = 2130837675;
        public static final int umeng_fb_logo = 2130837676;
        public static final int umeng_fb_point_new = 2130837677;
        public static final int umeng_fb_point_normal = 2130837678;
        public static final int umeng_fb_reply_left_bg = 2130837679;
        public static final int umeng_fb_reply_right_bg = 2130837680;
        public static final int umeng_fb_see_list_normal = 2130837681;
        public static final int umeng_fb_see_list_pressed = 2130837682;
        public static final int umeng_fb_see_list_selector = 2130837683;
        public static final int umeng_fb_statusbar_icon = 2130837684;
        public static final int umeng_fb_submit_selector = 2130837685;
        public static final int umeng_fb_tick_normal = 2130837686;
        public static final int umeng_fb_tick_selected = 2130837687;
        public static final int umeng_fb_tick_selector = 2130837688;
        public static final int umeng_fb_top_banner = 2130837689;
        public static final int umeng_fb_user_bubble = 2130837690;
        public static final int umeng_fb_write_normal = 2130837691;
        public static final int umeng_fb_write_pressed = 2130837692;
        public static final int umeng_fb_write_selector = 2130837693;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837822;
        public static final int umeng_update_btn_check_off_holo_light = 2130837823;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837824;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837825;
        public static final int umeng_update_btn_check_on_holo_light = 2130837826;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837827;
        public static final int umeng_update_button_cancel_bg_focused = 2130837828;
        public static final int umeng_update_button_cancel_bg_normal = 2130837829;
        public static final int umeng_update_button_cancel_bg_selector = 2130837830;
        public static final int umeng_update_button_cancel_bg_tap = 2130837831;
        public static final int umeng_update_button_check_selector = 2130837832;
        public static final int umeng_update_button_close_bg_selector = 2130837833;
        public static final int umeng_update_button_ok_bg_focused = 2130837834;
        public static final int umeng_update_button_ok_bg_normal = 2130837835;
        public static final int umeng_update_button_ok_bg_selector = 2130837836;
        public static final int umeng_update_button_ok_bg_tap = 2130837837;
        public static final int umeng_update_close_bg_normal = 2130837838;
        public static final int umeng_update_close_bg_tap = 2130837839;
        public static final int umeng_update_dialog_bg = 2130837840;
        public static final int umeng_update_title_bg = 2130837841;
        public static final int umeng_update_wifi_disable = 2130837842;
    }
    public static final class id {
        public static final int umeng_common_icon_view = 2131165412;
        public static final int umeng_common_notification = 2131165416;
        public static final int umeng_common_notification_controller = 2131165413;
        public static final int umeng_common_progress_bar = 2131165419;
        public static final int umeng_common_progress_text = 2131165418;
        public static final int umeng_common_rich_notification_cancel = 2131165415;
        public static final int umeng_common_rich_notification_continue = 2131165414;
        public static final int umeng_common_title = 2131165417;
        public static final int umeng_fb_back = 2131165421;
        public static final int umeng_fb_contact_header = 2131165420;
        public static final int umeng_fb_contact_info = 2131165423;
        public static final int umeng_fb_contact_update_at = 2131165424;
        public static final int umeng_fb_conversation_contact_entry = 2131165426;
        public static final int umeng_fb_conversation_header = 2131165425;
        public static final int umeng_fb_conversation_list_wrapper = 2131165427;
        public static final int umeng_fb_conversation_umeng_logo = 2131165432;
        public static final int umeng_fb_list_reply_header = 2131165433;
        public static final int umeng_fb_reply_content = 2131165431;
        public static final int umeng_fb_reply_content_wrapper = 2131165429;
        public static final int umeng_fb_reply_date = 2131165434;
        public static final int umeng_fb_reply_list = 2131165428;
        public static final int umeng_fb_save = 2131165422;
        public static final int umeng_fb_send = 2131165430;
        public static final int umeng_update_content = 2131165552;
        public static final int umeng_update_id_cancel = 2131165555;
        public static final int umeng_update_id_check = 2131165553;
        public static final int umeng_update_id_close = 2131165551;
        public static final int umeng_update_id_ignore = 2131165556;
        public static final int umeng_update_id_ok = 2131165554;
        public static final int umeng_update_wifi_indicator = 2131165550;
    }
    public static final class layout {
        public static final int umeng_common_download_notification = 2130903090;
        public static final int umeng_fb_activity_contact = 2130903091;
        public static final int umeng_fb_activity_conversation = 2130903092;
        public static final int umeng_fb_list_header = 2130903093;
        public static final int umeng_fb_list_item = 2130903094;
        public static final int umeng_fb_new_reply_alert_dialog = 2130903095;
        public static final int umeng_update_dialog = 2130903126;
    }
    public static final class string {
        public static final int UMAppUpdate = 2131296519;
        public static final int UMBreak_Network = 2131296511;
        public static final int UMDialog_InstallAPK = 2131296523;
        public static final int UMGprsCondition = 2131296517;
        public static final int UMIgnore = 2131296521;
        public static final int UMNewVersion = 2131296513;
        public static final int UMNotNow = 2131296520;
        public static final int UMTargetSize = 2131296516;
        public static final int UMToast_IsUpdating = 2131296522;
        public static final int UMUpdateCheck = 2131296524;
        public static final int UMUpdateContent = 2131296514;
        public static final int UMUpdateNow = 2131296518;
        public static final int UMUpdateSize = 2131296515;
        public static final int UMUpdateTitle = 2131296512;
        public static final int umeng_common_action_cancel = 2131296486;
        public static final int umeng_common_action_continue = 2131296485;
        public static final int umeng_common_action_info_exist = 2131296482;
        public static final int umeng_common_action_pause = 2131296484;
        public static final int umeng_common_download_failed = 2131296492;
        public static final int umeng_common_download_finish = 2131296493;
        public static final int umeng_common_download_notification_prefix = 2131296487;
        public static final int umeng_common_icon = 2131296496;
        public static final int umeng_common_info_interrupt = 2131296483;
        public static final int umeng_common_network_break_alert = 2131296491;
        public static final int umeng_common_patch_finish = 2131296494;
        public static final int umeng_common_pause_notification_prefix = 2131296488;
        public static final int umeng_common_silent_download_finish = 2131296495;
        public static final int umeng_common_start_download_notification = 2131296489;
        public static final int umeng_common_start_patch_notification = 2131296490;
        public static final int umeng_fb_back = 2131296499;
        public static final int umeng_fb_contact_info = 2131296502;
        public static final int umeng_fb_contact_info_hint = 2131296497;
        public static final int umeng_fb_contact_title = 2131296501;
        public static final int umeng_fb_contact_update_at = 2131296498;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131296510;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131296509;
        public static final int umeng_fb_notification_ticker_text = 2131296508;
        public static final int umeng_fb_powered_by = 2131296507;
        public static final int umeng_fb_reply_content_default = 2131296505;
        public static final int umeng_fb_reply_content_hint = 2131296503;
        public static final int umeng_fb_reply_date_default = 2131296506;
        public static final int umeng_fb_send = 2131296504;
        public static final int umeng_fb_title = 2131296500;
    }
}
