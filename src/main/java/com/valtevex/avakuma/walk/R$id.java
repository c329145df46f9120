/*
 * Holds a fixed table of named int identifiers, one public static final field per name, with
 * nothing to compute at run time. Callers read a field by name, such as R$id.btn_ok, and use the
 * number wherever an identifier is expected. Each field is a constant variable, so Java copies its
 * literal value into any class that reads it when that class is compiled. A changed value
 * therefore only reaches readers after they are rebuilt against this class. The class is final and
 * cannot be instantiated, so the static fields are its whole surface.
 */
package com.valtevex.avakuma.walk;

/**
 * Has no instance state and no methods; a reader needs nothing but the class name and a field
 * name. Reading any of these fields does not trigger initialization of this class, because each
 * one is a compile-time constant rather than a computed static.
 */
public final class R$id {
  /**
   * Lowest value in the table. Names are listed in code-point order, uppercase first, and the
   * numbers climb with them up to zoom at the end. Not every integer in that span appears here:
   * BR_TL is 2131361797 and the next entry, LEFT_RIGHT, is 2131361800.
   */
  public static final int BL_TR = 2131361793;

  public static final int BOTTOM_END = 2131361794;

  public static final int BOTTOM_START = 2131361795;

  public static final int BOTTOM_TOP = 2131361796;

  public static final int BR_TL = 2131361797;

  /**
   * Java names are case-sensitive, so LEFT_RIGHT and the lowercase left_right further down are
   * separate fields with separate values (2131361800 and 2131362946). A lookup that uses one never
   * matches the other.
   */
  public static final int LEFT_RIGHT = 2131361800;

  public static final int NO_DEBUG = 2131361802;

  public static final int RIGHT_LEFT = 2131361803;

  public static final int SHOW_ALL = 2131361805;

  public static final int SHOW_PATH = 2131361806;

  public static final int SHOW_PROGRESS = 2131361807;

  public static final int StyleFinger36 = 2131361809;

  public static final int StyleFinger44 = 2131361810;

  public static final int TL_BR = 2131361811;

  public static final int TOP_BOTTOM = 2131361812;

  public static final int TOP_END = 2131361813;

  public static final int TOP_START = 2131361814;

  public static final int TR_BL = 2131361815;

  /**
   * Names that start with an underscore come after every uppercase name and before every lowercase
   * one, because the underscore's code point falls between the two letter ranges. That is why
   * _body_switch_bg follows TR_BL here rather than opening the list.
   */
  public static final int _body_switch_bg = 2131361816;

  public static final int _content_bg = 2131361817;

  public static final int _id_tag_holder = 2131361818;

  public static final int _title_wrap = 2131361820;

  public static final int accelerate = 2131361824;

  public static final int accept_friend_send_btn = 2131361825;

  public static final int accessibility_action_clickable_span = 2131361826;

  /**
   * The numbered fields in this run sort as text, not by their numeric suffix, and the values
   * follow that text order. _0 is 2131361827, _1 is 2131361828, _10 is 2131361829, and _2 only
   * arrives at 2131361839 after _19. Code that computes an identifier by adding an index to the _0
   * value therefore gets the wrong field for any index above 1.
   */
  public static final int accessibility_custom_action_0 = 2131361827;

  public static final int accessibility_custom_action_1 = 2131361828;

  public static final int accessibility_custom_action_10 = 2131361829;

  public static final int accessibility_custom_action_11 = 2131361830;

  public static final int accessibility_custom_action_12 = 2131361831;

  public static final int accessibility_custom_action_13 = 2131361832;

  public static final int accessibility_custom_action_14 = 2131361833;

  public static final int accessibility_custom_action_15 = 2131361834;

  public static final int accessibility_custom_action_16 = 2131361835;

  public static final int accessibility_custom_action_17 = 2131361836;

  public static final int accessibility_custom_action_18 = 2131361837;

  public static final int accessibility_custom_action_19 = 2131361838;

  public static final int accessibility_custom_action_2 = 2131361839;

  public static final int accessibility_custom_action_20 = 2131361840;

  public static final int accessibility_custom_action_21 = 2131361841;

  public static final int accessibility_custom_action_22 = 2131361842;

  public static final int accessibility_custom_action_23 = 2131361843;

  public static final int accessibility_custom_action_24 = 2131361844;

  public static final int accessibility_custom_action_25 = 2131361845;

  public static final int accessibility_custom_action_26 = 2131361846;

  public static final int accessibility_custom_action_27 = 2131361847;

  public static final int accessibility_custom_action_28 = 2131361848;

  public static final int accessibility_custom_action_29 = 2131361849;

  public static final int accessibility_custom_action_3 = 2131361850;

  public static final int accessibility_custom_action_30 = 2131361851;

  public static final int accessibility_custom_action_31 = 2131361852;

  public static final int accessibility_custom_action_4 = 2131361853;

  public static final int accessibility_custom_action_5 = 2131361854;

  public static final int accessibility_custom_action_6 = 2131361855;

  public static final int accessibility_custom_action_7 = 2131361856;

  public static final int accessibility_custom_action_8 = 2131361857;

  public static final int accessibility_custom_action_9 = 2131361858;

  public static final int action0 = 2131361860;

  public static final int actionDown = 2131361861;

  public static final int actionDownUp = 2131361862;

  public static final int actionUp = 2131361863;

  public static final int action_area = 2131361864;

  public static final int action_bar = 2131361865;

  public static final int action_bar_activity_content = 2131361866;

  public static final int action_bar_container = 2131361867;

  public static final int action_bar_root = 2131361868;

  public static final int action_bar_spinner = 2131361869;

  public static final int action_bar_subtitle = 2131361870;

  public static final int action_bar_title = 2131361871;

  public static final int action_container = 2131361872;

  public static final int action_context_bar = 2131361873;

  public static final int action_divider = 2131361874;

  public static final int action_icon = 2131361875;

  public static final int action_image = 2131361876;

  public static final int action_menu_divider = 2131361877;

  public static final int action_menu_presenter = 2131361878;

  public static final int action_mode_bar = 2131361879;

  public static final int action_mode_bar_stub = 2131361880;

  public static final int action_mode_close_button = 2131361881;

  public static final int action_name = 2131361882;

  public static final int action_text = 2131361883;

  public static final int actions = 2131361884;

  public static final int activity_chooser_view_content = 2131361885;

  public static final int add = 2131361886;

  public static final int add_friend_send_btn = 2131361887;

  public static final int add_friend_titlebar = 2131361888;

  public static final int add_friend_verify_area = 2131361889;

  public static final int add_wording_edit = 2131361890;

  public static final int adjust_height = 2131361891;

  public static final int adjust_width = 2131361892;

  public static final int agree = 2131361893;

  public static final int alertTitle = 2131361894;

  public static final int aligned = 2131361895;

  public static final int all = 2131361896;

  public static final int allStates = 2131361897;

  public static final int always = 2131361898;

  public static final int animateToEnd = 2131361899;

  public static final int animateToStart = 2131361900;

  public static final int antiClockwise = 2131361901;

  public static final int anticipate = 2131361902;

  public static final int arc = 2131361904;

  public static final int arrow_icon = 2131361905;

  public static final int asConfigured = 2131361906;

  public static final int async = 2131361907;

  public static final int audio_content_ll = 2131361908;

  public static final int audio_play_iv = 2131361909;

  public static final int audio_time_tv = 2131361910;

  public static final int audio_unread = 2131361911;

  public static final int auto = 2131361912;

  public static final int autoComplete = 2131361913;

  public static final int autoCompleteToEnd = 2131361914;

  public static final int autoCompleteToStart = 2131361915;

  public static final int avatar = 2131361920;

  public static final int avatar_img = 2131361921;

  /**
   * back_btn (2131361922) and btn_back (2131361969) have different values. Code that sets or looks
   * up an identifier under one of these names will not find an element registered under the other.
   */
  public static final int back_btn = 2131361922;

  public static final int back_btn_area = 2131361923;

  public static final int back_icon = 2131361924;

  public static final int banner_indicator = 2131361925;

  public static final int banner_view = 2131361926;

  public static final int bar_chart = 2131361927;

  public static final int barrier = 2131361928;

  public static final int baseline = 2131361929;

  public static final int basv_buy_all = 2131361930;

  public static final int bestChoice = 2131361933;

  public static final int bg = 2131361934;

  public static final int bg1 = 2131361935;

  public static final int bg_buttons = 2131361936;

  public static final int bg_level = 2131361938;

  public static final int bg_status = 2131361939;

  public static final int blackList = 2131361940;

  public static final int black_list = 2131361941;

  public static final int black_list_titlebar = 2131361942;

  public static final int blocking = 2131361943;

  public static final int bottom = 2131361944;

  public static final int bottomLeft = 2131361945;

  public static final int bottomRight = 2131361946;

  public static final int bottom_bar = 2131361947;

  public static final int bottom_layout = 2131361949;

  public static final int bottom_line = 2131361950;

  public static final int bottom_wrapper_2 = 2131361951;

  public static final int bounce = 2131361952;

  public static final int btnSwitch = 2131361964;

  public static final int btn_add_sticker = 2131361966;

  public static final int btn_agree = 2131361967;

  public static final int btn_back = 2131361969;

  public static final int btn_blend = 2131361970;

  public static final int btn_cancel = 2131361971;

  public static final int btn_character_attribute = 2131361972;

  public static final int btn_chat = 2131361973;

  public static final int btn_choose_dir = 2131361974;

  public static final int btn_clear_chat_history = 2131361975;

  /**
   * btn_close, close_btn and close_button are three distinct values (2131361977, 2131362140 and
   * 2131362141). Swapping one for another in a lookup points at a different identifier even though
   * the names read alike.
   */
  public static final int btn_close = 2131361977;

  public static final int btn_clothing_design = 2131361978;

  public static final int btn_color = 2131361979;

  public static final int btn_community = 2131361981;

  public static final int btn_confirm = 2131361982;

  public static final int btn_copy = 2131361983;

  public static final int btn_del = 2131361985;

  public static final int btn_delete = 2131361986;

  public static final int btn_design = 2131361988;

  public static final int btn_direction = 2131361989;

  public static final int btn_disagree = 2131361990;

  public static final int btn_diy_info = 2131361991;

  public static final int btn_dress_up = 2131361992;

  public static final int btn_edit = 2131361993;

  public static final int btn_edit_action = 2131361994;

  public static final int btn_edit_body = 2131361996;

  public static final int btn_edit_head = 2131361997;

  public static final int btn_flip = 2131361998;

  public static final int btn_got_it = 2131362002;

  public static final int btn_linear = 2131362008;

  public static final int btn_market = 2131362009;

  public static final int btn_more = 2131362010;

  public static final int btn_msg_ok = 2131362011;

  public static final int btn_neg = 2131362012;

  public static final int btn_new = 2131362013;

  public static final int btn_next = 2131362014;

  /**
   * A reference to btn_ok elsewhere is compiled to the literal 2131362016. If this number were
   * edited, classes built against the old value would keep using 2131362016 until recompiled,
   * while newly built classes would use the new one.
   */
  public static final int btn_ok = 2131362016;

  public static final int btn_pos = 2131362018;

  public static final int btn_post = 2131362019;

  public static final int btn_preview = 2131362020;

  public static final int btn_rename = 2131362023;

  public static final int btn_reset_default = 2131362024;

  public static final int btn_save = 2131362026;

  public static final int btn_share = 2131362027;

  public static final int btn_shared_suit_details = 2131362028;

  public static final int btn_skin_platte = 2131362029;

  public static final int btn_skip = 2131362030;

