/*
 * Holds integer view identifiers as static fields of one final, non-instantiable class. Most
 * fields are initialized inline with a hex literal, which makes each one a constant variable. The
 * rest are blank finals that get their value only in the static initializer near the end. This
 * split changes how callers see the value. Constants can serve as switch case labels and are
 * copied into the bytecode of any class that reads them. Blank finals are read at run time after
 * the class has initialized, and cannot appear in a case label.
 */
package com.valtevex.avacut.square;

/**
 * Declared final with only a private constructor, so the class can be neither subclassed nor
 * instantiated. Its only members are public static final int fields, the static block that fills
 * the blank ones, and that constructor. Because the inline values get copied into users' bytecode,
 * changing one of them does not reach already compiled classes until those are rebuilt.
 */
public final class R$id {
  /**
   * The inline values begin at 0x7f0a0001 here and mostly rise with the alphabetical order of the
   * names. They are not contiguous: after BR_TL at 0x7f0a0005 the next declared value is
   * 0x7f0a0008.
   */
  public static final int BL_TR = 0x7f0a0001;

  public static final int BOTTOM_END = 0x7f0a0002;

  public static final int BOTTOM_START = 0x7f0a0003;

  public static final int BOTTOM_TOP = 0x7f0a0004;

  public static final int BR_TL = 0x7f0a0005;

  /**
   * Compared with BR_TL at 0x7f0a0005 just above, this value skips two numbers. Arithmetic on
   * neighbouring ids can therefore land on a value that no field declares.
   */
  public static final int LEFT_RIGHT = 0x7f0a0008;

  public static final int NO_DEBUG = 0x7f0a000a;

  public static final int RIGHT_LEFT = 0x7f0a000b;

  public static final int SHOW_ALL = 0x7f0a000d;

  public static final int SHOW_PATH = 0x7f0a000e;

  public static final int SHOW_PROGRESS = 0x7f0a000f;

  /**
   * This field and StyleFinger44 are separate from style36 (0x7f0a06c2) and style44 (0x7f0a06c3)
   * further down, with different values. Names that differ only in case or prefix are not
   * interchangeable.
   */
  public static final int StyleFinger36 = 0x7f0a0011;

  public static final int StyleFinger44 = 0x7f0a0012;

  public static final int TL_BR = 0x7f0a0013;

  public static final int TOP_BOTTOM = 0x7f0a0014;

  public static final int TOP_END = 0x7f0a0015;

  public static final int TOP_START = 0x7f0a0016;

  public static final int TR_BL = 0x7f0a0017;

  /**
   * Names starting with an underscore are ordinary Java identifiers and sort before the lowercase
   * names, which is why their values sit this low.
   */
  public static final int _body_switch_bg = 0x7f0a0018;

  public static final int _content_bg = 0x7f0a0019;

  public static final int _id_tag_holder = 0x7f0a001a;

  /**
   * Blank final: it has no initializer, so it must be assigned exactly once in the static block,
   * where it gets 0x7f0a001b. That value falls between _id_tag_holder (0x7f0a001a) and _title_wrap
   * (0x7f0a001c), so numeric order holds even though the assignment is elsewhere. Being a blank
   * final, it cannot be used as a switch case label, unlike its inline neighbours.
   */
  public static final int _select_require_flag;

  public static final int _title_wrap = 0x7f0a001c;

  /**
   * Blank final, assigned 0x7f0a001e in the static block. That lies between _title_wrap
   * (0x7f0a001c) and accelerate (0x7f0a0020). Neither 0x7f0a001d nor 0x7f0a001f is used by the
   * fields declared around it.
   */
  public static final int _tv_select_type;

  public static final int accelerate = 0x7f0a0020;

  public static final int accessibility_action_clickable_span = 0x7f0a0022;

  /**
   * The numbered accessibility_custom_action fields are ordered by their names as text, not by
   * their numbers. Their values cannot be computed from the suffix. For example,
   * accessibility_custom_action_0 plus 2 is 0x7f0a0025, which is accessibility_custom_action_10,
   * not accessibility_custom_action_2.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0023;

  public static final int accessibility_custom_action_1 = 0x7f0a0024;

  /**
   * Suffix 10 comes straight after suffix 1 (0x7f0a0024), because "10" sorts before "2" as text.
   * So _10 through _19 take 0x7f0a0025 to 0x7f0a002e.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a0025;

  public static final int accessibility_custom_action_11 = 0x7f0a0026;

  public static final int accessibility_custom_action_12 = 0x7f0a0027;

  public static final int accessibility_custom_action_13 = 0x7f0a0028;

  public static final int accessibility_custom_action_14 = 0x7f0a0029;

  public static final int accessibility_custom_action_15 = 0x7f0a002a;

  public static final int accessibility_custom_action_16 = 0x7f0a002b;

  public static final int accessibility_custom_action_17 = 0x7f0a002c;

  public static final int accessibility_custom_action_18 = 0x7f0a002d;

  public static final int accessibility_custom_action_19 = 0x7f0a002e;

  /**
   * Suffix 2 gets 0x7f0a002f only after the whole 10 to 19 run. Suffixes 3 to 9 are likewise
   * spread among the 20s and 30s: _3 is 0x7f0a003a and _9 is 0x7f0a0042.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a002f;

  public static final int accessibility_custom_action_20 = 0x7f0a0030;

  public static final int accessibility_custom_action_21 = 0x7f0a0031;

  public static final int accessibility_custom_action_22 = 0x7f0a0032;

  public static final int accessibility_custom_action_23 = 0x7f0a0033;

  public static final int accessibility_custom_action_24 = 0x7f0a0034;

  public static final int accessibility_custom_action_25 = 0x7f0a0035;

  public static final int accessibility_custom_action_26 = 0x7f0a0036;

  public static final int accessibility_custom_action_27 = 0x7f0a0037;

  public static final int accessibility_custom_action_28 = 0x7f0a0038;

  public static final int accessibility_custom_action_29 = 0x7f0a0039;

  public static final int accessibility_custom_action_3 = 0x7f0a003a;

  /**
   * _30 (0x7f0a003b) and _31 (0x7f0a003c) sit between _3 and _4. So the 32 numbered actions from 0
   * to 31 fill 0x7f0a0023 to 0x7f0a0042 in text order.
   */
  public static final int accessibility_custom_action_30 = 0x7f0a003b;

  public static final int accessibility_custom_action_31 = 0x7f0a003c;

  public static final int accessibility_custom_action_4 = 0x7f0a003d;

  public static final int accessibility_custom_action_5 = 0x7f0a003e;

  public static final int accessibility_custom_action_6 = 0x7f0a003f;

  public static final int accessibility_custom_action_7 = 0x7f0a0040;

  public static final int accessibility_custom_action_8 = 0x7f0a0041;

  public static final int accessibility_custom_action_9 = 0x7f0a0042;

  /**
   * action0 has no separator and its value, 0x7f0a0044, lies outside the
   * accessibility_custom_action range, so it is a separate id rather than part of that numbered
   * series.
   */
  public static final int action0 = 0x7f0a0044;

  public static final int actionDown = 0x7f0a0045;

  public static final int actionDownUp = 0x7f0a0046;

  public static final int actionUp = 0x7f0a0047;

  public static final int action_bar = 0x7f0a0049;

  public static final int action_bar_activity_content = 0x7f0a004a;

  public static final int action_bar_container = 0x7f0a004b;

  public static final int action_bar_root = 0x7f0a004c;

  public static final int action_bar_spinner = 0x7f0a004d;

  public static final int action_bar_subtitle = 0x7f0a004e;

  public static final int action_bar_title = 0x7f0a004f;

  public static final int action_container = 0x7f0a0050;

  public static final int action_context_bar = 0x7f0a0051;

  public static final int action_divider = 0x7f0a0052;

  public static final int action_image = 0x7f0a0054;

  public static final int action_menu_divider = 0x7f0a0055;

  public static final int action_menu_presenter = 0x7f0a0056;

  public static final int action_mode_bar = 0x7f0a0057;

  public static final int action_mode_bar_stub = 0x7f0a0058;

  public static final int action_mode_close_button = 0x7f0a0059;

  public static final int action_text = 0x7f0a005b;

  public static final int actions = 0x7f0a005c;

  public static final int activity_chooser_view_content = 0x7f0a005d;

  public static final int add = 0x7f0a005e;

  /**
   * Blank final, assigned 0x7f0a007d in the static block. The three ava_ fields are declared after
   * add (0x7f0a005e) but get values above adjust_height (0x7f0a0063), which comes next.
   * Declaration order and numeric order disagree here, so neither can be used to infer the other.
   */
  public static final int ava_dress_part;

  /**
   * Blank final, assigned 0x7f0a007e, one above ava_dress_part. ava_texture_view follows at
   * 0x7f0a007f.
   */
  public static final int ava_image_view;

  /**
   * Blank final, assigned 0x7f0a007f. Its value differs from texture_view (0x7f0a0704), even
   * though the names share a suffix.
   */
  public static final int ava_texture_view;

  public static final int adjust_height = 0x7f0a0063;

  public static final int adjust_width = 0x7f0a0064;

  public static final int alertTitle = 0x7f0a0066;

  public static final int aligned = 0x7f0a0067;

  public static final int all = 0x7f0a0068;

  public static final int allStates = 0x7f0a0069;

  public static final int always = 0x7f0a006a;

  public static final int animateToEnd = 0x7f0a006b;

  public static final int animateToStart = 0x7f0a006c;

  public static final int antiClockwise = 0x7f0a006d;

  public static final int anticipate = 0x7f0a006e;

  public static final int arc = 0x7f0a0070;

  public static final int asConfigured = 0x7f0a0072;

  public static final int async = 0x7f0a0073;

  public static final int auto = 0x7f0a0078;

  public static final int autoComplete = 0x7f0a0079;

  public static final int autoCompleteToEnd = 0x7f0a007a;

  public static final int autoCompleteToStart = 0x7f0a007b;

  public static final int barrier = 0x7f0a0088;

  public static final int baseline = 0x7f0a0089;

  public static final int basv_buy_all = 0x7f0a008a;

  public static final int bestChoice = 0x7f0a008d;

  /**
   * Blank final, assigned 0x7f0a008e, just above bestChoice (0x7f0a008d). It is a different id
   * from v_bg, iv_bg, sdv_bg and et_bg, which all hold their own values.
   */
  public static final int bg;

  public static final int blocking = 0x7f0a0097;

  public static final int bottom = 0x7f0a0098;

  public static final int bottomLeft = 0x7f0a0099;

  public static final int bottomRight = 0x7f0a009a;

  public static final int bottom_bar = 0x7f0a009b;

  /**
   * Blank final, assigned 0x7f0a009d. That falls between bottom_bar (0x7f0a009b) and bottom_line
   * (0x7f0a009e).
   */
  public static final int bottom_layout;

  public static final int bottom_line = 0x7f0a009e;

  public static final int bounce = 0x7f0a00a0;

  public static final int btnSwitch = 0x7f0a00ac;

  public static final int btn_add_sticker = 0x7f0a00ae;

  public static final int btn_back = 0x7f0a00b1;

  public static final int btn_blend = 0x7f0a00b2;

  public static final int btn_cancel = 0x7f0a00b3;

  public static final int btn_choose_dir = 0x7f0a00b6;

  /**
   * Blank final, assigned 0x7f0a00b8. btn_close follows at 0x7f0a00b9, so these two are
   * consecutive.
   */
  public static final int btn_clear_input;

  /**
   * Blank final, assigned 0x7f0a00b9. close_btn (0x7f0a015c), iv_close and v_close are distinct
   * ids, even though their names suggest a similar role.
   */
  public static final int btn_close;

  public static final int btn_clothing_design = 0x7f0a00ba;

  public static final int btn_color = 0x7f0a00bb;

