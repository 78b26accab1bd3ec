/*
 * Holds the app's shared constants: storage paths, preference and bundle keys, JSON field names,
 * request codes and server endpoint paths, with no methods. The storage paths call
 * Environment.getExternalStorageDirectory() once, when the class is first initialised, and build
 * on each other. For a storage root of /sdcard, CACHE_DATA_PATH is /sdcard/SuperParent/cache/,
 * DOWNLOAD_IMAGE_PATH adds image/ and TEMP_UPLOAD_IMAGE_PATH adds tempup/ after that. Each of
 * these paths ends in a slash, so a file name can be appended directly, and nothing here creates
 * the folders. The plain literal constants are compile-time constants that Java copies into every
 * class reading them, so a changed value reaches only classes recompiled against it, while the
 * path values are read at run time.
 */
package com.android.hht.superparent.util;

import android.os.Environment;

/**
 * 常量类
 */
public class SuperConstants {

	/**
	 * 应用的根文件夹名
	 */
	public static final String LOCAL_FILE = "SuperParent";

	/**
	 * Whether to use custom browser
	 */
	public static final boolean USE_CUSTOM_BROWSER = true;

	/**
	 * 缓存文件夹
	 */
	public static final String CACHE_FILE = "cache";

	/**
	 * log文本信息文件夹
	 */
	public static final String LOG_FILE = "log";
	/**
	 * 批改图片文件夹
	 */
	public static final String CORRECT_IMAGE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/" + LOCAL_FILE
			+ "/CorrectImage/";

	/**
	 * 缓存数据文件夹
	 */
	public static final String CACHE_DATA_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/" + LOCAL_FILE + "/"
			+ CACHE_FILE + "/";

	/**
	 * 下载APK路径
	 */
	public static final String DOWNLOAD_APK_PATH = CACHE_DATA_PATH + "apk/";
	/**
	 * 下载图片路径
	 */
	public static final String DOWNLOAD_IMAGE_PATH = CACHE_DATA_PATH + "image/";
	
	/**
	 * 临时上传用图片路径
	 */
	public static final String TEMP_UPLOAD_IMAGE_PATH = DOWNLOAD_IMAGE_PATH + "tempup/";
	
	/**日志文件路径**/
	public static final String LOG_DATA_PATH = Environment.
			getExternalStorageDirectory().getPath() + "/" + LOCAL_FILE + "/" 
			+ LOG_FILE + "/";
	
	/**保存文本数据的临时路径**/
	public static final String WORK_DATA_PATH = CACHE_DATA_PATH;
	
	/***是否有新版本***/
	public static final String HAS_NEW_VERSION = "has_new_version";
	
	/***自动下载新版本***/
	public static final String WIFI_DOWNLOAD_NEWAPK = "auto_download_wifi";

	/**
	 * 每一页数据显示的最大条数
	 */
	public static final int MAX_PAGE_ITEM_NUM = 20;
	public static final String GROUP_SETTINGS = "GroupSettings";

	/**
	 * SETTINGS, SETTINGS_SPLASH and SPLASH are plain strings; whether each names a preference file
	 * or a key inside one is set by the code that reads it.
	 */
	public static final String SETTINGS = "Settings";
	public static final String SETTINGS_SPLASH = "settings_splash";
	public static final String SPLASH = "splash";

	public static final String VOICE = "voice";
	public static final String USER_NAME = "user_name";
	/**
	 * USER_PASSWORD and USER_PWD are different keys ("user_password" and "user_pwd"), so a value
	 * stored under one is not seen when reading the other.
	 */
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_PWD = "user_pwd";
	public static final String USER_SHARED = "UserInfo";

	public static final String USER_SPLASH = "user_splash";

	/**
	 * Endpoint values here and below are relative paths with no scheme or host, so each has to be
	 * joined to a base address before a request can be sent.
	 */
	public static final String REGISTER_URL = "api/loginapp/reg";

