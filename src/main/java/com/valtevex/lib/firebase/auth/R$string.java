/*
 * Maps string resource names to the int IDs that the platform's resource lookup expects, so code
 * can pass R$string.cancel to a getString call instead of a bare number. The class holds only
 * static final ints and a private constructor, so nothing is created or changed at run time. Most
 * fields are constant expressions that javac copies into every class that reads them. Two fields
 * are blank finals set in the static block at the bottom, so reading either one makes this class
 * initialize first. Every value here shares the high 16 bits 0x7f12, which puts them all in one
 * package and one resource type.
 */
package com.valtevex.lib.firebase.auth;

/**
 * Declared final with a private constructor, so the type cannot be subclassed or instantiated and
 * serves only as a namespace; its fields are read statically, as in R$string.ok.
 */
public final class R$string {
  /**
   * Under the platform's resource ID layout, the top byte 0x7f is the package, the next byte 0x12
   * is the resource type, and the low 16 bits are the entry, so 0x011e here is entry 286. Because
   * this is a compile-time constant, a caller compiled against it keeps 0x7f12011e until that
   * caller is rebuilt, even if this line changes.
   */
  public static final int abc_action_bar_home_description = 0x7f12011e;

  /**
   * Values rise with the alphabetical order of the names, 0x7f12011e then 0x7f12011f. The sequence
   * is not contiguous across the whole class, so an ID must never be computed by adding an offset
   * to a neighbouring field.
   */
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

  /**
   * The next field is assigned later, in the static block, and takes 0x7f120157. That value falls
   * between this field's 0x7f120138 and action_send's 0x7f120163, so values stay in ascending
   * order across both ways of assigning them.
   */
  public static final int abc_toolbar_collapse_description = 0x7f120138;

  // Assigned in the static initializer, so it is not inlined as a compile-time constant.
  public static final int account_logout_fail_no_found_context;

  /**
   * The field declared just above is not a constant expression, so a switch statement cannot use
   * it as a case label. Constant fields such as this one can be used as case labels. Code that
   * switches on these IDs must therefore use only the fields initialized inline.
   */
  public static final int action_send = 0x7f120163;

  /**
   * Like every field here, this int only identifies a resource. The text comes from the platform's
   * Resources lookup at run time, which throws Resources.NotFoundException if the loaded resources
   * hold no entry with this ID.
   */
  public static final int app_name = 0x7f120178;

  public static final int appbar_scrolling_view_behavior = 0x7f120179;

  public static final int bottom_sheet_behavior = 0x7f1201ba;

  public static final int bottomsheet_action_expand_halfway = 0x7f1201bb;

  public static final int cancel = 0x7f1201c8;

  public static final int character_counter_content_description = 0x7f1201fe;

  public static final int character_counter_overflowed_content_description = 0x7f1201ff;

  public static final int character_counter_pattern = 0x7f120200;

  public static final int chip_text = 0x7f120243;

  public static final int clear_text_end_icon_content_description = 0x7f120248;

  public static final int com_facebook_device_auth_instructions = 0x7f12025e;

  public static final int com_facebook_image_download_unknown_error = 0x7f12025f;

  public static final int com_facebook_internet_permission_error_message = 0x7f120260;

  public static final int com_facebook_internet_permission_error_title = 0x7f120261;

  public static final int com_facebook_like_button_liked = 0x7f120262;

  public static final int com_facebook_like_button_not_liked = 0x7f120263;

  public static final int com_facebook_loading = 0x7f120264;

  public static final int com_facebook_loginview_cancel_action = 0x7f120265;

  public static final int com_facebook_loginview_log_in_button = 0x7f120266;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f120267;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f120268;

  public static final int com_facebook_loginview_log_out_action = 0x7f120269;

  public static final int com_facebook_loginview_log_out_button = 0x7f12026a;

  public static final int com_facebook_loginview_logged_in_as = 0x7f12026b;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f12026c;

  public static final int com_facebook_send_button_text = 0x7f12026d;