  /**
   * Blank final, assigned 0x7f0a00bc, between btn_color (0x7f0a00bb) and btn_confirm (0x7f0a00be).
   */
  public static final int btn_comment;

  public static final int btn_confirm = 0x7f0a00be;

  public static final int btn_copy = 0x7f0a00bf;

  public static final int btn_del = 0x7f0a00c1;

  public static final int btn_delete = 0x7f0a00c2;

  public static final int btn_design = 0x7f0a00c4;

  public static final int btn_direction = 0x7f0a00c5;

  public static final int btn_diy_info = 0x7f0a00c7;

  public static final int btn_dress_up = 0x7f0a00c8;

  public static final int btn_edit_action = 0x7f0a00ca;

  public static final int btn_edit_body = 0x7f0a00cc;

  public static final int btn_edit_head = 0x7f0a00cd;

  public static final int btn_flip = 0x7f0a00ce;

  /**
   * Blank final, assigned 0x7f0a00cf. iv_follow (0x7f0a03cd) and tv_follow (0x7f0a079f) are
   * separate values.
   */
  public static final int btn_follow;

  public static final int btn_got_it = 0x7f0a00d2;

  /**
   * Blank final, assigned 0x7f0a00d6, between btn_got_it (0x7f0a00d2) and btn_linear (0x7f0a00d8).
   */
  public static final int btn_like;

  public static final int btn_linear = 0x7f0a00d8;

  public static final int btn_neg = 0x7f0a00dc;

  public static final int btn_next = 0x7f0a00de;

  /**
   * Blank final, assigned 0x7f0a00e0. btn_play follows at 0x7f0a00e1, and btn_pos, which is
   * inline, at 0x7f0a00e2. Inline and blank fields share one numeric sequence.
   */
  public static final int btn_ok;

  /**
   * Blank final, assigned 0x7f0a00e1. iv_play is a separate id at 0x7f0a0405.
   */
  public static final int btn_play;

  public static final int btn_pos = 0x7f0a00e2;

  /**
   * Blank final, assigned 0x7f0a00e3, right after btn_pos (0x7f0a00e2) and before btn_preview
   * (0x7f0a00e4).
   */
  public static final int btn_post;

  public static final int btn_preview = 0x7f0a00e4;

  public static final int btn_rename = 0x7f0a00e7;

  public static final int btn_reset_default = 0x7f0a00e8;

  /**
   * Blank final, assigned 0x7f0a00ea. iv_save (0x7f0a041f) is a different id.
   */
  public static final int btn_save;

  public static final int btn_shared_suit_details = 0x7f0a00ec;

  public static final int btn_skin_platte = 0x7f0a00ed;

  public static final int btn_skip = 0x7f0a00ee;

  public static final int btn_sticker = 0x7f0a00ef;

  public static final int btn_submit = 0x7f0a00f0;

  public static final int btn_toggle_loop_mode = 0x7f0a00f1;

  /**
   * Blank final, assigned 0x7f0a00f2. iv_top is a separate id at 0x7f0a0447.
   */
  public static final int btn_top;

  public static final int btn_transparency = 0x7f0a00f4;

  /**
   * Blank final, assigned 0x7f0a00f5, just above btn_transparency (0x7f0a00f4).
   */
  public static final int btn_user_space_entry;

  public static final int button = 0x7f0a00f9;

  public static final int buttonPanel = 0x7f0a00fa;

  public static final int cancel_action = 0x7f0a0104;

  public static final int cancel_button = 0x7f0a0106;

  public static final int carryVelocity = 0x7f0a0108;

  /**
   * Blank final, assigned 0x7f0a0109, between carryVelocity (0x7f0a0108) and cb_check
   * (0x7f0a010b).
   */
  public static final int category_layout;

  public static final int cb_check = 0x7f0a010b;

  public static final int center = 0x7f0a010c;

  public static final int centerCrop = 0x7f0a010d;

  public static final int centerInside = 0x7f0a010e;

  public static final int chain = 0x7f0a0112;

  public static final int char_list_stateful = 0x7f0a0114;

  public static final int checkbox = 0x7f0a012b;

  public static final int checked = 0x7f0a012c;

  public static final int chip = 0x7f0a012d;

  public static final int chip1 = 0x7f0a012e;

  public static final int chip2 = 0x7f0a012f;

  public static final int chip3 = 0x7f0a0130;

  public static final int chip_group = 0x7f0a0131;

  public static final int chronometer = 0x7f0a0132;

  public static final int circle_center = 0x7f0a0133;

  public static final int cl_action = 0x7f0a0134;

  public static final int cl_age = 0x7f0a0135;

  public static final int cl_color = 0x7f0a0138;

  public static final int cl_container = 0x7f0a0139;

  public static final int cl_container_buy_list = 0x7f0a013a;

  public static final int cl_container_suit_detail = 0x7f0a013b;

  public static final int cl_container_suit_detail_price_type_1 = 0x7f0a013c;

  public static final int cl_dislikes = 0x7f0a013f;

  public static final int cl_food = 0x7f0a0140;

  public static final int cl_gender = 0x7f0a0141;

  public static final int cl_header = 0x7f0a0142;

  public static final int cl_horoscope = 0x7f0a0143;

  public static final int cl_hsl_root = 0x7f0a0144;

  public static final int cl_interests = 0x7f0a0145;

  public static final int cl_other = 0x7f0a0148;

  public static final int cl_profession = 0x7f0a014b;

  public static final int cl_resource_from = 0x7f0a014c;

  public static final int cl_root = 0x7f0a014d;

  public static final int cl_season = 0x7f0a014e;

  public static final int cl_shared_card = 0x7f0a014f;

  public static final int cl_strength = 0x7f0a0150;

  public static final int cl_summary = 0x7f0a0151;

  public static final int cl_weakness = 0x7f0a0153;

  public static final int clear_text = 0x7f0a0157;

  /**
   * Blank final, assigned 0x7f0a0158, between clear_text (0x7f0a0157) and clockwise (0x7f0a015b).
   */
  public static final int click_mask;

  public static final int clockwise = 0x7f0a015b;

  public static final int close_btn = 0x7f0a015c;

  public static final int closest = 0x7f0a015e;

  public static final int color_pick = 0x7f0a0161;

  public static final int color_seek_bar = 0x7f0a0162;

  public static final int column = 0x7f0a0163;

  public static final int column_reverse = 0x7f0a0164;

  public static final int confirm_button = 0x7f0a016f;

  public static final int constraint = 0x7f0a0172;

  public static final int container = 0x7f0a017b;

  public static final int content = 0x7f0a017c;

  public static final int contentPanel = 0x7f0a017d;

  public static final int contentText = 0x7f0a017e;

  public static final int content_image = 0x7f0a0181;

  public static final int contiguous = 0x7f0a0183;

  public static final int continuousVelocity = 0x7f0a0184;

  public static final int coordinator = 0x7f0a018e;

  public static final int cos = 0x7f0a018f;

  public static final int counterclockwise = 0x7f0a0192;

  public static final int crop_image_view = 0x7f0a019a;

  public static final int currentState = 0x7f0a019c;

  public static final int current_image = 0x7f0a019d;

  public static final int custom = 0x7f0a019e;

  public static final int customPanel = 0x7f0a019f;

  public static final int cut = 0x7f0a01a1;

  public static final int cutView = 0x7f0a01a2;

  public static final int dark = 0x7f0a01a3;

  public static final int date1 = 0x7f0a01a4;

  public static final int date_picker_actions = 0x7f0a01a5;

  public static final int decelerate = 0x7f0a01a6;

  public static final int decelerateAndComplete = 0x7f0a01a7;

  public static final int decor_content_parent = 0x7f0a01a8;

  public static final int default_activity_button = 0x7f0a01a9;

  public static final int default_image_layout = 0x7f0a01aa;

  public static final int deltaRelative = 0x7f0a01ae;

  /**
   * Blank final, assigned 0x7f0a01b1. The inline design_menu_item_action_area follows at
   * 0x7f0a01b2.
   */
  public static final int design_bottom_sheet;

  public static final int design_menu_item_action_area = 0x7f0a01b2;

  public static final int design_menu_item_action_area_stub = 0x7f0a01b3;

  public static final int design_menu_item_text = 0x7f0a01b4;

  public static final int design_navigation_view = 0x7f0a01b5;

  public static final int diagonalFromTopLeft = 0x7f0a01b6;

  public static final int diagonalFromTopRight = 0x7f0a01b7;

  public static final int dialog = 0x7f0a01b8;

  public static final int dialog_button = 0x7f0a01b9;

  public static final int dialog_content = 0x7f0a01bb;

  public static final int disable_mask = 0x7f0a01c7;

  public static final int disabled = 0x7f0a01c8;

  public static final int disjoint = 0x7f0a01c9;

  public static final int dot = 0x7f0a01cc;

  public static final int double_click = 0x7f0a01cd;

  public static final int double_icon_msg = 0x7f0a01ce;

  /**
   * The three dpv_ fields take the consecutive values 0x7f0a01d0, 0x7f0a01d1 and 0x7f0a01d2, in
   * the alphabetical order day, month, year.
   */
  public static final int dpv_day = 0x7f0a01d0;

  public static final int dpv_month = 0x7f0a01d1;

  public static final int dpv_year = 0x7f0a01d2;

  public static final int dragAnticlockwise = 0x7f0a01d3;

  public static final int dragClockwise = 0x7f0a01d4;

  public static final int dragDown = 0x7f0a01d5;

  public static final int dragEnd = 0x7f0a01d6;

  public static final int dragLeft = 0x7f0a01d7;

  public static final int dragRight = 0x7f0a01d8;

  public static final int dragStart = 0x7f0a01d9;

  public static final int dragUp = 0x7f0a01da;

  public static final int draweeView = 0x7f0a01db;

  public static final int drawerLayout = 0x7f0a01dc;

  public static final int dropdown_menu = 0x7f0a01dd;

  public static final int easeIn = 0x7f0a01de;

  public static final int easeInOut = 0x7f0a01df;

  public static final int easeOut = 0x7f0a01e0;

  public static final int east = 0x7f0a01e1;

  public static final int edit_content_et = 0x7f0a01e3;

  public static final int edit_menu_container_layout = 0x7f0a01e5;

  public static final int edit_query = 0x7f0a01e7;

  public static final int edit_title_bar = 0x7f0a01e9;

  public static final int elastic = 0x7f0a01ea;

  public static final int emojiPopupWindowSkinPopupContainer = 0x7f0a01f0;

  public static final int emojiViewDivider = 0x7f0a01f1;

  public static final int emojiViewPager = 0x7f0a01f2;

  public static final int emojiViewTab = 0x7f0a01f3;

  public static final int empty_view = 0x7f0a01f7;

  public static final int end = 0x7f0a01f9;

  public static final int endToStart = 0x7f0a01fa;

  public static final int end_padder = 0x7f0a01fb;

  public static final int et_bg = 0x7f0a01fe;

  /**
   * Blank final, assigned 0x7f0a0201. et_input (0x7f0a0203) and et_search (0x7f0a0208) are also
   * blank. et_name (0x7f0a0205) and et_shared_code (0x7f0a0209), between them, are inline.
   */
  public static final int et_content;

  public static final int et_input;

  public static final int et_name = 0x7f0a0205;

  public static final int et_search;

  public static final int et_shared_code = 0x7f0a0209;

  public static final int ex_header = 0x7f0a020b;

  /**
   * Every exo_ field from here to exo_vr is inline, with values from 0x7f0a020d to 0x7f0a023d. All
   * of them are therefore constant variables.
   */
  public static final int exo_ad_overlay = 0x7f0a020d;

  public static final int exo_artwork = 0x7f0a020e;

  public static final int exo_audio_track = 0x7f0a020f;

  public static final int exo_basic_controls = 0x7f0a0210;

  public static final int exo_bottom_bar = 0x7f0a0211;

  public static final int exo_buffering = 0x7f0a0212;