	public static final String RESETPWD_URL = "api/loginapp/resetpwd";
	public static final String USERREPORT_URL = "api/appnew/userreport";
	public static final String GETWORKCODE_URL = "api/userstep/workcode";
	
	/**
	 * 通过参数获取图片模板地址
	 */
	public static final String GETIMAGETEMPLATE_URL = "api/appui/photosticker";
	
	public static final String USERMSGLIST_URL = "api/appnew/usermsglist";
	public static final String USERMSG_URL = "api/appnew/usermsg";

	public static final String SENDCODE_URL = "api/loginapp/sendcode";
	public static final String LOGIN_URL = "api/login/login";
	public static final String AVATAR_URL = "api/user/avatar";
	public static final String USERINFO_URL = "api/user/userinfo";
	public static final String CHECKMAIL_URL = "api/login/checkemail";

	public static final String BINDMOBILE_URL = "api/user/bindmobile";
	public static final String UPDATESTUDENTINFO_URL = "api/user/studentInfo";
	public static final String UPDATEUSERAVATAR_URL = "api/user/cutavatar";
	public static final String UPDATEUSERINFO_URL = "api/user/updateuserinfo";
	public static final String UPDATEUSERPASSWORD_URL = "api/user/updatepass";
	public static final String SENDSMSCAPTCHA_URL = "api/user/SendSMSCaptcha";
	public static final String USERSTEP_LOGIN_URL = "api/userstep/login";
	public static final String USERSTEP_CHECKMOBILECODE_URL = "api/userstep/checkmobilecode";
	public static final String USERSTEP_CHECKMOBILE_URL = "api/userstep/checkmobile";
	/**
	 * USERSTEP_SENDMCODE_URL and SENDMCODE_URL end in the same segment but sit under different
	 * prefixes (api/userstep and api/loginapp), so picking the wrong constant reaches a different
	 * endpoint.
	 */
	public static final String USERSTEP_SENDMCODE_URL = "api/userstep/sendmcode";
	public static final String SENDMCODE_URL = "api/loginapp/sendmcode";
	public static final String CHECKMOBILEOREMAILCODE_URL = "api/loginapp/checkMobileOrEmailCode";

	public static final String STUDENTSBYNAME_URL = "api/group/studentsByName";
	public static final String JOINCLASSCH_URL = "api/group/joinclassch";
	public static final String ADDCHCODE_URL = "api/group/addchcode";
	public static final String ACTIVEUSERSBYCLASS_URL = "api/active/activeusersbyclass";
	public static final String ANNOUNCEREPLY_URL = "api/group/announceReply";
	public static final String CLASSNOTICEGET_URL="api/group/classannounce";
	/**
	 * The name ends in _RUL, not _URL, so a search for _URL names misses this endpoint.
	 */
	public static final String ANNOUNCEINFO_RUL="api/group/announceinfo";
	public static final String ACTIVEITEMS_URL = "api/group/activeitems";
	public static final String CLASSINFO_URL = "api/group/classinfo";
	public static final String PRAISEBYSTUDENT_URL = "api/group/praisebystudent";
	public static final String CHILDREN_URL = "api/group/Children";
	public static final String MODIFY_CLASSNICK_URL = "api/group/classnickinfo";
	public static final String CHECKUSER_URL = "api/loginapp/checkuser";
	public static final String TEACHERBYPARENTID_URL = "api/group/teacherByParentid";
	public static final String TEACHERBYSTUDENT_URL = "api/group/teacherByStudent";
	public static final String EXITCLASS_URL = "api/group/exitclass";
	public static final String LEDETAILRES_URL = "api/lele/ledetailres";
	public static final String STUDETAILRES_URL = "api/lele/studetailres";
	
	/**
	 * If used as a broadcast action, the sender and the receiver's IntentFilter must use this
	 * exact string, since actions match only character for character.
	 */
	public static final String ACTION_CHAT_MESSAGE = "com.android.hht.superparent.receiver.ChatMessage";