  public static final int btn_sticker = 2131362031;

  public static final int btn_submit = 2131362032;

  public static final int btn_toggle_loop_mode = 2131362033;

  public static final int btn_transparency = 2131362036;

  public static final int btn_video = 2131362038;

  public static final int btn_voice = 2131362039;

  public static final int btn_world = 2131362040;

  public static final int button = 2131362041;

  public static final int buttonPanel = 2131362042;

  public static final int bv_bg = 2131362049;

  public static final int calling_layout = 2131362051;

  public static final int cancel_action = 2131362052;

  public static final int cancel_btn = 2131362053;

  public static final int cancel_button = 2131362054;

  public static final int capture_layout = 2131362055;

  public static final int carryVelocity = 2131362056;

  public static final int category_name = 2131362058;

  public static final int cb_check = 2131362059;

  public static final int center = 2131362060;

  public static final int centerCrop = 2131362061;

  public static final int centerInside = 2131362062;

  public static final int center_image = 2131362064;

  public static final int chain = 2131362066;

  public static final int char_list_stateful = 2131362068;

  public static final int character_card_full_wanted_personality = 2131362069;

  public static final int chart_face_gv = 2131362070;

  public static final int chat_background = 2131362071;

  public static final int chat_description = 2131362072;

  public static final int chat_group_apply_layout = 2131362073;

  public static final int chat_header = 2131362074;

  public static final int chat_input_layout = 2131362075;

  public static final int chat_layout = 2131362076;

  public static final int chat_message_input = 2131362077;

  public static final int chat_message_layout = 2131362078;

  public static final int chat_name = 2131362079;

  public static final int chat_notice_layout = 2131362080;

  public static final int chat_pop_menu_action_view = 2131362081;

  public static final int chat_pop_menu_content_view = 2131362082;

  public static final int chat_record_tv = 2131362083;

  public static final int chat_tips_tv = 2131362084;

  public static final int chat_title_bar = 2131362085;

  public static final int chat_to_top = 2131362086;

  public static final int chat_to_top_switch = 2131362087;

  public static final int chat_voice_input = 2131362088;

  public static final int chat_voice_input_layout = 2131362089;

  public static final int checkbox = 2131362091;

  public static final int checked = 2131362092;

  public static final int chip = 2131362093;

  public static final int chip1 = 2131362094;

  public static final int chip2 = 2131362095;

  public static final int chip3 = 2131362096;

  public static final int chip_group = 2131362097;

  public static final int chronometer = 2131362098;

  public static final int circle_center = 2131362099;

  public static final int cl_action = 2131362100;

  public static final int cl_age = 2131362101;

  public static final int cl_basic = 2131362102;

  public static final int cl_color = 2131362104;

  public static final int cl_container = 2131362105;

  public static final int cl_container_buy_list = 2131362106;

  public static final int cl_container_suit_detail = 2131362107;

  public static final int cl_container_suit_detail_price_type_1 = 2131362108;

  public static final int cl_content = 2131362109;

  public static final int cl_dislikes = 2131362111;

  public static final int cl_food = 2131362112;

  public static final int cl_gender = 2131362113;

  public static final int cl_header = 2131362114;

  public static final int cl_horoscope = 2131362115;

  public static final int cl_hsl_root = 2131362116;

  public static final int cl_interests = 2131362117;

  public static final int cl_journey = 2131362118;

  public static final int cl_movie = 2131362119;

  public static final int cl_other = 2131362120;

  public static final int cl_personality = 2131362121;

  public static final int cl_preference = 2131362122;

  public static final int cl_profession = 2131362123;

  public static final int cl_resource_from = 2131362124;

  public static final int cl_root = 2131362125;

  public static final int cl_season = 2131362126;

  public static final int cl_shared_card = 2131362127;

  public static final int cl_strength = 2131362128;

  public static final int cl_summary = 2131362129;

  public static final int cl_text_content = 2131362130;

  public static final int cl_weakness = 2131362131;

  public static final int clear_chat = 2131362134;

  public static final int clear_text = 2131362135;

  public static final int clockwise = 2131362139;

  public static final int close_btn = 2131362140;

  public static final int close_button = 2131362141;

  public static final int closest = 2131362142;

  public static final int color_pick = 2131362145;

  public static final int color_seek_bar = 2131362146;

  public static final int column = 2131362147;

  public static final int column_reverse = 2131362148;

  public static final int confirm_button = 2131362159;

  public static final int constraint = 2131362162;

  public static final int contact_check_box = 2131362163;

  public static final int contact_indexBar = 2131362164;

  public static final int contact_layout = 2131362165;

  public static final int contact_list_view = 2131362166;

  public static final int contact_listview = 2131362167;

  public static final int contact_loading_bar = 2131362168;

  public static final int contact_member_list = 2131362169;

  public static final int contact_tvSideBarHint = 2131362170;

  public static final int container = 2131362171;

  public static final int content = 2131362172;

  public static final int contentPanel = 2131362173;

  public static final int contentText = 2131362174;

  public static final int content_after = 2131362175;

  public static final int content_before = 2131362176;

  public static final int content_image = 2131362177;

  public static final int content_image_iv = 2131362178;

  public static final int contiguous = 2131362179;

  public static final int continuousVelocity = 2131362180;

  public static final int conversation_at_msg = 2131362181;

  public static final int conversation_icon = 2131362182;

  public static final int conversation_last_msg = 2131362183;

  public static final int conversation_layout = 2131362184;

  public static final int conversation_list = 2131362185;

  public static final int conversation_time = 2131362186;

  public static final int conversation_title = 2131362187;

  public static final int conversation_unread = 2131362188;

  public static final int conversation_user_icon_view = 2131362189;

  public static final int coordinator = 2131362190;

  public static final int cos = 2131362191;

  public static final int counter_current = 2131362192;

  public static final int counter_total = 2131362193;

  public static final int counterclockwise = 2131362194;

  public static final int create_group_bar = 2131362199;

  public static final int create_new_button = 2131362200;

  public static final int creator_bg = 2131362201;

  public static final int crop_image_view = 2131362202;

  public static final int currentState = 2131362204;

  public static final int current_image = 2131362205;

  public static final int custom = 2131362206;

  public static final int customPanel = 2131362207;

  public static final int custom_layout = 2131362208;

  public static final int cut = 2131362209;

  public static final int cutView = 2131362210;

  public static final int dark = 2131362211;

  public static final int date1 = 2131362212;

  public static final int date_picker_actions = 2131362213;

  public static final int decelerate = 2131362214;

  public static final int decelerateAndComplete = 2131362215;

  public static final int decor_content_parent = 2131362216;

  public static final int default_activity_button = 2131362217;

  public static final int default_image_layout = 2131362218;

  public static final int delete_button = 2131362219;

  public static final int delete_chat = 2131362220;

  public static final int delete_image = 2131362221;

  public static final int deltaRelative = 2131362222;

  public static final int description = 2131362224;

  public static final int design_bottom_sheet = 2131362225;

  public static final int design_menu_item_action_area = 2131362226;

  public static final int design_menu_item_action_area_stub = 2131362227;

  public static final int design_menu_item_text = 2131362228;

  public static final int design_navigation_view = 2131362229;

  public static final int diagonalFromTopLeft = 2131362230;

  public static final int diagonalFromTopRight = 2131362231;

  public static final int dialog = 2131362232;

  public static final int dialog_button = 2131362233;

  public static final int dialog_cancel_btn = 2131362234;

  public static final int dialog_content = 2131362235;

  public static final int dialog_content_layout = 2131362236;

  public static final int dialog_editor = 2131362237;

  public static final int dialog_sure_btn = 2131362238;

  public static final int dialog_title = 2131362239;

  public static final int disable_mask = 2131362247;

  public static final int disabled = 2131362248;

  public static final int disjoint = 2131362249;

  public static final int divide_line = 2131362251;

  public static final int dot = 2131362252;

  public static final int double_click = 2131362253;

  public static final int double_icon_msg = 2131362254;

  public static final int download_button = 2131362255;

  public static final int dpv_day = 2131362256;

  public static final int dpv_month = 2131362257;

  public static final int dpv_year = 2131362258;

  public static final int dragAnticlockwise = 2131362259;

  public static final int dragClockwise = 2131362260;

  public static final int dragDown = 2131362261;

  public static final int dragEnd = 2131362262;

  public static final int dragLeft = 2131362263;

  public static final int dragRight = 2131362264;

  public static final int dragStart = 2131362265;

  public static final int dragUp = 2131362266;

  public static final int draweeView = 2131362267;

  public static final int dropdown_menu = 2131362269;

  public static final int easeIn = 2131362270;

  public static final int easeInOut = 2131362271;

  public static final int easeOut = 2131362272;

  public static final int east = 2131362273;

  public static final int edit_button = 2131362274;

  public static final int edit_content_et = 2131362275;

  public static final int edit_done = 2131362276;

  public static final int edit_menu_container_layout = 2131362277;

  public static final int edit_query = 2131362279;

  public static final int edit_title_bar = 2131362281;

  public static final int elastic = 2131362282;

  public static final int emojiPopupWindowSkinPopupContainer = 2131362288;

  public static final int emojiViewDivider = 2131362289;

  public static final int emojiViewPager = 2131362290;

  public static final int emojiViewTab = 2131362291;

  public static final int emoji_grid_list = 2131362292;

  public static final int emoji_icon = 2131362293;

  public static final int emoji_img = 2131362294;

  public static final int empty_view = 2131362295;

  public static final int end = 2131362297;

  public static final int endToStart = 2131362298;

  public static final int end_padder = 2131362299;

  public static final int et_bg = 2131362302;

  public static final int et_content = 2131362305;

  public static final int et_content1 = 2131362306;

  public static final int et_input = 2131362307;

  public static final int et_name = 2131362309;

  public static final int et_shared_code = 2131362313;

  public static final int et_title = 2131362314;

  public static final int ex_header = 2131362315;

  public static final int exo_ad_overlay = 2131362317;

  public static final int exo_artwork = 2131362318;

  public static final int exo_audio_track = 2131362319;

  public static final int exo_basic_controls = 2131362320;

  public static final int exo_bottom_bar = 2131362321;

  public static final int exo_buffering = 2131362322;

  public static final int exo_center_controls = 2131362323;

  public static final int exo_check = 2131362324;

  public static final int exo_content_frame = 2131362325;

  public static final int exo_controller = 2131362326;

  public static final int exo_controller_placeholder = 2131362327;

  public static final int exo_controls_background = 2131362328;

  public static final int exo_duration = 2131362329;

  public static final int exo_error_message = 2131362330;

  public static final int exo_extra_controls = 2131362331;

  public static final int exo_extra_controls_scroll_view = 2131362332;

  public static final int exo_ffwd = 2131362333;

  public static final int exo_ffwd_with_amount = 2131362334;

  public static final int exo_fullscreen = 2131362335;

  public static final int exo_icon = 2131362336;

  public static final int exo_main_text = 2131362337;

  public static final int exo_minimal_controls = 2131362338;

  public static final int exo_minimal_fullscreen = 2131362339;

  public static final int exo_next = 2131362340;

  public static final int exo_overflow_hide = 2131362341;

  public static final int exo_overflow_show = 2131362342;

  public static final int exo_overlay = 2131362343;

  public static final int exo_pause = 2131362344;

  public static final int exo_play = 2131362345;

  public static final int exo_play_pause = 2131362346;

  public static final int exo_playback_speed = 2131362347;

  public static final int exo_position = 2131362348;

  public static final int exo_prev = 2131362349;

  public static final int exo_progress = 2131362350;

  public static final int exo_progress_placeholder = 2131362351;