  public static final int exo_center_controls = 0x7f0a0213;

  public static final int exo_check = 0x7f0a0214;

  public static final int exo_content_frame = 0x7f0a0215;

  public static final int exo_controller = 0x7f0a0216;

  public static final int exo_controller_placeholder = 0x7f0a0217;

  public static final int exo_controls_background = 0x7f0a0218;

  public static final int exo_duration = 0x7f0a0219;

  public static final int exo_error_message = 0x7f0a021a;

  public static final int exo_extra_controls = 0x7f0a021b;

  public static final int exo_extra_controls_scroll_view = 0x7f0a021c;

  public static final int exo_ffwd = 0x7f0a021d;

  public static final int exo_ffwd_with_amount = 0x7f0a021e;

  public static final int exo_fullscreen = 0x7f0a021f;

  public static final int exo_icon = 0x7f0a0220;

  public static final int exo_main_text = 0x7f0a0221;

  public static final int exo_minimal_controls = 0x7f0a0222;

  public static final int exo_minimal_fullscreen = 0x7f0a0223;

  public static final int exo_next = 0x7f0a0224;

  public static final int exo_overflow_hide = 0x7f0a0225;

  public static final int exo_overflow_show = 0x7f0a0226;

  public static final int exo_overlay = 0x7f0a0227;

  public static final int exo_pause = 0x7f0a0228;

  public static final int exo_play = 0x7f0a0229;

  public static final int exo_play_pause = 0x7f0a022a;

  public static final int exo_playback_speed = 0x7f0a022b;

  public static final int exo_position = 0x7f0a022c;

  public static final int exo_prev = 0x7f0a022d;

  public static final int exo_progress = 0x7f0a022e;

  public static final int exo_progress_placeholder = 0x7f0a022f;

  public static final int exo_repeat_toggle = 0x7f0a0230;

  public static final int exo_rew = 0x7f0a0231;

  public static final int exo_rew_with_amount = 0x7f0a0232;

  public static final int exo_settings = 0x7f0a0233;

  public static final int exo_settings_listview = 0x7f0a0234;

  public static final int exo_shuffle = 0x7f0a0235;

  public static final int exo_shutter = 0x7f0a0236;

  public static final int exo_sub_text = 0x7f0a0237;

  public static final int exo_subtitle = 0x7f0a0238;

  public static final int exo_subtitles = 0x7f0a0239;

  public static final int exo_text = 0x7f0a023a;

  public static final int exo_time = 0x7f0a023b;

  public static final int exo_track_selection_view = 0x7f0a023c;

  public static final int exo_vr = 0x7f0a023d;

  public static final int expand_activities_button = 0x7f0a023e;

  public static final int expanded_menu = 0x7f0a023f;

  public static final int fade = 0x7f0a024b;

  public static final int fcv_action_child_menu = 0x7f0a024c;

  public static final int fcv_child_menu = 0x7f0a024d;

  public static final int fcv_gdx = 0x7f0a024f;

  /**
   * Blank final, assigned 0x7f0a0250. That sits exactly between fcv_gdx (0x7f0a024f) and
   * fcv_preview (0x7f0a0251).
   */
  public static final int fcv_post_list;

  public static final int fcv_preview = 0x7f0a0251;

  public static final int fill = 0x7f0a025e;

  public static final int filled = 0x7f0a0261;

  public static final int fit = 0x7f0a0263;

  public static final int fitCenter = 0x7f0a0264;

  public static final int fitEnd = 0x7f0a0265;

  public static final int fitStart = 0x7f0a0266;

  public static final int fitXY = 0x7f0a0268;

  public static final int fixed = 0x7f0a0269;

  public static final int fixed_height = 0x7f0a026a;

  public static final int fixed_width = 0x7f0a026b;

  /**
   * Blank final, assigned 0x7f0a026c, just below fl_bottom_toolbar (0x7f0a026d). fl_container
   * (0x7f0a026e) is blank as well.
   */
  public static final int fl_attachment;

  public static final int fl_bottom_toolbar = 0x7f0a026d;

  public static final int fl_container;

  public static final int fl_content = 0x7f0a026f;

  public static final int fl_header = 0x7f0a0270;

  /**
   * Blank final, assigned 0x7f0a0273. fl_title_layout, further down, gets 0x7f0a027c.
   */
  public static final int fl_image_layout;

  public static final int fl_menu_container = 0x7f0a0275;

  public static final int fl_other = 0x7f0a0276;

  public static final int fl_props = 0x7f0a0277;

  public static final int fl_strength = 0x7f0a0278;

  public static final int fl_thumb = 0x7f0a0279;

  public static final int fl_title = 0x7f0a027a;

  public static final int fl_title_layout;

  public static final int fl_top = 0x7f0a027d;

  public static final int fl_weakness = 0x7f0a027e;

  public static final int flex_end = 0x7f0a027f;

  public static final int flex_start = 0x7f0a0280;

  public static final int flip = 0x7f0a0281;

  public static final int floating = 0x7f0a0282;

  public static final int focusCrop = 0x7f0a0283;

  public static final int footer_bar = 0x7f0a0289;

  public static final int forever = 0x7f0a028a;

  public static final int frag_dynamic_character_edit = 0x7f0a02a3;

  public static final int frag_list = 0x7f0a02a5;

  public static final int frag_main = 0x7f0a02a6;

  public static final int frag_post_detail = 0x7f0a02a7;

  public static final int frag_spine_character_edit = 0x7f0a02a8;

  public static final int fragment_container_view_tag = 0x7f0a02aa;

  public static final int frame_layout = 0x7f0a02ad;

  public static final int frost = 0x7f0a02bb;

  public static final int g_package = 0x7f0a02bd;

  public static final int ghost_view = 0x7f0a02be;

  public static final int ghost_view_holder = 0x7f0a02bf;

  public static final int glide_custom_view_target_tag = 0x7f0a02c0;

  public static final int gone = 0x7f0a02c1;

  public static final int group_divider = 0x7f0a02db;

  public static final int group_import = 0x7f0a02e2;

  /**
   * Blank final, assigned 0x7f0a02fd. It is above group_import (0x7f0a02e2) and below group_share
   * (0x7f0a0305).
   */
  public static final int group_nft;

  public static final int group_share = 0x7f0a0305;

  /**
   * Blank final, assigned 0x7f0a0310, between group_share (0x7f0a0305) and guide_ava (0x7f0a0313).
   */
  public static final int group_video;

  public static final int guide_ava = 0x7f0a0313;

  public static final int guide_corner_left = 0x7f0a0314;

  public static final int guide_corner_right = 0x7f0a0315;

  public static final int guide_line = 0x7f0a0316;

  public static final int guide_star = 0x7f0a0317;

  public static final int guide_tips = 0x7f0a0318;

  public static final int guideline = 0x7f0a0319;

  public static final int header_title = 0x7f0a031e;

  public static final int home = 0x7f0a0321;

  public static final int honorRequest = 0x7f0a0323;

  public static final int horizontal = 0x7f0a0324;

  public static final int horizontal_only = 0x7f0a0325;

  public static final int hsv = 0x7f0a0326;

  public static final int icon = 0x7f0a0327;

  public static final int icon_group = 0x7f0a0328;

  public static final int icon_only = 0x7f0a0329;

  public static final int id_tag_animator = 0x7f0a032b;

  public static final int id_tag_data = 0x7f0a032c;

  public static final int id_tag_guide = 0x7f0a032d;

  public static final int id_tag_on_draw_listener = 0x7f0a032e;

  public static final int id_tag_on_show_listener = 0x7f0a032f;

  public static final int id_tag_play_status = 0x7f0a0330;

  public static final int id_tag_position = 0x7f0a0331;

  public static final int ignore = 0x7f0a0333;

  public static final int ignoreRequest = 0x7f0a0334;

  /**
   * Blank final, assigned 0x7f0a0335. image, imageView (0x7f0a0336), img (0x7f0a033f) and iv_img
   * (0x7f0a03e2) are four distinct ids.
   */
  public static final int image;

  public static final int imageView;

  public static final int image_select_grid = 0x7f0a033b;

  public static final int image_select_title = 0x7f0a033c;

  public static final int img;

  public static final int img_line = 0x7f0a0340;

  public static final int immediateStop = 0x7f0a0342;

  public static final int inc_trans = 0x7f0a0345;

  public static final int included = 0x7f0a0346;

  public static final int info = 0x7f0a0348;

  /**
   * Blank final, assigned 0x7f0a034f, between info (0x7f0a0348) and insetLinearLayout
   * (0x7f0a0353).
   */
  public static final int input_field;

  public static final int insetLinearLayout = 0x7f0a0353;

  public static final int invisible = 0x7f0a0354;

  public static final int inward = 0x7f0a0356;

  public static final int italic = 0x7f0a0358;

  public static final int item1 = 0x7f0a0359;

  public static final int item2 = 0x7f0a035a;

  public static final int item3 = 0x7f0a035b;

  public static final int item4 = 0x7f0a035c;

  public static final int item_content = 0x7f0a035d;

  public static final int item_touch_helper_previous_elevation = 0x7f0a0363;

  public static final int ivIcon = 0x7f0a0365;

  public static final int iv_action_thumb = 0x7f0a0367;

  public static final int iv_add_label = 0x7f0a0369;

  public static final int iv_add_video = 0x7f0a036a;

  public static final int iv_app_logo = 0x7f0a036d;

  public static final int iv_arrow = 0x7f0a036e;

  public static final int iv_author_avatar = 0x7f0a0371;

  /**
   * Blank final, assigned 0x7f0a037c. iv_author_avatar, sdv_avatar, siv_avatar and user_avatar
   * each have their own value.
   */
  public static final int iv_avatar;

  /**
   * Blank final, assigned 0x7f0a037d. btn_back (0x7f0a00b1), tv_back and iv_go_back are separate
   * ids.
   */
  public static final int iv_back;

  public static final int iv_back_status = 0x7f0a037f;

  public static final int iv_background = 0x7f0a0380;

  public static final int iv_bg = 0x7f0a0384;

  public static final int iv_camera = 0x7f0a038d;

  public static final int iv_change_grad = 0x7f0a038e;

  public static final int iv_change_hsl = 0x7f0a038f;

  public static final int iv_character = 0x7f0a0390;

  public static final int iv_choose_photo_by_left;

  public static final int iv_clear;

  public static final int iv_close;

  public static final int iv_close_menu = 0x7f0a0398;

  public static final int iv_clothing = 0x7f0a0399;

  public static final int iv_clothing_bg = 0x7f0a039a;

  public static final int iv_comic;

  public static final int iv_confirm = 0x7f0a03a0;

  public static final int iv_copy = 0x7f0a03a1;

  public static final int iv_cover;

  public static final int iv_cover_bg = 0x7f0a03a3;

  public static final int iv_cover_frame = 0x7f0a03a4;

  public static final int iv_create_card = 0x7f0a03a5;

  public static final int iv_create_post;

  public static final int iv_create_video = 0x7f0a03a7;

  public static final int iv_daoju = 0x7f0a03a9;

  public static final int iv_default = 0x7f0a03aa;

  public static final int iv_del_label = 0x7f0a03ac;

  public static final int iv_delete;

  /**
   * iv_dir_front through iv_dir_right_front take the consecutive values 0x7f0a03af to 0x7f0a03b3.
   */
  public static final int iv_dir_front = 0x7f0a03af;

  public static final int iv_dir_left_back = 0x7f0a03b0;

  public static final int iv_dir_left_front = 0x7f0a03b1;

  public static final int iv_dir_right_back = 0x7f0a03b2;

  public static final int iv_dir_right_front = 0x7f0a03b3;

  public static final int iv_direction_arrow = 0x7f0a03b4;

  public static final int iv_dirs_bg = 0x7f0a03b5;

  public static final int iv_diy_flag = 0x7f0a03b7;