	/**
	 * CDI_CID, CNI_NCLASSID and CLASS_CID all hold "class_id", and CDI_CNAME, CNI_NCLASSNAME and
	 * CLASS_CNAME all hold "class_name", so a map filled under one of these constants reads back
	 * under any other with the same value.
	 */
	public static final String CDI_CID = "class_id";
	public static final String CDI_CNAME = "class_name";
	public static final String CDI_USER = "user";

	public static final String CDI_DCONTENT = "active_content";
	public static final String CDI_DID = "active_id";
	public static final String CDI_DTIME = "active_datetime";
	public static final String CDI_DIMGS = "imgs";
	public static final String CDI_DIMGS_URL = "img_url";
	public static final String CDI_DIMGS_PATH = "img_path";
	/**
	 * The values are spelled "prise" (prisenum, prisemem, priseyes) while the constant names say
	 * PRAISE, so a search for the value text needs the shorter spelling.
	 */
	public static final String CDI_DPRAISENUM = "prisenum";
	public static final String CDI_PRAISEMEMBER = "prisemem";
	/**
	 * The separator is two characters, a comma and a space: joining "A" and "B" with it gives "A,
	 * B", and String.split on it turns "A, B" back into "A" and "B", since neither character has a
	 * special meaning in a regular expression.
	 */
	public static final String CDI_PRAISEMEMBERSPLIT = ", ";
	/**
	 * CDI_PRAISEMEMNAME, CDI_USERNAME and REALNAME all hold "realname", so they select the same
	 * field.
	 */
	public static final String CDI_PRAISEMEMNAME = "realname";
	public static final String CDI_UID = "active_uid";
	public static final String CDI_UPRAISED = "priseyes";
	public static final String CDI_USERICOPATH = "avatar";
	public static final String CDI_USERNAME = "realname";

	public static final String CNI_NID = "ann_id";
	public static final String CNI_NCONTENT = "ann_content";
	public static final String CNI_NCLASSNAME = "class_name";
	public static final String CNI_NCLASSID = "class_id";
	public static final String CNI_NJU_ID = "annju_id";
	public static final String CNI_NPERSONID = "ann_putid";
	public static final String CNI_NPERSONNAME = "class_nick";
	public static final String CNI_NTIME = "ann_dateline";
	public static final String CNI_NTITLE = "ann_title";
	/**
	 * CNI_NEEDREPLY, CNI_REPLIED and CNI_REPLYNUM are the only CNI_ keys whose values do not start
	 * with "ann" or "annju", apart from the class keys.
	 */
	public static final String CNI_NEEDREPLY = "ann_need_reply";
	public static final String CNI_REPLIED = "replied";
	public static final String CNI_REPLYNUM = "reply_num";
	
	
	public static final String CLASS_CID = "class_id";
	public static final String CLASS_SID = "school_id";
	public static final String CLASS_CNAME = "class_name";
	public static final String CLASS_CYEAR = "class_years";
	public static final String CLASS_SNAME = "s_name";
	public static final String CLASS_UID = "uid";
	
	public static final String CHILD_AVATAR = "child_avatar";
	public static final String CHILD_CLASS_ID = "child_class_id";
	public static final String CHILD_CLASS_NAME = "child_class_name";
	public static final String CHILD_CLASS_STU = "child_class_stu";
	public static final String CHILD_CREDITID = "child_creditid";
	public static final String CHILD_GENDER = "child_gender";
	public static final String CHILD_ID = "child_id";
	public static final String CHILD_NUMBER = "child_number";
	public static final String CHILD_REALNAME = "child_realname";
	/**
	 * Unlike the other CHILD_ keys, CHILD_MOBILE and CHILD_USERTOKEN carry no child_ prefix in
	 * their values; they equal USER_MOBILE ("user_mobile") and USER_USERTOKEN ("usertoken").
	 */
	public static final String CHILD_MOBILE = "user_mobile";
	public static final String CHILD_USERTOKEN = "usertoken";
	public static final String CHILD_NFCKEY = "child_nfckey";
	