  public static final int com_facebook_share_button_text = 0x7f12026e;

  public static final int com_facebook_smart_device_instructions = 0x7f12026f;

  public static final int com_facebook_smart_device_instructions_or = 0x7f120270;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f120271;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f120272;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f120273;

  public static final int com_facebook_tooltip_default = 0x7f120274;

  /**
   * The fifteen fields from here to the one at 0x7f12029b use the consecutive values 0x7f12028d to
   * 0x7f12029b, one value for each name.
   */
  public static final int common_google_play_services_enable_button = 0x7f12028d;

  public static final int common_google_play_services_enable_text = 0x7f12028e;

  public static final int common_google_play_services_enable_title = 0x7f12028f;

  public static final int common_google_play_services_install_button = 0x7f120290;

  public static final int common_google_play_services_install_text = 0x7f120291;

  public static final int common_google_play_services_install_title = 0x7f120292;

  public static final int common_google_play_services_notification_channel_name = 0x7f120293;

  public static final int common_google_play_services_notification_ticker = 0x7f120294;

  public static final int common_google_play_services_unknown_issue = 0x7f120295;

  public static final int common_google_play_services_unsupported_text = 0x7f120296;

  public static final int common_google_play_services_update_button = 0x7f120297;

  public static final int common_google_play_services_update_text = 0x7f120298;

  public static final int common_google_play_services_update_title = 0x7f120299;

  public static final int common_google_play_services_updating_text = 0x7f12029a;

  public static final int common_google_play_services_wear_update_text = 0x7f12029b;

  /**
   * The step from 0x7f12029c here to 0x7f12029e below skips 0x7f12029d, one of several gaps in
   * this table. No field in this class holds the skipped value, so counting up numerically from
   * one field's value to the next can reach IDs that have no name here.
   */
  public static final int common_network_error = 0x7f12029c;

  public static final int common_open_on_phone = 0x7f12029e;

  public static final int common_signin_button_text = 0x7f12029f;

  public static final int common_signin_button_text_long = 0x7f1202a0;

  public static final int confirm = 0x7f1202a3;

  public static final int copy_toast_msg = 0x7f1202de;

  public static final int data_parse_error = 0x7f1202f0;

  public static final int day = 0x7f1202f8;

  public static final int default_web_client_id = 0x7f1202fa;

  public static final int define_emoji = 0x7f1202fb;

  public static final int done = 0x7f12030f;

  public static final int download_without_wifi = 0x7f120312;

  public static final int error_external_storage_missing = 0x7f120326;

  public static final int error_icon_content_description = 0x7f120327;

  public static final int error_no_install_camera_app = 0x7f120329;

  public static final int error_permission_denied = 0x7f12032b;

  public static final int exposed_dropdown_menu_content_description = 0x7f120366;

  public static final int fab_transformation_scrim_behavior = 0x7f120367;

  public static final int fab_transformation_sheet_behavior = 0x7f120368;

  public static final int facebook_application_id = 0x7f120369;

  public static final int facebook_login_protocol_scheme = 0x7f12036a;

  public static final int fallback_menu_item_copy_link = 0x7f12036d;

  public static final int fallback_menu_item_open_in_browser = 0x7f12036e;

  public static final int fallback_menu_item_share_link = 0x7f12036f;

  public static final int firebase_web_host = 0x7f12037b;

  public static final int follow = 0x7f120384;

  public static final int format_red_word = 0x7f12038e;

  /**
   * The fui_ fields form a gap-free run from 0x7f1203a0 to 0x7f1203fc. That gives 0x3fc - 0x3a0 +
   * 1 = 93 values, which matches the 93 names in the block.
   */
  public static final int fui_accessibility_logo = 0x7f1203a0;

  public static final int fui_auto_verified = 0x7f1203a1;

  public static final int fui_button_text_save = 0x7f1203a2;

  public static final int fui_button_text_send = 0x7f1203a3;

  public static final int fui_confirm_recovery_body = 0x7f1203a4;