  /**
   * Blank final, assigned 0x7f0a03b9. iv_down2 follows at 0x7f0a03ba.
   */
  public static final int iv_down;

  public static final int iv_down2;

  /**
   * The five iv_dress fields, from here to iv_dress_more, are all blank finals. They take the
   * consecutive values 0x7f0a03bd to 0x7f0a03c1 in declaration order.
   */
  public static final int iv_dress1;

  public static final int iv_dress1_new;

  public static final int iv_dress2;

  public static final int iv_dress2_new;

  public static final int iv_dress_more;

  public static final int iv_flag_main = 0x7f0a03c8;

  public static final int iv_flag_subscription_card = 0x7f0a03c9;

  public static final int iv_folder_check = 0x7f0a03cc;

  public static final int iv_follow;

  public static final int iv_frame = 0x7f0a03d0;

  public static final int iv_free = 0x7f0a03d1;

  public static final int iv_front = 0x7f0a03d2;

  public static final int iv_front_empty = 0x7f0a03d3;

  public static final int iv_front_status = 0x7f0a03d4;

  public static final int iv_go_back = 0x7f0a03d6;

  public static final int iv_grad = 0x7f0a03d7;

  public static final int iv_guide = 0x7f0a03d8;

  public static final int iv_guide_line = 0x7f0a03d9;

  public static final int iv_handle_icon = 0x7f0a03da;

  /**
   * Blank final, assigned 0x7f0a03db, between iv_handle_icon (0x7f0a03da) and iv_icon
   * (0x7f0a03df).
   */
  public static final int iv_head;

  public static final int iv_icon = 0x7f0a03df;

  public static final int iv_identity_level = 0x7f0a03e0;

  public static final int iv_img = 0x7f0a03e2;

  public static final int iv_input = 0x7f0a03e3;

  public static final int iv_left_back_empty = 0x7f0a03e6;

  public static final int iv_left_front_empty = 0x7f0a03e7;

  public static final int iv_like = 0x7f0a03e9;

  public static final int iv_loading = 0x7f0a03ea;

  public static final int iv_lock = 0x7f0a03ed;

  /**
   * Blank final, assigned 0x7f0a03ee. iv_medal (0x7f0a03f0) and iv_mention (0x7f0a03f1) follow,
   * both blank.
   */
  public static final int iv_login;

  public static final int iv_medal;

  public static final int iv_mention;

  public static final int iv_menu_filter = 0x7f0a03f2;

  public static final int iv_menu_shadow = 0x7f0a03f3;

  /**
   * Blank final, assigned 0x7f0a03f4. iv_more follows at 0x7f0a03f5.
   */
  public static final int iv_message;

  public static final int iv_more;

  public static final int iv_name_bg = 0x7f0a03f7;

  public static final int iv_new_flag = 0x7f0a03f8;

  public static final int iv_new_tag = 0x7f0a03f9;

  public static final int iv_nft_flag = 0x7f0a03fb;

  public static final int iv_nft_light = 0x7f0a03fc;

  public static final int iv_ok = 0x7f0a03fe;

  public static final int iv_package_back = 0x7f0a0400;

  public static final int iv_palette_color = 0x7f0a0402;

  /**
   * Blank final, assigned 0x7f0a0404. iv_play (0x7f0a0405) and iv_post (0x7f0a0407) follow, both
   * blank.
   */
  public static final int iv_picture;

  public static final int iv_play;

  public static final int iv_post;

  public static final int iv_purchase = 0x7f0a040e;

  public static final int iv_random_nickname = 0x7f0a0410;

  public static final int iv_random_profession = 0x7f0a0411;

  public static final int iv_redo = 0x7f0a0412;

  public static final int iv_remove_video;

  public static final int iv_res_thumb = 0x7f0a0416;

  public static final int iv_resource = 0x7f0a0417;

  public static final int iv_resource_select = 0x7f0a0418;

  public static final int iv_resource_thumb = 0x7f0a0419;

  public static final int iv_rest = 0x7f0a041a;

  public static final int iv_right_back_empty = 0x7f0a041c;

  public static final int iv_right_front_empty = 0x7f0a041e;

  public static final int iv_save = 0x7f0a041f;

  public static final int iv_scan = 0x7f0a0421;

  /**
   * Blank final, assigned 0x7f0a0429. iv_select (0x7f0a042b) is blank, but iv_select_border
   * (0x7f0a042c) is inline.
   */
  public static final int iv_search;

  public static final int iv_select;

  public static final int iv_select_border = 0x7f0a042c;

  public static final int iv_select_cate;

  public static final int iv_share_icon = 0x7f0a0432;

  public static final int iv_shared_qr_code = 0x7f0a0433;

  public static final int iv_shared_suit = 0x7f0a0434;

  public static final int iv_shop = 0x7f0a0435;

  public static final int iv_side = 0x7f0a0438;

  public static final int iv_side_status = 0x7f0a0439;

  public static final int iv_suit_detail_close = 0x7f0a043e;

  public static final int iv_suit_detail_goback = 0x7f0a043f;

  /**
   * Blank final, assigned 0x7f0a0442. It differs from siv_thumb (0x7f0a0687), sdv_thumb and
   * fl_thumb.
   */
  public static final int iv_thumb;

  public static final int iv_tip = 0x7f0a0443;

  public static final int iv_title_icon = 0x7f0a0446;

  public static final int iv_top;

  public static final int iv_trans_bg = 0x7f0a0448;

  public static final int iv_turn_around = 0x7f0a0449;

  public static final int iv_undo = 0x7f0a044d;

  public static final int iv_usr = 0x7f0a0450;

  /**
   * iv_video (0x7f0a0451), iv_video_cover (0x7f0a0452) and iv_walk_ava_thumb (0x7f0a0455) are all
   * blank finals.
   */
  public static final int iv_video;

  public static final int iv_video_cover;

  public static final int iv_walk_ava_thumb;

  public static final int iv_water_view = 0x7f0a0457;

  public static final int iv_work;

  public static final int iv_zoom_in = 0x7f0a045c;

  public static final int iv_zoom_out = 0x7f0a045d;

  public static final int jumpToEnd = 0x7f0a0460;

  public static final int jumpToStart = 0x7f0a0461;

  public static final int labeled = 0x7f0a046c;

  public static final int large_image_view = 0x7f0a046e;

  public static final int layout = 0x7f0a0470;

  public static final int layout_character_type = 0x7f0a0473;

  public static final int layout_content = 0x7f0a0474;

  public static final int layout_controls = 0x7f0a0475;

  public static final int layout_custom_gender = 0x7f0a0476;

  /**
   * Blank final, assigned 0x7f0a0477. layout_name, also blank, gets 0x7f0a047a.
   */
  public static final int layout_expand;

  public static final int layout_loading = 0x7f0a0479;

  public static final int layout_name;

  public static final int layout_post_status = 0x7f0a047b;

  public static final int layout_profile = 0x7f0a047c;

  public static final int layout_title_bar = 0x7f0a047d;

  public static final int left = 0x7f0a047e;

  public static final int leftToRight = 0x7f0a047f;

  public static final int light = 0x7f0a0486;

  /**
   * Blank final, assigned 0x7f0a0488. With the inline line1 to line4 (0x7f0a0489 to 0x7f0a048c),
   * that gives five contiguous values.
   */
  public static final int line;

  public static final int line1 = 0x7f0a0489;

  public static final int line2 = 0x7f0a048a;

  public static final int line3 = 0x7f0a048b;

  public static final int line4 = 0x7f0a048c;

  public static final int linear = 0x7f0a048e;

  public static final int linearLayout = 0x7f0a048f;

  public static final int listMode = 0x7f0a0491;

  public static final int listView = 0x7f0a0492;

  public static final int list_item = 0x7f0a0493;

  public static final int ll_action_tab = 0x7f0a0495;

  public static final int ll_age = 0x7f0a0496;

  public static final int ll_alert = 0x7f0a0497;

  public static final int ll_background = 0x7f0a0499;

  public static final int ll_basic = 0x7f0a049a;

  public static final int ll_birthday = 0x7f0a049b;

  public static final int ll_container_suit_detail_price_type_2 = 0x7f0a049d;

  /**
   * Blank final, assigned 0x7f0a049e, just above ll_container_suit_detail_price_type_2
   * (0x7f0a049d).
   */
  public static final int ll_content;

  public static final int ll_hot_keyword;

  public static final int ll_menu_switch = 0x7f0a04a5;

  public static final int ll_option_container = 0x7f0a04a8;

  public static final int ll_palette_color = 0x7f0a04a9;

  public static final int ll_personality = 0x7f0a04aa;

  public static final int ll_personality_label = 0x7f0a04ab;

  public static final int ll_play_voice = 0x7f0a04ac;

  public static final int ll_preferences = 0x7f0a04ad;

  public static final int ll_search;

  public static final int ll_sub_action_tab = 0x7f0a04af;

  public static final int ll_sub_tab = 0x7f0a04b0;

  public static final int ll_trans = 0x7f0a04b1;

  public static final int ll_user_name = 0x7f0a04b2;

  public static final int ll_user_name_inner = 0x7f0a04b3;

  /**
   * Blank final, assigned 0x7f0a04b4. ll_user_name (0x7f0a04b2) and ll_user_name_inner
   * (0x7f0a04b3) are different ids, despite the near-identical name.
   */
  public static final int ll_username;

  public static final int ll_video_controller;

  public static final int loadmore_view = 0x7f0a04ba;

  public static final int margin = 0x7f0a04c0;

  public static final int mask = 0x7f0a04c4;

  public static final int masked = 0x7f0a04c5;

  public static final int masker = 0x7f0a04c6;

  public static final int match_constraint = 0x7f0a04c7;

  public static final int match_parent = 0x7f0a04c8;

  public static final int material_clock_display = 0x7f0a04c9;

  public static final int material_clock_face = 0x7f0a04ca;

  public static final int material_clock_hand = 0x7f0a04cb;

  public static final int material_clock_period_am_button = 0x7f0a04cc;

  public static final int material_clock_period_pm_button = 0x7f0a04cd;

  public static final int material_clock_period_toggle = 0x7f0a04ce;

  public static final int material_hour_text_input = 0x7f0a04cf;

  public static final int material_hour_tv = 0x7f0a04d0;

  public static final int material_label = 0x7f0a04d1;

  public static final int material_minute_text_input = 0x7f0a04d2;

  public static final int material_minute_tv = 0x7f0a04d3;

  public static final int material_textinput_timepicker = 0x7f0a04d4;

  public static final int material_timepicker_cancel_button = 0x7f0a04d5;

  public static final int material_timepicker_container = 0x7f0a04d6;

  public static final int material_timepicker_edit_text = 0x7f0a04d7;

  public static final int material_timepicker_mode_button = 0x7f0a04d8;

  public static final int material_timepicker_ok_button = 0x7f0a04d9;

  public static final int material_timepicker_view = 0x7f0a04da;

  public static final int material_value_index = 0x7f0a04db;

  /**
   * Blank final, assigned 0x7f0a04dd. It is followed directly by the inline media_actions at
   * 0x7f0a04de.
   */
  public static final int medal_view;

  public static final int media_actions = 0x7f0a04de;

  public static final int media_controller_compat_view_tag = 0x7f0a04df;

  public static final int menu_fragment_container = 0x7f0a04e1;

  public static final int menu_pop_list = 0x7f0a04e3;

  public static final int message = 0x7f0a04ea;

  public static final int middle = 0x7f0a04f6;

  /**
   * Blank final, assigned 0x7f0a04f8, one below mini (0x7f0a04f9).
   */
  public static final int min_image;

  public static final int mini = 0x7f0a04f9;

  public static final int month_grid = 0x7f0a04fa;

  public static final int month_navigation_bar = 0x7f0a04fb;

  public static final int month_navigation_fragment_toggle = 0x7f0a04fc;