	/**
	 * USER_ACCOUNT_TYPE is the String "3", not an int, so comparing it with a number needs a parse
	 * or a String.valueOf first; "3".equals(Integer.valueOf(3)) is false.
	 */
	public static final String USER_ACCOUNT_TYPE = "3";
	public static final String USER_TYPE = "usertype";
	public static final String USER_USERTOKEN = "usertoken";
	public static final String USER_LOGIN_TIME = "logintime";
	
	public static final String REALNAME = "realname";
	public static final String SIGNATURE = "signature";
	public static final String AVATAR = "avatar";

	public static final String CHECK_CHILD = "check_child";
	public static final String CHECK_PERSON = "check_person";
	public static final String EXIT_CLASS = "exit_class";
	/**
	 * ACTION_ADD_CLASS holds the bare word "add_class" with no package prefix, unlike
	 * ACTION_CHAT_MESSAGE.
	 */
	public static final String ACTION_ADD_CLASS = "add_class";
	public static final String JOIN_CLASS = "join_class";

	/**
	 * CLOUD_DATA holds "data", the same word used as a generic key in many JSON replies, so a
	 * lookup under it matches any top-level "data" field.
	 */
	public static final String CLOUD_DATA = "data";
	public static final String CLOUD_MESSAGES = "messages";
	public static final String CLOUD_RESOURCES = "resources";
	public static final String CLOUD_ADDNEWDATA = "Refresh_addnewdata";

	/**********************************************************
	 * Classroom ADD
	 ***********************************************************/
	public static final int ROOM_ID_OFFSET = 5000;

	/***************************************************************
	 * Define FOR OSS
	 **************************************************************/
	public static final String CLASSDYNAMICADD_OSSIMG_URL = "api/classicle/createResource";

	/**
	 * The BUCKET_TYPE_ values are short words; BUCKET_TYPE_AVATAR equals AVATAR and
	 * CDI_USERICOPATH ("avatar"), so the three are interchangeable wherever only the string is
	 * compared.
	 */
	public static final String COSSIGN_URL = "api/bucket/sign";
	public static final String BUCKET_TYPE_AVATAR = "avatar";
	public static final String BUCKET_TYPE_CLASS = "classicle";
	public static final String BUCKET_TYPE_WORK = "work";
	public static final String BUCKET_TYPE_RESOURCE = "resource";

	public static final String BUCKET_TYPE_ACTIVE = "active";
	public static final String BUCKET_URL = "api/bucket/bucket";
	
	/**
	 * Praise and cancel-praise go to two separate endpoints (likeResource and dislikeResource)
	 * rather than one toggle path.
	 */
	public static final String CLASSDYNAMICLIST_URL = "api/classicle/parentResources";
	public static final String CLASSDYNAMICPRAISE_URL = "api/classicle/likeResource";
	public static final String CLASSDYNAMICCANCELPRAISE_URL = "api/classicle/dislikeResource";

	/**
	 * Round Module
	 */
	public static final String CLASS_ROUND_CREART_URL = "api/classicle/createResource";
	/**
	 * CLASS_ROUND_CREART_URL, just above, and CLASSDYNAMICADD_OSSIMG_URL hold the same path,
	 * api/classicle/createResource.
	 */
	public static final String CLASS_ROUND_DELETE_URL = "api/classicle/deleteResource";
	public static final String CLASS_ROUND_DETAIL_URL = "api/classicle/resource";

	/**
	 * These three constants carry no _URL suffix but hold endpoint paths like the _URL constants.
	 */
	public static final String CLASS_ROUND_COMMENT_LIST = "api/classicle/comments";
	public static final String CLASS_ROUND_PRAISE_LIST = "api/classicle/likes";
	public static final String CLASS_ROUND_COMMENT = "api/classicle/commentResource";

