/*
 * Maps each string name in the cn.sydelia.android.character package to a fixed int identifier.
 * Code can then name a string with a checked Java identifier, while the text itself is looked up
 * at run time, for example through Resources.getString(int). The type holds only public static
 * final int fields and a private constructor, so it has no mutable state, no instances and no call
 * order to follow. Every value begins with 0x7f12. The fields are listed in name order, and their
 * values rise strictly from the first field to the last, so no two names share an identifier.
 */
package cn.sydelia.android.character;

/**
 * The class is final and its only constructor is private, so it can't be subclassed or
 * instantiated from outside. Its members are used only as static fields, as in R$string.app_name.
 * The dollar sign is an ordinary identifier character, so references must spell the class name
 * exactly like this. Renaming any field breaks every Java reference to it at compile time rather
 * than at run time.
 */
public final class R$string {
    /**
     * Each initializer is a constant expression, so every field here is a compile-time constant.
     * Java copies the value into each class that reads the field, so a changed value only reaches
     * those classes once they are compiled again. Because they are constants, these fields may
     * also be used as case labels in a switch over an int.
     */
    public static final int abc_action_bar_home_description = 0x7f12011e;
    /**
     * Neighbouring entries in an unbroken run differ by exactly one. For example, 0x7f12011f minus
     * 0x7f12011e is 1.
     */
    public static final int abc_action_bar_up_description = 0x7f12011f;
    public static final int abc_action_menu_overflow_description = 0x7f120120;
    public static final int abc_action_mode_done = 0x7f120121;
    public static final int abc_activity_chooser_view_see_all = 0x7f120122;
    /**
     * Names sort by character code. The underscore (0x5F) comes before lower-case letters (0x61 to
     * 0x7A), so abc_activity_chooser_view_see_all sorts ahead of this name even though both begin
     * with abc_activity.
     */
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
    /**
     * The abc_ names form one unbroken run. 0x7f12011e through 0x7f120138 spans 0x1a + 1 = 27
     * values, one for each of the 27 fields from abc_action_bar_home_description to this one.
     */
    public static final int abc_toolbar_collapse_description = 0x7f120138;
    /**
     * Values jump here from 0x7f120138 to 0x7f120163, a step of 0x2b = 43. The identifiers are
     * therefore not contiguous across the class, and no code should find one ID by adding an
     * offset to another.
     */
    public static final int action_send = 0x7f120163;
    public static final int add_stickers = 0x7f12016f;
    public static final int all_images = 0x7f120174;
    /**
     * Resources.getString(int) returns the text for one of these IDs in the current configuration.
     * An int that names no string resource makes that call throw Resources.NotFoundException. A
     * hand-typed literal used in place of a field therefore fails only at run time.
     */
    public static final int app_name = 0x7f120178;
    public static final int appbar_scrolling_view_behavior = 0x7f120179;
    public static final int ava_attribute_character_type = 0x7f12017e;
    public static final int ava_attribute_profile = 0x7f12017f;
    /**
     * A name that is a prefix of another sorts before it. So blend, at 0x7f1201b6, comes ahead of
     * blend_multiply, blend_normal and blend_screen, which take the next three values up to
     * 0x7f1201b9.
     */
    public static final int blend = 0x7f1201b6;
    public static final int blend_multiply = 0x7f1201b7;
    public static final int blend_normal = 0x7f1201b8;
    public static final int blend_screen = 0x7f1201b9;
    public static final int bottom_sheet_behavior = 0x7f1201ba;
    public static final int bottomsheet_action_expand_halfway = 0x7f1201bb;
    /**
     * From bottomsheet_action_expand_halfway at 0x7f1201bb to cancel at 0x7f1201c8 the value rises
     * by 0xd = 13 across one step in name order.
     */
    public static final int cancel = 0x7f1201c8;
    public static final int character_counter_content_description = 0x7f1201fe;
    public static final int character_counter_overflowed_content_description = 0x7f1201ff;
    public static final int character_counter_pattern = 0x7f120200;
    public static final int character_editor_spine_hint_input_ava_name = 0x7f120201;
    public static final int character_editor_spine_tab_action_emoji = 0x7f120202;
    public static final int character_editor_spine_tab_action_normal = 0x7f120203;
    public static final int character_editor_spine_taken_off_part_group_when_palette = 0x7f120204;
    /**
     * This value is 0x7f120206, two above 0x7f120204 on the line before. 0x7f120205 belongs to no
     * field here, so an ID being absent from this class does not mean no lower or higher ID is
     * valid.
     */
    public static final int character_manager_title_rename = 0x7f120206;
    public static final int character_menu_character_action = 0x7f120207;
    public static final int character_menu_character_clothing = 0x7f120208;
    public static final int character_menu_character_expression = 0x7f120209;
    public static final int character_menu_character_face = 0x7f12020a;
    public static final int character_menu_character_hairstyle = 0x7f12020b;
    public static final int character_menu_character_suit = 0x7f12020c;
    public static final int character_menu_total = 0x7f12020d;
    public static final int character_menu_unknown = 0x7f12020e;
    public static final int character_name_illegal = 0x7f12020f;
    public static final int character_no_name = 0x7f120210;
    public static final int character_rename_error_max_name_length = 0x7f120211;
    public static final int character_select_body_template_empty = 0x7f120212;
    public static final int character_select_default_character_flag = 0x7f120213;
    /**
     * Another skip: 0x7f120213 is followed by 0x7f120216, leaving 0x7f120214 and 0x7f120215
     * unnamed in this class.
     */
    public static final int character_unsupported_version = 0x7f120216;
    public static final int chip_text = 0x7f120243;
    public static final int clear_text_end_icon_content_description = 0x7f120248;
    public static final int clothing_choose_a_template = 0x7f120249;
    public static final int clothing_color_guide = 0x7f12024a;
    public static final int clothing_count_limit_ok = 0x7f12024b;
    public static final int clothing_count_limit_tip = 0x7f12024c;
    public static final int clothing_delete_no = 0x7f12024d;
    public static final int clothing_delete_ok = 0x7f12024e;
    public static final int clothing_delete_tip = 0x7f12024f;
    public static final int clothing_design_title = 0x7f120250;
    public static final int clothing_edit_exit_dialog_msg = 0x7f120251;
    public static final int clothing_edit_exit_dialog_title = 0x7f120252;
    public static final int clothing_editor_error_capture_fail_cause_frame_buffer_no_ready = 0x7f120253;
    public static final int clothing_editor_error_template_is_empty = 0x7f120254;
    public static final int clothing_editor_toast_maximum_size = 0x7f120255;
    public static final int clothing_editor_toast_minimum_size = 0x7f120256;
    public static final int clothing_editor_toast_sticker_max_size = 0x7f120257;
    public static final int clothing_name_empty_tip = 0x7f120258;
    public static final int clothing_side_guide = 0x7f120259;
    public static final int clothing_text_illegal = 0x7f12025a;
    public static final int color_menu_title = 0x7f12025b;
    public static final int color_reset = 0x7f12025c;
    /**
     * The step from color_reset at 0x7f12025c to here is 0x40 = 64, the largest gap so far.
     */
    public static final int common_network_error = 0x7f12029c;
    public static final int confirm = 0x7f1202a3;
    public static final int data_parse_error = 0x7f1202f0;
    public static final int day = 0x7f1202f8;
    public static final int define_emoji = 0x7f1202fb;
    public static final int delete = 0x7f1202fc;
    public static final int done = 0x7f12030f;
    public static final int download_without_wifi = 0x7f120312;
    public static final int duplicate = 0x7f12031c;
    public static final int editor_script_character_dynamic = 0x7f12031e;
    public static final int editor_script_character_static = 0x7f12031f;
    public static final int editor_script_create_character = 0x7f120320;
    public static final int editor_script_spine_character_title_reset_action = 0x7f120321;
    public static final int editor_script_title_select_character = 0x7f120322;
    public static final int editor_script_title_select_expression = 0x7f120323;
    public static final int error_external_storage_missing = 0x7f120326;
    public static final int error_icon_content_description = 0x7f120327;
    public static final int error_no_install_camera_app = 0x7f120329;
    public static final int error_not_open_camera = 0x7f12032a;
    public static final int error_permission_denied = 0x7f12032b;
    /**
     * The value rises by 0x39 = 57 from error_permission_denied at 0x7f12032b. The five fields
     * from here to fab_transformation_sheet_behavior then run without a break up to 0x7f120368.
     */
    public static final int export_failed = 0x7f120364;
    public static final int exported = 0x7f120365;
    public static final int exposed_dropdown_menu_content_description = 0x7f120366;
    public static final int fab_transformation_scrim_behavior = 0x7f120367;
    public static final int fab_transformation_sheet_behavior = 0x7f120368;
    public static final int flip = 0x7f120380;
    public static final int folder_image_count = 0x7f120383;
    public static final int follow = 0x7f120384;
    public static final int format_limit_time = 0x7f12038d;
    public static final int format_red_word = 0x7f12038e;
    public static final int front = 0x7f12039f;
    /**
     * The step from front at 0x7f12039f is 0x75 = 117. The next four fields, up to generate at
     * 0x7f120418, follow in single steps.
     */
    public static final int gdx_error_unsupported_rp_version = 0x7f120414;
    public static final int gender_female = 0x7f120415;
    public static final int gender_male = 0x7f120416;
    public static final int gender_other = 0x7f120417;
    public static final int generate = 0x7f120418;
    /**
     * 0x7f120419 is skipped between generate and this field, and 0x7f120425 is skipped between
     * global_quit and global_reply. The global_ fields are otherwise consecutive.
     */
    public static final int global_cancel = 0x7f12041a;
    public static final int global_empty = 0x7f12041b;
    public static final int global_err_reward_answer_no_image = 0x7f12041c;
    public static final int global_error_data_parse_fail = 0x7f12041d;
    public static final int global_loading_text1 = 0x7f12041e;
    public static final int global_loading_text2 = 0x7f12041f;
    public static final int global_loading_text3 = 0x7f120420;
    public static final int global_next = 0x7f120421;
    public static final int global_order_type_asc = 0x7f120422;
    public static final int global_order_type_desc = 0x7f120423;
    public static final int global_quit = 0x7f120424;
    public static final int global_reply = 0x7f120426;
    public static final int global_sort_type_hot = 0x7f120427;
    public static final int global_sort_type_newest = 0x7f120428;
    public static final int global_unsupported_version = 0x7f120429;
    public static final int gugu_data_init_error = 0x7f12046a;
    public static final int gugu_image_cut = 0x7f12046b;
    public static final int gugu_no_more = 0x7f12046c;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f120474;
    public static final int hold_on = 0x7f120479;
    public static final int hour = 0x7f12047e;
    public static final int icon_content_description = 0x7f120482;
    public static final int image_cut_title = 0x7f120483;
    public static final int image_edit_title = 0x7f120484;
    public static final int image_preview_select = 0x7f120485;
    public static final int image_selector_complete = 0x7f120486;
    public static final int image_selector_complete_progress = 0x7f120487;
    public static final int image_selector_title = 0x7f120488;
    public static final int item_view_role_description = 0x7f120492;
    /**
     * The three lib_core_error_ fields at 0x7f1204af to 0x7f1204b1 run straight into the ten
     * library_emoji_ fields. Together they cover 0x7f1204af through 0x7f1204bb without a gap.
     */
    public static final int lib_core_error_default = 0x7f1204af;
    public static final int lib_core_error_json_parse = 0x7f1204b0;
    public static final int lib_core_error_unknown = 0x7f1204b1;
    /**
     * The library_emoji_ run spans 0x7f1204b2 to 0x7f1204bb, which is 0xbb - 0xb2 + 1 = 10 values
     * for its 10 fields.
     */
    public static final int library_emoji_author = 0x7f1204b2;
    public static final int library_emoji_isOpenSource = 0x7f1204b3;
    public static final int library_emoji_libraryDescription = 0x7f1204b4;
    public static final int library_emoji_libraryName = 0x7f1204b5;
    public static final int library_emoji_libraryVersion = 0x7f1204b6;
    public static final int library_emoji_libraryWebsite = 0x7f1204b7;
    public static final int library_emoji_licenseId = 0x7f1204b8;
    public static final int library_emoji_owner = 0x7f1204b9;
    public static final int library_emoji_repositoryLink = 0x7f1204ba;
    public static final int library_emoji_year = 0x7f1204bb;
    public static final int loader_loading = 0x7f1204cb;
    public static final int loading_fail_btn_reload_again = 0x7f1204cc;
    public static final int loading_fail_btn_retry = 0x7f1204cd;
    public static final int local_media_all_picture = 0x7f1204ce;
    /**
     * The material_ run covers 0x7f1204dc through 0x7f1204ef, which is 0x13 + 1 = 20 consecutive
     * values for the 20 fields from here to material_timepicker_text_input_mode_description.
     */
    public static final int material_clock_display_divider = 0x7f1204dc;
    public static final int material_clock_toggle_content_description = 0x7f1204dd;
    public static final int material_hour_selection = 0x7f1204de;
    public static final int material_hour_suffix = 0x7f1204df;
    public static final int material_minute_selection = 0x7f1204e0;
    public static final int material_minute_suffix = 0x7f1204e1;
    public static final int material_motion_easing_accelerated = 0x7f1204e2;
    public static final int material_motion_easing_decelerated = 0x7f1204e3;
    public static final int material_motion_easing_emphasized = 0x7f1204e4;
    public static final int material_motion_easing_linear = 0x7f1204e5;
    public static final int material_motion_easing_standard = 0x7f1204e6;
    public static final int material_slider_range_end = 0x7f1204e7;
    public static final int material_slider_range_start = 0x7f1204e8;
    public static final int material_timepicker_am = 0x7f1204e9;
    public static final int material_timepicker_clock_mode_description = 0x7f1204ea;
    public static final int material_timepicker_hour = 0x7f1204eb;
    public static final int material_timepicker_minute = 0x7f1204ec;
    public static final int material_timepicker_pm = 0x7f1204ed;
    public static final int material_timepicker_select_time = 0x7f1204ee;
    public static final int material_timepicker_text_input_mode_description = 0x7f1204ef;
    public static final int minute = 0x7f120519;
    public static final int month = 0x7f12052a;
    public static final int msg_generate_has_not_design_face = 0x7f12052e;
    /**
     * The mtrl_ run spans 0x7f120531 to 0x7f120553, which is 0x22 + 1 = 35 values for the 35
     * fields down to mtrl_picker_toggle_to_year_selection.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f120531;
    public static final int mtrl_chip_close_icon_content_description = 0x7f120532;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120533;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120534;
    public static final int mtrl_picker_a11y_next_month = 0x7f120535;
    public static final int mtrl_picker_a11y_prev_month = 0x7f120536;
    public static final int mtrl_picker_announce_current_selection = 0x7f120537;
    public static final int mtrl_picker_cancel = 0x7f120538;
    public static final int mtrl_picker_confirm = 0x7f120539;
    public static final int mtrl_picker_date_header_selected = 0x7f12053a;
    public static final int mtrl_picker_date_header_title = 0x7f12053b;
    public static final int mtrl_picker_date_header_unselected = 0x7f12053c;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f12053d;
    public static final int mtrl_picker_invalid_format = 0x7f12053e;
    public static final int mtrl_picker_invalid_format_example = 0x7f12053f;
    public static final int mtrl_picker_invalid_format_use = 0x7f120540;
    public static final int mtrl_picker_invalid_range = 0x7f120541;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f120542;
    public static final int mtrl_picker_out_of_range = 0x7f120543;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120544;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120545;
    public static final int mtrl_picker_range_header_selected = 0x7f120546;
    public static final int mtrl_picker_range_header_title = 0x7f120547;
    public static final int mtrl_picker_range_header_unselected = 0x7f120548;
    public static final int mtrl_picker_save = 0x7f120549;
    public static final int mtrl_picker_text_input_date_hint = 0x7f12054a;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12054b;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12054c;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f12054d;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f12054e;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f12054f;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120550;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f120551;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120552;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f120553;
    /**
     * After the mtrl_ run ends at 0x7f120553, the next value is 0x7f12055c, a step of 9.
     */
    public static final int nickname = 0x7f12055c;
    public static final int no = 0x7f12055d;
    public static final int ok = 0x7f120568;
    public static final int opacity = 0x7f12056a;
    public static final int password_toggle_content_description = 0x7f12056f;
    public static final int path_password_eye = 0x7f120570;
    public static final int path_password_eye_mask_strike_through = 0x7f120571;
    public static final int path_password_eye_mask_visible = 0x7f120572;
    public static final int path_password_strike_through = 0x7f120573;
    /**
     * 0x7f120575 is skipped between permission_agree and permission_no_camera. The other
     * permission_ fields are consecutive.
     */
    public static final int permission_agree = 0x7f120574;
    public static final int permission_no_camera = 0x7f120576;
    public static final int permission_reject = 0x7f120577;
    public static final int permission_storage_msg = 0x7f120578;
    public static final int permission_storage_title = 0x7f120579;
    public static final int photo_error_no_enough_store_space = 0x7f12057b;
    public static final int photo_error_no_permission_of_camera = 0x7f12057c;
    public static final int photo_error_open_camera_fail = 0x7f12057d;
    public static final int photo_msg_no_network = 0x7f12057e;
    public static final int photo_select_picture = 0x7f12057f;
    /**
     * 0x7f120580 and 0x7f120581 are skipped before this field, and 0x7f12058a is skipped before
     * picture_pix_size_limit_tip.
     */
    public static final int picture_ai_cut_loading_title = 0x7f120582;
    public static final int picture_cut_done = 0x7f120583;
    public static final int picture_cut_fail = 0x7f120584;
    public static final int picture_cut_title = 0x7f120585;
    public static final int picture_cut_type_avatar = 0x7f120586;
    public static final int picture_cut_type_general = 0x7f120587;
    public static final int picture_cut_type_item = 0x7f120588;
    public static final int picture_cut_type_portrait = 0x7f120589;
    public static final int picture_pix_size_limit_tip = 0x7f12058b;
    public static final int player_play_go_on = 0x7f120591;
    public static final int player_wifi_desc = 0x7f120592;
    public static final int post_detail_comment_format = 0x7f1205cc;
    public static final int post_detail_video_loading = 0x7f1205cd;
    public static final int preview_count = 0x7f1205cf;
    public static final int preview_image_count = 0x7f1205d0;
    /**
     * The five purchase_spine_ fields take 0x7f1205f8 through 0x7f1205fc in order.
     */
    public static final int purchase_spine_amount_select = 0x7f1205f8;
    public static final int purchase_spine_cancel = 0x7f1205f9;
    public static final int purchase_spine_invest = 0x7f1205fa;
    public static final int purchase_spine_not_enough_money_coin = 0x7f1205fb;
    public static final int purchase_spine_not_enough_money_gem = 0x7f1205fc;
    public static final int refresh_finish = 0x7f120611;
    public static final int refreshing = 0x7f120613;
    public static final int remaining_slots = 0x7f12061f;
    public static final int replaceable_props = 0x7f120626;
    public static final int save = 0x7f12064b;
    public static final int search_menu_title = 0x7f120656;
    public static final int select_complete = 0x7f120658;
    public static final int select_limit = 0x7f120659;
    public static final int selector_title = 0x7f12065a;
    /**
     * The setting_attribute_ run spans 0x7f120668 to 0x7f12068a, which is 0x22 + 1 = 35 values for
     * its 35 fields.
     */
    public static final int setting_attribute_add_label_exists_tips = 0x7f120668;
    public static final int setting_attribute_add_label_hint = 0x7f120669;
    public static final int setting_attribute_add_label_tips = 0x7f12066a;
    public static final int setting_attribute_age = 0x7f12066b;
    public static final int setting_attribute_age_hint = 0x7f12066c;
    public static final int setting_attribute_birthday = 0x7f12066d;
    public static final int setting_attribute_collapse = 0x7f12066e;
    public static final int setting_attribute_color = 0x7f12066f;
    public static final int setting_attribute_color_hint = 0x7f120670;
    public static final int setting_attribute_dislikes = 0x7f120671;
    public static final int setting_attribute_dislikes_hint = 0x7f120672;
    public static final int setting_attribute_food = 0x7f120673;
    public static final int setting_attribute_food_hint = 0x7f120674;
    public static final int setting_attribute_gender = 0x7f120675;
    public static final int setting_attribute_gender_hint = 0x7f120676;
    public static final int setting_attribute_horoscope = 0x7f120677;
    public static final int setting_attribute_horoscope_hint = 0x7f120678;
    public static final int setting_attribute_input_default_hint = 0x7f120679;
    public static final int setting_attribute_interests = 0x7f12067a;
    public static final int setting_attribute_interests_hint = 0x7f12067b;
    public static final int setting_attribute_more = 0x7f12067c;
    public static final int setting_attribute_other_traits = 0x7f12067d;
    public static final int setting_attribute_profession = 0x7f12067e;
    public static final int setting_attribute_profession_hint = 0x7f12067f;
    public static final int setting_attribute_season = 0x7f120680;
    public static final int setting_attribute_season_hint = 0x7f120681;
    public static final int setting_attribute_selected_label_tips = 0x7f120682;
    public static final int setting_attribute_strength = 0x7f120683;
    public static final int setting_attribute_summary = 0x7f120684;
    public static final int setting_attribute_summary_hint = 0x7f120685;
    public static final int setting_attribute_tab_basic = 0x7f120686;
    public static final int setting_attribute_tab_personality = 0x7f120687;
    public static final int setting_attribute_tab_preferences = 0x7f120688;
    public static final int setting_attribute_text_illegal = 0x7f120689;
    public static final int setting_attribute_weakness = 0x7f12068a;
    /**
     * From here to spine_suit_share_code_copy_success the values run unbroken from 0x7f1206b8 to
     * 0x7f120725. That is 0x6d + 1 = 110 values for 110 fields, across the sp_, spdiy_ and spine_
     * prefixes.
     */
    public static final int sp_character_confirm_to_delete = 0x7f1206b8;
    public static final int sp_character_create_boy = 0x7f1206b9;
    public static final int sp_character_create_girl = 0x7f1206ba;
    public static final int sp_character_edit = 0x7f1206bb;
    public static final int sp_character_error_avatar_missing = 0x7f1206bc;
    public static final int sp_character_error_character_no_sex = 0x7f1206bd;
    public static final int sp_character_error_no_found_action = 0x7f1206be;
    public static final int sp_character_error_no_init = 0x7f1206bf;
    public static final int sp_character_error_no_input_name = 0x7f1206c0;
    public static final int sp_character_error_phiz_no_support_direction = 0x7f1206c1;
    public static final int sp_character_finish = 0x7f1206c2;
    public static final int sp_character_give_up_character = 0x7f1206c3;
    public static final int sp_character_hint_input_name = 0x7f1206c4;
    public static final int sp_character_login_after = 0x7f1206c5;
    public static final int sp_character_login_now = 0x7f1206c6;
    public static final int sp_character_msg_whether_no_save_character_to_quit = 0x7f1206c7;
    public static final int sp_character_sort_title = 0x7f1206c8;
    public static final int sp_character_tips_login_after_save_character = 0x7f1206c9;
    /**
     * The sp_diy_, sp_editor_ and sp_save_ names follow sp_character_ in name order because a, d,
     * e and s rise in that order after the shared sp_ prefix. The spdiy_ names come after all sp_
     * names because the underscore sorts before the letter d.
     */
    public static final int sp_diy_character_fill = 0x7f1206ca;
    public static final int sp_editor_no_save = 0x7f1206cb;
    public static final int sp_save_success = 0x7f1206cc;
    public static final int spdiy_activity_title = 0x7f1206cd;
    public static final int spdiy_edit_char_name = 0x7f1206ce;
    public static final int spdiy_edit_spine_exit_dialog_msg = 0x7f1206cf;
    public static final int spdiy_edit_spine_exit_dialog_title = 0x7f1206d0;
    public static final int spdiy_edit_spine_menu_title_tiny_color = 0x7f1206d1;
    public static final int spdiy_edit_spine_menu_toast_default = 0x7f1206d2;
    public static final int spdiy_edit_spine_menu_toast_need_to_selected = 0x7f1206d3;
    public static final int spdiy_edit_spine_menu_toast_should_buy_to_grad = 0x7f1206d4;
    public static final int spdiy_edit_spine_nickname_empty = 0x7f1206d5;
    public static final int spdiy_edit_spine_nickname_len = 0x7f1206d6;
    public static final int spdiy_fragment_spine_character_action_menu_tab_action = 0x7f1206d7;
    public static final int spdiy_fragment_spine_character_action_menu_tab_group = 0x7f1206d8;
    public static final int spdiy_fragment_spine_character_action_menu_tab_phiz = 0x7f1206d9;
    public static final int spdiy_fragment_spine_character_suit_detail = 0x7f1206da;
    public static final int spdiy_menu_no_buy = 0x7f1206db;
    public static final int spdiy_spine_init_error_unsupported_rp_version = 0x7f1206dc;
    public static final int spine_character_collocation_tip_desc = 0x7f1206dd;
    public static final int spine_character_collocation_tip_title = 0x7f1206de;
    public static final int spine_character_edit_msg_jump_to_design_dialog = 0x7f1206df;
    public static final int spine_character_edit_msg_recover_default_parts = 0x7f1206e0;
    public static final int spine_character_edit_recover_dialog_no = 0x7f1206e1;
    public static final int spine_character_edit_recover_dialog_yes = 0x7f1206e2;
    public static final int spine_character_label_skin_preset_color = 0x7f1206e3;
    public static final int spine_character_res_clothing_template_dialog_msg = 0x7f1206e4;
    public static final int spine_character_res_clothing_template_dialog_title = 0x7f1206e5;
    public static final int spine_character_simple_profile_edit_more_tip = 0x7f1206e6;
    public static final int spine_character_text_action_relative_parts_btn = 0x7f1206e7;
    public static final int spine_character_text_action_relative_parts_btn_num = 0x7f1206e8;
    public static final int spine_character_title_skin_platte = 0x7f1206e9;
    public static final int spine_character_toast_no_replaceable_props = 0x7f1206ea;
    public static final int spine_character_unsupported_version = 0x7f1206eb;
    /**
     * The name is kept as spelled. Its letters collc sort before the collo of
     * spine_collocation_toast_max_size_reached, which is why it sits first.
     */
    public static final int spine_collcation_delete_dialog_msg = 0x7f1206ec;
    public static final int spine_collocation_toast_max_size_reached = 0x7f1206ed;
    public static final int spine_edit_dialog_lock_res_title = 0x7f1206ee;
    public static final int spine_edit_play_mode_text_animated = 0x7f1206ef;
    public static final int spine_edit_play_mode_text_normal = 0x7f1206f0;
    public static final int spine_edit_shared_suit_dialog_ava_code = 0x7f1206f1;
    public static final int spine_edit_shared_suit_dialog_choose_describe = 0x7f1206f2;
    public static final int spine_edit_shared_suit_dialog_choose_title = 0x7f1206f3;
    public static final int spine_edit_shared_suit_dialog_code_tips = 0x7f1206f4;
    public static final int spine_edit_shared_suit_dialog_discord_server = 0x7f1206f5;
    public static final int spine_edit_shared_suit_dialog_got_it = 0x7f1206f6;
    public static final int spine_edit_shared_suit_dialog_guide_describe_one = 0x7f1206f7;
    public static final int spine_edit_shared_suit_dialog_guide_describe_two_a = 0x7f1206f8;
    public static final int spine_edit_shared_suit_dialog_guide_describe_two_b = 0x7f1206f9;
    public static final int spine_edit_shared_suit_dialog_guide_title = 0x7f1206fa;
    public static final int spine_edit_shared_suit_dialog_import_discard = 0x7f1206fb;
    public static final int spine_edit_shared_suit_dialog_import_msg = 0x7f1206fc;
    public static final int spine_edit_shared_suit_dialog_import_stay_here = 0x7f1206fd;
    public static final int spine_edit_shared_suit_dialog_import_title = 0x7f1206fe;
    public static final int spine_edit_shared_suit_dialog_imported = 0x7f1206ff;
    public static final int spine_edit_shared_suit_dialog_input_code_empty = 0x7f120700;
    public static final int spine_edit_shared_suit_dialog_input_title = 0x7f120701;
    public static final int spine_edit_shared_suit_dialog_resource_from = 0x7f120702;
    public static final int spine_edit_shared_suit_dialog_save_to_album = 0x7f120703;
    public static final int spine_edit_shared_suit_dialog_save_to_album_fail = 0x7f120704;
    public static final int spine_edit_shared_suit_dialog_save_to_album_successfully = 0x7f120705;
    public static final int spine_edit_shared_suit_dialog_scan_filed = 0x7f120706;
    public static final int spine_edit_shared_suit_dialog_shared_code = 0x7f120707;
    public static final int spine_edit_shared_suit_import_filed = 0x7f120708;
    public static final int spine_edit_spine_menu_sub_title_hues = 0x7f120709;
    public static final int spine_edit_spine_menu_sub_title_lightness = 0x7f12070a;
    public static final int spine_edit_spine_menu_sub_title_saturation = 0x7f12070b;
    public static final int spine_edit_spine_menu_title_diy_color = 0x7f12070c;
    /**
     * spine_face_direction_back, front and side take three consecutive values in name order,
     * 0x7f12070d to 0x7f12070f.
     */
    public static final int spine_face_direction_back = 0x7f12070d;
    public static final int spine_face_direction_front = 0x7f12070e;
    public static final int spine_face_direction_side = 0x7f12070f;
    public static final int spine_menu_resource_default = 0x7f120710;
    public static final int spine_menu_tab_action = 0x7f120711;
    public static final int spine_menu_tab_action_group = 0x7f120712;
    public static final int spine_menu_tab_expression = 0x7f120713;
    public static final int spine_purchase = 0x7f120714;
    public static final int spine_purchase_dialog_suit_detail_label_count = 0x7f120715;
    public static final int spine_purchase_dialog_suit_detail_label_explain = 0x7f120716;
    public static final int spine_purchase_dialog_suit_detail_label_no_need_pay_goods = 0x7f120717;
    public static final int spine_purchase_dialog_suit_detail_label_total = 0x7f120718;
    public static final int spine_purchase_dialog_suit_detail_label_total_price = 0x7f120719;
    public static final int spine_purchase_dialog_suit_detail_title = 0x7f12071a;
    public static final int spine_purchase_has_buy = 0x7f12071b;
    public static final int spine_purchase_sure = 0x7f12071c;
    public static final int spine_suit_import = 0x7f12071d;
    public static final int spine_suit_parts_detail = 0x7f12071e;
    public static final int spine_suit_remove = 0x7f12071f;
    public static final int spine_suit_remove_no = 0x7f120720;
    public static final int spine_suit_remove_tip = 0x7f120721;
    public static final int spine_suit_remove_yes = 0x7f120722;
    public static final int spine_suit_share = 0x7f120723;
    public static final int spine_suit_share_code = 0x7f120724;
    public static final int spine_suit_share_code_copy_success = 0x7f120725;
    /**
     * The step from 0x7f120725 to 0x7f12075b is 0x36 = 54, which ends the 110-value run.
     */
    public static final int status_bar_notification_info_overflow = 0x7f12075b;
    public static final int sticker_upload_button = 0x7f12075c;
    public static final int stickers = 0x7f12075d;
    /**
     * storage_format_gb and storage_format_mb take adjacent values 0x7f120760 and 0x7f120761.
     */
    public static final int storage_format_gb = 0x7f120760;
    public static final int storage_format_mb = 0x7f120761;
    public static final int storage_not_enough = 0x7f120762;
    public static final int text_mobile_network_loading = 0x7f120772;
    public static final int tips = 0x7f12077c;
    public static final int toast_part_not_design = 0x7f12078b;
    public static final int voice_listen = 0x7f1207c5;
    /**
     * The step from voice_listen at 0x7f1207c5 is 0x72 = 114, the largest gap in the class.
     */
    public static final int year = 0x7f120837;
    /**
     * This field holds the highest value, 0x7f120838, and its name sorts last.
     */
    public static final int yes = 0x7f120838;

    /**
     * Private, so no instance can be made from outside. No code inside the class creates one
     * either, which leaves the static fields as the type's only use.
     */
    private R$string() {
    }
}