  public static final int month_navigation_next = 0x7f0a04fd;

  public static final int month_navigation_previous = 0x7f0a04fe;

  public static final int month_title = 0x7f0a04ff;

  public static final int motion_base = 0x7f0a0507;

  /**
   * The mtrl_ fields here are all inline and run consecutively from 0x7f0a051e to 0x7f0a0534.
   */
  public static final int mtrl_anchor_parent = 0x7f0a051e;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a051f;

  public static final int mtrl_calendar_days_of_week = 0x7f0a0520;

  public static final int mtrl_calendar_frame = 0x7f0a0521;

  public static final int mtrl_calendar_main_pane = 0x7f0a0522;

  public static final int mtrl_calendar_months = 0x7f0a0523;

  public static final int mtrl_calendar_selection_frame = 0x7f0a0524;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a0525;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a0526;

  public static final int mtrl_card_checked_layer_id = 0x7f0a0527;

  public static final int mtrl_child_content_container = 0x7f0a0528;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0529;

  public static final int mtrl_motion_snapshot_view = 0x7f0a052a;

  public static final int mtrl_picker_fullscreen = 0x7f0a052b;

  public static final int mtrl_picker_header = 0x7f0a052c;

  public static final int mtrl_picker_header_selection_text = 0x7f0a052d;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a052e;

  public static final int mtrl_picker_header_toggle = 0x7f0a052f;

  public static final int mtrl_picker_text_input_date = 0x7f0a0530;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a0531;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a0532;

  public static final int mtrl_picker_title_text = 0x7f0a0533;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a0534;

  public static final int multiply = 0x7f0a0535;

  public static final int name = 0x7f0a0536;

  public static final int navigation_bar_item_icon_view = 0x7f0a0539;

  public static final int navigation_bar_item_labels_group = 0x7f0a053a;

  public static final int navigation_bar_item_large_label_view = 0x7f0a053b;

  public static final int navigation_bar_item_small_label_view = 0x7f0a053c;

  public static final int navigation_header_container = 0x7f0a053d;

  public static final int negative_btn = 0x7f0a0540;

  public static final int never = 0x7f0a0541;

  public static final int neverCompleteToEnd = 0x7f0a0542;

  public static final int neverCompleteToStart = 0x7f0a0543;

  public static final int new_message_total_unread = 0x7f0a0547;

  public static final int noState = 0x7f0a0549;

  public static final int no_icon_comment = 0x7f0a054a;

  public static final int none = 0x7f0a054b;

  public static final int normal = 0x7f0a054c;

  public static final int normal_msg = 0x7f0a054d;

  public static final int north = 0x7f0a054e;

  public static final int notification_background = 0x7f0a0555;

  public static final int notification_main_column = 0x7f0a0556;

  public static final int notification_main_column_container = 0x7f0a0557;

  public static final int nowrap = 0x7f0a0558;

  public static final int nv_desc = 0x7f0a055a;

  public static final int off = 0x7f0a055b;

  public static final int on = 0x7f0a055c;

  public static final int one_icon_comment = 0x7f0a055e;

  public static final int outline = 0x7f0a0566;

  public static final int outward = 0x7f0a0567;

  public static final int overlay_view = 0x7f0a0568;

  public static final int overshoot = 0x7f0a0569;

  public static final int packed = 0x7f0a056a;

  public static final int pag_loading = 0x7f0a0577;

  public static final int pag_market = 0x7f0a0578;

  /**
   * Blank final, assigned 0x7f0a0579. pag_walk_state follows at 0x7f0a057a, and the inline
   * page_title at 0x7f0a057c.
   */
  public static final int pag_walk_bg;

  public static final int pag_walk_state;

  public static final int page_title = 0x7f0a057c;

  public static final int page_title_layout = 0x7f0a057d;

  public static final int page_title_left_group = 0x7f0a057e;

  public static final int page_title_left_icon = 0x7f0a057f;

  public static final int page_title_left_text = 0x7f0a0580;

  public static final int page_title_right_group = 0x7f0a0581;

  public static final int page_title_right_icon = 0x7f0a0582;

  public static final int page_title_right_text = 0x7f0a0583;

  public static final int parallax = 0x7f0a0584;

  public static final int parent = 0x7f0a0585;

  public static final int parentPanel = 0x7f0a0586;

  public static final int parentRelative = 0x7f0a0587;

  public static final int parent_matrix = 0x7f0a0588;

  public static final int password_toggle = 0x7f0a058c;

  public static final int path = 0x7f0a058e;

  public static final int pathRelative = 0x7f0a058f;

  public static final int pb_loading = 0x7f0a0592;

  public static final int pb_preview_loading = 0x7f0a0593;

  public static final int percent = 0x7f0a0595;

  public static final int permission_icon = 0x7f0a0596;

  public static final int permission_reason = 0x7f0a0597;

  public static final int permission_reason_title = 0x7f0a0598;

  public static final int photolist_name = 0x7f0a059e;

  public static final int pin = 0x7f0a059f;

  public static final int player_view = 0x7f0a05a4;

  public static final int pop_dialog_text = 0x7f0a05a5;

  public static final int pop_menu_icon = 0x7f0a05a6;

  public static final int pop_menu_label = 0x7f0a05a7;

  public static final int popup_card_description = 0x7f0a05aa;

  public static final int popup_card_edit = 0x7f0a05ab;

  public static final int popup_card_positive_btn = 0x7f0a05ac;

  public static final int popup_card_title = 0x7f0a05ad;

  public static final int popuplayout = 0x7f0a05ae;

  public static final int position = 0x7f0a05af;

  public static final int positive_btn = 0x7f0a05b0;

  public static final int postLayout = 0x7f0a05b1;

  /**
   * Blank final, assigned 0x7f0a05b2. preview_area, also blank, gets 0x7f0a05b4.
   */
  public static final int post_content_view;

  public static final int preview_area;

  public static final int preview_image = 0x7f0a05b5;

  public static final int profile_icon = 0x7f0a05b6;

  public static final int profile_icon_group = 0x7f0a05b7;

  /**
   * Blank final, assigned 0x7f0a05b8. The inline progress_bar follows at 0x7f0a05b9 and is a
   * different id.
   */
  public static final int progress;

  public static final int progress_bar = 0x7f0a05b9;

  public static final int progress_circular = 0x7f0a05ba;

  public static final int progress_horizontal = 0x7f0a05bb;

  public static final int radio = 0x7f0a05c5;

  public static final int rb_female = 0x7f0a05c7;

  public static final int rb_male = 0x7f0a05c8;

  public static final int rb_other_gender = 0x7f0a05c9;

  /**
   * Blank final, assigned 0x7f0a05d9, between rb_other_gender (0x7f0a05c9) and rectangles
   * (0x7f0a05de).
   */
  public static final int real_input_area;

  public static final int rectangles = 0x7f0a05de;

  /**
   * Blank final, assigned 0x7f0a05e0. recycler_view, on the next field, gets 0x7f0a05e1. The two
   * names are separate ids, and one cannot stand in for the other.
   */
  public static final int recyclerView;

  public static final int recycler_view;

  /**
   * Blank final, assigned 0x7f0a05e3. rl_refresh (0x7f0a0606) and v_refresh_layout (0x7f0a0913)
   * are different ids.
   */
  public static final int refresh_layout;

  public static final int reverseSawtooth = 0x7f0a05fb;

  public static final int rg_gender = 0x7f0a05fc;

  public static final int right = 0x7f0a05fd;

  public static final int rightArrow = 0x7f0a05fe;

  public static final int rightToLeft = 0x7f0a05ff;

  public static final int right_icon = 0x7f0a0601;

  public static final int right_side = 0x7f0a0602;

  public static final int ripple = 0x7f0a0604;

  public static final int rl_crop_root = 0x7f0a0605;

  public static final int rl_refresh = 0x7f0a0606;

  public static final int root_view = 0x7f0a0609;

  public static final int round1 = 0x7f0a060a;

  public static final int round2 = 0x7f0a060b;

  public static final int rounded = 0x7f0a060c;

  public static final int row = 0x7f0a060d;

  public static final int row_index_key = 0x7f0a060e;

  public static final int row_reverse = 0x7f0a060f;

  public static final int rv_action_list = 0x7f0a0610;

  /**
   * Blank final, assigned 0x7f0a0611, just above rv_action_list (0x7f0a0610).
   */
  public static final int rv_attachment;

  public static final int rv_blends = 0x7f0a0614;

  public static final int rv_char_list = 0x7f0a0617;

  /**
   * rv_content (0x7f0a0619), rv_filter_list (0x7f0a061c) and rv_following (0x7f0a061d) are blank
   * finals. The inline rv_directions and rv_grad sit between them.
   */
  public static final int rv_content;

  public static final int rv_directions = 0x7f0a061a;

  public static final int rv_filter_list;

  public static final int rv_following;

  public static final int rv_grad = 0x7f0a061e;

  public static final int rv_history = 0x7f0a0621;

  /**
   * rv_hot_keywords (0x7f0a0622), rv_images (0x7f0a0624) and rv_post_categorys (0x7f0a0625) are
   * assigned in the static block.
   */
  public static final int rv_hot_keywords;

  public static final int rv_images;

  public static final int rv_post_categorys;

  public static final int rv_preset_colors = 0x7f0a0626;

  public static final int rv_res_list = 0x7f0a0627;

  public static final int rv_resource = 0x7f0a0628;

  public static final int rv_suit_detail_content = 0x7f0a062a;

  /**
   * Blank final, assigned 0x7f0a062d, below save_non_transition_alpha (0x7f0a062f).
   */
  public static final int rv_users;

  public static final int save_non_transition_alpha = 0x7f0a062f;

  public static final int save_overlay_view = 0x7f0a0630;

  public static final int sawtooth = 0x7f0a0631;

  /**
   * Blank final, assigned 0x7f0a0632. The inline sb_hues follows at 0x7f0a0634.
   */
  public static final int sb_control_progress;

  public static final int sb_hues = 0x7f0a0634;

  public static final int sb_lightness = 0x7f0a0635;

  public static final int sb_saturation = 0x7f0a0636;

  public static final int sb_trans = 0x7f0a0637;

  public static final int scale = 0x7f0a0638;

  public static final int scale_scroll_wheel = 0x7f0a0639;

  public static final int screen = 0x7f0a063a;

  public static final int scrollIndicatorDown = 0x7f0a063c;

  public static final int scrollIndicatorUp = 0x7f0a063d;

  /**
   * Blank final, assigned 0x7f0a063e, between scrollIndicatorUp (0x7f0a063d) and scrollable
   * (0x7f0a0640).
   */
  public static final int scrollView;

  public static final int scrollable = 0x7f0a0640;

  public static final int sdv_avatar = 0x7f0a0641;

  public static final int sdv_bg = 0x7f0a0642;

  public static final int sdv_cover = 0x7f0a0643;

  public static final int sdv_frame = 0x7f0a0644;

  public static final int sdv_image = 0x7f0a0645;

  /**
   * Blank final, assigned 0x7f0a0646. siv_preview (0x7f0a0686) and preview_image are separate ids.
   */
  public static final int sdv_preview;

  public static final int sdv_thumb = 0x7f0a0647;

  public static final int search_badge = 0x7f0a0648;

  public static final int search_bar = 0x7f0a0649;

  public static final int search_button = 0x7f0a064a;

  public static final int search_close_btn = 0x7f0a064b;

  public static final int search_edit_frame = 0x7f0a064d;

  public static final int search_go_btn = 0x7f0a064e;

  /**
   * Blank final, assigned 0x7f0a064f. search_input_layout follows at 0x7f0a0650, and the inline
   * search_mag_icon at 0x7f0a0652.
   */
  public static final int search_input;

  public static final int search_input_layout;

  public static final int search_mag_icon = 0x7f0a0652;

  public static final int search_plate = 0x7f0a0653;

  public static final int search_src_text = 0x7f0a0654;