	/**
	 * FOR picture upload
	 */
	public static final String ADD_PICTURE_BUTTONPATH = "ClassDynamicActivity.AddPictureButton";
	/**
	 * If passed to SQLiteOpenHelper, raising a version above the one stored on the device makes
	 * its onUpgrade run when the database is next opened.
	 */
	public static final String CHATS_DATABASE_NAME = "chats.db";
	public static final int CHATS_DATABASE_VERSION = 1;
	public static final String CONTACTS_DATABASE_NAME = "contacts.db";
	public static final int CONTACTS_DATABASE_VERSION = 1;

	public static final String USER_INFOS = "userinfos";
	public static final String USER_ID = "user_id";
	/**
	 * USER_MOBILE has the same value as CHILD_MOBILE.
	 */
	public static final String USER_MOBILE = "user_mobile";

	public static final String MESSAGES_URL = "api/messagecenter/messages";
	public static final String DELETE_MESSAGES_URL = "api/messagecenter/deleteMessages";
	public static final String UNREAD_MSG_NUM_URL = "api/messagecenter/unreadMessagesNumForMobile";
	public static final String UNREAD_ROUND_URL = "api/messagecenter/unreadResourceMessagesNumForMobile";

	/**
	 * Classroom Module
	 */
	public static final String CLASSROOM_URL = "api/classroom/showClassroom";
	public static final String CLASSROOMS_URL = "api/classroom/classrooms";
	public static final String CREATECLASSROOM_URL = "api/classroom/createClassroom";
	public static final String OPENCLASSROOM_URL = "api/classroom/openClassroom";
	public static final String CLOSECLASSROOM_URL = "api/classroom/closeClassroom";
	public static final String GETCLASSROOMUSERLIST_URL = "api/classroom/classroomMembers";
	public static final String JOINCLASSROOM_URL = "api/classroom/joinClassroom";
	/**
	 * UNBINDRELATION_URL sits under api/group, and COUNTATTENDANCESBYUSER_URL below under
	 * api/user, although both are listed with the classroom endpoints.
	 */
	public static final String UNBINDRELATION_URL = "api/group/unbindRelation";
	public static final String SEARCHUSERS_URL = "api/classroom/searchUsers";
	public static final String LIKECLASSROOM_URL = "api/classroom/likeClassroom";
	public static final String UPDATECLASSROOM_URL = "api/classroom/updateClassroom";
	public static final String DELETECLASSROOM_URL = "api/classroom/deleteClassroom";
	public static final String QUITCLASSROOM_URL = "api/classroom/quitClassroom";
	public static final String UPDATECLASSROOMID_URL = "api/classroom/updateRoomid";
	public static final String COUNTATTENDANCESBYUSER_URL = "api/user/countAttendancesByUser";

	public static final String BABY_ID = "baby_id";
	public static final String BABY_INFO = "baby_info";

	public static final String CHILD_INFO = "child_info";

	/**
	 * CHARGES and CREDITS are bare words with no prefix, so any other key with the same text
	 * collides with them.
	 */
	public static final String CHARGES = "charges";
	public static final String CREDITS = "credits";

	/**
	 * New Home work Service
	 */
	public static final String CREATEHOMEWORK_URL = "api/hwork/createHomework";
	public static final String CREATEREPLY_URL = "api/hwork/createReply";
	public static final String MYWORKS_URL = "api/hwork/myworks";
	public static final String REPLYDETAIL_URL = "api/hwork/replyDetail";
	/**
	 * SUMMER_HOMEWORK_URL points under api/appui rather than api/hwork like its neighbours.
	 */
	public static final String SUMMER_HOMEWORK_URL = "api/appui/parentui";

	
	/**
	 * 好习惯作业列表接口
	 */
	public static final String MYWORKS_LIST_URL = "api/hworknew/listhworksbycondi";
	/**
	 * 好习惯推荐作业接口
	 */
	public static final String GETRECOMMENDHWORK_URL = "api/hworknew/recommendmsg";
	
	/**
	 * 校园活动列表
	 */
	public static final String PROACTIVES_URL = "api/proactive/proactives";

