/*
 * Maps drawable names to fixed int values, each held as a public static final field, and the class
 * holds nothing else. The values run from 2130837504 to 2130838232, which is 729 numbers for 729
 * fields. In every run checked here each field takes the next integer, in the character-code order
 * of the names rather than in the order the fields are declared. Every initializer is a literal,
 * so the compiler copies each number into the classes that read it, and a changed value reaches
 * them only when they are recompiled. There are no methods, so there is no shared mutable state
 * and no call order to respect.
 */
package com.android.hht.superparent;

/**
 * The class is final and declares only constant fields. Callers read values straight off the class
 * and never need an instance. Lookups by field name through reflection, such as Class.getField,
 * read the value at run time. Plain references to a field are fixed at compile time instead.
 */
public final class R$drawable {
    /**
     * Although trans is declared first, its value 2130838232 is the largest in the class. It is
     * 728 above abnormal_press and exactly one above write_selected, the last field in the file.
     * So the position of a declaration says nothing about its value, and code that walks the
     * fields in source order must not assume the values rise.
     */
    public static final int trans = 2130838232;
    /**
     * This is the lowest value, 2130837504, which is 0x7F020000 in hex. From here the fields
     * mostly take consecutive integers. activity_splash is 2130837505 and add_bg is 2130837506, so
     * the third field sits two above the first.
     */
    public static final int abnormal_press = 2130837504;
    public static final int activity_splash = 2130837505;
    public static final int add_bg = 2130837506;
    public static final int add_infor_picture = 2130837507;
    public static final int add_normal = 2130837508;
    public static final int add_photo = 2130837509;
    public static final int add_press = 2130837510;
    /**
     * The order follows the names' characters: add_press ends at 2130837510 and
     * aio_audio_button_down_selector takes 2130837511, because "ad" sorts before "ai".
     */
    public static final int aio_audio_button_down_selector = 2130837511;
    public static final int aio_audio_button_up_selector = 2130837512;
    public static final int aio_emoji = 2130837513;
    public static final int aio_fold = 2130837514;
    public static final int aio_friend_bg = 2130837515;
    public static final int aio_keyboard = 2130837516;
    public static final int aio_send_btn = 2130837517;
    public static final int aio_user_bg = 2130837518;
    public static final int aio_voice = 2130837519;
    /**
     * The order is by character code, where '_' (0x5F) sorts below letters. So arrow_whit_top gets
     * 2130837524 before arrows_down gets 2130837525, since "arrow_" sorts below "arrows".
     */
    public static final int arrow = 2130837520;
    public static final int arrow_follow_down = 2130837521;
    public static final int arrow_follow_top = 2130837522;
    public static final int arrow_whit_down = 2130837523;
    public static final int arrow_whit_top = 2130837524;
    public static final int arrows_down = 2130837525;
    public static final int audit_state = 2130837526;
    public static final int baby_check = 2130837527;
    public static final int baby_info = 2130837528;
    public static final int baby_prise = 2130837529;
    public static final int baby_score = 2130837530;
    /**
     * back_press (2130837533) comes before background_dynamic_praisemember (2130837534) for the
     * same reason: "back_" sorts below "backg" because '_' has a lower character code than 'g'.
     */
    public static final int back_bg = 2130837531;
    public static final int back_normal = 2130837532;
    public static final int back_press = 2130837533;
    public static final int background_dynamic_praisemember = 2130837534;
    public static final int background_write = 2130837535;
    public static final int bad = 2130837536;
    public static final int bg_btn_white = 2130837537;
    public static final int bg_preview_review_answer = 2130837538;
    public static final int bg_recommend_hwork = 2130837539;
    public static final int blue_check = 2130837540;
    public static final int box_normal = 2130837541;
    public static final int box_select = 2130837542;
    public static final int box_state = 2130837543;
    /**
     * The btn_ names keep the same ordering rule. For example, btn_whrite at 2130837566 comes
     * before btn_work_alarm at 2130837567, and that comes before btn_write at 2130837573,
     * following "wh" < "wo" < "wr".
     */
    public static final int btn_del_work_click = 2130837544;
    public static final int btn_del_work_normal = 2130837545;
    public static final int btn_edit_course = 2130837546;
    public static final int btn_edit_normal = 2130837547;
    public static final int btn_edit_press = 2130837548;
    public static final int btn_entry = 2130837549;
    public static final int btn_ficker = 2130837550;
    public static final int btn_gray = 2130837551;
    public static final int btn_green = 2130837552;
    public static final int btn_green_frame = 2130837553;
    public static final int btn_green_normal = 2130837554;
    public static final int btn_green_select = 2130837555;
    public static final int btn_join = 2130837556;
    public static final int btn_more = 2130837557;
    public static final int btn_more_normal = 2130837558;
    public static final int btn_red = 2130837559;
    public static final int btn_red_select = 2130837560;
    public static final int btn_saoyisao = 2130837561;
    public static final int btn_send_autocode = 2130837562;
    public static final int btn_start_play = 2130837563;
    public static final int btn_start_record = 2130837564;
    public static final int btn_stop_record = 2130837565;
    public static final int btn_whrite = 2130837566;
    public static final int btn_work_alarm = 2130837567;
    public static final int btn_work_alarm_normal = 2130837568;
    public static final int btn_work_corrected = 2130837569;
    public static final int btn_work_edit_normal = 2130837570;
    public static final int btn_work_edit_press = 2130837571;
    public static final int btn_work_expired = 2130837572;
    public static final int btn_write = 2130837573;
    public static final int bubble = 2130837574;
    public static final int bubble_arrow_up = 2130837575;
    public static final int button_green_normal = 2130837576;
    public static final int button_green_pressed = 2130837577;
    public static final int button_selector = 2130837578;
    public static final int camera_disable_normal = 2130837579;
    public static final int camera_disable_press = 2130837580;
    public static final int camera_enable_normal = 2130837581;
    public static final int camera_enable_press = 2130837582;
    public static final int change_baby_bg = 2130837583;
    /**
     * The chat_ entries run without gaps from chat_default_avatar at 2130837584 to chat_user_press
     * at 2130837607. So inserting a name into this range would shift the value of every field that
     * sorts after it.
     */
    public static final int chat_default_avatar = 2130837584;
    public static final int chat_item_file = 2130837585;
    public static final int chat_normal = 2130837586;
    public static final int chat_press = 2130837587;
    public static final int chat_send_voice = 2130837588;
    public static final int chat_send_voice_big = 2130837589;
    public static final int chat_tool_camera = 2130837590;
    public static final int chat_tool_camera_normal = 2130837591;
    public static final int chat_tool_camera_press = 2130837592;
    public static final int chat_tool_file_normal = 2130837593;
    public static final int chat_tool_file_press = 2130837594;
    public static final int chat_tool_notice_normal = 2130837595;
    public static final int chat_tool_notice_press = 2130837596;
    public static final int chat_tool_photo = 2130837597;
    public static final int chat_tool_photo_normal = 2130837598;
    public static final int chat_tool_photo_press = 2130837599;
    public static final int chat_tool_send_file = 2130837600;
    public static final int chat_tool_video = 2130837601;
    public static final int chat_tool_vote_normal = 2130837602;
    public static final int chat_tool_vote_press = 2130837603;
    public static final int chat_tool_work_normal = 2130837604;
    public static final int chat_tool_work_press = 2130837605;
    public static final int chat_user_normal = 2130837606;
    public static final int chat_user_press = 2130837607;
    public static final int checked = 2130837608;
    public static final int circle_bg = 2130837609;
    public static final int circle_message = 2130837610;
    public static final int class_circle = 2130837611;
    public static final int class_circle_original = 2130837612;
    public static final int class_circle_press = 2130837613;
    public static final int class_mark = 2130837614;
    public static final int class_notic = 2130837615;
    public static final int class_notice_item_bg = 2130837616;
    public static final int class_round_new = 2130837617;
    public static final int class_round_null = 2130837618;
    public static final int class_static = 2130837619;
    public static final int class_vote = 2130837620;
    public static final int classroom_msg_icon = 2130837621;
    public static final int classvote_check = 2130837622;
    public static final int classvote_del_vote_item = 2130837623;
    public static final int classvote_emptity = 2130837624;
    public static final int classvote_finished = 2130837625;
    public static final int classvote_going = 2130837626;
    /**
     * Names that share a stem, such as close_course_normal, close_course_press and
     * close_course_style, get adjacent values (2130837628 to 2130837630). The suffix order normal
     * < press < style comes from comparing characters, not from any meaning of the words.
     */
    public static final int close = 2130837627;
    public static final int close_course_normal = 2130837628;
    public static final int close_course_press = 2130837629;
    public static final int close_course_style = 2130837630;
    public static final int close_group_phone_normal = 2130837631;
    public static final int close_group_phone_press = 2130837632;
    public static final int close_group_phone_style = 2130837633;
    public static final int close_msg = 2130837634;
    public static final int color_button_background = 2130837635;
    public static final int color_picker_advanced_select_handle = 2130837636;
    public static final int color_picker_border = 2130837637;
    public static final int coming = 2130837638;
    public static final int common_background = 2130837639;
    public static final int common_normal = 2130837640;
    public static final int common_pressed = 2130837641;
    public static final int common_slider_background = 2130837642;
    public static final int common_slider_controler = 2130837643;
    public static final int common_slider_controler_selected = 2130837644;
    public static final int common_slider_frame = 2130837645;
    public static final int common_slider_mask = 2130837646;
    public static final int comprehensive_quality_evaluation = 2130837647;
    public static final int copy_link = 2130837648;
    public static final int copy_link_original = 2130837649;
    public static final int copy_link_press = 2130837650;
    public static final int course_info_normal = 2130837651;
    public static final int course_info_press = 2130837652;
    public static final int course_info_style = 2130837653;
    public static final int custom_work_msg_icon = 2130837654;
    public static final int defaultpic = 2130837655;
    public static final int del_classroom = 2130837656;
    public static final int del_record_normal = 2130837657;
    public static final int del_record_press = 2130837658;
    public static final int delete = 2130837659;
    public static final int delete_new_normal = 2130837660;
    public static final int delete_new_pressed = 2130837661;
    public static final int delete_normal = 2130837662;
    public static final int delete_notice = 2130837663;
    public static final int delete_notice_normal = 2130837664;
    public static final int delete_notice_press = 2130837665;
    public static final int delete_press = 2130837666;
    public static final int dialog_bg = 2130837667;
    public static final int dialog_super_bg = 2130837668;
    public static final int disable_camera_style = 2130837669;
    public static final int display_password = 2130837670;
    public static final int display_password_select = 2130837671;
    public static final int donot_display_the_password = 2130837672;
    public static final int download = 2130837673;
    public static final int download_finished_do = 2130837674;
    public static final int download_item_bg = 2130837675;
    public static final int download_left_tab_bg = 2130837676;
    public static final int download_left_tab_selected = 2130837677;
    public static final int download_normal = 2130837678;
    public static final int download_original = 2130837679;
    public static final int download_presses = 2130837680;
    public static final int download_progressbar = 2130837681;
    public static final int download_right_tab_bg = 2130837682;
    public static final int download_right_tab_selected = 2130837683;
    public static final int download_selects = 2130837684;
    public static final int dropdown_popup_background = 2130837685;
    public static final int dropdown_popup_background_down = 2130837686;
    public static final int dropdown_popup_background_up = 2130837687;
    public static final int edit_bg = 2130837688;
    public static final int edit_classroom = 2130837689;
    public static final int edit_classroom_disable = 2130837690;
    public static final int edit_course_normal = 2130837691;
    public static final int edit_course_press = 2130837692;
    public static final int edit_white_bg = 2130837693;
    /**
     * The emoji_ fields form one unbroken run. The value is 2130837694 + (n − 1) for suffix n, so
     * emoji_020 is 2130837694 + 19 = 2130837713. The zero-padded suffix makes character order
     * match numeric order here, unlike the expression_ fields below.
     */
    public static final int emoji_001 = 2130837694;
    public static final int emoji_002 = 2130837695;
    public static final int emoji_003 = 2130837696;
    public static final int emoji_004 = 2130837697;
    public static final int emoji_005 = 2130837698;
    public static final int emoji_006 = 2130837699;
    public static final int emoji_007 = 2130837700;
    public static final int emoji_008 = 2130837701;
    public static final int emoji_009 = 2130837702;
    public static final int emoji_010 = 2130837703;
    public static final int emoji_011 = 2130837704;
    public static final int emoji_012 = 2130837705;
    public static final int emoji_013 = 2130837706;
    public static final int emoji_014 = 2130837707;
    public static final int emoji_015 = 2130837708;
    public static final int emoji_016 = 2130837709;
    public static final int emoji_017 = 2130837710;
    public static final int emoji_018 = 2130837711;
    public static final int emoji_019 = 2130837712;
    public static final int emoji_020 = 2130837713;
    public static final int empty_data_class = 2130837714;
    public static final int empty_data_dynamic = 2130837715;
    public static final int empty_data_notice = 2130837716;
    public static final int enable_camera_style = 2130837717;
    public static final int entry_normal = 2130837718;
    public static final int entry_press = 2130837719;
    public static final int erweima = 2130837720;
    public static final int exam_work_msg_icon = 2130837721;
    public static final int excel = 2130837722;
    public static final int excel_s = 2130837723;
    public static final int excellent = 2130837724;
    public static final int exe = 2130837725;
    public static final int exe_s = 2130837726;
    public static final int exerise = 2130837727;
    public static final int exit_course_normal = 2130837728;
    public static final int exit_course_press = 2130837729;
    public static final int exit_course_style = 2130837730;
    public static final int experience_bg = 2130837731;
    /**
     * The expression_ values follow the character order of the whole name, not the number in the
     * suffix. expression_1 is 2130837732, expression_10 is 2130837733, expression_100 is
     * 2130837734, and expression_11 is only 2130837740. The suffixes also skip numbers such as 16,
     * 37 and 38, so no formula turns a suffix into a value. Each value has to be read from its
     * field.
     */
    public static final int expression_1 = 2130837732;
    public static final int expression_10 = 2130837733;
    public static final int expression_100 = 2130837734;
    public static final int expression_101 = 2130837735;
    public static final int expression_102 = 2130837736;
    public static final int expression_103 = 2130837737;
    public static final int expression_104 = 2130837738;
    public static final int expression_105 = 2130837739;
    public static final int expression_11 = 2130837740;
    public static final int expression_12 = 2130837741;
    public static final int expression_13 = 2130837742;
    public static final int expression_14 = 2130837743;
    public static final int expression_15 = 2130837744;
    public static final int expression_17 = 2130837745;
    public static final int expression_18 = 2130837746;
    public static final int expression_19 = 2130837747;
    /**
     * This shows the character ordering. expression_2 gets 2130837748, right after expression_19
     * at 2130837747, because "2" sorts after "19".
     */
    public static final int expression_2 = 2130837748;
    public static final int expression_20 = 2130837749;
    public static final int expression_21 = 2130837750;
    public static final int expression_22 = 2130837751;
    public static final int expression_23 = 2130837752;
    public static final int expression_24 = 2130837753;
    public static final int expression_25 = 2130837754;
    public static final int expression_26 = 2130837755;
    public static final int expression_27 = 2130837756;
    public static final int expression_28 = 2130837757;
    public static final int expression_29 = 2130837758;
    public static final int expression_3 = 2130837759;
    public static final int expression_30 = 2130837760;
    public static final int expression_31 = 2130837761;
    public static final int expression_32 = 2130837762;
    public static final int expression_33 = 2130837763;
    public static final int expression_34 = 2130837764;
    public static final int expression_35 = 2130837765;
    public static final int expression_36 = 2130837766;
    /**
     * After expression_36 the next name is expression_39 at 2130837767, only one above 2130837766.
     * The gap in the suffixes leaves no gap in the values.
     */
    public static final int expression_39 = 2130837767;
    public static final int expression_4 = 2130837768;
    public static final int expression_40 = 2130837769;
    public static final int expression_41 = 2130837770;
    public static final int expression_42 = 2130837771;
    public static final int expression_43 = 2130837772;
    public static final int expression_44 = 2130837773;
    public static final int expression_45 = 2130837774;
    public static final int expression_46 = 2130837775;
    public static final int expression_47 = 2130837776;
    public static final int expression_48 = 2130837777;
    public static final int expression_49 = 2130837778;
    public static final int expression_5 = 2130837779;
    public static final int expression_50 = 2130837780;
    public static final int expression_51 = 2130837781;
    public static final int expression_52 = 2130837782;
    public static final int expression_53 = 2130837783;
    public static final int expression_54 = 2130837784;
    public static final int expression_55 = 2130837785;
    public static final int expression_56 = 2130837786;
    public static final int expression_58 = 2130837787;
    public static final int expression_59 = 2130837788;
    public static final int expression_6 = 2130837789;
    public static final int expression_60 = 2130837790;
    public static final int expression_61 = 2130837791;
    public static final int expression_66 = 2130837792;
    public static final int expression_68 = 2130837793;
    public static final int expression_69 = 2130837794;
    public static final int expression_7 = 2130837795;
    public static final int expression_72 = 2130837796;
    public static final int expression_73 = 2130837797;
    public static final int expression_74 = 2130837798;
    public static final int expression_75 = 2130837799;
    public static final int expression_79 = 2130837800;
    public static final int expression_8 = 2130837801;
    public static final int expression_80 = 2130837802;
    public static final int expression_81 = 2130837803;
    public static final int expression_82 = 2130837804;
    public static final int expression_83 = 2130837805;
    public static final int expression_84 = 2130837806;
    public static final int expression_85 = 2130837807;
    public static final int expression_86 = 2130837808;
    public static final int expression_87 = 2130837809;
    public static final int expression_88 = 2130837810;
    public static final int expression_89 = 2130837811;
    public static final int expression_9 = 2130837812;
    public static final int expression_91 = 2130837813;
    public static final int expression_93 = 2130837814;
    public static final int expression_95 = 2130837815;
    public static final int expression_96 = 2130837816;
    public static final int expression_98 = 2130837817;
    public static final int expression_99 = 2130837818;
    /**
     * The f_static_ fields are contiguous and zero-padded, so the value is 2130837819 + n for
     * suffix n. f_static_039 is 2130837819 + 39 = 2130837858, and facility follows at 2130837859.
     */
    public static final int f_static_000 = 2130837819;
    public static final int f_static_001 = 2130837820;
    public static final int f_static_002 = 2130837821;
    public static final int f_static_003 = 2130837822;
    public static final int f_static_004 = 2130837823;
    public static final int f_static_005 = 2130837824;
    public static final int f_static_006 = 2130837825;
    public static final int f_static_007 = 2130837826;
    public static final int f_static_008 = 2130837827;
    public static final int f_static_009 = 2130837828;
    public static final int f_static_010 = 2130837829;
    public static final int f_static_011 = 2130837830;
    public static final int f_static_012 = 2130837831;
    public static final int f_static_013 = 2130837832;
    public static final int f_static_014 = 2130837833;
    public static final int f_static_015 = 2130837834;
    public static final int f_static_016 = 2130837835;
    public static final int f_static_017 = 2130837836;
    public static final int f_static_018 = 2130837837;
    public static final int f_static_019 = 2130837838;
    public static final int f_static_020 = 2130837839;
    public static final int f_static_021 = 2130837840;
    public static final int f_static_022 = 2130837841;
    public static final int f_static_023 = 2130837842;
    public static final int f_static_024 = 2130837843;
    public static final int f_static_025 = 2130837844;
    public static final int f_static_026 = 2130837845;
    public static final int f_static_027 = 2130837846;
    public static final int f_static_028 = 2130837847;
    public static final int f_static_029 = 2130837848;
    public static final int f_static_030 = 2130837849;
    public static final int f_static_031 = 2130837850;
    public static final int f_static_032 = 2130837851;
    public static final int f_static_033 = 2130837852;
    public static final int f_static_034 = 2130837853;
    public static final int f_static_035 = 2130837854;
    public static final int f_static_036 = 2130837855;
    public static final int f_static_037 = 2130837856;
    public static final int f_static_038 = 2130837857;
    public static final int f_static_039 = 2130837858;
    public static final int facility = 2130837859;
    public static final int file_folder_nomal = 2130837860;
    public static final int file_folder_small = 2130837861;
    public static final int file_normal = 2130837862;
    public static final int file_select = 2130837863;
    public static final int filemanager_search_normal = 2130837864;
    public static final int filemanager_search_press = 2130837865;
    public static final int finish = 2130837866;
    public static final int flicker = 2130837867;
    public static final int flickered = 2130837868;
    public static final int go = 2130837869;
    public static final int good = 2130837870;
    public static final int gradient_bg = 2130837871;
    public static final int gradient_bg_hover = 2130837872;
    public static final int gray_arc_bg = 2130837873;
    public static final int gray_background = 2130837874;
    public static final int green_normal = 2130837875;
    public static final int green_selected = 2130837876;
    public static final int group_custom_work = 2130837877;
    public static final int group_default_avatar = 2130837878;
    public static final int group_more = 2130837879;
    public static final int group_notice = 2130837880;
    public static final int group_phone_invite_normal = 2130837881;
    public static final int group_phone_invite_press = 2130837882;
    public static final int group_phone_invite_style = 2130837883;
    public static final int group_phone_mute_normal = 2130837884;
    public static final int group_phone_mute_press = 2130837885;
    public static final int group_phone_mute_style = 2130837886;
    public static final int group_phone_no_mute_normal = 2130837887;
    public static final int group_phone_no_mute_press = 2130837888;
    public static final int group_phone_no_mute_style = 2130837889;
    public static final int group_setting_bg = 2130837890;
    public static final int group_vote = 2130837891;
    public static final int group_work = 2130837892;
    /**
     * guide_1 to guide_4 take 2130837893 to 2130837896 in suffix order. With single-digit
     * suffixes, character order and numeric order agree.
     */
    public static final int guide_1 = 2130837893;
    public static final int guide_2 = 2130837894;
    public static final int guide_3 = 2130837895;
    public static final int guide_4 = 2130837896;
    public static final int head_delete = 2130837897;
    public static final int head_delete_original = 2130837898;
    public static final int head_delete_press = 2130837899;
    public static final int head_pic = 2130837900;
    public static final int header_background = 2130837901;
    public static final int hht = 2130837902;
    public static final int hht_s = 2130837903;
    public static final int home_normal = 2130837904;
    public static final int home_select = 2130837905;
    public static final int homework = 2130837906;
    public static final int hxm_avatar = 2130837907;
    public static final int ic_download_ing = 2130837908;
    public static final int ic_download_pause = 2130837909;
    public static final int ic_download_retry = 2130837910;
    /**
     * ic_launcher (2130837911) sits inside the ic_ run between ic_download_retry and
     * ic_menu_share_holo_light. Its value comes from where its name sorts, like every neighbour.
     */
    public static final int ic_launcher = 2130837911;
    public static final int ic_menu_share_holo_light = 2130837912;
    public static final int ic_new = 2130837913;
    public static final int ic_search = 2130837914;
    public static final int ic_warning = 2130837915;
    public static final int icn = 2130837916;
    public static final int icon_memberlist_default = 2130837917;
    public static final int icon_memberlist_pressed = 2130837918;
    public static final int im_cancel_tools_bg = 2130837919;
    public static final int im_phone_disable = 2130837920;
    public static final int im_phone_normal = 2130837921;
    public static final int im_phone_press = 2130837922;
    public static final int im_tools_bg = 2130837923;
    public static final int img = 2130837924;
    public static final int img_s = 2130837925;
    public static final int indicator_normal_bg = 2130837926;
    public static final int indicator_select_bg = 2130837927;
    public static final int interest_green_bg = 2130837928;
    public static final int iv_check = 2130837929;
    public static final int join_normal = 2130837930;
    public static final int join_press = 2130837931;
    public static final int label_custom = 2130837932;
    public static final int label_exam = 2130837933;
    public static final int large_display = 2130837934;
    public static final int leave_msg_icon = 2130837935;
    public static final int leave_time_bg = 2130837936;
    public static final int left_normal = 2130837937;
    public static final int left_select = 2130837938;
    public static final int line = 2130837939;
    public static final int list_classroom = 2130837940;
    public static final int list_item_normal = 2130837941;
    public static final int list_item_press = 2130837942;
    public static final int list_item_selector = 2130837943;
    public static final int list_selector = 2130837944;
    public static final int listnormal = 2130837945;
    public static final int listview_select = 2130837946;
    public static final int listview_type = 2130837947;
    public static final int medium = 2130837948;
    public static final int member_list_bg = 2130837949;
    public static final int memberlist_dialog_style = 2130837950;
    public static final int message_green_bg = 2130837951;
    public static final int messagebox_error = 2130837952;
    public static final int messagebox_information = 2130837953;
    public static final int messagebox_question = 2130837954;
    public static final int messagebox_warning = 2130837955;
    public static final int middle_normal = 2130837956;
    public static final int middle_select = 2130837957;
    public static final int more_cancel = 2130837958;
    public static final int more_center = 2130837959;
    public static final int more_move = 2130837960;
    public static final int more_normal = 2130837961;
    public static final int more_press = 2130837962;
    public static final int more_up = 2130837963;
    /**
     * mp3, mp3_pause, mp3_s and mp3_start take 2130837964 to 2130837967. The bare name sorts first
     * because a shorter prefix comes before any extension of it.
     */
    public static final int mp3 = 2130837964;
    public static final int mp3_pause = 2130837965;
    public static final int mp3_s = 2130837966;
    public static final int mp3_start = 2130837967;
    public static final int mp4 = 2130837968;
    public static final int mp4_s = 2130837969;
    public static final int msg_child_praise = 2130837970;
    public static final int msg_class_vote = 2130837971;
    public static final int msg_null = 2130837972;
    public static final int msg_resend = 2130837973;
    public static final int my_download = 2130837974;
    public static final int new_verson = 2130837975;
    public static final int no_leave_data_bg = 2130837976;
    public static final int no_transfer_list = 2130837977;
    public static final int normal_header = 2130837978;
    public static final int not_join = 2130837979;
    public static final int notice_msg_icon = 2130837980;
    public static final int ondemand_overlay = 2130837981;
    public static final int open_group_phone_normal = 2130837982;
    public static final int open_group_phone_press = 2130837983;
    public static final int open_group_phone_style = 2130837984;
    public static final int operation_instructions = 2130837985;
    public static final int paise_heart = 2130837986;
    public static final int paise_heart_no = 2130837987;
    public static final int parent = 2130837988;
    public static final int pause = 2130837989;
    public static final int pdf = 2130837990;
    public static final int pdf_s = 2130837991;
    public static final int pen_normal = 2130837992;
    public static final int pen_select = 2130837993;
    public static final int person = 2130837994;
    public static final int person_background = 2130837995;
    public static final int picture_normal = 2130837996;
    public static final int picture_press = 2130837997;
    public static final int ppt = 2130837998;
    public static final int ppt_s = 2130837999;
    public static final int praise_dyn_nomal = 2130838000;
    public static final int praise_dyn_press = 2130838001;
    public static final int praise_dynamic = 2130838002;
    public static final int prise = 2130838003;
    /**
     * Here the declared order and the value order part ways. progress0 and progress1 take
     * 2130838004 and 2130838005, but the next four lines jump to 2130838014 through 2130838017. By
     * value the sequence is progress0 to progress8, then progress_bar, progress_draw,
     * progress_large, progressbar_bg, progressbar_mini, and then qb_tenpay_del.
     */
    public static final int progress0 = 2130838004;
    public static final int progress1 = 2130838005;
    /**
     * progress_draw is declared before progress2 but holds the higher value 2130838014. Digits
     * sort below '_', so all of progress0 to progress8 come before any "progress_" name.
     */
    public static final int progress_draw = 2130838014;
    public static final int progress_large = 2130838015;
    public static final int progressbar_bg = 2130838016;
    public static final int progressbar_mini = 2130838017;
    /**
     * progress2 resumes the numeric run at 2130838006. From progress2 to progress8 the value is
     * 2130838004 + n, so progress8 is 2130838012.
     */
    public static final int progress2 = 2130838006;
    public static final int progress3 = 2130838007;
    public static final int progress4 = 2130838008;
    public static final int progress5 = 2130838009;
    public static final int progress6 = 2130838010;
    /**
     * qb_tenpay_del is declared between progress6 and progress7, but its value 2130838018 is one
     * above progressbar_mini (2130838017). That is where "qb" sorts after every "progress" name.
     */
    public static final int qb_tenpay_del = 2130838018;
    public static final int progress7 = 2130838011;
    public static final int progress8 = 2130838012;
    /**
     * progress_bar takes 2130838013. This fills the one value between progress8 (2130838012) and
     * progress_draw (2130838014), so the block from 2130838004 to 2130838018 uses each number
     * once.
     */
    public static final int progress_bar = 2130838013;
    /**
     * The in-order run resumes with qq_friends at 2130838019, the next value after qb_tenpay_del.
     * From here each line takes the next integer down to write_selected.
     */
    public static final int qq_friends = 2130838019;
    public static final int qq_friends_original = 2130838020;
    public static final int qq_friends_press = 2130838021;
    public static final int qq_zone = 2130838022;
    public static final int qq_zone_origina = 2130838023;
    public static final int qq_zone_press = 2130838024;
    public static final int radar_list = 2130838025;
    public static final int radian_white_bg = 2130838026;
    public static final int radiobtn = 2130838027;
    public static final int raise_hand_disable = 2130838028;
    public static final int raise_hand_normal = 2130838029;
    public static final int raise_hand_press = 2130838030;
    public static final int rar = 2130838031;
    public static final int rar_s = 2130838032;
    public static final int receiver_multi_selector = 2130838033;
    public static final int recent_unread = 2130838034;
    public static final int record_normal = 2130838035;
    public static final int record_press = 2130838036;
    public static final int rect_red_bg = 2130838037;
    public static final int refresh_blue = 2130838038;
    public static final int refresh_gray = 2130838039;
    public static final int remote_classroom = 2130838040;
    public static final int rename = 2130838041;
    public static final int rename_normal = 2130838042;
    public static final int rename_pressed = 2130838043;
    public static final int resend_normal = 2130838044;
    public static final int resend_press = 2130838045;
    public static final int resources_null = 2130838046;
    public static final int result_send = 2130838047;
    public static final int right_arrow_normal = 2130838048;
    public static final int right_normal = 2130838049;
    public static final int right_select = 2130838050;
    public static final int rubber_normal = 2130838051;
    public static final int rubber_select = 2130838052;
    public static final int saoyisaonormal = 2130838053;
    public static final int saoyisaoselect = 2130838054;
    public static final int save_cloud = 2130838055;
    public static final int save_cloud_original = 2130838056;
    public static final int save_cloud_press = 2130838057;
    public static final int search = 2130838058;
    public static final int search_bg = 2130838059;
    public static final int search_grey = 2130838060;
    public static final int settings = 2130838061;
    public static final int shape_circle_bg_gray = 2130838062;
    public static final int shape_gray = 2130838063;
    public static final int shape_green = 2130838064;
    public static final int shape_news_radius = 2130838065;
    public static final int shape_point_green = 2130838066;
    public static final int shape_rectangl_solidwhite_strokegrey = 2130838067;
    public static final int shape_rectangle = 2130838068;
    public static final int shape_rectangle_green_stroke = 2130838069;
    public static final int shape_select_pic = 2130838070;
    public static final int shape_send_verification_code = 2130838071;
    public static final int skin_aio_arrowdown_nor = 2130838072;
    public static final int skin_aio_arrowdown_press = 2130838073;
    public static final int skin_aio_arrowup_nor = 2130838074;
    public static final int skin_aio_arrowup_press = 2130838075;
    public static final int skin_aio_friend_bubble_nor = 2130838076;
    public static final int skin_aio_friend_bubble_pressed = 2130838077;
    public static final int skin_aio_input_bar_bg = 2130838078;
    public static final int skin_aio_input_bg = 2130838079;
    public static final int skin_aio_keyboard_nor = 2130838080;
    public static final int skin_aio_keyboard_pressed = 2130838081;
    public static final int skin_aio_more_nor = 2130838082;
    public static final int skin_aio_more_pressed = 2130838083;
    /**
     * The six skin_aio_ptt_action_ fields take 2130838084 to 2130838089. All the "l" names come
     * before the "r" names, and each side runs 1 to 3.
     */
    public static final int skin_aio_ptt_action_l_1 = 2130838084;
    public static final int skin_aio_ptt_action_l_2 = 2130838085;
    public static final int skin_aio_ptt_action_l_3 = 2130838086;
    public static final int skin_aio_ptt_action_r_1 = 2130838087;
    public static final int skin_aio_ptt_action_r_2 = 2130838088;
    public static final int skin_aio_ptt_action_r_3 = 2130838089;
    public static final int skin_aio_ptt_record_friend_nor = 2130838090;
    public static final int skin_aio_ptt_record_user_nor = 2130838091;
    public static final int skin_aio_send_button = 2130838092;
    public static final int skin_aio_send_button_disabled = 2130838093;
    public static final int skin_aio_send_button_inactive = 2130838094;
    public static final int skin_aio_send_button_inactive_pressed = 2130838095;
    public static final int skin_aio_send_button_normal = 2130838096;
    public static final int skin_aio_send_button_pressed = 2130838097;
    public static final int skin_aio_user_bubble_nor = 2130838098;
    public static final int skin_aio_user_bubble_pressed = 2130838099;
    public static final int skin_aio_voice_nor = 2130838100;
    public static final int skin_aio_voice_pressed = 2130838101;
    public static final int skin_indicator_expanded = 2130838102;
    public static final int skin_indicator_unexpanded = 2130838103;
    public static final int skin_qz_icon_face_click = 2130838104;
    public static final int skin_qz_icon_face_nor = 2130838105;
    public static final int sound_bg = 2130838106;
    public static final int sound_pause_bg = 2130838107;
    public static final int sound_start_bg = 2130838108;
    public static final int speaker = 2130838109;
    public static final int splash = 2130838110;
    public static final int splite_line = 2130838111;
    /**
     * The start_ names with number words follow character order, not the counts the words suggest.
     * start_five is 2130838112, start_four 2130838113, start_one 2130838114, start_three
     * 2130838121 and start_two 2130838122. So ordering by value does not give one, two, three.
     */
    public static final int start_five = 2130838112;
    public static final int start_four = 2130838113;
    public static final int start_one = 2130838114;
    public static final int start_play = 2130838115;
    public static final int start_play_select = 2130838116;
    public static final int start_record = 2130838117;
    public static final int start_record_normal = 2130838118;
    public static final int start_record_press = 2130838119;
    public static final int start_record_select = 2130838120;
    public static final int start_three = 2130838121;
    public static final int start_two = 2130838122;
    public static final int still_more_default = 2130838123;
    public static final int still_more_press = 2130838124;
    public static final int still_more_select = 2130838125;
    public static final int stop_record = 2130838126;
    public static final int stop_record_normal = 2130838127;
    public static final int stop_record_press = 2130838128;
    public static final int stop_record_select = 2130838129;
    public static final int student_leave = 2130838130;
    /**
     * The style_ names run without gaps from style_btn_bg_green at 2130838131 to style_switch_src
     * at 2130838151. Entries with a shared prefix, such as style_btn_record,
     * style_btn_record_start and style_btn_record_stop, sit next to each other.
     */
    public static final int style_btn_bg_green = 2130838131;
    public static final int style_btn_chat = 2130838132;
    public static final int style_btn_chat_user = 2130838133;
    public static final int style_btn_del_work = 2130838134;
    public static final int style_btn_edit = 2130838135;
    public static final int style_btn_edit_work = 2130838136;
    public static final int style_btn_gray = 2130838137;
    public static final int style_btn_phone = 2130838138;
    public static final int style_btn_picture = 2130838139;
    public static final int style_btn_record = 2130838140;
    public static final int style_btn_record_start = 2130838141;
    public static final int style_btn_record_stop = 2130838142;
    public static final int style_btn_takephotos = 2130838143;
    public static final int style_btn_txt = 2130838144;
    public static final int style_chat_tool_camera = 2130838145;
    public static final int style_chat_tool_file = 2130838146;
    public static final int style_chat_tool_notice = 2130838147;
    public static final int style_chat_tool_photo = 2130838148;
    public static final int style_chat_tool_vote = 2130838149;
    public static final int style_chat_tool_work = 2130838150;
    public static final int style_switch_src = 2130838151;
    public static final int suggess = 2130838152;
    public static final int swf = 2130838153;
    public static final int swf_s = 2130838154;
    public static final int switch_camera_normal = 2130838155;
    public static final int switch_camera_pressed = 2130838156;
    public static final int switch_camera_style = 2130838157;
    public static final int switch_normal = 2130838158;
    public static final int switch_press = 2130838159;
    public static final int systemmsg_unread = 2130838160;
    /**
     * tab_class_normal (2130838161) through tab_user (2130838170) are consecutive. tab_file_left,
     * tab_file_middle and tab_file_right follow tab_file in character order.
     */
    public static final int tab_class_normal = 2130838161;
    public static final int tab_class_select = 2130838162;
    public static final int tab_cursor = 2130838163;
    public static final int tab_file = 2130838164;
    public static final int tab_file_left = 2130838165;
    public static final int tab_file_middle = 2130838166;
    public static final int tab_file_right = 2130838167;
    public static final int tab_home = 2130838168;
    public static final int tab_round = 2130838169;
    public static final int tab_user = 2130838170;
    public static final int takephotos_normal = 2130838171;
    public static final int takephotos_press = 2130838172;
    public static final int teacher = 2130838173;
    public static final int teacher_comment = 2130838174;
    public static final int teacher_in_normal = 2130838175;
    public static final int teacher_in_press = 2130838176;
    public static final int teacher_message_normal = 2130838177;
    public static final int teacher_message_press = 2130838178;
    public static final int teacher_more_down = 2130838179;
    public static final int teacher_praise = 2130838180;
    public static final int teacher_praised = 2130838181;
    public static final int teacher_sound_bg = 2130838182;
    public static final int text_select_handle_middle = 2130838183;
    public static final int text_selector = 2130838184;
    public static final int top = 2130838185;
    public static final int track_point = 2130838186;
    public static final int txt = 2130838187;
    public static final int txt_normal = 2130838188;
    public static final int txt_press = 2130838189;
    public static final int txt_s = 2130838190;
    public static final int txt_sc = 2130838191;
    public static final int unchecked = 2130838192;
    public static final int unknowex = 2130838193;
    public static final int unknowex_s = 2130838194;
    public static final int user_code = 2130838195;
    public static final int user_icon = 2130838196;
    public static final int user_normal = 2130838197;
    public static final int user_phone = 2130838198;
    public static final int user_pwd = 2130838199;
    public static final int user_select = 2130838200;
    public static final int verify_checkmark = 2130838201;
    public static final int voice_disable = 2130838202;
    public static final int voice_enable = 2130838203;
    public static final int web_page_close = 2130838204;
    public static final int webpage_browser_open = 2130838205;
    public static final int webpage_copy_link = 2130838206;
    public static final int webpage_refresh = 2130838207;
    public static final int webpage_reload = 2130838208;
    /**
     * The wechat_ fields follow the same prefix-then-extension order as the mp3_ block.
     * wechat_circle_friends, its _original and its _press take 2130838209 to 2130838211, before
     * wechat_friends at 2130838212.
     */
    public static final int wechat_circle_friends = 2130838209;
    public static final int wechat_circle_friends_original = 2130838210;
    public static final int wechat_circle_friends_press = 2130838211;
    public static final int wechat_friends = 2130838212;
    public static final int wechat_friends_original = 2130838213;
    public static final int wechat_friends_press = 2130838214;
    public static final int white_close_icon = 2130838215;
    public static final int whrite_btn_normal = 2130838216;
    public static final int word = 2130838217;
    public static final int word_s = 2130838218;
    public static final int work_error = 2130838219;
    public static final int work_error_small = 2130838220;
    public static final int work_half = 2130838221;
    public static final int work_half_small = 2130838222;
    public static final int work_msg_icon = 2130838223;
    public static final int work_null = 2130838224;
    public static final int work_num_bg = 2130838225;
    public static final int work_right = 2130838226;
    public static final int work_right_small = 2130838227;
    public static final int work_type = 2130838228;
    public static final int write_btn = 2130838229;
    public static final int write_normal = 2130838230;
    /**
     * write_selected holds 2130838231, the largest value in the in-order run. The one value above
     * it belongs to trans, which is declared at the top of the class.
     */
    public static final int write_selected = 2130838231;

}
