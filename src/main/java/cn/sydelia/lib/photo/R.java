package cn.sydelia.lib.photo;

public final class R {

    private R() {

    }

    public static final class xml {
        public static final int standalone_badge = 0x7f150005;
        public static final int standalone_badge_gravity_bottom_end = 0x7f150006;
        public static final int standalone_badge_gravity_bottom_start = 0x7f150007;
        public static final int standalone_badge_gravity_top_start = 0x7f150008;
        public static final int standalone_badge_offset = 0x7f150009;

        private xml() {

        }
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 0x7f12011e;
        public static final int abc_action_bar_up_description = 0x7f12011f;
        public static final int abc_action_menu_overflow_description = 0x7f120120;
        public static final int abc_action_mode_done = 0x7f120121;
        public static final int abc_activity_chooser_view_see_all = 0x7f120122;
        public static final int abc_activitychooserview_choose_application = 0x7f120123;
        public static final int abc_capital_off = 0x7f120124;
        public static final int abc_capital_on = 0x7f120125;
        public static final int abc_menu_alt_shortcut_label = 0x7f120126;
        public static final int abc_menu_ctrl_shortcut_label = 0x7f120127;
        public static final int abc_menu_delete_shortcut_label = 0x7f120128;
        public static final int abc_menu_enter_shortcut_label = 0x7f120129;
        public static final int abc_menu_function_shortcut_label = 0x7f12012a;
        public static final int abc_menu_meta_shortcut_label = 0x7f12012b;
        public static final int abc_menu_shift_shortcut_label = 0x7f12012c;
        public static final int abc_menu_space_shortcut_label = 0x7f12012d;
        public static final int abc_menu_sym_shortcut_label = 0x7f12012e;
        public static final int abc_prepend_shortcut_label = 0x7f12012f;
        public static final int abc_search_hint = 0x7f120130;
        public static final int abc_searchview_description_clear = 0x7f120131;
        public static final int abc_searchview_description_query = 0x7f120132;
        public static final int abc_searchview_description_search = 0x7f120133;
        public static final int abc_searchview_description_submit = 0x7f120134;
        public static final int abc_searchview_description_voice = 0x7f120135;
        public static final int abc_shareactionprovider_share_with = 0x7f120136;
        public static final int abc_shareactionprovider_share_with_application = 0x7f120137;
        public static final int abc_toolbar_collapse_description = 0x7f120138;
        public static final int action_send = 0x7f1201b3;
        public static final int all_images = 0x7f1201c4;

        public static final int app_name = 0x7f1201c8;