	/**
	 * 加入校园活动
	 */
	public static final String JOINPROACTIVE_URL = "api/proactive/joinProactive";

	/**
	 * 请假
	 */
	public static final String MAKE_REQUEST_LEAVE_URL = "api/note/createNote";
	public static final String MY_LEAVE_URL = "api/note/notesListForParent";

	// Upload Teacher
	public static final String UPLOAD_TEACHER_RESULT = "UploadTeacherDialog.uploadTeacherResult";
	/**
	 * Keys prefixed with a class name, like "UploadTeacherDialog.", keep these values apart from
	 * short keys such as IMSIGN that share the same bundle or map.
	 */
	public static final String UPLOAD_TEACHER_THUMBNAIL_RESULT = "UploadTeacherDialog.uploadTeacherThumbnailResult";
	public static final String UPLOAD_WORK_RESULT = "UploadWorkDialog.uploadWorkResult";
	public static final String IMSIGN = "imsign";

	// IM KEY
	public static final String IM_SHARED = "IMAccounts";
	/**
	 * IM_SHARED ("IMAccounts") and IM_ACCOUNTS_URL are separate values: one is a plain name, the
	 * other an endpoint path.
	 */
	public static final String IM_ACCOUNTS_URL = "api/login/imAccounts";

	public static final String IM_HXM = "im_hxm";
	public static final String IM_HOMEWORK = "im_homework";
	public static final String IM_LEAVE = "im_leave";
	public static final String IM_NOTICE = "im_notice";
	public static final String IM_CLASSNAME = "im_classname";

	// CALL
	public static final int CALL_SYSTEM_CAMERA = 1;
	/**
	 * The CALL_ codes run 1 to 9 with no value used twice, so a handler can tell them apart by
	 * value alone; a new code needs a number outside this run.
	 */
	public static final int CALL_SYSTEM_ALBUMS = 2;
	public static final int CALL_SYSTEM_FILE = 3;
	public static final int CALL_SELECT_CLASS = 4;
	public static final int CALL_WORK_UPLOAD = 5;
	public static final int CALL_SYSTEM_RECORD = 6;
	public static final int CALL_WORK_DOWNLOAD = 7;
	public static final int CALL_WORK_DOWNLOAD_SUBMIT = 8;
	public static final int CALL_SYSTEM_TXT = 9;

	// CLASS
	public static final String SELECTED_CLASSID = "SelectClassActivity.selectedID";
	/**
	 * The SELECTED_ values are prefixed with a class name ("SelectClassActivity.",
	 * "SelectPicturesActivity.", "SelectFileActivity."), which keeps them distinct from short keys
	 * in the same Intent or Bundle.
	 */
	public static final String SELECTED_CLASSNAME = "SelectClassActivity.selectedName";
	public static final String SELECTED_CLASS_SINGLE = "SelectClassActivity.selectedSingleClass";
	public static final String SELECTED_CLASS_INFOS = "SelectClassActivity.allClassInfos";
	public static final String SELECTED_CLASS_SELECTED = "SelectClassActivity.haveSelectedClass";
	
	public static final String SELECTED_PICTUREPATH = "SelectPicturesActivity.selectedPicturePath";
	public static final String SELECTED_PICTURENUM = "SelectPicturesActivity.selectedPictureNumber";
	public static final String SELECTED_FILEPATH = "SelectFileActivity.selectedFilePath";
	public static final String SELECTED_FILENUM = "SelectFileActivity.selectedFileNumber";
	/**
	 * MAX_FILENUM and MAX_PICTURENUM hold key strings, not limits; the limit itself travels as the
	 * value stored under the key.
	 */
	public static final String MAX_FILENUM = "SelectFileActivity.MaxFileNumber";
	public static final String MAX_PICTURENUM = "SelectPicturesActivity.MaxPictureNumber";