  public static final int search_voice_btn = 0x7f0a0655;

  public static final int seekbar = 0x7f0a0658;

  public static final int select_border = 0x7f0a065a;

  public static final int select_dialog_listview = 0x7f0a065c;

  public static final int select_layout = 0x7f0a065d;

  public static final int select_list = 0x7f0a065e;

  public static final int selected = 0x7f0a0660;

  public static final int selected_border_area = 0x7f0a0661;

  public static final int selected_icon = 0x7f0a0662;

  public static final int selection_type = 0x7f0a0664;

  /**
   * Blank final, assigned 0x7f0a0673, one below sharedValueSet (0x7f0a0674).
   */
  public static final int sfv_state;

  public static final int sharedValueSet = 0x7f0a0674;

  public static final int sharedValueUnset = 0x7f0a0675;

  /**
   * Blank final, assigned 0x7f0a0678. It is declared before sheet_items but holds the higher
   * value, since sheet_items is 0x7f0a0677. Declaration order is not numeric order.
   */
  public static final int sheet_layout;

  public static final int sheet_items = 0x7f0a0677;

  public static final int shortcut = 0x7f0a0679;

  public static final int sin = 0x7f0a067f;

  public static final int single_click = 0x7f0a0680;

  public static final int single_msg = 0x7f0a0681;

  /**
   * siv_avatar (0x7f0a0682), siv_cover (0x7f0a0684) and siv_preview (0x7f0a0686) are blank finals.
   * siv_thumb (0x7f0a0687) is inline.
   */
  public static final int siv_avatar;

  public static final int siv_cover;

  public static final int siv_preview;

  public static final int siv_thumb = 0x7f0a0687;

  /**
   * Blank final, assigned 0x7f0a0688. It differs from iv_video_cover (0x7f0a0452).
   */
  public static final int siv_video_cover;

  public static final int skinHSLMenuView = 0x7f0a0689;

  public static final int skipped = 0x7f0a068b;

  public static final int sl_stateful = 0x7f0a068c;

  public static final int slide = 0x7f0a068d;

  public static final int snackbar_action = 0x7f0a068f;

  public static final int snackbar_text = 0x7f0a0690;

  public static final int south = 0x7f0a0699;

  public static final int sp_line = 0x7f0a069a;

  public static final int space_around = 0x7f0a069b;

  public static final int space_between = 0x7f0a069c;

  public static final int space_evenly = 0x7f0a069d;

  public static final int space_right = 0x7f0a069e;

  public static final int spacer = 0x7f0a069f;

  public static final int special_effects_controller_view_tag = 0x7f0a06a0;

  public static final int spherical_gl_surface_view = 0x7f0a06a1;

  public static final int spineActionMenuView = 0x7f0a06a2;

  public static final int spineDirectionsView = 0x7f0a06a3;

  public static final int spine_resource_menu_view = 0x7f0a06a4;

  public static final int spline = 0x7f0a06a5;

  public static final int split_action_bar = 0x7f0a06a6;

  public static final int spread = 0x7f0a06a7;

  public static final int spread_inside = 0x7f0a06a8;

  public static final int spring = 0x7f0a06a9;

  public static final int square = 0x7f0a06aa;

  public static final int src_atop = 0x7f0a06ab;

  public static final int src_in = 0x7f0a06ac;

  public static final int src_over = 0x7f0a06ad;

  public static final int standard = 0x7f0a06af;

  public static final int start = 0x7f0a06b3;

  public static final int startHorizontal = 0x7f0a06b4;

  public static final int startToEnd = 0x7f0a06b5;

  public static final int startVertical = 0x7f0a06b6;

  public static final int stateful_layout = 0x7f0a06b8;

  /**
   * Blank final, assigned 0x7f0a06b9. It sits between stateful_layout (0x7f0a06b8) and
   * staticLayout (0x7f0a06ba). sl_stateful and tabs_stateful_view are separate ids.
   */
  public static final int stateful_view;

  public static final int staticLayout = 0x7f0a06ba;

  public static final int staticPostLayout = 0x7f0a06bb;

  public static final int status_bar_latest_event_content = 0x7f0a06bd;

  public static final int stop = 0x7f0a06bf;

  public static final int stretch = 0x7f0a06c0;

  public static final int style36 = 0x7f0a06c2;

  public static final int style44 = 0x7f0a06c3;

  public static final int styleFingerVideo = 0x7f0a06c4;

  public static final int submenuarrow = 0x7f0a06c5;

  public static final int submit_area = 0x7f0a06c6;

  public static final int surface_view = 0x7f0a06c8;

  /**
   * Blank final, assigned 0x7f0a06c9, one below sv_name (0x7f0a06ca).
   */
  public static final int sv_content;

  public static final int sv_name = 0x7f0a06ca;

  public static final int switch_btn = 0x7f0a06cd;

  public static final int switch_msg = 0x7f0a06ce;

  /**
   * Blank final, assigned 0x7f0a06cf. tab_layout (0x7f0a06d2) and tab_container (0x7f0a06d1) are
   * blank as well, and tabLayout and tab_layout are distinct ids.
   */
  public static final int tabLayout;

  public static final int tabMode = 0x7f0a06d0;

  public static final int tab_container;

  public static final int tab_layout;

  public static final int tab_layout_menu_action = 0x7f0a06d4;

  public static final int tab_layout_menu_categorys = 0x7f0a06d5;

  public static final int tab_text = 0x7f0a06d6;

  public static final int tabs_stateful_view = 0x7f0a06d7;

  /**
   * The tag_ fields are inline and run consecutively from 0x7f0a06d8 to 0x7f0a06e4.
   */
  public static final int tag_accessibility_actions = 0x7f0a06d8;

  public static final int tag_accessibility_clickable_spans = 0x7f0a06d9;

  public static final int tag_accessibility_heading = 0x7f0a06da;

  public static final int tag_accessibility_pane_title = 0x7f0a06db;

  public static final int tag_on_apply_window_listener = 0x7f0a06dc;

  public static final int tag_on_receive_content_listener = 0x7f0a06dd;

  public static final int tag_on_receive_content_mime_types = 0x7f0a06de;

  public static final int tag_screen_reader_focusable = 0x7f0a06df;

  public static final int tag_state_description = 0x7f0a06e0;

  public static final int tag_transition_group = 0x7f0a06e1;

  public static final int tag_unhandled_key_event_manager = 0x7f0a06e2;

  public static final int tag_unhandled_key_listeners = 0x7f0a06e3;

  public static final int tag_window_insets_animation_callback = 0x7f0a06e4;

  public static final int tempValue = 0x7f0a06e5;

  public static final int test_checkbox_android_button_tint = 0x7f0a06e6;

  public static final int test_checkbox_app_button_tint = 0x7f0a06e7;

  public static final int test_radiobutton_android_button_tint = 0x7f0a06e9;

  public static final int test_radiobutton_app_button_tint = 0x7f0a06ea;

  /**
   * Blank final, assigned 0x7f0a06ed. The inline text2 follows at 0x7f0a06ee.
   */
  public static final int text;

  public static final int text2 = 0x7f0a06ee;

  public static final int textSpacerNoButtons = 0x7f0a06f0;

  public static final int textSpacerNoTitle = 0x7f0a06f1;

  public static final int text_container = 0x7f0a06f5;

  public static final int text_input_end_icon = 0x7f0a06f7;

  public static final int text_input_error_icon = 0x7f0a06f8;

  public static final int text_input_start_icon = 0x7f0a06fa;

  public static final int textinput_counter = 0x7f0a06fe;

  public static final int textinput_error = 0x7f0a06ff;

  public static final int textinput_helper_text = 0x7f0a0700;

  public static final int textinput_placeholder = 0x7f0a0701;

  public static final int textinput_prefix_text = 0x7f0a0702;

  public static final int textinput_suffix_text = 0x7f0a0703;

  /**
   * Blank final, assigned 0x7f0a0704, right after textinput_suffix_text (0x7f0a0703).
   */
  public static final int texture_view;

  public static final int time = 0x7f0a0707;

  public static final int tips = 0x7f0a070c;

  public static final int tips_title = 0x7f0a070d;

  public static final int title = 0x7f0a070e;

  public static final int titleBar = 0x7f0a070f;

  public static final int titleDividerNoCustom = 0x7f0a0711;

  /**
   * Blank final, assigned 0x7f0a0712. titleBar (0x7f0a070f), top_bar and v_title_bar (0x7f0a0925)
   * are separate ids.
   */
  public static final int title_bar;

  /**
   * Blank final, assigned 0x7f0a0715, one below title_template (0x7f0a0716).
   */
  public static final int title_layout;

  public static final int title_template = 0x7f0a0716;

  public static final int top = 0x7f0a0719;

  public static final int topLeft = 0x7f0a071a;

  public static final int topPanel = 0x7f0a071b;

  public static final int topRight = 0x7f0a071c;

  public static final int top_bar = 0x7f0a071d;

  public static final int top_line = 0x7f0a071f;

  public static final int touch_outside = 0x7f0a0722;

  public static final int transition_current_scene = 0x7f0a0726;

  public static final int transition_layout_save = 0x7f0a0727;

  public static final int transition_position = 0x7f0a0728;

  public static final int transition_scene_layoutid_cache = 0x7f0a0729;

  public static final int transition_transform = 0x7f0a072a;

  public static final int triangle = 0x7f0a072b;

  public static final int tv = 0x7f0a072d;

  public static final int tv_action = 0x7f0a0731;

  public static final int tv_action_name = 0x7f0a0732;

  public static final int tv_age = 0x7f0a0733;

  public static final int tv_age_length = 0x7f0a0734;

  public static final int tv_amount = 0x7f0a0738;

  /**
   * Blank final, assigned 0x7f0a0739. The inline tv_author_name follows at 0x7f0a073a.
   */
  public static final int tv_author_flag;

  public static final int tv_author_name = 0x7f0a073a;

  /**
   * Blank final, assigned 0x7f0a073e, between tv_author_name (0x7f0a073a) and tv_back
   * (0x7f0a0743).
   */
  public static final int tv_ava_name;

  public static final int tv_back = 0x7f0a0743;

  public static final int tv_birthday = 0x7f0a0746;

  public static final int tv_birthday_length = 0x7f0a0747;

  public static final int tv_button = 0x7f0a074d;

  public static final int tv_cancel = 0x7f0a074f;

  public static final int tv_character_name = 0x7f0a0750;

  public static final int tv_character_type = 0x7f0a0752;

  public static final int tv_coin_amount = 0x7f0a0758;

  public static final int tv_coins = 0x7f0a0759;

  public static final int tv_color = 0x7f0a075a;

  public static final int tv_color_length = 0x7f0a075b;

  /**
   * Blank final, assigned 0x7f0a075d. btn_comment (0x7f0a00bc) is a different id.
   */
  public static final int tv_comment;

  public static final int tv_complain = 0x7f0a075f;

  public static final int tv_confirm = 0x7f0a0760;

  /**
   * Blank final, assigned 0x7f0a0762. tv_content_length, also blank, gets 0x7f0a0765.
   */
  public static final int tv_content;

  public static final int tv_content_length;

  /**
   * Blank final, assigned 0x7f0a0769. tv_control_total_time follows at 0x7f0a076a, and tv_count at
   * 0x7f0a076c.
   */
  public static final int tv_control_current_time;

  public static final int tv_control_total_time;

  public static final int tv_count;

  public static final int tv_current = 0x7f0a0770;

  public static final int tv_custom_gender = 0x7f0a0771;

  public static final int tv_cut = 0x7f0a0772;

  public static final int tv_cut_avatar = 0x7f0a0773;

  public static final int tv_cut_general = 0x7f0a0774;

  public static final int tv_cut_item = 0x7f0a0775;

  public static final int tv_cut_portrait = 0x7f0a0776;

  public static final int tv_des = 0x7f0a0779;