  public static final int exo_repeat_toggle = 2131362352;

  public static final int exo_rew = 2131362353;

  public static final int exo_rew_with_amount = 2131362354;

  public static final int exo_settings = 2131362355;

  public static final int exo_settings_listview = 2131362356;

  public static final int exo_shuffle = 2131362357;

  public static final int exo_shutter = 2131362358;

  public static final int exo_sub_text = 2131362359;

  public static final int exo_subtitle = 2131362360;

  public static final int exo_subtitles = 2131362361;

  public static final int exo_text = 2131362362;

  public static final int exo_time = 2131362363;

  public static final int exo_track_selection_view = 2131362364;

  public static final int exo_vr = 2131362365;

  public static final int expand_activities_button = 2131362366;

  public static final int expanded_menu = 2131362367;

  public static final int face_btn = 2131362368;

  public static final int face_grid = 2131362369;

  public static final int face_grid_ll = 2131362370;

  public static final int face_group_tab_icon = 2131362371;

  public static final int face_group_view_pager2 = 2131362372;

  public static final int face_image = 2131362373;

  public static final int face_indicator = 2131362374;

  public static final int face_iv = 2131362375;

  public static final int face_message_content_layout = 2131362376;

  public static final int face_viewPager = 2131362377;

  public static final int face_view_group = 2131362378;

  public static final int fade = 2131362379;

  public static final int fcv_action_child_menu = 2131362380;

  public static final int fcv_child_menu = 2131362381;

  public static final int fcv_gdx = 2131362383;

  public static final int fcv_preview = 2131362385;

  public static final int file_content = 2131362387;

  public static final int file_icon_iv = 2131362388;

  public static final int file_msg_area = 2131362389;

  public static final int file_msg_icon_iv = 2131362390;

  public static final int file_msg_layout = 2131362391;

  public static final int file_msg_name_tv = 2131362392;

  public static final int file_msg_time_in_line_text = 2131362393;

  public static final int file_name_tv = 2131362394;

  public static final int file_size_tv = 2131362395;

  public static final int file_status_iv = 2131362396;

  public static final int file_status_tv = 2131362397;

  public static final int fill = 2131362398;

  public static final int filled = 2131362401;

  public static final int first_avatar = 2131362402;

  public static final int fit = 2131362403;

  public static final int fitCenter = 2131362404;

  public static final int fitEnd = 2131362405;

  public static final int fitStart = 2131362406;

  public static final int fitXY = 2131362408;

  public static final int fixed = 2131362409;

  public static final int fixed_height = 2131362410;

  public static final int fixed_width = 2131362411;

  public static final int fl_bottom_toolbar = 2131362413;

  public static final int fl_content = 2131362415;

  public static final int fl_header = 2131362416;

  public static final int fl_inset = 2131362420;

  public static final int fl_menu_container = 2131362421;

  public static final int fl_other = 2131362422;

  public static final int fl_props = 2131362423;

  public static final int fl_strength = 2131362424;

  public static final int fl_thumb = 2131362425;

  public static final int fl_title = 2131362426;

  public static final int fl_title_layout = 2131362428;

  public static final int fl_top = 2131362429;

  public static final int fl_weakness = 2131362430;

  public static final int flex_end = 2131362431;

  public static final int flex_start = 2131362432;

  public static final int flip = 2131362433;

  public static final int floating = 2131362434;

  public static final int focusCrop = 2131362435;

  public static final int fold_bottom_line = 2131362436;

  public static final int fold_group_chat = 2131362437;

  public static final int fold_top_line = 2131362438;

  public static final int folded_conversation_layout = 2131362439;

  public static final int folded_conversation_list = 2131362440;

  public static final int footer_bar = 2131362441;

  public static final int forever = 2131362442;

  public static final int forward_area = 2131362443;

  public static final int forward_arrow = 2131362444;

  public static final int forward_cancel_btn = 2131362445;

  public static final int forward_contact_select_list = 2131362446;

  public static final int forward_contact_select_list_layout = 2131362447;

  public static final int forward_conversation_layout = 2131362448;

  public static final int forward_image = 2131362449;

  public static final int forward_label = 2131362450;

  public static final int forward_layout = 2131362451;

  public static final int forward_merge = 2131362452;

  public static final int forward_merge_button = 2131362453;

  public static final int forward_msg_content = 2131362454;

  public static final int forward_msg_layout = 2131362455;

  public static final int forward_one_by_one = 2131362456;

  public static final int forward_one_by_one_button = 2131362457;

  public static final int forward_select_layout = 2131362458;

  public static final int forward_select_list = 2131362459;

  public static final int forward_select_list_layout = 2131362460;

  public static final int forward_select_text = 2131362461;

  public static final int forward_title = 2131362462;

  public static final int fouce_view = 2131362463;

  public static final int frag = 2131362464;

  public static final int frag_dynamic_character_edit = 2131362467;

  public static final int frag_main = 2131362470;

  public static final int frag_spine_character_edit = 2131362472;

  public static final int fragment_character_list = 2131362473;

  public static final int fragment_container_view_tag = 2131362474;

  public static final int frame_layout = 2131362477;

  public static final int friend_account = 2131362478;

  public static final int friend_account_tag = 2131362479;

  public static final int friend_application_add_wording = 2131362480;

  public static final int friend_application_verify_area = 2131362481;

  public static final int friend_detail_area = 2131362482;

  public static final int friend_group_lv = 2131362483;

  public static final int friend_icon = 2131362484;

  public static final int friend_nick_name = 2131362485;

  public static final int friend_profile = 2131362486;

  public static final int friend_remark_lv = 2131362487;

  public static final int friend_signature = 2131362488;

  public static final int friend_signature_tag = 2131362489;

  public static final int friend_titlebar = 2131362490;

  public static final int frost = 2131362491;

  public static final int fvc_gdx = 2131362492;

  public static final int g_package = 2131362493;

  public static final int ghost_view = 2131362494;

  public static final int ghost_view_holder = 2131362495;

  public static final int glide_custom_view_target_tag = 2131362496;

  public static final int gone = 2131362497;

  public static final int group_account = 2131362500;

  public static final int group_account_tag = 2131362501;

  public static final int group_all_members = 2131362502;

  public static final int group_apply_accept = 2131362503;

  public static final int group_apply_manager_layout = 2131362504;

  public static final int group_apply_member_icon = 2131362505;

  public static final int group_apply_member_name = 2131362506;

  public static final int group_apply_members = 2131362507;

  public static final int group_apply_reason = 2131362508;

  public static final int group_apply_refuse = 2131362509;

  public static final int group_apply_title_bar = 2131362510;

  public static final int group_avatar = 2131362511;

  public static final int group_avatar_layout = 2131362512;

  public static final int group_base_info = 2131362513;

  public static final int group_change_owner_button = 2131362514;

  public static final int group_clan = 2131362515;

  public static final int group_clear_msg_button = 2131362516;

  public static final int group_create_member_list = 2131362517;

  public static final int group_create_title_bar = 2131362518;

  public static final int group_creator = 2131362519;

  public static final int group_detail_area = 2131362520;

  public static final int group_detail_arrow = 2131362521;

  public static final int group_dissolve_button = 2131362522;

  public static final int group_divider = 2131362523;

  public static final int group_exp = 2131362524;

  public static final int group_h_w = 2131362525;

  public static final int group_horoscope = 2131362526;

  public static final int group_icon = 2131362527;

  public static final int group_icon_text = 2131362528;

  public static final int group_id_layout = 2131362529;

  public static final int group_import = 2131362530;

  public static final int group_info_layout = 2131362531;

  public static final int group_info_title_bar = 2131362532;

  public static final int group_level_up = 2131362533;

  public static final int group_like = 2131362534;

  public static final int group_list = 2131362536;

  public static final int group_list_titlebar = 2131362537;

  public static final int group_manage = 2131362538;

  public static final int group_manage_add_mute_member = 2131362539;

  public static final int group_manage_mute_all = 2131362540;

  public static final int group_manage_muted_member_list = 2131362541;

  public static final int group_manage_name = 2131362542;

  public static final int group_manage_set_manager = 2131362543;

  public static final int group_manage_title_bar = 2131362544;

  public static final int group_manager_base = 2131362545;

  public static final int group_manager_face = 2131362546;

  public static final int group_member_bar = 2131362547;

  public static final int group_member_check_box = 2131362548;

  public static final int group_member_grid_layout = 2131362549;

  public static final int group_member_icon = 2131362550;

  public static final int group_member_name = 2131362551;

  public static final int group_member_title_bar = 2131362552;

  public static final int group_members = 2131362553;

  public static final int group_name = 2131362554;

  public static final int group_name_age = 2131362555;

  public static final int group_name_layout = 2131362556;

  public static final int group_notice = 2131362558;

  public static final int group_notice_text = 2131362559;

  public static final int group_notice_title_bar = 2131362560;

  public static final int group_occupation = 2131362561;

  public static final int group_profile = 2131362562;

  public static final int group_read_details = 2131362564;

  public static final int group_share = 2131362565;

  public static final int group_type = 2131362567;

  public static final int group_type_bar = 2131362568;

  public static final int group_type_content = 2131362569;

  public static final int group_type_icon = 2131362570;

  public static final int group_type_join = 2131362571;

  public static final int group_type_layout = 2131362572;

  public static final int group_type_tag = 2131362573;

  public static final int group_type_text = 2131362574;

  public static final int group_type_text_url = 2131362575;

  public static final int guide_ava = 2131362579;

  public static final int guide_corner_left = 2131362580;

  public static final int guide_corner_right = 2131362581;

  public static final int guide_line = 2131362582;

  public static final int guide_star = 2131362583;

  public static final int guide_tips = 2131362584;

  public static final int guideline = 2131362585;

  public static final int header_title = 2131362590;

  public static final int home = 2131362593;

  public static final int honorRequest = 2131362595;

  public static final int horizontal = 2131362596;

  public static final int horizontal_only = 2131362597;

  public static final int hsv = 2131362598;

  public static final int icon = 2131362599;

  public static final int icon_group = 2131362600;

  public static final int icon_only = 2131362601;

  public static final int id_label = 2131362602;

  public static final int id_tag_animator = 2131362603;

  public static final int id_tag_data = 2131362604;

  public static final int id_tag_guide = 2131362605;

  public static final int id_tag_on_draw_listener = 2131362606;

  public static final int id_tag_on_show_listener = 2131362607;

  public static final int id_tag_play_status = 2131362608;

  public static final int id_tag_position = 2131362609;

  public static final int ignore = 2131362611;

  public static final int ignoreRequest = 2131362612;

  public static final int image = 2131362613;

  public static final int imageView = 2131362614;

  public static final int image_msg_iv = 2131362615;

  public static final int image_msg_layout = 2131362616;

  public static final int image_msg_time_in_line_text = 2131362617;

  public static final int image_photo = 2131362618;

  public static final int image_select_grid = 2131362619;

  public static final int image_select_title = 2131362620;

  public static final int image_switch = 2131362621;

  public static final int image_video_msg_area = 2131362622;

  public static final int img_line = 2131362624;

  public static final int imgv_delete = 2131362625;

  public static final int immediateStop = 2131362626;

  public static final int inc_trans = 2131362629;

  public static final int included = 2131362630;

  public static final int info = 2131362632;

  public static final int input_container = 2131362635;

  public static final int input_edit_text = 2131362636;

  public static final int input_extra_area = 2131362637;

  public static final int input_face_btn = 2131362638;

  public static final int input_image_btn = 2131362640;

  public static final int input_more_btn = 2131362641;