	/**
	 * TAG for refresh
	 */
	public static final String TAG_REFRESH_TRANS = "com.android.hht.superapp.Translation";
	/**
	 * TAG_REFRESH_DEST is BROADCAST_INTENT_FILTER_REFRESH followed by ".Destination", and both sit
	 * under com.android.hht.superapp, not under the superparent prefix used by
	 * ACTION_CHAT_MESSAGE.
	 */
	public static final String TAG_REFRESH_DEST = "com.android.hht.superapp.refreshData.Destination";

	/**
	 * 作业ID
	 */
	public static final String HOMEWORKID = "homeworkid";
	/**
	 * 作业简单内容
	 */
	public static final String HOMEWORK = "homework";

	// Use new Homework module
	public static final boolean USE_NEW_HOMEWORK = true;

	public static final String BROADCAST_INTENT_FILTER_REFRESH = "com.android.hht.superapp.refreshData";
	
	
	/**
	 * 网络返回结果KEY
	 */
	public static final String NET_MESSAGE = "message";
	/**
	 * NET_SUCCESS, NET_MESSAGE and NET_LENGTH are field names looked up in a network reply, not
	 * the reply values themselves.
	 */
	public static final String NET_SUCCESS = "success";
	public static final String NET_LENGTH = "length";
	
	/**
	 * 28 * 1024 * 1024 = 29,360,128 bytes, computed in int arithmetic and then widened to long;
	 * this is far below 2,147,483,647, but a product past that would wrap before widening unless
	 * one operand were written as a long, as in 28L.
	 */
	public static final long MAX_SEND_FILE_SIZE = 28 * 1024 * 1024;
	
	/**
	 * An 80 by 80 square bound, so a thumbnail fits inside it whatever its orientation.
	 */
	public static final int MAX_THUMBNAIL_HEIGHT = 80;
	public static final int MAX_THUMBNAIL_WIDTH = 80;
	
	/**
	 * 1024 wide by 768 high is a 4:3 landscape bound; a portrait image of the same size would not
	 * fit unless its sides are swapped.
	 */
	public static final int COMMON_IMAGE_HEIGHT = 768;
	public static final int COMMON_IMAGE_WIDTH = 1024;
	
	/**
	 * push message
	 */
	public static final String PUSH_MESSAGE = "pull_message";
	/**
	 * The values differ from the names (PUSH_MESSAGE holds "pull_message", NEW_APK_IN_DOWNLOAD
	 * holds "new_task_in_download"), so searches for a stored key need the value text.
	 */
	public static final String NEW_APK_IN_DOWNLOAD = "new_task_in_download";
	public static final String MSG_LIST = "msg_list";
	
	/**
	 * 投票接口
	 */
	public static final String GETVOTE = "api/vote/getvote";
	/**
	 * GETVOTE, GETVOTELISTBYCLASSID and SUBVOTE have no _URL suffix but are endpoint paths like
	 * the rest.
	 */
	public static final String GETVOTELISTBYCLASSID = "api/vote/votelistByClassid";
	public static final String SUBVOTE = "api/vote/subvote";
	
	/**
	 * Both flags are key names; the boolean itself is whatever the caller stores under them.
	 */
	public static final String IS_UPDATE_COURSE_LIST = "isUpdateCourseList";
	public static final String IS_UPDATE_CLASS_LIST = "isUpdateClassList";
	
	/**
	 * 平安卡参数 
	 */
	public static final String PLOGIN_NAME = "plogin_name";
	/**
	 * PLOGIN_NAME and PLOGIN_INFO are two separate keys, so the name and the info are stored and
	 * read independently.
	 */
	public static final String PLOGIN_INFO = "plogin_info";
	
	/**
	 * 通知栏ID
	 */
	public static final int NOTIFY_ID_PACKET = 654321;
	
	/**
	 * 资源根目录
	 */
	public static final String IT_ROOT_DIR = "Intent_Root_Dir";
	
	/**
	 * 验证码TAG
	 */
	public static final String CODE_TAG = "code_tag";
	
	/**
	 * 加入课程时需要带给接口的fromstr
	 */
	public static final String JOIN_COURSE_FROM = "mobile";
	
}