  /**
   * Blank final, assigned 0x7f0a077c. It sits between tv_des (0x7f0a0779) and tv_describe
   * (0x7f0a077d), which are all distinct.
   */
  public static final int tv_desc;

  public static final int tv_describe = 0x7f0a077d;

  public static final int tv_describe_one = 0x7f0a077e;

  public static final int tv_describe_two = 0x7f0a077f;

  public static final int tv_detail = 0x7f0a0780;

  public static final int tv_discount = 0x7f0a0782;

  public static final int tv_dislikes = 0x7f0a0785;

  public static final int tv_dislikes_length = 0x7f0a0786;

  public static final int tv_done = 0x7f0a0787;

  public static final int tv_emoji = 0x7f0a078a;

  /**
   * Blank final, assigned 0x7f0a078e, between tv_emoji (0x7f0a078a) and tv_filter (0x7f0a079a).
   */
  public static final int tv_end_activity;

  public static final int tv_filter = 0x7f0a079a;

  public static final int tv_flag_default = 0x7f0a079c;

  public static final int tv_flag_number = 0x7f0a079d;

  public static final int tv_folder_name = 0x7f0a079e;

  public static final int tv_follow;

  public static final int tv_food = 0x7f0a07a6;

  public static final int tv_food_length = 0x7f0a07a7;

  public static final int tv_front = 0x7f0a07ab;

  public static final int tv_gems = 0x7f0a07ac;

  public static final int tv_gems_amount = 0x7f0a07ad;

  public static final int tv_gender = 0x7f0a07ae;

  public static final int tv_gender_length = 0x7f0a07af;

  public static final int tv_gender_required = 0x7f0a07b0;

  public static final int tv_generate = 0x7f0a07b2;

  public static final int tv_get_code_tips = 0x7f0a07b3;

  /**
   * Blank final, assigned 0x7f0a07b4. tv_give_up follows at 0x7f0a07b5.
   */
  public static final int tv_gif;

  public static final int tv_give_up = 0x7f0a07b5;

  public static final int tv_group = 0x7f0a07b8;

  public static final int tv_guide = 0x7f0a07bb;

  public static final int tv_horoscope = 0x7f0a07c2;

  public static final int tv_hot_title;

  public static final int tv_hues = 0x7f0a07c6;

  public static final int tv_image_count = 0x7f0a07c7;

  public static final int tv_import = 0x7f0a07ca;

  public static final int tv_input_count;

  public static final int tv_input_length = 0x7f0a07cc;

  public static final int tv_interests = 0x7f0a07d0;

  public static final int tv_interests_length = 0x7f0a07d1;

  /**
   * tv_join_block (0x7f0a07d3), tv_like (0x7f0a07d9), tv_link (0x7f0a07dd) and tv_loading
   * (0x7f0a07df) are blank finals. tv_loading_again (0x7f0a07e0) is inline.
   */
  public static final int tv_join_block;

  public static final int tv_lightness = 0x7f0a07d8;

  public static final int tv_like;

  public static final int tv_link;

  public static final int tv_loading;

  public static final int tv_loading_again = 0x7f0a07e0;

  public static final int tv_login = 0x7f0a07e2;

  public static final int tv_loop_off = 0x7f0a07e8;

  public static final int tv_loop_on = 0x7f0a07e9;

  public static final int tv_medal_count;

  public static final int tv_message = 0x7f0a07ee;

  public static final int tv_more;

  public static final int tv_msg = 0x7f0a07f3;

  public static final int tv_msg_unread_num;

  /**
   * Blank final, assigned 0x7f0a07f6. tv_nick_name (0x7f0a07fb), tv_package_name and tv_part_name
   * are separate ids.
   */
  public static final int tv_name;

  public static final int tv_nick_name = 0x7f0a07fb;

  public static final int tv_no_need_pay_goods = 0x7f0a07fe;

  public static final int tv_normal = 0x7f0a07ff;

  /**
   * Blank final, assigned 0x7f0a0801. tv_num_follower (0x7f0a0802) and tv_num_following
   * (0x7f0a0803) follow, and the inline tv_number at 0x7f0a0804.
   */
  public static final int tv_num;

  public static final int tv_num_follower;

  public static final int tv_num_following;

  public static final int tv_number = 0x7f0a0804;

  public static final int tv_package_name = 0x7f0a080b;

  public static final int tv_part_name = 0x7f0a080c;

  public static final int tv_personality_label = 0x7f0a080e;

  public static final int tv_phiz = 0x7f0a0810;

  public static final int tv_position_split = 0x7f0a0811;

  /**
   * The four tv_post_ fields are blank finals with the consecutive values 0x7f0a0813 to
   * 0x7f0a0816.
   */
  public static final int tv_post_category;

  public static final int tv_post_content;

  public static final int tv_post_filter;

  public static final int tv_post_tag;

  public static final int tv_preset_colors = 0x7f0a0818;

  public static final int tv_price = 0x7f0a0819;

  public static final int tv_product_name = 0x7f0a081b;

  public static final int tv_profession = 0x7f0a081c;

  public static final int tv_profession_length = 0x7f0a081d;

  public static final int tv_profile_content = 0x7f0a0820;

  public static final int tv_profile_count = 0x7f0a0821;

  public static final int tv_profile_required = 0x7f0a0822;

  /**
   * Blank final, assigned 0x7f0a0824, one below tv_progress_tips (0x7f0a0825).
   */
  public static final int tv_profile_unread_num;

  public static final int tv_progress_tips = 0x7f0a0825;

  public static final int tv_props = 0x7f0a0826;

  public static final int tv_publish_time;

  public static final int tv_remain_slots = 0x7f0a0830;

  public static final int tv_remove = 0x7f0a0833;

  public static final int tv_res_name = 0x7f0a083d;

  public static final int tv_reset = 0x7f0a083e;

  public static final int tv_resource_flag = 0x7f0a083f;

  public static final int tv_resource_name = 0x7f0a0840;

  public static final int tv_resource_tips = 0x7f0a0841;

  public static final int tv_saturation = 0x7f0a0846;

  public static final int tv_scale_value = 0x7f0a0847;

  public static final int tv_search;

  public static final int tv_season = 0x7f0a0849;

  public static final int tv_select_bucket = 0x7f0a084c;

  public static final int tv_share = 0x7f0a084e;

  public static final int tv_share_code = 0x7f0a084f;

  public static final int tv_share_name = 0x7f0a0851;

  public static final int tv_share_tip = 0x7f0a0852;

  public static final int tv_shared_code = 0x7f0a0853;

  public static final int tv_side = 0x7f0a0855;

  /**
   * Blank final, assigned 0x7f0a0858. tv_submit, also blank, gets 0x7f0a085c.
   */
  public static final int tv_status;

  public static final int tv_submit;

  public static final int tv_suit_detail_amount = 0x7f0a085e;

  public static final int tv_suit_detail_discount = 0x7f0a085f;

  public static final int tv_suit_detail_discount_amount = 0x7f0a0860;

  public static final int tv_suit_detail_label_select_count = 0x7f0a0861;

  public static final int tv_suit_detail_select_amount = 0x7f0a0862;

  public static final int tv_summary = 0x7f0a0863;

  public static final int tv_summary_length = 0x7f0a0864;

  public static final int tv_tab_action = 0x7f0a0866;

  public static final int tv_tab_action_group = 0x7f0a0867;

  public static final int tv_tab_expression = 0x7f0a0868;

  /**
   * tv_tag, tv_tag_detail and tv_tag_head are blank finals with the consecutive values 0x7f0a0869
   * to 0x7f0a086b.
   */
  public static final int tv_tag;

  public static final int tv_tag_detail;

  public static final int tv_tag_head;

  public static final int tv_time = 0x7f0a086e;

  public static final int tv_tip;

  /**
   * Blank final, assigned 0x7f0a0872. It differs from page_title and header_title.
   */
  public static final int tv_title;

  public static final int tv_total = 0x7f0a0876;

  public static final int tv_trans_max = 0x7f0a0877;

  public static final int tv_trans_min = 0x7f0a0878;

  public static final int tv_trans_value = 0x7f0a0879;

  /**
   * Blank final, assigned 0x7f0a0888. tv_username, on the next field, gets 0x7f0a0889, so these
   * are two different ids.
   */
  public static final int tv_user_name;

  public static final int tv_username;

  public static final int two_icon_comment = 0x7f0a0897;

  public static final int unchecked = 0x7f0a0898;

  public static final int uniform = 0x7f0a0899;

  public static final int unlabeled = 0x7f0a089b;

  public static final int up = 0x7f0a08a0;

  /**
   * Blank final, assigned 0x7f0a08a3. It lies above up (0x7f0a08a0) and below the v_ fields.
   */
  public static final int user_avatar;

  /**
   * Blank final, assigned 0x7f0a08b1. Of the v_bg fields, v_bg_bottom (0x7f0a08be), v_bg_name and
   * v_bg_top are inline, while v_bg_foot (0x7f0a08c5) is blank.
   */
  public static final int v_bg;

  public static final int v_bg_bottom = 0x7f0a08be;

  public static final int v_bg_foot;

  public static final int v_bg_name = 0x7f0a08cc;

  public static final int v_bg_top = 0x7f0a08d6;

  /**
   * v_bottom (0x7f0a08d9) and v_click (0x7f0a08dd) are blank, but v_close (0x7f0a08df) is inline.
   */
  public static final int v_bottom;

  public static final int v_click;

  public static final int v_close = 0x7f0a08df;

  public static final int v_color_guide = 0x7f0a08e0;

  public static final int v_content_bg = 0x7f0a08e1;

  /**
   * v_divider (0x7f0a08e4), v_header_bg (0x7f0a08f3) and v_input_bg (0x7f0a08fb) are assigned in
   * the static block.
   */
  public static final int v_divider;

  public static final int v_header_bg;

  public static final int v_img_bg = 0x7f0a08fa;

  public static final int v_input_bg;

  public static final int v_like = 0x7f0a08fe;

  /**
   * Blank final, assigned 0x7f0a08ff. The inline v_line0 and v_line1 continue at 0x7f0a0900 and
   * 0x7f0a0901.
   */
  public static final int v_line;

  public static final int v_line0 = 0x7f0a0900;

  public static final int v_line1 = 0x7f0a0901;

  public static final int v_loading_mask = 0x7f0a0902;

  public static final int v_part_menu = 0x7f0a090a;

  public static final int v_refresh = 0x7f0a0912;

  public static final int v_refresh_layout = 0x7f0a0913;

  public static final int v_remove_bg = 0x7f0a0914;

  public static final int v_right = 0x7f0a0915;

  public static final int v_scroll_edge = 0x7f0a0916;

  public static final int v_selected = 0x7f0a0918;

  public static final int v_share_bg = 0x7f0a091a;

  public static final int v_state = 0x7f0a091b;

  public static final int v_state_layout = 0x7f0a091c;

  public static final int v_sub_tab = 0x7f0a091d;

  public static final int v_suit_detail_split = 0x7f0a091e;

  public static final int v_tab = 0x7f0a091f;

  public static final int v_tab_bg = 0x7f0a0920;

  /**
   * v_tag_divider, v_tag_group and v_tag_holder are blank finals with the consecutive values
   * 0x7f0a0921 to 0x7f0a0923.
   */
  public static final int v_tag_divider;

  public static final int v_tag_group;

  public static final int v_tag_holder;

  public static final int v_title = 0x7f0a0924;

  public static final int v_title_bar;

  public static final int v_total_price = 0x7f0a0927;

  public static final int v_upload = 0x7f0a0928;

  public static final int v_user_bg = 0x7f0a0929;

  public static final int v_zoom_bg = 0x7f0a092c;

  public static final int vertical = 0x7f0a092d;

  public static final int vertical_only = 0x7f0a092e;

  public static final int video_decoder_gl_surface_view = 0x7f0a0932;