  public static final int input_voice_btn = 2131362642;

  public static final int invisible = 2131362644;

  public static final int inward = 2131362646;

  public static final int is_read_tv = 2131362647;

  public static final int italic = 2131362648;

  /**
   * item1 to item4 take four consecutive values, 2131362649 to 2131362652, because no other name
   * sorts between them.
   */
  public static final int item1 = 2131362649;

  public static final int item2 = 2131362650;

  public static final int item3 = 2131362651;

  public static final int item4 = 2131362652;

  public static final int item_content = 2131362653;

  public static final int item_icon = 2131362654;

  public static final int item_layout = 2131362655;

  public static final int item_left = 2131362656;

  public static final int item_list = 2131362657;

  public static final int item_text = 2131362658;

  public static final int item_touch_helper_previous_elevation = 2131362659;

  public static final int ivAvatar = 2131362660;

  public static final int ivIcon = 2131362661;

  public static final int iv_action_thumb = 2131362663;

  public static final int iv_add = 2131362664;

  public static final int iv_add_label = 2131362665;

  public static final int iv_age = 2131362668;

  public static final int iv_app_logo = 2131362669;

  public static final int iv_arrow = 2131362670;

  public static final int iv_arrow1 = 2131362671;

  public static final int iv_arrow_3 = 2131362672;

  public static final int iv_author_avatar = 2131362673;

  public static final int iv_ava_avatar = 2131362675;

  public static final int iv_ava_cut = 2131362676;

  public static final int iv_ava_left = 2131362678;

  public static final int iv_ava_loading = 2131362679;

  public static final int iv_ava_manager = 2131362680;

  public static final int iv_ava_right = 2131362681;

  public static final int iv_avacut_qrcode = 2131362683;

  public static final int iv_avatar = 2131362684;

  public static final int iv_back = 2131362685;

  public static final int iv_back_status = 2131362687;

  public static final int iv_background = 2131362688;

  public static final int iv_banner_bg = 2131362689;

  public static final int iv_base_info_bg = 2131362690;

  public static final int iv_basic = 2131362691;

  public static final int iv_bg = 2131362692;

  public static final int iv_bg_1 = 2131362693;

  public static final int iv_bg_2_1 = 2131362694;

  public static final int iv_bg_4_1 = 2131362695;

  public static final int iv_bg_5 = 2131362696;

  public static final int iv_bg_end = 2131362697;

  public static final int iv_birthday = 2131362699;

  public static final int iv_bottom_bg = 2131362700;

  public static final int iv_camera = 2131362701;

  public static final int iv_change_grad = 2131362702;

  public static final int iv_change_hsl = 2131362703;

  public static final int iv_character = 2131362704;

  public static final int iv_character_avatar = 2131362705;

  public static final int iv_chat_group_icon = 2131362706;

  public static final int iv_close = 2131362711;

  public static final int iv_close_menu = 2131362712;

  public static final int iv_clothing = 2131362713;

  public static final int iv_clothing_bg = 2131362714;

  public static final int iv_code = 2131362715;

  public static final int iv_color = 2131362718;

  public static final int iv_comic = 2131362719;

  public static final int iv_confirm = 2131362720;

  public static final int iv_copy = 2131362721;

  public static final int iv_cover = 2131362722;

  public static final int iv_cover_bg = 2131362723;

  public static final int iv_cover_frame = 2131362724;

  public static final int iv_create_card = 2131362725;

  public static final int iv_creator_avatar = 2131362728;

  public static final int iv_daoju = 2131362729;

  public static final int iv_default = 2131362730;

  public static final int iv_default_banner = 2131362731;

  public static final int iv_del_label = 2131362732;

  public static final int iv_design = 2131362734;

  public static final int iv_dir_front = 2131362735;

  public static final int iv_dir_left_back = 2131362736;

  public static final int iv_dir_left_front = 2131362737;

  public static final int iv_dir_right_back = 2131362738;

  public static final int iv_dir_right_front = 2131362739;

  public static final int iv_direction_arrow = 2131362740;

  public static final int iv_dirs_bg = 2131362741;

  public static final int iv_dislikes = 2131362742;

  public static final int iv_diy_flag = 2131362743;

  public static final int iv_done = 2131362744;

  public static final int iv_down = 2131362745;

  public static final int iv_dressup = 2131362754;

  public static final int iv_edit = 2131362755;

  public static final int iv_edit_attribute = 2131362756;

  public static final int iv_event_contribute = 2131362758;

  public static final int iv_expand = 2131362759;

  public static final int iv_flag_main = 2131362760;

  public static final int iv_flag_subscription_card = 2131362761;

  public static final int iv_flash_chat = 2131362762;

  public static final int iv_flash_chat_avatars = 2131362763;

  public static final int iv_folder_check = 2131362764;

  public static final int iv_food = 2131362766;

  public static final int iv_fragment = 2131362767;

  public static final int iv_frame = 2131362768;

  public static final int iv_free = 2131362769;

  public static final int iv_front = 2131362770;

  public static final int iv_front_empty = 2131362771;

  public static final int iv_front_status = 2131362772;

  public static final int iv_gender = 2131362773;

  public static final int iv_go_back = 2131362774;

  public static final int iv_grad = 2131362775;

  public static final int iv_guide = 2131362776;

  public static final int iv_guide_line = 2131362777;

  public static final int iv_handle_icon = 2131362778;

  public static final int iv_head = 2131362779;

  public static final int iv_head_bg = 2131362780;

  public static final int iv_holder = 2131362781;

  public static final int iv_horoscope = 2131362782;

  public static final int iv_icon = 2131362783;

  public static final int iv_identity_level = 2131362784;

  public static final int iv_img = 2131362786;

  public static final int iv_input = 2131362787;

  public static final int iv_interest = 2131362788;

  public static final int iv_left_back_empty = 2131362790;

  public static final int iv_left_front_empty = 2131362791;

  public static final int iv_loading = 2131362794;

  public static final int iv_location = 2131362796;

  public static final int iv_lock = 2131362797;

  public static final int iv_mask = 2131362799;

  public static final int iv_medal = 2131362800;

  public static final int iv_menu_filter = 2131362802;

  public static final int iv_menu_shadow = 2131362803;

  public static final int iv_message = 2131362804;

  public static final int iv_movie = 2131362806;

  public static final int iv_name_bg = 2131362807;

  public static final int iv_new_flag = 2131362808;

  public static final int iv_new_tag = 2131362809;

  public static final int iv_nft = 2131362810;

  public static final int iv_nft_flag = 2131362811;

  public static final int iv_ok = 2131362814;

  public static final int iv_other = 2131362815;

  public static final int iv_package_back = 2131362816;

  public static final int iv_palette_color = 2131362818;

  public static final int iv_pet_title = 2131362819;

  public static final int iv_picture = 2131362820;

  public static final int iv_play = 2131362821;

  public static final int iv_plot_atlas = 2131362822;

  public static final int iv_preference = 2131362824;

  public static final int iv_preferences = 2131362825;

  public static final int iv_preview = 2131362826;

  public static final int iv_prize = 2131362827;

  public static final int iv_profession = 2131362828;

  public static final int iv_public = 2131362829;

  public static final int iv_purchase = 2131362830;

  public static final int iv_race = 2131362831;

  public static final int iv_random_nickname = 2131362832;

  public static final int iv_random_profession = 2131362833;

  public static final int iv_redo = 2131362834;

  public static final int iv_res_thumb = 2131362838;

  public static final int iv_resource = 2131362839;

  public static final int iv_resource_select = 2131362840;

  public static final int iv_resource_thumb = 2131362841;

  public static final int iv_rest = 2131362842;

  public static final int iv_right_back_empty = 2131362844;

  public static final int iv_right_front_empty = 2131362846;

  public static final int iv_save = 2131362847;

  public static final int iv_scan = 2131362849;

  public static final int iv_scene = 2131362850;

  public static final int iv_scene_academy = 2131362851;

  public static final int iv_scene_bazaar = 2131362852;

  public static final int iv_scene_plaza = 2131362853;

  public static final int iv_scene_relic = 2131362854;

  public static final int iv_scene_statue = 2131362855;

  public static final int iv_search = 2131362857;

  public static final int iv_season = 2131362858;

  public static final int iv_select = 2131362859;

  public static final int iv_select_border = 2131362860;

  public static final int iv_select_movie = 2131362862;

  public static final int iv_share = 2131362865;

  public static final int iv_share_icon = 2131362866;

  public static final int iv_shared_qr_code = 2131362867;

  public static final int iv_shared_suit = 2131362868;

  public static final int iv_shop = 2131362869;

  public static final int iv_side = 2131362872;

  public static final int iv_side_status = 2131362873;

  public static final int iv_state = 2131362874;

  public static final int iv_story = 2131362875;

  public static final int iv_strength = 2131362876;

  public static final int iv_submit_event = 2131362877;

  public static final int iv_suit_detail_close = 2131362878;

  public static final int iv_suit_detail_goback = 2131362879;

  public static final int iv_summary = 2131362880;

  public static final int iv_thumb = 2131362882;

  public static final int iv_tip = 2131362883;

  public static final int iv_title = 2131362884;

  public static final int iv_title_icon = 2131362886;

  public static final int iv_top = 2131362887;

  public static final int iv_trans_bg = 2131362888;

  public static final int iv_turn_around = 2131362889;

  public static final int iv_type_gif = 2131362890;

  public static final int iv_type_image = 2131362891;

  public static final int iv_type_video = 2131362892;

  public static final int iv_undo = 2131362893;

  public static final int iv_up = 2131362894;

  public static final int iv_user_avatar = 2131362895;

  public static final int iv_usr = 2131362896;

  public static final int iv_video_cover = 2131362898;

  public static final int iv_video_replay = 2131362900;

  public static final int iv_water_view = 2131362903;

  public static final int iv_weakness = 2131362904;

  public static final int iv_world = 2131362906;

  public static final int iv_zoom_in = 2131362908;

  public static final int iv_zoom_out = 2131362909;

  public static final int jcameraview = 2131362910;

  public static final int join_type_bar = 2131362911;

  public static final int jumpToEnd = 2131362912;

  public static final int jumpToStart = 2131362913;

  public static final int jump_message_content = 2131362914;

  public static final int jump_message_layout = 2131362915;

  public static final int label_age = 2131362916;

  public static final int label_creator = 2131362918;

  public static final int label_gender = 2131362919;

  public static final int label_horoscope = 2131362920;

  public static final int label_product = 2131362921;

  public static final int label_profession = 2131362922;

  public static final int labeled = 2131362924;

  public static final int large_image_view = 2131362926;

  public static final int lay_down = 2131362927;

  public static final int layout = 2131362928;

  public static final int layout_actions = 2131362929;

  public static final int layout_character = 2131362930;

  public static final int layout_character_type = 2131362931;

  public static final int layout_content = 2131362932;

  public static final int layout_controls = 2131362933;

  public static final int layout_custom_gender = 2131362934;

  public static final int layout_fold = 2131362936;

  public static final int layout_loading = 2131362937;

  public static final int layout_profile = 2131362940;

  public static final int layout_title_bar = 2131362941;

  public static final int left = 2131362942;

  public static final int leftToRight = 2131362943;

  public static final int left_icon = 2131362944;

  public static final int left_line = 2131362945;

  public static final int left_right = 2131362946;

  public static final int left_user_icon_view = 2131362947;

  public static final int level_progress_bar = 2131362949;

  public static final int light = 2131362950;

  public static final int limit_tips = 2131362951;

  public static final int line = 2131362952;

  public static final int line1 = 2131362953;

  public static final int line2 = 2131362954;