        public static final int appbar_scrolling_view_behavior = 0x7f1201c9;
        public static final int bottom_sheet_behavior = 0x7f12020a;
        public static final int bottomsheet_action_expand_halfway = 0x7f12020b;
        public static final int cancel = 0x7f120218;
        public static final int character_counter_content_description = 0x7f12024e;
        public static final int character_counter_overflowed_content_description = 0x7f12024f;
        public static final int character_counter_pattern = 0x7f120250;
        public static final int chip_text = 0x7f120293;
        public static final int clear_text_end_icon_content_description = 0x7f120298;
        public static final int common_network_error = 0x7f1202ec;
        public static final int confirm = 0x7f1202f3;
        public static final int data_parse_error = 0x7f120340;
        public static final int day = 0x7f120348;
        public static final int define_emoji = 0x7f12034b;
        public static final int done = 0x7f12035f;
        public static final int download_without_wifi = 0x7f120362;
        public static final int error_external_storage_missing = 0x7f120376;
        public static final int error_icon_content_description = 0x7f120377;
        public static final int error_no_install_camera_app = 0x7f120379;
        public static final int error_not_open_camera = 0x7f12037a;
        public static final int error_permission_denied = 0x7f12037b;
        public static final int export_failed = 0x7f1203b4;
        public static final int exported = 0x7f1203b5;
        public static final int exposed_dropdown_menu_content_description = 0x7f1203b6;
        public static final int fab_transformation_scrim_behavior = 0x7f1203b7;
        public static final int fab_transformation_sheet_behavior = 0x7f1203b8;
        public static final int folder_image_count = 0x7f1203d3;
        public static final int follow = 0x7f1203d4;
        public static final int format_red_word = 0x7f1203de;
        public static final int global_cancel = 0x7f12046a;
        public static final int global_empty = 0x7f12046b;
        public static final int global_err_reward_answer_no_image = 0x7f12046c;
        public static final int global_error_data_parse_fail = 0x7f12046d;
        public static final int global_loading_text1 = 0x7f12046e;
        public static final int global_loading_text2 = 0x7f12046f;
        public static final int global_loading_text3 = 0x7f120470;
        public static final int global_next = 0x7f120471;
        public static final int global_order_type_asc = 0x7f120472;
        public static final int global_order_type_desc = 0x7f120473;
        public static final int global_quit = 0x7f120474;
        public static final int global_reply = 0x7f120476;
        public static final int global_sort_type_hot = 0x7f120477;
        public static final int global_sort_type_newest = 0x7f120478;
        public static final int global_unsupported_version = 0x7f120479;
        public static final int gugu_data_init_error = 0x7f1204ba;
        public static final int gugu_image_cut = 0x7f1204bb;
        public static final int gugu_no_more = 0x7f1204bc;
        public static final int hide_bottom_view_on_scroll_behavior = 0x7f1204c4;
        public static final int hour = 0x7f1204ce;
        public static final int icon_content_description = 0x7f1204d2;
        public static final int image_cut_title = 0x7f1204d3;
        public static final int image_edit_title = 0x7f1204d4;
        public static final int image_preview_select = 0x7f1204d5;
        public static final int image_selector_complete = 0x7f1204d6;
        public static final int image_selector_complete_progress = 0x7f1204d7;
        public static final int image_selector_title = 0x7f1204d8;
        public static final int item_view_role_description = 0x7f1204e2;
        public static final int lib_core_error_default = 0x7f1204ff;
        public static final int lib_core_error_json_parse = 0x7f120500;
        public static final int lib_core_error_unknown = 0x7f120501;
        public static final int library_emoji_author = 0x7f120502;
        public static final int library_emoji_isOpenSource = 0x7f120503;
        public static final int library_emoji_libraryDescription = 0x7f120504;
        public static final int library_emoji_libraryName = 0x7f120505;
        public static final int library_emoji_libraryVersion = 0x7f120506;
        public static final int library_emoji_libraryWebsite = 0x7f120507;
        public static final int library_emoji_licenseId = 0x7f120508;
        public static final int library_emoji_owner = 0x7f120509;
        public static final int library_emoji_repositoryLink = 0x7f12050a;
        public static final int library_emoji_year = 0x7f12050b;
        public static final int loader_loading = 0x7f12051b;
        public static final int loading_fail_btn_reload_again = 0x7f12051c;
        public static final int loading_fail_btn_retry = 0x7f12051d;
        public static final int local_media_all_picture = 0x7f12051e;
        public static final int material_clock_display_divider = 0x7f12052c;
        public static final int material_clock_toggle_content_description = 0x7f12052d;
        public static final int material_hour_selection = 0x7f12052e;
        public static final int material_hour_suffix = 0x7f12052f;
        public static final int material_minute_selection = 0x7f120530;
        public static final int material_minute_suffix = 0x7f120531;
        public static final int material_motion_easing_accelerated = 0x7f120532;
        public static final int material_motion_easing_decelerated = 0x7f120533;
        public static final int material_motion_easing_emphasized = 0x7f120534;
        public static final int material_motion_easing_linear = 0x7f120535;
        public static final int material_motion_easing_standard = 0x7f120536;
        public static final int material_slider_range_end = 0x7f120537;
        public static final int material_slider_range_start = 0x7f120538;
        public static final int material_timepicker_am = 0x7f120539;
        public static final int material_timepicker_clock_mode_description = 0x7f12053a;
        public static final int material_timepicker_hour = 0x7f12053b;
        public static final int material_timepicker_minute = 0x7f12053c;
        public static final int material_timepicker_pm = 0x7f12053d;
        public static final int material_timepicker_select_time = 0x7f12053e;
        public static final int material_timepicker_text_input_mode_description = 0x7f12053f;
        public static final int minute = 0x7f120569;
        public static final int month = 0x7f12057a;
        public static final int mtrl_badge_numberless_content_description = 0x7f120581;
        public static final int mtrl_chip_close_icon_content_description = 0x7f120582;
        public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120583;
        public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120584;
        public static final int mtrl_picker_a11y_next_month = 0x7f120585;
        public static final int mtrl_picker_a11y_prev_month = 0x7f120586;
        public static final int mtrl_picker_announce_current_selection = 0x7f120587;
        public static final int mtrl_picker_cancel = 0x7f120588;
        public static final int mtrl_picker_confirm = 0x7f120589;
        public static final int mtrl_picker_date_header_selected =  0x7f12058a;
        public static final int mtrl_picker_date_header_title = 0x7f12058b;
        public static final int mtrl_picker_date_header_unselected = 0x7f12058c;
        public static final int mtrl_picker_day_of_week_column_header = 0x7f12058d;
        public static final int mtrl_picker_invalid_format = 0x7f12058e;
        public static final int mtrl_picker_invalid_format_example = 0x7f12058f;
        public static final int mtrl_picker_invalid_format_use = 0x7f120590;
        public static final int mtrl_picker_invalid_range = 0x7f120591;
        public static final int mtrl_picker_navigate_to_year_description = 0x7f120592;
        public static final int mtrl_picker_out_of_range = 0x7f120593;
        public static final int mtrl_picker_range_header_only_end_selected = 0x7f120594;
        public static final int mtrl_picker_range_header_only_start_selected = 0x7f120595;
        public static final int mtrl_picker_range_header_selected = 0x7f120596;
        public static final int mtrl_picker_range_header_title =  0x7f120597;
        public static final int mtrl_picker_range_header_unselected = 0x7f120598;
        public static final int mtrl_picker_save = 0x7f120599;
        public static final int mtrl_picker_text_input_date_hint = 0x7f12059a;
        public static final int mtrl_picker_text_input_date_range_end_hint =  0x7f12059b;
        public static final int mtrl_picker_text_input_date_range_start_hint =  0x7f12059c;
        public static final int mtrl_picker_text_input_day_abbr = 0x7f12059d;
        public static final int mtrl_picker_text_input_month_abbr = 0x7f12059e;
        public static final int mtrl_picker_text_input_year_abbr = 0x7f12059f;
        public static final int mtrl_picker_toggle_to_calendar_input_mode =  0x7f1205a0;
        public static final int mtrl_picker_toggle_to_day_selection = 0x7f1205a1;
        public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1205a2;
        public static final int mtrl_picker_toggle_to_year_selection = 0x7f1205a3;
        public static final int no = 0x7f1205ad;
        public static final int ok = 0x7f1205b8;
        public static final int password_toggle_content_description = 0x7f1205bf;
        public static final int path_password_eye = 0x7f1205c0;
        public static final int path_password_eye_mask_strike_through = 0x7f1205c1;
        public static final int path_password_eye_mask_visible = 0x7f1205c2;
        public static final int path_password_strike_through = 0x7f1205c3;
        public static final int permission_agree = 0x7f1205c4;
        public static final int permission_no_camera = 0x7f1205c6;
        public static final int permission_reject = 0x7f1205c7;
        public static final int permission_storage_msg = 0x7f1205c8;
        public static final int permission_storage_title = 0x7f1205c9;
        public static final int photo_error_no_enough_store_space = 0x7f1205cb;
        public static final int photo_error_no_permission_of_camera =  0x7f1205cc;
        public static final int photo_error_open_camera_fail = 0x7f1205cd;
        public static final int photo_msg_no_network = 0x7f1205ce;
        public static final int photo_select_picture = 0x7f1205cf;
        public static final int player_play_go_on = 0x7f1205e1;
        public static final int player_wifi_desc = 0x7f1205e2;
        public static final int post_detail_comment_format = 0x7f12061c;
        public static final int post_detail_video_loading = 0x7f12061d;
        public static final int preview_count = 0x7f12061f;
        public static final int preview_image_count = 0x7f120620;
        public static final int refresh_finish = 0x7f120661;
        public static final int refreshing = 0x7f120663;
        public static final int save = 0x7f12069b;
        public static final int search_menu_title = 0x7f1206a6;
        public static final int select_complete = 0x7f1206a8;
        public static final int select_limit = 0x7f1206a9;
        public static final int selector_title = 0x7f1206aa;
        public static final int status_bar_notification_info_overflow = 0x7f1207ab;
        public static final int storage_format_gb = 0x7f1207b0;
        public static final int storage_format_mb = 0x7f1207b1;
        public static final int storage_not_enough = 0x7f1207b2;
        public static final int text_mobile_network_loading = 0x7f1207c2;
        public static final int year = 0x7f120887;
        public static final int yes =0x7f120888;

        private string() {

        }
    }

}