  public static final int fui_continue = 0x7f1203a5;

  public static final int fui_country_hint = 0x7f1203a6;

  public static final int fui_default_toolbar_title = 0x7f1203a7;

  public static final int fui_email_account_creation_error = 0x7f1203a8;

  public static final int fui_email_field_name = 0x7f1203a9;

  public static final int fui_email_hint = 0x7f1203aa;

  public static final int fui_email_link_confirm_email_header = 0x7f1203ab;

  public static final int fui_email_link_confirm_email_message = 0x7f1203ac;

  public static final int fui_email_link_cross_device_linking_text = 0x7f1203ad;

  public static final int fui_email_link_different_anonymous_user_header = 0x7f1203ae;

  public static final int fui_email_link_different_anonymous_user_message = 0x7f1203af;

  public static final int fui_email_link_dismiss_button = 0x7f1203b0;

  public static final int fui_email_link_email_sent = 0x7f1203b1;

  public static final int fui_email_link_header = 0x7f1203b2;

  public static final int fui_email_link_invalid_link_header = 0x7f1203b3;

  public static final int fui_email_link_invalid_link_message = 0x7f1203b4;

  public static final int fui_email_link_resend = 0x7f1203b5;

  public static final int fui_email_link_trouble_getting_email_header = 0x7f1203b6;

  public static final int fui_email_link_trouble_getting_possible_fixes = 0x7f1203b7;

  public static final int fui_email_link_wrong_device_header = 0x7f1203b8;

  public static final int fui_email_link_wrong_device_message = 0x7f1203b9;

  public static final int fui_enter_confirmation_code = 0x7f1203ba;

  public static final int fui_error_email_does_not_exist = 0x7f1203bb;

  public static final int fui_error_invalid_password = 0x7f1203bc;

  public static final int fui_error_quota_exceeded = 0x7f1203bd;

  public static final int fui_error_session_expired = 0x7f1203be;

  public static final int fui_error_too_many_attempts = 0x7f1203bf;

  /**
   * Do not confuse this field with lib_core_error_unknown further down. The two are different IDs,
   * 0x7f1203c0 here and 0x7f1204b1 there, and each one selects a different resource entry.
   */
  public static final int fui_error_unknown = 0x7f1203c0;

  public static final int fui_idp_name_email = 0x7f1203c1;

  public static final int fui_idp_name_facebook = 0x7f1203c2;

  public static final int fui_idp_name_github = 0x7f1203c3;

  public static final int fui_idp_name_google = 0x7f1203c4;

  public static final int fui_idp_name_phone = 0x7f1203c5;

  public static final int fui_idp_name_twitter = 0x7f1203c6;

  public static final int fui_incorrect_code_dialog_body = 0x7f1203c7;

  public static final int fui_invalid_email_address = 0x7f1203c8;

  public static final int fui_invalid_phone_number = 0x7f1203c9;

  public static final int fui_missing_email_address = 0x7f1203ca;

  public static final int fui_missing_first_and_last_name = 0x7f1203cb;

  public static final int fui_name_hint = 0x7f1203cc;

  public static final int fui_new_password_hint = 0x7f1203cd;

  public static final int fui_next_default = 0x7f1203ce;

  public static final int fui_no_internet = 0x7f1203cf;

  public static final int fui_password_hint = 0x7f1203d0;

  public static final int fui_password_recovery_body = 0x7f1203d1;

  public static final int fui_phone_hint = 0x7f1203d2;

  public static final int fui_privacy_policy = 0x7f1203d3;

  public static final int fui_progress_dialog_checking_accounts = 0x7f1203d4;

  public static final int fui_progress_dialog_loading = 0x7f1203d5;

  public static final int fui_progress_dialog_sending = 0x7f1203d6;

  public static final int fui_progress_dialog_signing_in = 0x7f1203d7;

  public static final int fui_progress_dialog_signing_up = 0x7f1203d8;

  public static final int fui_required_field = 0x7f1203d9;