  public static final int line3 = 2131362955;

  public static final int line4 = 2131362956;

  public static final int line_graph = 2131362957;

  public static final int linear = 2131362958;

  public static final int linearLayout = 2131362959;

  public static final int link_tv = 2131362960;

  public static final int listMode = 2131362961;

  public static final int listView = 2131362962;

  public static final int list_item = 2131362963;

  public static final int ll_action_tab = 2131362965;

  public static final int ll_age = 2131362966;

  public static final int ll_alert = 2131362967;

  public static final int ll_background = 2131362969;

  public static final int ll_basic = 2131362970;

  public static final int ll_birthday = 2131362971;

  public static final int ll_container_suit_detail_price_type_2 = 2131362973;

  public static final int ll_editor = 2131362975;

  public static final int ll_menu_switch = 2131362981;

  public static final int ll_option_container = 2131362984;

  public static final int ll_palette_color = 2131362985;

  public static final int ll_personality = 2131362986;

  public static final int ll_personality_label = 2131362987;

  public static final int ll_play_voice = 2131362988;

  public static final int ll_preferences = 2131362989;

  public static final int ll_sub_action_tab = 2131362991;

  public static final int ll_sub_tab = 2131362992;

  public static final int ll_trans = 2131362993;

  public static final int loadmore_view = 2131363002;

  public static final int margin = 2131363008;

  public static final int mark_read = 2131363009;

  public static final int mark_read_image = 2131363010;

  public static final int mark_read_text = 2131363011;

  public static final int mask = 2131363012;

  public static final int masked = 2131363013;

  public static final int masker = 2131363014;

  public static final int match_constraint = 2131363015;

  public static final int match_parent = 2131363016;

  public static final int material_clock_display = 2131363017;

  public static final int material_clock_face = 2131363018;

  public static final int material_clock_hand = 2131363019;

  public static final int material_clock_period_am_button = 2131363020;

  public static final int material_clock_period_pm_button = 2131363021;

  public static final int material_clock_period_toggle = 2131363022;

  public static final int material_hour_text_input = 2131363023;

  public static final int material_hour_tv = 2131363024;

  public static final int material_label = 2131363025;

  public static final int material_minute_text_input = 2131363026;

  public static final int material_minute_tv = 2131363027;

  public static final int material_textinput_timepicker = 2131363028;

  public static final int material_timepicker_cancel_button = 2131363029;

  public static final int material_timepicker_container = 2131363030;

  public static final int material_timepicker_edit_text = 2131363031;

  public static final int material_timepicker_mode_button = 2131363032;

  public static final int material_timepicker_ok_button = 2131363033;

  public static final int material_timepicker_view = 2131363034;

  public static final int material_value_index = 2131363035;

  public static final int media_actions = 2131363038;

  public static final int media_controller_compat_view_tag = 2131363039;

  public static final int menu_content_layout = 2131363040;

  public static final int menu_fragment_container = 2131363041;

  public static final int menu_icon = 2131363042;

  public static final int menu_pop_list = 2131363043;

  public static final int menu_title = 2131363044;

  public static final int merge_msg_content = 2131363046;

  public static final int merge_msg_layout = 2131363047;

  public static final int merge_msg_time_in_line_text = 2131363048;

  public static final int merge_msg_title = 2131363049;

  public static final int message = 2131363050;

  public static final int message_area = 2131363051;

  public static final int message_content = 2131363052;

  public static final int message_content_layout = 2131363053;

  public static final int message_frame = 2131363054;

  public static final int message_sending_pb = 2131363055;

  public static final int message_status_failed = 2131363056;

  public static final int message_status_iv = 2131363057;

  public static final int message_status_layout = 2131363058;

  public static final int message_status_sending = 2131363059;

  public static final int message_top_time_tv = 2131363060;

  public static final int message_view = 2131363061;

  public static final int middle = 2131363062;

  public static final int middle_title = 2131363063;

  public static final int mini = 2131363065;

  public static final int month_grid = 2131363066;

  public static final int month_navigation_bar = 2131363067;

  public static final int month_navigation_fragment_toggle = 2131363068;

  public static final int month_navigation_next = 2131363069;

  public static final int month_navigation_previous = 2131363070;

  public static final int month_title = 2131363071;

  public static final int more_btn = 2131363072;

  public static final int more_groups = 2131363073;

  public static final int more_icon = 2131363074;

  public static final int more_image = 2131363075;

  public static final int more_layout = 2131363076;

  public static final int more_text = 2131363077;

  public static final int more_view = 2131363078;

  public static final int motion_base = 2131363079;

  public static final int msg_abstract = 2131363080;

  public static final int msg_abstract_area = 2131363081;

  public static final int msg_abstract_iv = 2131363082;

  public static final int msg_abstract_tv = 2131363083;

  public static final int msg_area = 2131363084;

  public static final int msg_area_and_reply = 2131363085;

  public static final int msg_body_tv = 2131363086;

  public static final int msg_content = 2131363087;

  public static final int msg_content_fl = 2131363088;

  public static final int msg_content_ll = 2131363089;

  public static final int msg_detail_time_tv = 2131363090;

  public static final int msg_forward_content = 2131363091;

  public static final int msg_forward_title = 2131363092;

  public static final int msg_image_iv = 2131363093;

  public static final int msg_play_iv = 2131363094;

  public static final int msg_reply_detail_fl = 2131363095;

  public static final int msg_reply_preview = 2131363096;

  public static final int msg_rev_opt = 2131363097;

  public static final int msg_rev_option = 2131363098;

  public static final int msg_time = 2131363099;

  public static final int msg_tv_live_name = 2131363100;

  public static final int msg_tv_live_status = 2131363101;

  public static final int mtrl_anchor_parent = 2131363102;

  public static final int mtrl_calendar_day_selector_frame = 2131363103;

  public static final int mtrl_calendar_days_of_week = 2131363104;

  public static final int mtrl_calendar_frame = 2131363105;

  public static final int mtrl_calendar_main_pane = 2131363106;

  public static final int mtrl_calendar_months = 2131363107;

  public static final int mtrl_calendar_selection_frame = 2131363108;

  public static final int mtrl_calendar_text_input_frame = 2131363109;

  public static final int mtrl_calendar_year_selector_frame = 2131363110;

  public static final int mtrl_card_checked_layer_id = 2131363111;

  public static final int mtrl_child_content_container = 2131363112;

  public static final int mtrl_internal_children_alpha_tag = 2131363113;

  public static final int mtrl_motion_snapshot_view = 2131363114;

  public static final int mtrl_picker_fullscreen = 2131363115;

  public static final int mtrl_picker_header = 2131363116;

  public static final int mtrl_picker_header_selection_text = 2131363117;

  public static final int mtrl_picker_header_title_and_selection = 2131363118;

  public static final int mtrl_picker_header_toggle = 2131363119;

  public static final int mtrl_picker_text_input_date = 2131363120;

  public static final int mtrl_picker_text_input_range_end = 2131363121;

  public static final int mtrl_picker_text_input_range_start = 2131363122;

  public static final int mtrl_picker_title_text = 2131363123;

  public static final int mtrl_view_tag_bottom_padding = 2131363124;

  public static final int multiply = 2131363125;

  public static final int name = 2131363126;

  public static final int name_tv = 2131363128;

  public static final int navigation_bar_item_icon_view = 2131363129;

  public static final int navigation_bar_item_labels_group = 2131363130;

  public static final int navigation_bar_item_large_label_view = 2131363131;

  public static final int navigation_bar_item_small_label_view = 2131363132;

  public static final int navigation_header_container = 2131363133;

  public static final int nbv_1 = 2131363134;

  public static final int nbv_2 = 2131363135;

  public static final int negative_btn = 2131363136;

  public static final int never = 2131363137;

  public static final int neverCompleteToEnd = 2131363138;

  public static final int neverCompleteToStart = 2131363139;

  public static final int new_friend_list = 2131363141;

  public static final int new_friend_titlebar = 2131363142;

  public static final int new_message_total_unread = 2131363143;

  public static final int noState = 2131363145;

  public static final int no_icon_comment = 2131363146;

  public static final int none = 2131363147;

  public static final int normal = 2131363148;

  public static final int normal_msg = 2131363149;

  public static final int north = 2131363150;

  public static final int not_display = 2131363151;

  public static final int not_disturb = 2131363152;

  public static final int not_found_tip = 2131363153;

  public static final int notice_content = 2131363154;

  public static final int notice_content_extra = 2131363155;

  public static final int notice_layout = 2131363156;

  public static final int notification_background = 2131363157;

  public static final int notification_main_column = 2131363158;

  public static final int notification_main_column_container = 2131363159;

  public static final int nowrap = 2131363160;

  public static final int nv_desc = 2131363162;

  public static final int off = 2131363163;

  public static final int on = 2131363164;

  public static final int one_icon_comment = 2131363166;

  public static final int opreview_ratingbar = 2131363169;

  public static final int order_description = 2131363170;

  public static final int order_price = 2131363171;

  public static final int order_title = 2131363172;

  public static final int origin_msg_abs_layout = 2131363173;

  public static final int outline = 2131363174;

  public static final int outward = 2131363175;

  public static final int overlay_view = 2131363176;

  public static final int overshoot = 2131363177;

  public static final int packed = 2131363178;

  public static final int pagCommunity = 2131363179;

  public static final int pag_attribute_icon = 2131363181;

  public static final int pag_ava_mgr_icon = 2131363182;

  public static final int pag_cloud = 2131363184;

  public static final int pag_comic_btn = 2131363185;

  public static final int pag_design_btn = 2131363186;

  public static final int pag_design_icon = 2131363187;

  public static final int pag_dressup_btn = 2131363188;

  public static final int pag_dressup_icon = 2131363189;

  public static final int pag_loading = 2131363191;

  public static final int pag_market = 2131363192;

  public static final int page_title = 2131363196;

  public static final int page_title_layout = 2131363197;

  public static final int page_title_left_group = 2131363198;

  public static final int page_title_left_icon = 2131363199;

  public static final int page_title_left_text = 2131363200;

  public static final int page_title_right_group = 2131363201;

  public static final int page_title_right_icon = 2131363202;

  public static final int page_title_right_text = 2131363203;

  public static final int parallax = 2131363204;

  public static final int parent = 2131363205;

  public static final int parentPanel = 2131363206;

  public static final int parentRelative = 2131363207;

  public static final int parent_matrix = 2131363208;

  public static final int password_toggle = 2131363212;

  public static final int path = 2131363214;

  public static final int pathRelative = 2131363215;

  public static final int pause_button_center = 2131363216;

  public static final int pb_exp = 2131363217;

  public static final int pb_loading = 2131363218;

  public static final int pb_preview_loading = 2131363219;

  public static final int percent = 2131363221;

  public static final int permission_icon = 2131363222;

  public static final int permission_reason = 2131363223;

  public static final int permission_reason_title = 2131363224;

  public static final int photo_view = 2131363228;

  public static final int photo_view_layout = 2131363229;

  public static final int photolist_name = 2131363230;

  public static final int pin = 2131363231;

  public static final int play_button = 2131363232;

  public static final int play_control_layout = 2131363233;

  public static final int play_seek = 2131363234;

  public static final int player_view = 2131363236;

  public static final int pop_dialog_text = 2131363237;

  public static final int pop_menu_icon = 2131363238;

  public static final int pop_menu_label = 2131363239;

  public static final int pop_menu_list = 2131363240;

  public static final int pop_text = 2131363241;

  public static final int popup_card_description = 2131363242;

  public static final int popup_card_edit = 2131363243;

  public static final int popup_card_positive_btn = 2131363244;