  /**
   * Blank final, assigned 0x7f0a0938. surface_view and player_view are separate ids.
   */
  public static final int video_view;

  /**
   * Blank final, assigned 0x7f0a093b. viewpager, declared further down, is a different id at
   * 0x7f0a094e.
   */
  public static final int viewPager;

  /**
   * view_banner (0x7f0a093c) and view_hot_line (0x7f0a093d) are blank finals. The inline
   * view_indicator_line follows at 0x7f0a093e.
   */
  public static final int view_banner;

  public static final int view_hot_line;

  public static final int view_indicator_line = 0x7f0a093e;

  public static final int view_line = 0x7f0a093f;

  public static final int view_menu_split_line = 0x7f0a0940;

  public static final int view_offset_helper = 0x7f0a0942;

  public static final int view_pager_menu_action = 0x7f0a0945;

  public static final int view_pager_menu_content = 0x7f0a0946;

  /**
   * Blank final, assigned 0x7f0a0947. view_top_fade, also blank, gets 0x7f0a0949.
   */
  public static final int view_right_split_line;

  public static final int view_split = 0x7f0a0948;

  public static final int view_top_fade;

  public static final int view_transition = 0x7f0a094a;

  public static final int view_tree_lifecycle_owner = 0x7f0a094b;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a094c;

  public static final int view_tree_view_model_store_owner = 0x7f0a094d;

  /**
   * Blank final, assigned 0x7f0a094e. It is distinct from viewPager (0x7f0a093b).
   */
  public static final int viewpager;

  public static final int visible = 0x7f0a094f;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0950;

  /**
   * Blank final, assigned 0x7f0a0957. walk_float_layout follows at 0x7f0a0958.
   */
  public static final int vp_content;

  public static final int walk_float_layout;

  public static final int west = 0x7f0a095d;

  public static final int when_playing = 0x7f0a095e;

  public static final int wide = 0x7f0a095f;

  public static final int withinBounds = 0x7f0a0961;

  public static final int withoutBottomLeft = 0x7f0a0962;

  public static final int withoutBottomRight = 0x7f0a0963;

  public static final int withoutTopLeft = 0x7f0a0964;

  public static final int withoutTopRight = 0x7f0a0965;

  public static final int wrap = 0x7f0a0966;

  public static final int wrap_content = 0x7f0a0967;

  public static final int wrap_content_constrained = 0x7f0a0968;

  public static final int wrap_reverse = 0x7f0a0969;

  public static final int wv_content = 0x7f0a096d;

  public static final int wv_gender = 0x7f0a096e;

  public static final int x_left = 0x7f0a096f;

  public static final int x_right = 0x7f0a0970;

  public static final int zero_corner_chip = 0x7f0a0971;

  /**
   * Holds 0x7f0a0972, one above zero_corner_chip (0x7f0a0971), which closes the rising run of
   * values that ends the field list.
   */
  public static final int zoom = 0x7f0a0972;

  // These ids are assigned at class initialization, so they are not compile-time constants.
  static {
    // Each statement here gives one blank final its only value. Java needs every blank static
    // final to be definitely assigned once here. Dropping a line is therefore a compile error, and
    // so is assigning the same field twice. No statement reads another field, so reordering these
    // lines would not change any value. Class initialization runs this block before any other
    // class can read one of these fields.
    _select_require_flag = 0x7f0a001b;
    _tv_select_type = 0x7f0a001e;
    ava_dress_part = 0x7f0a007d;
    ava_image_view = 0x7f0a007e;
    ava_texture_view = 0x7f0a007f;
    bg = 0x7f0a008e;
    bottom_layout = 0x7f0a009d;
    btn_clear_input = 0x7f0a00b8;
    btn_close = 0x7f0a00b9;
    btn_comment = 0x7f0a00bc;
    btn_follow = 0x7f0a00cf;
    btn_like = 0x7f0a00d6;
    btn_ok = 0x7f0a00e0;
    btn_play = 0x7f0a00e1;
    btn_post = 0x7f0a00e3;
    btn_save = 0x7f0a00ea;
    btn_top = 0x7f0a00f2;
    btn_user_space_entry = 0x7f0a00f5;
    category_layout = 0x7f0a0109;
    click_mask = 0x7f0a0158;
    design_bottom_sheet = 0x7f0a01b1;
    et_content = 0x7f0a0201;
    et_input = 0x7f0a0203;
    et_search = 0x7f0a0208;
    fcv_post_list = 0x7f0a0250;
    fl_attachment = 0x7f0a026c;
    fl_container = 0x7f0a026e;
    fl_image_layout = 0x7f0a0273;
    fl_title_layout = 0x7f0a027c;
    group_nft = 0x7f0a02fd;
    group_video = 0x7f0a0310;
    image = 0x7f0a0335;
    imageView = 0x7f0a0336;
    img = 0x7f0a033f;
    input_field = 0x7f0a034f;
    iv_avatar = 0x7f0a037c;
    iv_back = 0x7f0a037d;
    iv_choose_photo_by_left = 0x7f0a0393;
    iv_clear = 0x7f0a0394;
    iv_close = 0x7f0a0397;
    iv_comic = 0x7f0a039f;
    iv_cover = 0x7f0a03a2;
    iv_create_post = 0x7f0a03a6;
    iv_delete = 0x7f0a03ad;
    iv_down = 0x7f0a03b9;
    iv_down2 = 0x7f0a03ba;
    iv_dress1 = 0x7f0a03bd;
    iv_dress1_new = 0x7f0a03be;
    iv_dress2 = 0x7f0a03bf;
    iv_dress2_new = 0x7f0a03c0;
    iv_dress_more = 0x7f0a03c1;
    iv_follow = 0x7f0a03cd;
    iv_head = 0x7f0a03db;
    iv_login = 0x7f0a03ee;
    iv_medal = 0x7f0a03f0;
    iv_mention = 0x7f0a03f1;
    iv_message = 0x7f0a03f4;
    iv_more = 0x7f0a03f5;
    iv_picture = 0x7f0a0404;
    iv_play = 0x7f0a0405;
    iv_post = 0x7f0a0407;
    iv_remove_video = 0x7f0a0413;
    iv_search = 0x7f0a0429;
    iv_select = 0x7f0a042b;
    iv_select_cate = 0x7f0a042d;
    iv_thumb = 0x7f0a0442;
    iv_top = 0x7f0a0447;
    iv_video = 0x7f0a0451;
    iv_video_cover = 0x7f0a0452;
    iv_walk_ava_thumb = 0x7f0a0455;
    iv_work = 0x7f0a0459;
    layout_expand = 0x7f0a0477;
    layout_name = 0x7f0a047a;
    line = 0x7f0a0488;
    ll_content = 0x7f0a049e;
    ll_hot_keyword = 0x7f0a04a2;
    ll_search = 0x7f0a04ae;
    ll_username = 0x7f0a04b4;
    ll_video_controller = 0x7f0a04b5;
    medal_view = 0x7f0a04dd;
    min_image = 0x7f0a04f8;
    pag_walk_bg = 0x7f0a0579;
    pag_walk_state = 0x7f0a057a;
    post_content_view = 0x7f0a05b2;
    preview_area = 0x7f0a05b4;
    progress = 0x7f0a05b8;
    real_input_area = 0x7f0a05d9;
    recyclerView = 0x7f0a05e0;
    recycler_view = 0x7f0a05e1;
    refresh_layout = 0x7f0a05e3;
    rv_attachment = 0x7f0a0611;
    rv_content = 0x7f0a0619;
    rv_filter_list = 0x7f0a061c;
    rv_following = 0x7f0a061d;
    rv_hot_keywords = 0x7f0a0622;
    rv_images = 0x7f0a0624;
    rv_post_categorys = 0x7f0a0625;
    rv_users = 0x7f0a062d;
    sb_control_progress = 0x7f0a0632;
    scrollView = 0x7f0a063e;
    sdv_preview = 0x7f0a0646;
    search_input = 0x7f0a064f;
    search_input_layout = 0x7f0a0650;
    sfv_state = 0x7f0a0673;
    sheet_layout = 0x7f0a0678;
    siv_avatar = 0x7f0a0682;
    siv_cover = 0x7f0a0684;
    siv_preview = 0x7f0a0686;
    siv_video_cover = 0x7f0a0688;
    stateful_view = 0x7f0a06b9;
    sv_content = 0x7f0a06c9;
    tabLayout = 0x7f0a06cf;
    tab_container = 0x7f0a06d1;
    tab_layout = 0x7f0a06d2;
    text = 0x7f0a06ed;
    texture_view = 0x7f0a0704;
    title_bar = 0x7f0a0712;
    title_layout = 0x7f0a0715;
    tv_author_flag = 0x7f0a0739;
    tv_ava_name = 0x7f0a073e;
    tv_comment = 0x7f0a075d;
    tv_content = 0x7f0a0762;
    tv_content_length = 0x7f0a0765;
    tv_control_current_time = 0x7f0a0769;
    tv_control_total_time = 0x7f0a076a;
    tv_count = 0x7f0a076c;
    tv_desc = 0x7f0a077c;
    tv_end_activity = 0x7f0a078e;
    tv_follow = 0x7f0a079f;
    tv_gif = 0x7f0a07b4;
    tv_hot_title = 0x7f0a07c5;
    tv_input_count = 0x7f0a07cb;
    tv_join_block = 0x7f0a07d3;
    tv_like = 0x7f0a07d9;
    tv_link = 0x7f0a07dd;
    tv_loading = 0x7f0a07df;
    tv_medal_count = 0x7f0a07ea;
    tv_more = 0x7f0a07f0;
    tv_msg_unread_num = 0x7f0a07f4;
    tv_name = 0x7f0a07f6;
    tv_num = 0x7f0a0801;
    tv_num_follower = 0x7f0a0802;
    tv_num_following = 0x7f0a0803;
    tv_post_category = 0x7f0a0813;
    tv_post_content = 0x7f0a0814;
    tv_post_filter = 0x7f0a0815;
    tv_post_tag = 0x7f0a0816;
    tv_profile_unread_num = 0x7f0a0824;
    tv_publish_time = 0x7f0a0829;
    tv_search = 0x7f0a0848;
    tv_status = 0x7f0a0858;
    tv_submit = 0x7f0a085c;
    tv_tag = 0x7f0a0869;
    tv_tag_detail = 0x7f0a086a;
    tv_tag_head = 0x7f0a086b;
    tv_tip = 0x7f0a0870;
    tv_title = 0x7f0a0872;
    tv_user_name = 0x7f0a0888;
    tv_username = 0x7f0a0889;
    user_avatar = 0x7f0a08a3;
    v_bg = 0x7f0a08b1;
    v_bg_foot = 0x7f0a08c5;
    v_bottom = 0x7f0a08d9;
    v_click = 0x7f0a08dd;
    v_divider = 0x7f0a08e4;
    v_header_bg = 0x7f0a08f3;
    v_input_bg = 0x7f0a08fb;
    v_line = 0x7f0a08ff;
    v_tag_divider = 0x7f0a0921;
    v_tag_group = 0x7f0a0922;
    v_tag_holder = 0x7f0a0923;
    v_title_bar = 0x7f0a0925;
    video_view = 0x7f0a0938;
    viewPager = 0x7f0a093b;
    view_banner = 0x7f0a093c;
    view_hot_line = 0x7f0a093d;
    view_right_split_line = 0x7f0a0947;
    view_top_fade = 0x7f0a0949;
    viewpager = 0x7f0a094e;
    vp_content = 0x7f0a0957;
    // The last assignment in the block. walk_float_layout gets 0x7f0a0958, directly after
    // vp_content's 0x7f0a0957.
    walk_float_layout = 0x7f0a0958;
  }

  /**
   * Private and empty, so no instance can be created from outside. Combined with the final class,
   * this means the fields are only reached statically.
   */
  private R$id() {}
}