  public static final int fui_resend_code = 0x7f1203da;

  public static final int fui_resend_code_in = 0x7f1203db;

  public static final int fui_sign_in_anonymously = 0x7f1203dc;

  public static final int fui_sign_in_default = 0x7f1203dd;

  public static final int fui_sign_in_with_apple = 0x7f1203de;

  public static final int fui_sign_in_with_email = 0x7f1203df;

  public static final int fui_sign_in_with_facebook = 0x7f1203e0;

  public static final int fui_sign_in_with_github = 0x7f1203e1;

  public static final int fui_sign_in_with_google = 0x7f1203e2;

  public static final int fui_sign_in_with_microsoft = 0x7f1203e3;

  public static final int fui_sign_in_with_phone = 0x7f1203e4;

  public static final int fui_sign_in_with_phone_number = 0x7f1203e5;

  public static final int fui_sign_in_with_twitter = 0x7f1203e6;

  public static final int fui_sign_in_with_yahoo = 0x7f1203e7;

  public static final int fui_sms_terms_of_service = 0x7f1203e8;

  public static final int fui_sms_terms_of_service_and_privacy_policy_extended = 0x7f1203e9;

  public static final int fui_terms_of_service = 0x7f1203ea;

  public static final int fui_title_confirm_recover_password = 0x7f1203eb;

  public static final int fui_title_recover_password_activity = 0x7f1203ec;

  public static final int fui_title_register_email = 0x7f1203ed;

  public static final int fui_title_welcome_back_idp_prompt = 0x7f1203ee;

  public static final int fui_title_welcome_back_password_prompt = 0x7f1203ef;

  public static final int fui_tos_and_pp = 0x7f1203f0;

  public static final int fui_tos_and_pp_footer = 0x7f1203f1;

  public static final int fui_trouble_signing_in = 0x7f1203f2;

  public static final int fui_verify_phone_number = 0x7f1203f3;

  public static final int fui_verify_phone_number_title = 0x7f1203f4;

  public static final int fui_verify_your_phone_title = 0x7f1203f5;

  public static final int fui_verifying = 0x7f1203f6;

  public static final int fui_welcome_back_email_header = 0x7f1203f7;

  public static final int fui_welcome_back_email_link_header = 0x7f1203f8;

  public static final int fui_welcome_back_email_link_prompt_body = 0x7f1203f9;

  public static final int fui_welcome_back_idp_header = 0x7f1203fa;

  public static final int fui_welcome_back_idp_prompt = 0x7f1203fb;

  public static final int fui_welcome_back_password_prompt_body = 0x7f1203fc;

  /**
   * The global_ run has gaps. It goes 0x7f12041a, 0x7f12041b, then 0x7f12041d, and later jumps
   * from 0x7f120424 to 0x7f120426, so two values inside the range belong to no field in this
   * class.
   */
  public static final int global_cancel = 0x7f12041a;

  public static final int global_empty = 0x7f12041b;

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

  public static final int gugu_no_more = 0x7f12046c;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f120474;

  public static final int hour = 0x7f12047e;

  public static final int icon_content_description = 0x7f120482;

  public static final int item_view_role_description = 0x7f120492;

  /**
   * In value order this field comes directly before two others: lib_core_error_unknown at
   * 0x7f1204b1, set in the static block, and library_emoji_author at 0x7f1204b2. An expression
   * that uses this field and that one together gets one literal copied at compile time and one
   * field read at run time. Both still yield the same ints.
   */
  public static final int lib_core_error_default = 0x7f1204af;

  public static final int lib_core_error_json_parse = 0x7f1204b0;

  // Assigned in the static initializer, so it is not inlined as a compile-time constant.
  public static final int lib_core_error_unknown;