  public static final int popup_card_title = 2131363245;

  public static final int popuplayout = 2131363246;

  public static final int position = 2131363247;

  public static final int positive_btn = 2131363248;

  public static final int postLayout = 2131363249;

  public static final int preview_image = 2131363253;

  public static final int profile_icon = 2131363254;

  public static final int profile_icon_group = 2131363255;

  public static final int progress_bar = 2131363257;

  public static final int progress_circular = 2131363258;

  public static final int progress_horizontal = 2131363259;

  public static final int prop_bg = 2131363260;

  public static final int pull_out = 2131363262;

  public static final int quote_and_reply_area = 2131363263;

  public static final int quote_close_btn = 2131363264;

  public static final int quote_content_fl = 2131363265;

  public static final int quote_frame_layout = 2131363266;

  public static final int quote_preview_bar = 2131363267;

  public static final int quote_text = 2131363268;

  public static final int radio = 2131363269;

  public static final int rb_female = 2131363271;

  public static final int rb_male = 2131363272;

  public static final int rb_other_gender = 2131363273;

  public static final int rbv_bg = 2131363274;

  public static final int re_edit = 2131363275;

  public static final int react_category_list = 2131363276;

  public static final int react_img = 2131363277;

  public static final int react_num = 2131363278;

  public static final int react_user_list = 2131363279;

  public static final int react_view_pager = 2131363280;

  public static final int reacts_emoji_list = 2131363281;

  public static final int reacts_num_text = 2131363282;

  public static final int reacts_view = 2131363283;

  public static final int read_list = 2131363284;

  public static final int read_status_area = 2131363285;

  public static final int read_title = 2131363286;

  public static final int read_title_line = 2131363287;

  public static final int read_title_tv = 2131363288;

  public static final int receipt_title = 2131363290;

  public static final int recent_faces = 2131363291;

  public static final int recording_icon = 2131363292;

  public static final int recording_tips = 2131363293;

  public static final int rectangles = 2131363294;

  /**
   * recycler, recyclerView and recycler_view are three separate constants with consecutive values
   * 2131363295, 2131363296 and 2131363297. The names only differ in spelling, so the wrong one
   * compiles without complaint but identifies something else.
   */
  public static final int recycler = 2131363295;

  public static final int recyclerView = 2131363296;

  public static final int recycler_view = 2131363297;

  public static final int refresh_layout = 2131363299;

  public static final int refuse_friend_send_btn = 2131363300;

  public static final int reject = 2131363301;

  public static final int remark = 2131363302;

  public static final int remark_and_group_tip = 2131363303;

  public static final int replies_detail = 2131363304;

  public static final int replies_list = 2131363305;

  public static final int reply_close_btn = 2131363306;

  public static final int reply_container = 2131363307;

  public static final int reply_content_tv = 2131363308;

  public static final int reply_input_layout = 2131363309;

  public static final int reply_line = 2131363310;

  public static final int reply_num = 2131363311;

  public static final int reply_preview_bar = 2131363312;

  public static final int reply_preview_bar_close_btn = 2131363313;

  public static final int reply_preview_bar_line = 2131363314;

  public static final int reply_preview_bar_name = 2131363315;

  public static final int reply_preview_bar_text = 2131363316;

  public static final int reply_text = 2131363317;

  public static final int reply_title = 2131363318;

  public static final int result_tv = 2131363322;

  public static final int reverseSawtooth = 2131363323;

  public static final int rg_gender = 2131363324;

  public static final int right = 2131363325;

  public static final int rightArrow = 2131363326;

  public static final int rightToLeft = 2131363327;

  public static final int right_group_layout = 2131363328;

  public static final int right_icon = 2131363329;

  public static final int right_side = 2131363330;

  public static final int right_user_icon_view = 2131363331;

  public static final int ripple = 2131363332;

  public static final int rl_crop_root = 2131363333;

  public static final int rl_refresh = 2131363334;

  public static final int root_layout = 2131363336;

  public static final int root_view = 2131363337;

  public static final int round1 = 2131363338;

  public static final int round2 = 2131363339;

  public static final int rounded = 2131363340;

  public static final int row = 2131363341;

  public static final int row_index_key = 2131363342;

  public static final int row_reverse = 2131363343;

  public static final int rv_action_list = 2131363344;

  public static final int rv_blends = 2131363348;

  public static final int rv_bodies = 2131363349;

  public static final int rv_category = 2131363350;

  public static final int rv_char_list = 2131363351;

  public static final int rv_classify = 2131363352;

  public static final int rv_content = 2131363353;

  public static final int rv_directions = 2131363354;

  public static final int rv_fields = 2131363355;

  public static final int rv_grad = 2131363358;

  public static final int rv_group_list = 2131363359;

  public static final int rv_head = 2131363360;

  public static final int rv_history = 2131363361;

  public static final int rv_preset_colors = 2131363366;

  public static final int rv_res_list = 2131363367;

  public static final int rv_resource = 2131363368;

  public static final int rv_share_style = 2131363369;

  public static final int rv_suit_detail_content = 2131363370;

  public static final int save_non_transition_alpha = 2131363375;

  public static final int save_overlay_view = 2131363376;

  public static final int sawtooth = 2131363377;

  public static final int sb_hues = 2131363380;

  public static final int sb_lightness = 2131363381;

  public static final int sb_saturation = 2131363382;

  public static final int sb_trans = 2131363383;

  public static final int scale = 2131363384;

  public static final int scale_scroll_wheel = 2131363385;

  public static final int screen = 2131363386;

  public static final int scrollIndicatorDown = 2131363388;

  public static final int scrollIndicatorUp = 2131363389;

  public static final int scrollView = 2131363390;

  public static final int scroll_container = 2131363391;

  public static final int scrollable = 2131363392;

  public static final int sdv_avatar = 2131363393;

  public static final int sdv_bg = 2131363394;

  public static final int sdv_cover = 2131363395;

  public static final int sdv_frame = 2131363396;

  public static final int sdv_image = 2131363397;

  public static final int sdv_thumb = 2131363399;

  public static final int search_badge = 2131363400;

  public static final int search_bar = 2131363401;

  public static final int search_button = 2131363402;

  public static final int search_close_btn = 2131363403;

  public static final int search_edit = 2131363404;

  public static final int search_edit_frame = 2131363405;

  public static final int search_go_btn = 2131363406;

  public static final int search_layout = 2131363409;

  public static final int search_mag_icon = 2131363410;

  public static final int search_plate = 2131363411;

  public static final int search_src_text = 2131363412;

  public static final int search_voice_btn = 2131363413;

  public static final int second_avatar = 2131363414;

  public static final int seekbar = 2131363416;

  public static final int select_area = 2131363417;

  public static final int select_border = 2131363418;

  public static final int select_checkbox = 2131363419;

  public static final int select_dialog_listview = 2131363420;

  public static final int select_layout = 2131363421;

  public static final int select_list = 2131363422;

  public static final int selectable_contact_item = 2131363423;

  public static final int selected = 2131363424;

  public static final int selected_border_area = 2131363425;

  public static final int selected_icon = 2131363426;

  public static final int selected_list = 2131363427;

  public static final int selection_type = 2131363428;

  public static final int self_nickname_bar = 2131363429;

  public static final int send_btn = 2131363430;

  public static final int sender_name_tv = 2131363433;

  public static final int sender_tv = 2131363434;

  public static final int set_group_manager_add_manager = 2131363435;

  public static final int set_group_manager_group_owner = 2131363436;

  public static final int set_group_manager_manager_label = 2131363437;

  public static final int set_group_manager_manager_list = 2131363438;

  public static final int set_group_manager_owner_face = 2131363439;

  public static final int set_group_manager_owner_label = 2131363440;

  public static final int set_group_manager_owner_name = 2131363441;

  public static final int set_group_manager_title_bar = 2131363442;

  public static final int sharedValueSet = 2131363444;

  public static final int sharedValueUnset = 2131363445;

  public static final int sheet_item = 2131363446;

  public static final int sheet_items = 2131363447;

  public static final int shortcut = 2131363449;

  public static final int sin = 2131363455;

  public static final int single_click = 2131363456;

  public static final int single_msg = 2131363457;

  public static final int siv_avatar = 2131363458;

  public static final int siv_group_icon = 2131363461;

  public static final int siv_thumb = 2131363463;

  public static final int skinHSLMenuView = 2131363465;

  public static final int skipped = 2131363467;

  public static final int sl_stateful = 2131363468;

  public static final int slide = 2131363469;

  public static final int snackbar_action = 2131363471;

  public static final int snackbar_text = 2131363472;

  public static final int sound_msg_area = 2131363477;

  public static final int sound_msg_icon_iv = 2131363478;

  public static final int sound_msg_layout = 2131363479;

  public static final int sound_msg_time_tv = 2131363480;

  public static final int south = 2131363481;

  public static final int sp_line = 2131363482;

  public static final int space_around = 2131363483;

  public static final int space_between = 2131363484;

  public static final int space_evenly = 2131363485;

  public static final int space_right = 2131363486;

  public static final int spacer = 2131363487;

  public static final int special_effects_controller_view_tag = 2131363488;

  public static final int spherical_gl_surface_view = 2131363489;

  public static final int spineActionMenuView = 2131363490;

  public static final int spineDirectionsView = 2131363491;

  public static final int spine_resource_menu_view = 2131363492;

  public static final int spline = 2131363493;

  public static final int split_action_bar = 2131363494;

  public static final int spread = 2131363495;

  public static final int spread_inside = 2131363496;

  public static final int spring = 2131363497;

  public static final int square = 2131363498;

  public static final int src_atop = 2131363499;

  public static final int src_in = 2131363500;

  public static final int src_over = 2131363501;

  public static final int ssv_content = 2131363502;

  public static final int standard = 2131363503;

  public static final int star_0 = 2131363504;

  public static final int star_1 = 2131363505;

  public static final int star_2 = 2131363506;

  public static final int start = 2131363507;

  public static final int startHorizontal = 2131363508;

  public static final int startToEnd = 2131363509;

  public static final int startVertical = 2131363510;

  public static final int start_c2c_chat_title = 2131363511;

  public static final int stateful_layout = 2131363512;

  public static final int stateful_view = 2131363513;

  public static final int staticLayout = 2131363514;

  public static final int staticPostLayout = 2131363515;

  public static final int status_area = 2131363516;

  public static final int status_bar_latest_event_content = 2131363517;

  public static final int status_icon = 2131363518;

  public static final int stop = 2131363519;

  public static final int stretch = 2131363520;

  public static final int style36 = 2131363522;

  public static final int style44 = 2131363523;

  public static final int styleFingerVideo = 2131363524;

  public static final int submenuarrow = 2131363525;

  public static final int submit_area = 2131363526;

  public static final int surface_view = 2131363528;

  public static final int sv_content = 2131363529;

  public static final int sv_name = 2131363530;

  public static final int sv_root = 2131363531;

  public static final int swipe = 2131363532;

  public static final int switch_btn = 2131363533;

  public static final int switch_msg = 2131363534;

  public static final int tabLayout = 2131363535;

  public static final int tabMode = 2131363536;

  /**
   * tab_layout (2131363538) and tabLayout (2131363535) are not aliases. Each name carries its own
   * number, and the camel-case one sorts earlier because an uppercase L has a lower code point
   * than an underscore.
   */
  public static final int tab_layout = 2131363538;

  public static final int tab_layout_attribute = 2131363539;

  public static final int tab_layout_menu_action = 2131363540;

  public static final int tab_layout_menu_categorys = 2131363541;

  public static final int tab_text = 2131363542;

