/*
 * Maps each layout resource name to an int ID for calls such as setContentView. The 258 names are
 * listed in character order, and each value is one more than the one above it, from 2130903040 for
 * activity_about_us to 2130903297 for voice_verification. An entry's value is therefore 2130903040
 * plus its zero-based place in the list.
 */
package com.android.hht.superparent;

public final class R$layout {
    /**
     * This is the starting value: place 0 gives 2130903040 + 0. The next line,
     * activity_account_security, is place 1 and 2130903041; activity_about_us sorts first because
     * b comes before c.
     */
    public static final int activity_about_us = 2130903040;
    public static final int activity_account_security = 2130903041;
    public static final int activity_add_baby = 2130903042;
    public static final int activity_alert = 2130903043;
    public static final int activity_alert_num_finish = 2130903044;
    public static final int activity_alert_phone = 2130903045;
    public static final int activity_alert_rollnum = 2130903046;
    public static final int activity_auth = 2130903047;
    /**
     * activity_av (2130903048) follows activity_auth (2130903047) because u sorts before v. Names
     * are compared character by character, not by length.
     */
    public static final int activity_av = 2130903048;
    public static final int activity_baby_check = 2130903049;
    public static final int activity_baby_erweima = 2130903050;
    public static final int activity_baby_info = 2130903051;
    public static final int activity_baby_prise = 2130903052;
    /**
     * activity_babyinfocomp (2130903053) follows activity_baby_prise because the underscore sorts
     * before every lowercase letter, so the baby_ names come first.
     */
    public static final int activity_babyinfocomp = 2130903053;
    public static final int activity_band_phone = 2130903054;
    public static final int activity_chat = 2130903055;
    public static final int activity_check = 2130903056;
    public static final int activity_checkcard = 2130903057;
    public static final int activity_class = 2130903058;
    public static final int activity_class_comment = 2130903059;
    public static final int activity_class_notice = 2130903060;
    public static final int activity_class_notice_info = 2130903061;
    public static final int activity_class_vote = 2130903062;
    public static final int activity_class_vote_details = 2130903063;
    public static final int activity_classround_add = 2130903064;
    public static final int activity_classround_detail = 2130903065;
    public static final int activity_classround_forward = 2130903066;
    public static final int activity_classround_message = 2130903067;
    public static final int activity_classvote_emptity = 2130903068;
    public static final int activity_contact_info = 2130903069;
    public static final int activity_correct_pic = 2130903070;
    public static final int activity_course_member = 2130903071;
    public static final int activity_download_file = 2130903072;
    public static final int activity_exam = 2130903073;
    public static final int activity_exercise = 2130903074;
    public static final int activity_exerciseinfo = 2130903075;
    public static final int activity_file_search = 2130903076;
    public static final int activity_forget_password = 2130903077;
    public static final int activity_group_member = 2130903078;
    public static final int activity_group_modify_nickname = 2130903079;
    public static final int activity_group_parent = 2130903080;
    public static final int activity_group_phone = 2130903081;
    public static final int activity_group_phone_answer = 2130903082;
    public static final int activity_group_setting = 2130903083;
    public static final int activity_group_top_msg = 2130903084;
    public static final int activity_homeinfo_details = 2130903085;
    public static final int activity_hxm = 2130903086;
    public static final int activity_hxm_info = 2130903087;
    /**
     * activity_main sits at place 48: 2130903040 + 48 = 2130903088. The same sum checks any entry.
     */
    public static final int activity_main = 2130903088;
    public static final int activity_modify_password = 2130903089;
    public static final int activity_my_download = 2130903090;
    public static final int activity_my_download_item = 2130903091;
    public static final int activity_new_work = 2130903092;
    public static final int activity_notification_alert = 2130903093;
    public static final int activity_personinfo = 2130903094;
    public static final int activity_picture_displaying = 2130903095;
    public static final int activity_picture_select = 2130903096;
    public static final int activity_picture_show = 2130903097;
    public static final int activity_play = 2130903098;
    public static final int activity_remote_classroom = 2130903099;
    public static final int activity_remote_classroom_detail = 2130903100;
    public static final int activity_remote_classroom_join = 2130903101;
    public static final int activity_remote_classroom_report = 2130903102;
    public static final int activity_request_leave = 2130903103;
    public static final int activity_result_password = 2130903104;
    public static final int activity_scan_erweima = 2130903105;
    public static final int activity_search = 2130903106;
    public static final int activity_select_class = 2130903107;
    public static final int activity_select_file = 2130903108;
    public static final int activity_setting = 2130903109;
    public static final int activity_sharing = 2130903110;
    public static final int activity_sharing_item = 2130903111;
    public static final int activity_splash = 2130903112;
    public static final int activity_submithomework = 2130903113;
    public static final int activity_suggess_ticking = 2130903114;
    public static final int activity_super = 2130903115;
    public static final int activity_teacher_circle_message = 2130903116;
    public static final int activity_upload_work = 2130903117;
    public static final int activity_verify_phone_number = 2130903118;
    public static final int activity_videohomework = 2130903119;
    public static final int activity_vworkanalysis = 2130903120;
    public static final int activity_webpage = 2130903121;
    public static final int activity_webpage_popupwindow = 2130903122;
    public static final int activity_work = 2130903123;
    public static final int activity_work_answer = 2130903124;
    public static final int activity_work_new_submit = 2130903125;
    /**
     * activity_work_newanswer_detail (2130903126) follows activity_work_new_submit because new_
     * sorts before newa.
     */
    public static final int activity_work_newanswer_detail = 2130903126;
    public static final int activity_work_preview_review_answer_detail = 2130903127;
    public static final int activity_work_recommend_detail = 2130903128;
    public static final int activity_work_record = 2130903129;
    public static final int activity_work_submit = 2130903130;
    public static final int activity_work_txt = 2130903131;
    /**
     * For the same underscore-before-letter reason, activity_workanalysis (2130903132) comes after
     * every activity_work_ name. It is the last activity_ entry, directly before alert_title at
     * 2130903133.
     */
    public static final int activity_workanalysis = 2130903132;
    public static final int alert_title = 2130903133;
    public static final int audit_cease_joinclass = 2130903134;
    public static final int audit_name_item = 2130903135;
    public static final int baby_check_item = 2130903136;
    public static final int baby_header_item = 2130903137;
    public static final int baby_prise_item = 2130903138;
    public static final int babyinfo_title = 2130903139;
    public static final int babyinfocomp_title = 2130903140;
    public static final int bottom_more_layout = 2130903141;
    public static final int chat_item_custom_left = 2130903142;
    public static final int chat_item_custom_right = 2130903143;
    public static final int chat_item_file_left = 2130903144;
    public static final int chat_item_file_right = 2130903145;
    public static final int chat_item_group_tips = 2130903146;
    public static final int chat_item_pic_left = 2130903147;
    public static final int chat_item_pic_right = 2130903148;
    public static final int chat_item_ptt_left = 2130903149;
    public static final int chat_item_ptt_right = 2130903150;
    public static final int chat_item_text_left = 2130903151;
    public static final int chat_item_text_right = 2130903152;
    /**
     * checkedtextview (2130903153) follows the chat_item_ names since cha sorts before che, and it
     * precedes child_header_adapter since che sorts before chi.
     */
    public static final int checkedtextview = 2130903153;
    public static final int child_header_adapter = 2130903154;
    public static final int child_select_layout = 2130903155;
    public static final int class_dynamic_imagegridview_item = 2130903156;
    public static final int class_notice_list_item = 2130903157;
    public static final int class_notice_list_item2 = 2130903158;
    public static final int class_round_img_item = 2130903159;
    public static final int class_round_item = 2130903160;
    /**
     * class_student_layout (2130903161) precedes classcheck_item (2130903162) because class_ sorts
     * before classc.
     */
    public static final int class_student_layout = 2130903161;
    public static final int classcheck_item = 2130903162;
    public static final int classround_head = 2130903163;
    public static final int classround_message_item = 2130903164;
    public static final int code_camera = 2130903165;
    public static final int color_picker_advanced_component = 2130903166;
    public static final int color_picker_dialog_content = 2130903167;
    public static final int color_picker_dialog_title = 2130903168;
    public static final int common_datetime = 2130903169;
    public static final int common_dynamic_search_topbar = 2130903170;
    public static final int common_imageview = 2130903171;
    public static final int common_search_bar = 2130903172;
    /**
     * content_main is place 133, giving 2130903040 + 133 = 2130903173.
     */
    public static final int content_main = 2130903173;
    public static final int course_item = 2130903174;
    public static final int course_list = 2130903175;
    public static final int create_voice_call = 2130903176;
    public static final int date_time_picker = 2130903177;
    public static final int date_time_picker_dialog = 2130903178;
    public static final int date_time_suggestion = 2130903179;
    public static final int dialog_add_child = 2130903180;
    public static final int dialog_audit_addclass = 2130903181;
    public static final int dialog_audit_name = 2130903182;
    public static final int dialog_clean_cache = 2130903183;
    public static final int dialog_delete = 2130903184;
    public static final int dialog_delete_msg = 2130903185;
    public static final int dialog_join_class = 2130903186;
    public static final int dialog_member_info = 2130903187;
    public static final int dialog_memberlist = 2130903188;
    public static final int dialog_messagebox = 2130903189;
    public static final int dialog_select_sex_entorl = 2130903190;
    public static final int dialog_super = 2130903191;
    public static final int dialog_update = 2130903192;
    public static final int dialog_update_sex = 2130903193;
    public static final int dialog_video_member_info = 2130903194;
    /**
     * dialog_videomember_info (2130903195) follows dialog_video_member_info (2130903194). The
     * names agree up to dialog_video, and then the underscore sorts before m.
     */
    public static final int dialog_videomember_info = 2130903195;
    public static final int download_fragment_list_item = 2130903196;
    public static final int download_notify = 2130903197;
    public static final int drawer_list_item = 2130903198;
    public static final int dropdown_item = 2130903199;
    public static final int enrol_sex_item = 2130903200;
    public static final int exercise_item = 2130903201;
    public static final int file_bottom_layout = 2130903202;
    public static final int file_children_layout = 2130903203;
    public static final int file_layout_list_item = 2130903204;
    public static final int file_title_more_layout = 2130903205;
    /**
     * file_titlebar_select_layout (2130903206) follows file_title_more_layout because file_title_
     * sorts before file_titleb.
     */
    public static final int file_titlebar_select_layout = 2130903206;
    public static final int folder_new_layout = 2130903207;
    public static final int fragment_babyinfocomp = 2130903208;
    public static final int fragment_image = 2130903209;
    public static final int fragment_planet = 2130903210;
    public static final int head_classround_detail = 2130903211;
    public static final int homework_item = 2130903212;
    public static final int homework_new_item = 2130903213;
    public static final int homework_title = 2130903214;
    public static final int im_cancel_tools_menu = 2130903215;
    public static final int im_tools_menu = 2130903216;
    /**
     * image_detail (2130903217) comes after both im_ entries. im_ and ima differ at the
     * underscore, which sorts before a.
     */
    public static final int image_detail = 2130903217;
    public static final int item_class_round = 2130903218;
    public static final int item_class_vote = 2130903219;
    public static final int item_class_vote_details = 2130903220;
    public static final int item_classround_detail = 2130903221;
    public static final int item_classround_leave = 2130903222;
    public static final int item_classvote_showhadvote = 2130903223;
    public static final int item_cyclewheel = 2130903224;
    public static final int item_face = 2130903225;
    public static final int layout_member_item = 2130903226;
    public static final int layout_menu = 2130903227;
    public static final int leave_item = 2130903228;
    /**
     * The list_item_ names run from place 189 to place 200, which are 2130903229 through
     * 2130903240.
     */
    public static final int list_item_group_parent = 2130903229;
    public static final int list_item_group_setting = 2130903230;
    public static final int list_item_im_address_division = 2130903231;
    public static final int list_item_im_address_group = 2130903232;
    public static final int list_item_im_address_user = 2130903233;
    public static final int list_item_im_group = 2130903234;
    public static final int list_item_im_msg = 2130903235;
    public static final int list_item_selectfile = 2130903236;
    public static final int list_item_work_answer_image = 2130903237;
    public static final int list_item_work_answer_record = 2130903238;
    public static final int list_item_work_answer_txt = 2130903239;
    public static final int list_item_work_teacher_record = 2130903240;
    public static final int login_layout = 2130903241;
    public static final int main_layout = 2130903242;
    public static final int menu_frame_left = 2130903243;
    public static final int message_follow_item = 2130903244;
    public static final int multi_field_time_picker_dialog = 2130903245;
    public static final int native_download_transfer_list = 2130903246;
    public static final int notify_chat = 2130903247;
    public static final int notify_packet = 2130903248;
    public static final int person_view = 2130903249;
    public static final int pic_select_item = 2130903250;
    public static final int picker_pop_layout = 2130903251;
    /**
     * popup_window_rush_time (2130903252) precedes popupwindow_header (2130903253) because the
     * underscore after popup sorts before w.
     */
    public static final int popup_window_rush_time = 2130903252;
    public static final int popupwindow_header = 2130903253;
    public static final int popupwindow_record = 2130903254;
    public static final int progress_layout = 2130903255;
    public static final int public_message_input = 2130903256;
    public static final int public_title = 2130903257;
    public static final int pull_to_refresh_head = 2130903258;
    public static final int pull_to_refresh_load_more = 2130903259;
    public static final int qav_bottom_bar = 2130903260;
    public static final int qav_gaudio_item = 2130903261;
    public static final int qav_top_bar = 2130903262;
    public static final int qav_video_layer_ui = 2130903263;
    public static final int receiver_pop_layout = 2130903264;
    public static final int record_param = 2130903265;
    /**
     * register_layout is the entry RegisterActivity.onCreate passes to setContentView. At place
     * 226 its value is 2130903040 + 226 = 2130903266.
     */
    public static final int register_layout = 2130903266;
    public static final int remote_classroom_detail_menu = 2130903267;
    public static final int remote_classroom_menu = 2130903268;
    public static final int saoyisao_title = 2130903269;
    public static final int select_class_item = 2130903270;
    public static final int select_pic_item = 2130903271;
    public static final int select_pictures_item = 2130903272;
    public static final int subject_homework_layout = 2130903273;
    public static final int subject_select_layout = 2130903274;
    public static final int teacher_detail_item = 2130903275;
    public static final int teacher_round_forward = 2130903276;
    public static final int two_field_date_picker = 2130903277;
    public static final int user_layout = 2130903278;
    /**
     * validation_message_bubble sorts ahead of every view_ entry because va comes before vi.
     */
    public static final int validation_message_bubble = 2130903279;
    public static final int view_bg = 2130903280;
    public static final int view_correct_image = 2130903281;
    public static final int view_group_member = 2130903282;
    public static final int view_group_phone_member = 2130903283;
    public static final int view_group_setting = 2130903284;
    public static final int view_homework = 2130903285;
    public static final int view_homework_detail = 2130903286;
    public static final int view_homework_new_detail = 2130903287;
    public static final int view_im_address = 2130903288;
    public static final int view_im_contacts = 2130903289;
    public static final int view_im_groups = 2130903290;
    public static final int view_im_msg = 2130903291;
    public static final int view_leave = 2130903292;
    public static final int view_member = 2130903293;
    public static final int view_new_homework = 2130903294;
    public static final int view_teacher_photo = 2130903295;
    public static final int view_work_photo = 2130903296;
    /**
     * This is the last entry, at place 257: 2130903040 + 257 = 2130903297, which confirms 258
     * entries with no gap or repeat in the values.
     */
    public static final int voice_verification = 2130903297;
}