  /**
   * The ten library_emoji_ fields take the consecutive values 0x7f1204b2 to 0x7f1204bb. Each one
   * resolves only to a string through the resource lookup, so code that wants the isOpenSource
   * entry as a boolean has to convert the returned text itself.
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

  /**
   * The material_ run from 0x7f1204dc to 0x7f1204ef and the mtrl_ run starting at 0x7f120531 are
   * not adjacent in value. minute at 0x7f120519 and month at 0x7f12052a fall between them, because
   * values follow alphabetical order and those two names sort between the prefixes.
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

  /**
   * From here to mtrl_picker_toggle_to_year_selection the values run without gaps from 0x7f120531
   * to 0x7f120553, which is 0x553 - 0x531 + 1 = 35 values for 35 names.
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
   * Short generic names such as no, ok and yes share one flat namespace with the prefixed names.
   * Declaring a second field with any of these names would not compile, which keeps each name in
   * this class tied to a single ID.
   */
  public static final int no = 0x7f12055d;

  public static final int ok = 0x7f120568;

  public static final int password_toggle_content_description = 0x7f12056f;

  public static final int path_password_eye = 0x7f120570;

  public static final int path_password_eye_mask_strike_through = 0x7f120571;

  public static final int path_password_eye_mask_visible = 0x7f120572;

  public static final int path_password_strike_through = 0x7f120573;

  public static final int permission_agree = 0x7f120574;

  public static final int permission_reject = 0x7f120577;

  public static final int permission_storage_msg = 0x7f120578;

  public static final int permission_storage_title = 0x7f120579;

  public static final int player_play_go_on = 0x7f120591;

  public static final int player_wifi_desc = 0x7f120592;

  public static final int post_detail_comment_format = 0x7f1205cc;

  public static final int post_detail_video_loading = 0x7f1205cd;

  public static final int refresh_finish = 0x7f120611;

  public static final int refreshing = 0x7f120613;

  /**
   * save and fui_button_text_save are separate IDs, 0x7f12064b and 0x7f1203a2. Replacing one with
   * the other looks up a different resource entry.
   */
  public static final int save = 0x7f12064b;

  public static final int search_menu_title = 0x7f120656;

  public static final int selector_title = 0x7f12065a;

  public static final int snap_connect_login_button_text = 0x7f1206aa;

  public static final int snapchat_client_id = 0x7f1206ab;

  public static final int snapchat_firebase_ext_custom_token_url = 0x7f1206ac;

  public static final int snapchat_host = 0x7f1206ad;

  public static final int snapchat_path = 0x7f1206ae;

  public static final int snapchat_redirect_url = 0x7f1206af;

  public static final int snapchat_scheme = 0x7f1206b0;

  /**
   * Values jump here from snapchat_scheme's 0x7f1206b0 to 0x7f12075b. The size of a jump between
   * neighbours means nothing to the code, since a value serves only as an identity for the lookup.
   */
  public static final int status_bar_notification_info_overflow = 0x7f12075b;

  public static final int storage_format_gb = 0x7f120760;

  public static final int storage_format_mb = 0x7f120761;

  public static final int text_mobile_network_loading = 0x7f120772;

  /**
   * year and yes close the alphabetical sequence with 0x7f120837 and 0x7f120838, the highest
   * values in the class. Every ID here, including the two set in the static block, therefore falls
   * between 0x7f12011e and 0x7f120838.
   */
  public static final int year = 0x7f120837;

  public static final int yes = 0x7f120838;

  static {
    // Runs once, when the class is first initialized, for example on the first read of either of
    // these two fields. It gives each blank final its only assignment. Java requires every blank
    // static final to be assigned exactly once, so deleting either line breaks compilation.
    account_logout_fail_no_found_context = 0x7f120157;
    // 0x7f1204b1 puts this field in its alphabetical place by value, one above
    // lib_core_error_json_parse's 0x7f1204b0. Another class reading this field fetches it at run
    // time instead of using a copied literal, so a change made here reaches callers without
    // recompiling them.
    lib_core_error_unknown = 0x7f1204b1;
  }

  /**
   * Private and empty, so no instance of R$string can be created from outside. None is needed,
   * because every member is static.
   */
  private R$string() {}
}