  public static final int tabs_stateful_view = 2131363543;

  public static final int tag_accessibility_actions = 2131363544;

  public static final int tag_accessibility_clickable_spans = 2131363545;

  public static final int tag_accessibility_heading = 2131363546;

  public static final int tag_accessibility_pane_title = 2131363547;

  public static final int tag_on_apply_window_listener = 2131363548;

  public static final int tag_on_receive_content_listener = 2131363549;

  public static final int tag_on_receive_content_mime_types = 2131363550;

  public static final int tag_screen_reader_focusable = 2131363551;

  public static final int tag_state_description = 2131363552;

  public static final int tag_transition_group = 2131363553;

  public static final int tag_unhandled_key_event_manager = 2131363554;

  public static final int tag_unhandled_key_listeners = 2131363555;

  public static final int tag_window_insets_animation_callback = 2131363556;

  public static final int tempValue = 2131363557;

  public static final int test_checkbox_android_button_tint = 2131363558;

  public static final int test_checkbox_app_button_tint = 2131363559;

  public static final int test_custom_message_tv = 2131363560;

  public static final int test_radiobutton_android_button_tint = 2131363561;

  public static final int test_radiobutton_app_button_tint = 2131363562;

  public static final int test_send_message_btn1 = 2131363563;

  public static final int test_send_message_btn2 = 2131363564;

  public static final int text = 2131363565;

  public static final int text2 = 2131363566;

  public static final int textSpacerNoButtons = 2131363568;

  public static final int textSpacerNoTitle = 2131363569;

  public static final int textView = 2131363572;

  public static final int text_container = 2131363573;

  public static final int text_frame = 2131363574;

  public static final int text_input_end_icon = 2131363575;

  public static final int text_input_error_icon = 2131363576;

  public static final int text_input_layout = 2131363577;

  public static final int text_input_start_icon = 2131363578;

  public static final int text_message_layout = 2131363579;

  public static final int text_msg_area = 2131363580;

  public static final int text_quote_tv = 2131363581;

  public static final int textinput_counter = 2131363582;

  public static final int textinput_error = 2131363583;

  public static final int textinput_helper_text = 2131363584;

  public static final int textinput_placeholder = 2131363585;

  public static final int textinput_prefix_text = 2131363586;

  public static final int textinput_suffix_text = 2131363587;

  public static final int texture_view = 2131363588;

  public static final int third_avatar = 2131363589;

  public static final int time = 2131363591;

  public static final int time_begin = 2131363592;

  public static final int time_end = 2131363593;

  public static final int time_in_line_text = 2131363594;

  public static final int time_tv = 2131363595;

  public static final int tips = 2131363596;

  public static final int tips_title = 2131363597;

  public static final int title = 2131363598;

  public static final int titleBar = 2131363599;

  public static final int titleDividerNoCustom = 2131363601;

  public static final int title_bar = 2131363602;

  public static final int title_layout = 2131363605;

  public static final int title_template = 2131363606;

  public static final int top = 2131363609;

  public static final int topLeft = 2131363610;

  public static final int topPanel = 2131363611;

  public static final int topRight = 2131363612;

  public static final int top_bar = 2131363613;

  public static final int top_line = 2131363615;

  public static final int top_set = 2131363617;

  public static final int touch_outside = 2131363618;

  public static final int transition_current_scene = 2131363622;

  public static final int transition_layout_save = 2131363623;

  public static final int transition_position = 2131363624;

  public static final int transition_scene_layoutid_cache = 2131363625;

  public static final int transition_transform = 2131363626;

  public static final int triangle = 2131363627;

  public static final int tv = 2131363629;

  public static final int tvCity = 2131363630;

  public static final int tv_action = 2131363633;

  public static final int tv_action_name = 2131363634;

  public static final int tv_age = 2131363635;

  public static final int tv_age_length = 2131363636;

  public static final int tv_age_title = 2131363637;

  public static final int tv_amount = 2131363640;

  public static final int tv_author_name = 2131363642;

  public static final int tv_ava_level = 2131363645;

  public static final int tv_ava_name = 2131363646;

  public static final int tv_ava_time = 2131363648;

  public static final int tv_back = 2131363651;

  public static final int tv_birthday = 2131363654;

  public static final int tv_birthday_length = 2131363655;

  public static final int tv_birthday_title = 2131363656;

  public static final int tv_body_power = 2131363659;

  public static final int tv_bubble = 2131363660;

  public static final int tv_button = 2131363661;

  public static final int tv_button_ok = 2131363662;

  public static final int tv_cancel = 2131363663;

  public static final int tv_character_name = 2131363664;

  public static final int tv_character_nick_name = 2131363665;

  public static final int tv_character_type = 2131363666;

  public static final int tv_chat_unread = 2131363667;

  public static final int tv_clan = 2131363669;

  public static final int tv_clan_title = 2131363670;

  public static final int tv_clothing_slot_count = 2131363671;

  public static final int tv_coin_amount = 2131363672;

  public static final int tv_coins = 2131363673;

  public static final int tv_color = 2131363674;

  public static final int tv_color_length = 2131363675;

  public static final int tv_color_title = 2131363676;

  public static final int tv_complain = 2131363679;

  public static final int tv_confirm = 2131363680;

  public static final int tv_content = 2131363682;

  public static final int tv_content_center = 2131363683;

  public static final int tv_content_right = 2131363686;

  public static final int tv_content_tip = 2131363687;

  public static final int tv_contributions = 2131363688;

  public static final int tv_count = 2131363692;

  public static final int tv_creator_name = 2131363694;

  public static final int tv_creator_title = 2131363695;

  public static final int tv_current = 2131363696;

  public static final int tv_custom_gender = 2131363697;

  public static final int tv_cut = 2131363698;

  public static final int tv_cut_avatar = 2131363699;

  public static final int tv_cut_general = 2131363700;

  public static final int tv_cut_item = 2131363701;

  public static final int tv_cut_portrait = 2131363702;

  public static final int tv_date = 2131363703;

  public static final int tv_des = 2131363705;

  public static final int tv_des1 = 2131363706;

  public static final int tv_des2 = 2131363707;

  public static final int tv_desc = 2131363708;

  public static final int tv_describe = 2131363709;

  public static final int tv_describe_one = 2131363710;

  public static final int tv_describe_two = 2131363711;

  public static final int tv_detail = 2131363712;

  public static final int tv_discount = 2131363714;

  public static final int tv_dislike = 2131363715;

  public static final int tv_dislike_title = 2131363716;

  public static final int tv_dislikes = 2131363717;

  public static final int tv_dislikes_length = 2131363718;

  public static final int tv_done = 2131363719;

  public static final int tv_edit_profile = 2131363721;

  public static final int tv_emoji = 2131363722;

  public static final int tv_energy = 2131363727;

  public static final int tv_enter = 2131363728;

  public static final int tv_exp_after = 2131363731;

  public static final int tv_exp_pre = 2131363732;

  public static final int tv_favorite = 2131363733;

  public static final int tv_favorite_title = 2131363734;

  public static final int tv_fear = 2131363735;

  public static final int tv_fear_title = 2131363736;

  public static final int tv_filter = 2131363738;

  public static final int tv_flag_default = 2131363740;

  public static final int tv_flag_number = 2131363741;

  public static final int tv_folder_name = 2131363742;

  public static final int tv_food = 2131363750;

  public static final int tv_food_length = 2131363751;

  public static final int tv_food_title = 2131363752;

  public static final int tv_fragment_count = 2131363753;

  public static final int tv_fragment_tag = 2131363754;

  public static final int tv_front = 2131363755;

  public static final int tv_gems = 2131363756;

  public static final int tv_gems_amount = 2131363757;

  public static final int tv_gender = 2131363758;

  public static final int tv_gender_length = 2131363759;

  public static final int tv_gender_required = 2131363760;

  public static final int tv_gender_title = 2131363761;

  public static final int tv_generate = 2131363762;

  public static final int tv_get_code_tips = 2131363763;

  public static final int tv_give_up = 2131363765;

  public static final int tv_go_back = 2131363766;

  public static final int tv_group = 2131363768;

  public static final int tv_group_desc = 2131363769;

  public static final int tv_group_name = 2131363770;

  public static final int tv_guide = 2131363771;

  public static final int tv_hate = 2131363772;

  public static final int tv_hate_title = 2131363773;

  public static final int tv_height = 2131363774;

  public static final int tv_height_title = 2131363775;

  public static final int tv_horoscope = 2131363778;

  public static final int tv_horoscope_title = 2131363779;

  public static final int tv_hot = 2131363780;

  public static final int tv_hues = 2131363782;

  public static final int tv_image_count = 2131363783;

  public static final int tv_import = 2131363786;

  public static final int tv_input_length = 2131363788;

  public static final int tv_interest = 2131363790;

  public static final int tv_interest_title = 2131363791;

  public static final int tv_interests = 2131363792;

  public static final int tv_interests_length = 2131363793;

  public static final int tv_introduction_title = 2131363794;

  public static final int tv_level = 2131363796;

  public static final int tv_level_after = 2131363797;

  public static final int tv_level_pre = 2131363798;

  public static final int tv_level_up = 2131363799;

  public static final int tv_lightness = 2131363800;

  public static final int tv_like = 2131363801;

  public static final int tv_like_count = 2131363802;

  public static final int tv_list_tip = 2131363806;

  public static final int tv_loading_again = 2131363808;

  public static final int tv_login = 2131363810;

  public static final int tv_loop_off = 2131363816;

  public static final int tv_loop_on = 2131363817;

  public static final int tv_message = 2131363822;

  public static final int tv_most_fear = 2131363825;

  public static final int tv_movie_tip = 2131363826;

  public static final int tv_msg = 2131363827;

  public static final int tv_msg_unread_num = 2131363828;

  public static final int tv_name = 2131363830;

  public static final int tv_name_1 = 2131363831;

  public static final int tv_name_2 = 2131363832;

  public static final int tv_next = 2131363834;

  public static final int tv_nick_name = 2131363835;

  public static final int tv_nickname = 2131363836;

  public static final int tv_no_need_pay_goods = 2131363838;

  public static final int tv_normal = 2131363839;

  public static final int tv_notice = 2131363840;

  public static final int tv_number = 2131363844;

  public static final int tv_occupation = 2131363845;

  public static final int tv_occupation_title = 2131363846;

  public static final int tv_other_title = 2131363850;

  public static final int tv_package_name = 2131363851;

  public static final int tv_part_name = 2131363852;

  public static final int tv_personality_label = 2131363854;

  public static final int tv_pet_phrase = 2131363855;

  public static final int tv_phiz = 2131363856;

  public static final int tv_position_split = 2131363857;

  public static final int tv_power = 2131363863;

  public static final int tv_preset_colors = 2131363864;

  public static final int tv_price = 2131363865;

  public static final int tv_prize_name = 2131363866;

  public static final int tv_product_name = 2131363867;

  public static final int tv_profession = 2131363868;

  public static final int tv_profession_length = 2131363869;

  public static final int tv_profession_title = 2131363870;

  public static final int tv_profile = 2131363871;

  public static final int tv_profile_content = 2131363872;

  public static final int tv_profile_count = 2131363873;

  public static final int tv_profile_required = 2131363874;

  public static final int tv_profile_title = 2131363875;

  public static final int tv_profile_unread_num = 2131363876;

  public static final int tv_progress_tips = 2131363877;

  public static final int tv_props = 2131363878;

  public static final int tv_race = 2131363885;

  public static final int tv_recover_bg = 2131363887;

  public static final int tv_remain_slots = 2131363888;

  public static final int tv_remaining_time = 2131363889;

  public static final int tv_remove = 2131363891;

  public static final int tv_replace_bg = 2131363892;

  public static final int tv_required = 2131363900;

  public static final int tv_res_name = 2131363901;

  public static final int tv_reset = 2131363902;

  public static final int tv_resource_flag = 2131363903;

  public static final int tv_resource_name = 2131363904;

  public static final int tv_resource_tips = 2131363905;

  public static final int tv_role = 2131363906;

  public static final int tv_rule_title = 2131363908;

  public static final int tv_rules = 2131363909;

  public static final int tv_saturation = 2131363910;

  public static final int tv_scale_value = 2131363911;

  public static final int tv_season = 2131363913;

  public static final int tv_season_title = 2131363914;

  public static final int tv_select_bucket = 2131363916;

  public static final int tv_serial_number = 2131363917;

  public static final int tv_share = 2131363918;

  public static final int tv_share_code = 2131363919;

  public static final int tv_share_image = 2131363920;

  public static final int tv_share_name = 2131363921;

  public static final int tv_share_tip = 2131363922;

  public static final int tv_shared_code = 2131363923;

  public static final int tv_side = 2131363925;

  public static final int tv_skip = 2131363926;

  public static final int tv_status = 2131363928;

  public static final int tv_story_content = 2131363929;

  public static final int tv_strength_title = 2131363930;

  public static final int tv_style_name = 2131363931;

  public static final int tv_submit = 2131363932;

  public static final int tv_suit_detail_amount = 2131363934;

  public static final int tv_suit_detail_discount = 2131363935;

  public static final int tv_suit_detail_discount_amount = 2131363936;

  public static final int tv_suit_detail_label_select_count = 2131363937;

  public static final int tv_suit_detail_select_amount = 2131363938;

  public static final int tv_summary = 2131363939;

  public static final int tv_summary_length = 2131363940;

  public static final int tv_summary_title = 2131363941;

  public static final int tv_tab_action = 2131363942;

  public static final int tv_tab_action_group = 2131363943;

  public static final int tv_tab_expression = 2131363944;

  public static final int tv_tag = 2131363945;

  public static final int tv_text_count = 2131363949;

  public static final int tv_time = 2131363950;

  public static final int tv_time_cost = 2131363951;

  public static final int tv_tip = 2131363952;

  public static final int tv_title = 2131363954;

  public static final int tv_title_age = 2131363955;

  public static final int tv_title_horoscope = 2131363956;

  public static final int tv_title_nickname = 2131363957;

  public static final int tv_total = 2131363958;

  public static final int tv_trans_max = 2131363959;

  public static final int tv_trans_min = 2131363960;

  public static final int tv_trans_value = 2131363961;

  public static final int tv_type_text = 2131363964;

  public static final int tv_type_video = 2131363965;

  public static final int tv_unlock_fragment_1 = 2131363970;

  public static final int tv_unlock_fragment_2 = 2131363971;

  public static final int tv_unlock_fragment_3 = 2131363972;

  public static final int tv_unread = 2131363973;

  public static final int tv_user_name = 2131363976;

  public static final int tv_weakness_title = 2131363983;

  public static final int tv_weight = 2131363984;

  public static final int tv_weight_title = 2131363985;

  public static final int two_icon_comment = 2131363991;

  public static final int unchecked = 2131363992;

  public static final int uniform = 2131363993;

  public static final int unlabeled = 2131363995;

  public static final int unread_list = 2131363996;

  public static final int unread_title = 2131363997;

  public static final int unread_title_line = 2131363998;

  public static final int unread_title_tv = 2131363999;

  public static final int up = 2131364000;

  public static final int up_down = 2131364001;

  public static final int user_face = 2131364004;

  public static final int user_icon = 2131364005;

  public static final int user_name = 2131364007;

  public static final int user_name_area = 2131364008;

  public static final int user_name_tv = 2131364009;

  public static final int user_read_detail = 2131364010;

  public static final int user_read_status = 2131364011;

  public static final int user_status = 2131364013;

  public static final int users_tv = 2131364014;

  public static final int v_bg = 2131364017;

  public static final int v_bg_0 = 2131364018;

  public static final int v_bg_1 = 2131364019;

  public static final int v_bg_2 = 2131364020;

  public static final int v_bg_3 = 2131364021;

  public static final int v_bg_3_1 = 2131364022;

  public static final int v_bg_4 = 2131364023;

  public static final int v_bg_5 = 2131364024;

  public static final int v_bg_bd = 2131364026;

  public static final int v_bg_bottom = 2131364030;

  public static final int v_bg_btn = 2131364031;

  public static final int v_bg_button = 2131364032;

  public static final int v_bg_clan = 2131364033;

  public static final int v_bg_content = 2131364034;

  public static final int v_bg_favorite = 2131364035;

  public static final int v_bg_fear = 2131364036;

  public static final int v_bg_h_w = 2131364039;

  public static final int v_bg_hate = 2131364040;

  public static final int v_bg_horoscope = 2131364041;

  public static final int v_bg_name = 2131364044;

  public static final int v_bg_nick_name = 2131364045;

  public static final int v_bg_no = 2131364046;

  public static final int v_bg_occupation = 2131364047;

  public static final int v_bg_ok = 2131364049;

  public static final int v_bg_pb = 2131364050;

  public static final int v_bg_pet_phrase = 2131364051;

  public static final int v_bg_preference = 2131364052;

  public static final int v_bg_profile = 2131364053;

  public static final int v_bg_top = 2131364054;

  public static final int v_bg_whole = 2131364056;

  public static final int v_bottom = 2131364057;

  public static final int v_bubble_anchor = 2131364060;

  public static final int v_close = 2131364063;

  public static final int v_color_guide = 2131364064;

  public static final int v_content_bg = 2131364065;

  public static final int v_dark_bg = 2131364067;

  public static final int v_divider = 2131364068;

  public static final int v_divider0 = 2131364069;

  public static final int v_divider1 = 2131364070;

  public static final int v_divider2 = 2131364071;

  public static final int v_divider3 = 2131364072;

  public static final int v_divider_0 = 2131364073;

  public static final int v_divider_1 = 2131364074;

  public static final int v_divider_2 = 2131364075;

  public static final int v_divider_3 = 2131364076;

  public static final int v_divider_line0 = 2131364077;

  public static final int v_divider_line1 = 2131364078;

  public static final int v_fg_cover = 2131364079;

  public static final int v_guide = 2131364080;

  public static final int v_holder = 2131364084;

  public static final int v_holder_line = 2131364085;

  public static final int v_holder_line1 = 2131364086;

  public static final int v_holder_line2 = 2131364087;

  public static final int v_holder_line3 = 2131364088;

  public static final int v_holder_line4 = 2131364089;

  public static final int v_img_bg = 2131364090;

  public static final int v_left_ava_mask = 2131364092;

  public static final int v_level_progress_thumb = 2131364093;

  public static final int v_like = 2131364094;

  public static final int v_line0 = 2131364096;

  public static final int v_line1 = 2131364097;

  public static final int v_loading_mask = 2131364098;

  public static final int v_lock_mask = 2131364099;

  public static final int v_login = 2131364100;

  public static final int v_name_bg = 2131364103;

  public static final int v_pag = 2131364104;

  public static final int v_page_bg = 2131364105;

  public static final int v_part_menu = 2131364106;

  public static final int v_placeholder = 2131364108;

  public static final int v_pre_bg_cover = 2131364109;

  public static final int v_profile_bg = 2131364110;

  public static final int v_profile_content = 2131364111;

  public static final int v_profile_head = 2131364112;

  public static final int v_refresh = 2131364114;

  public static final int v_refresh_layout = 2131364115;

  public static final int v_remove_bg = 2131364116;

  public static final int v_right = 2131364117;

  public static final int v_scroll_edge = 2131364118;

  public static final int v_select = 2131364119;

  public static final int v_selected = 2131364120;

  public static final int v_share_bg = 2131364122;

  public static final int v_state = 2131364123;

  public static final int v_state_layout = 2131364124;

  public static final int v_sub_tab = 2131364125;

  public static final int v_suit_detail_split = 2131364126;

  public static final int v_tab = 2131364127;

  public static final int v_tab_bg = 2131364128;

  public static final int v_title = 2131364132;

  public static final int v_title_bar = 2131364133;

  public static final int v_top_mask = 2131364134;

  public static final int v_total_price = 2131364135;

  public static final int v_upload = 2131364136;

  public static final int v_user_bg = 2131364137;

  public static final int v_zoom_bg = 2131364140;

  public static final int vertical = 2131364141;

  public static final int vertical_only = 2131364142;

  public static final int video_call = 2131364145;

  public static final int video_decoder_gl_surface_view = 2131364146;

  public static final int video_duration_tv = 2131364147;

  public static final int video_play_btn = 2131364148;

  public static final int video_play_iv = 2131364149;

  public static final int video_play_view = 2131364150;

  public static final int video_preview = 2131364151;

  public static final int video_view_layout = 2131364153;

  public static final int view = 2131364154;

  /**
   * viewPager (2131364155), view_pager (2131364164) and viewpager (2131364174) are three distinct
   * values. Because all of them are constants, each one can serve as its own case label in the
   * same switch, where two labels with equal values would fail to compile.
   */
  public static final int viewPager = 2131364155;

  public static final int view_indicator_line = 2131364158;

  public static final int view_line = 2131364159;

  public static final int view_menu_split_line = 2131364160;

  public static final int view_more_group_members = 2131364161;

  public static final int view_offset_helper = 2131364162;

  public static final int view_original_btn = 2131364163;

  public static final int view_pager = 2131364164;

  public static final int view_pager_menu_action = 2131364165;

  public static final int view_pager_menu_content = 2131364166;

  public static final int view_split = 2131364168;

  public static final int view_transition = 2131364170;

  public static final int view_tree_lifecycle_owner = 2131364171;

  public static final int view_tree_saved_state_registry_owner = 2131364172;

  public static final int view_tree_view_model_store_owner = 2131364173;

  public static final int viewpager = 2131364174;

  public static final int visible = 2131364175;

  public static final int visible_removing_fragment_view_tag = 2131364176;

  public static final int voice_call = 2131364177;

  public static final int voice_delete = 2131364178;

  public static final int voice_input_switch = 2131364179;

  public static final int voice_recording_view = 2131364180;

  public static final int voice_wave_view = 2131364181;

  public static final int vp_attribute = 2131364182;

  public static final int vp_content = 2131364183;

  public static final int west = 2131364189;

  public static final int when_playing = 2131364190;

  public static final int wide = 2131364191;

  public static final int withinBounds = 2131364193;

  public static final int withoutBottomLeft = 2131364194;

  public static final int withoutBottomRight = 2131364195;

  public static final int withoutTopLeft = 2131364196;

  public static final int withoutTopRight = 2131364197;

  public static final int wrap = 2131364198;

  public static final int wrap_content = 2131364199;

  public static final int wrap_content_constrained = 2131364200;

  public static final int wrap_reverse = 2131364201;

  public static final int wv_content = 2131364205;

  public static final int wv_gender = 2131364206;

  public static final int x_left = 2131364207;

  public static final int x_right = 2131364208;

  public static final int zero_corner_chip = 2131364209;

  /**
   * Highest value in the table. Any code that assumes these identifiers fall within a range would
   * take 2131361793 from BL_TR as the lower end and this value as the upper end.
   */
  public static final int zoom = 2131364210;

  /**
   * Private and empty, so no instance of R$id can be created from outside the class. Together with
   * the final modifier this leaves the static constants as the only way to use it.
   */
  private R$id() {}
}
