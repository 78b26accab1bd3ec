/*
 * Builds the app's server requests and returns the server's JSON replies. Most methods put their
 * arguments into a new local Map from parameter name to a one-element String array. They then pass
 * it, with a relative endpoint path, to HttpHelper.get, post or put, and return the JSONObject
 * that call gives back. The class has no fields, so no state is shared and no call order is
 * enforced here. Optional arguments are left out when TextUtils.isEmpty says they are null or
 * empty, while required ones are put as given. Four update methods put an id into the path and use
 * put, and downloadImage opens its own HttpURLConnection to decode a Bitmap.
 */
package com.android.hht.superparent.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superproject.e.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http Request Factory
 */
public class HttpDao {

    /**
     * 登录接口
     *
     * @param username 用户名
     * @param password 密码
     * @return
     */
    public static JSONObject commonLogin(String username, String password) {
        // HttpHelper takes a Map<String, String[]>, so each value is wrapped in a one-element
        // array. A second put with the same key would replace the first, so each name appears
        // once. rememberMe, issign and usertype are fixed values, sent whatever the caller passes.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("username", new String[]{username});
        data.put("password", new String[]{password});
        data.put("rememberMe", new String[]{"0"});
        data.put("issign", new String[]{"true"});
        data.put("usertype", new String[]{"3"});
        // Login goes through HttpHelper.post, as do the other calls here that create, change or delete data.
        // Read-only lookups use HttpHelper.get.
        return HttpHelper.post(data, "api/userstep/login");
    }

    /**
     * 获取会话状态
     *
     * @return
     */
    public static JSONObject imAccounts() {
        // The map is empty, so this request carries no parameters from this method.
        Map<String, String[]> data = new HashMap<String, String[]>();
        return HttpHelper.get(data, "api/login/imAccounts");
    }

    /**
     * 获取老师列表
     *
     * @param studentid 学号
     * @return
     */

    public static JSONObject teacherByStudent(String studentid) {
        // studentid is put without a TextUtils check, so a null or empty id still goes into the
        // map as an array holding that value.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("studentid", new String[]{studentid});
        return HttpHelper.get(data, "api/group/teacherByStudent");
    }

    /**
     * 根据家长id获取老师列表
     *
     * @param parentid 家长的id
     * @return
     */

    public static JSONObject teacherByParentid(String parentid) {
        // parentid is sent under the key of the same name, unchecked like teacherByStudent's id.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("parentid", new String[]{parentid});
        return HttpHelper.get(data, "api/group/teacherByParentid");
    }

    /**
     * 修改学生头像
     *
     * @param uid    用户ID
     * @param url    图片地址
     * @param width  宽
     * @param height 高
     * @return
     */

    public static JSONObject updateUserAvatar(String uid, String url,
            int width, int height) {
        // width and height become decimal text through String.valueOf; for example 200 and 150
        // become "200" and "150". Zero or negative sizes are not checked here.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("url", new String[]{url});
        data.put("width", new String[]{String.valueOf(width)});
        data.put("height", new String[]{String.valueOf(height)});
        // The user id is joined onto the path rather than put in the map, so uid "u1" gives
        // "api/user/cutavatar/u1". Java string concatenation turns a null uid into the text "null"
        // at the end of the path.
        return HttpHelper.put(data, "api/user/cutavatar/" + uid);
    }

    /**
     * 获取文件模板
     *
     * @return {"error":false,"message":"Success","data":[{"TPL_ID":"da978d76abef4195b15a3df5a00355c1","TPL_TYPE":1,"TPL_NAME":"一杯香茶","THUMB_FILE":"mall/sticker1.png","SRC_FILE":"mall/sticker1_src.png"},{"TPL_ID":"143d71c81b8d4363b4de076791d59e1a","TPL_TYPE":1,"TPL_NAME":"小人精","THUMB_FILE":"mall/sticker2.png","SRC_FILE":"mall/sticker2_src.png"},{"TPL_ID":"5a3316f840314e09b5f453f3a7d953f4","TPL_TYPE":1,"TPL_NAME":"帅哥","THUMB_FILE":"mall/sticker3.png","SRC_FILE":"mall/sticker3_src.png"},{"TPL_ID":"fb9e67f36a2e4bc6b495674cdfdb74cb","TPL_TYPE":1,"TPL_NAME":"萌萌","THUMB_FILE":"mall/sticker4.png","SRC_FILE":"mall/sticker4_src.png"},{"TPL_ID":"6dcc3cef24bc4888a28743235d988dd1","TPL_TYPE":1,"TPL_NAME":"哭脸","THUMB_FILE":"mall/sticker5.png","SRC_FILE":"mall/sticker5_src.png"},{"TPL_ID":"3f06d61280ab46c9889bd2b172e6d1b2","TPL_TYPE":1,"TPL_NAME":"扮萌","THUMB_FILE":"mall/sticker6.png","SRC_FILE":"mall/sticker6_src.png"}]}
     */
    public static JSONObject geImageTemplate() {
        // No parameters are sent; the doc comment's sample shows a data array of template entries
        // whose THUMB_FILE and SRC_FILE values are relative paths.
        Map<String, String[]> data = new HashMap<String, String[]>();
        return HttpHelper.get(data, "api/appui/photosticker");
    }

    /**
     * 获取儿童选择班级课堂信息
     *
     * @param uid   学生id
     * @param limit 返回数目
     * @param page  分页
     * @return {"error":false,"message":"Success","data":{"offset":0,"limit":2,"total":10,"rows":[{"id":"289ad4da6d2a4e12bf8ab6900c59f3d8","teacher":"个b人","classname":"3师3","starttime":1461931351,"course":"课程21","status":1,"room":{"id":"28ec4320ad4b4d9e9385b9b45156cbd0","title":"C11111","status":2,"teacher":"个b人","previews":[{"display_url":null,"url":null}]}},{"id":"81fd4a4e5ca74f3883ecc5b4e3278934","teacher":"老师哥","classname":"三年级1班","starttime":1457573047,"course":"课","status":2,"room":{"id":"2543525070524f509e1b309eb13917f0","title":"C11","status":2,"teacher":"老师哥","previews":[{"display_url":null,"url":null}]}}]}}
     */

    public static JSONObject classRooms(String uid, String type, String limit, String page) {
        // All four caller values are put without checks, and usertype is fixed to "3". limit and
        // page arrive as strings, so the caller does any number formatting.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("type", new String[]{type});
        data.put("limit", new String[]{limit});
        data.put("page", new String[]{page});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.get(data, "api/classroom/classrooms");
    }

    /**
     * 获取儿童签到信息
     */
    public static JSONObject countAttendancesByUser(String page, String uid) {
        // Both page and uid are required keys, and neither is checked for null or empty.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("page", new String[]{page});
        data.put("uid", new String[]{uid});
        return HttpHelper.get(data, "api/user/countAttendancesByUser");
    }

    /**
     * 获取Bucket名称
     * {"error":false,"message":"Success","data":"8c0dfe13db074bfb94593e9d02c21dd8"}
     * <p/>
     *
     * @param type
     * @return 8c0dfe13db074bfb94593e9d02c21dd8
     * {"error":true,"message":"Parameter 'type' format error.","data":null}
     */
    public static JSONObject bucket(String type) {
        // The full response envelope is returned; getBuck is the helper that pulls out only its
        // data field.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("type", new String[]{type});
        return HttpHelper.get(data, "api/bucket/bucket");
    }

    /**
     * This overload adds expired to the map; both sign overloads call api/bucket/sign, and the
     * one-argument form leaves expired out.
     */
    public static JSONObject sign(String rootName, String expired) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("rootName", new String[]{rootName});
        data.put("expired", new String[]{expired});

        return HttpHelper.get(data, "api/bucket/sign");
    }

    /**
     * 获取token
     */

    public static JSONObject sign(String rootName) {
        // With only rootName in the map, the server receives no expired parameter from this call.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("rootName", new String[]{rootName});
        return HttpHelper.get(data, "api/bucket/sign");
    }

    /**
     * Calls bucket and reads the data field with optString. For the sample in bucket's doc comment
     * this returns the data string, and optString gives an empty string when the key is absent.
     * The object bucket returns is dereferenced directly.
     */
    public static String getBuck(String type) {
        return HttpDao.bucket(type).optString("data");
    }

    /**
     * 获取儿童作业码
     *
     * @param uid 学生用户Id
     * @return {"error":false,"message":"Success","data":"1885997"}
     */
    public static JSONObject getHworkCode(String uid) {
        // uid is the only parameter; the doc sample shows the code returned as a string under
        // data.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        return HttpHelper.get(data, "api/userstep/workcode");
    }

    /**
     * 绑定学生作业码
     *
     * @param uid    学生用户Id
     * @param cid    用户身份
     * @return {"error":false,"message":"绑定成功","data":null}
     */
    public static JSONObject addchcode(String uid, String cid) {
        // Sent with post, like the class-joining calls further down, with uid and cid both
        // required.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("cid", new String[]{cid});
        return HttpHelper.post(data, "api/group/addchcode");
    }

    /**
     * 学生点名信息
     */
    public static JSONObject praisebystudent(String uid, String page, String limit) {
        // page and limit pass through as the caller's strings, so paging values are formatted
        // before this call.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("page", new String[]{page});
        data.put("limit", new String[]{limit});
        return HttpHelper.get(data, "api/group/praisebystudent");
    }


    /**
     * 提交作业
     */
    public static JSONObject createReply(String reWork, //作业ID
            String reDesc, //作业描述
            String reAuthor, //作者(家长ID)
            String reStudent, //学生ID
            String reWcid,  //班级ID
            String files
    ) {
        // All six fields are put unconditionally, so an empty description or file string is sent
        // as an empty value rather than left out. files travels as one string value, not as one
        // array entry per file.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("re_work", new String[]{reWork});
        data.put("re_desc", new String[]{reDesc});
        data.put("re_author", new String[]{reAuthor});
        data.put("re_student", new String[]{reStudent});
        data.put("re_wcid", new String[]{reWcid});
        data.put("files", new String[]{files});
        return HttpHelper.post(data, "api/hwork/createReply");
    }

    /**
     * 老师布置的作业信息
     * "wcid": "c59c7c6949f04433a0de1b77745ee422",
     "work": 20,
     "title": "测试作业中心接口V2",
     "desc": "这里是以前的备注",
     "cname": "小学毕业班",
     "wlmts": "",
     "wname": "语文作业",
     "wexps": 1444963385,
     "wroot": "eeb5f44839994446939c78fd9fa8f7ad",
     "rdesc": "",
     "recom": null,
     "cname": "小学毕业班",
     "wtids": [
     "dced842c1dcb469ca01262ca37d1d918",
     "6e8b5276b1f44c94b4c894bf203ae590"
     ]
     * @return {"error":false,"message":"Success","data":{"page":{"total":1,"page":1,"pagesize":10},"data":[{"wcid":"eef0fd987b2e46349a6d3597e08fc35e","work":22789,"title":"我是一个作业","desc":"","cname":"小学毕业班","wlmts":"","wname":"语文","wexps":1444752000,"wroot":"eeb5f44839994446939c78fd9fa8f7ad","rdesc":"","recom":null}]}}
     */
    public static JSONObject myWorks(String uid, String flag, String page) {
        // uid and flag are always sent; page is optional.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("flag", new String[]{flag});
        // TextUtils.isEmpty is true for both null and "", so either one leaves the page key out
        // entirely, while page "2" adds page=["2"].
        if (!TextUtils.isEmpty(page)) {
            data.put("page", new String[]{page});
        }
        return HttpHelper.get(data, "api/hwork/myworks");
    }

    /**
     * 老师布置的作业信息(支持作业筛选)
     * @param uid
     * @param flag
     * @param page
     * @param subjectid
     * @return
     */

    public static JSONObject myWorksList(String uid, String flag, String page,String subjectid) {
        // Builds the same map as myWorks plus an optional subjectid, but sends it to a different
        // endpoint.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("flag", new String[]{flag});
        if (!TextUtils.isEmpty(page)) {
            data.put("page", new String[]{page});
        }
        // subjectid is added only when non-empty, so null and "" both give a request without that
        // key.
        if (!TextUtils.isEmpty(subjectid)){
            data.put("subjectid", new String[]{subjectid});
        }
        return HttpHelper.get(data, "api/hworknew/listhworksbycondi");
    }
    /**

     * @param wcid   作业Id
     * @return {"error":false,"message":"Success","data":{"work":8009,"wtitle":"语文作业","wcontent":"请补充","wexps":0,"files":"","reply":"reply/student/1c8d13bac2f74627949d17dc8aa82cd3/8009.png"}}
     */

    public static JSONObject replyDetail(String wcid) {
        // The argument named wcid is sent under the key replyid.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("replyid", new String[]{wcid});
        return HttpHelper.get(data, "api/hwork/replyDetail");
    }

    /**
     * 布置作业
     * @param workTitle  作业标题
     * @param workDesc   作业描述
     * @param workExpire 过期时间(时间戳)
     * @param workAuthor 作者id
     * @param classes    班级id
     * @param images     图片
     * @return {"error":false,"message":"Reply submitted successfully!","data":{"result":{"work":59006,"wtids":[],"wtitle":"改作业布置接口","wcontent":"改作业布置接口","wgrade":"","wprice":0,"wauthor":"1c8d13bac2f74627949d17dc8aa82cd3","wrules":"{}","wlmts":"","wpurp":"","eccode":"","wname":"预习","wexps":1457107200,"wroot":"5652819a434e4388849cfc2b2a853198","rdesc":"提交作业","recom":"老师真美","type":1}}}
     */
    public static JSONObject createHomework(String workTitle, String workDesc,
            String workExpire, String workAuthor, String classes, String images) {
        // work_title, work_expire, work_author and classes are always put; work_desc and files are
        // added only when non-empty.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("work_title", new String[]{workTitle});

        // An empty description leaves the key out rather than sending an empty value, unlike
        // createReply, which always sends re_desc.
        if (!TextUtils.isEmpty(workDesc)) {
            data.put("work_desc", new String[]{workDesc});
        }
        data.put("work_expire", new String[]{workExpire});
        data.put("work_author", new String[]{workAuthor});
        data.put("classes", new String[]{classes});

        // The images argument is sent under the key files, the same key name createReply uses for
        // its attachments.
        if (!TextUtils.isEmpty(images)) {
            data.put("files", new String[]{images});
        }

        return HttpHelper.post(data, "api/hwork/createHomework");
    }

    /**
     * 关于作者
     *
     * @return {"error":false,"message":"Success","data":{"info":{"app_about_zh":"应用版本\n这里显示的是应用的基本介绍','author_info':'应用作者\n这里是应用开发者介绍"},"qrcode":["weixin.png","weibo.jpg"],"cycle":10,"app_about_en":"应用版本\n这里显示的是应用的基本介绍"}}
     */
    public static JSONObject summerHomeWork() {
        // No parameters are sent; the response layout is shown in the doc comment above.
        Map<String, String[]> data = new HashMap<String, String[]>();
        return HttpHelper.get(data, "api/appui/parentui");
    }

    /**
     * 乐乐币详情
     *
     * @param uid
     * @param wcid
     */

    public static JSONObject studetailres(String uid, String wcid) {
        // wcid is put before uid, but HashMap keeps no insertion order, so the order of these puts
        // has no effect on how the map iterates.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("wcid", new String[]{wcid});
        data.put("uid", new String[]{uid});
        return HttpHelper.get(data, "api/lele/studetailres");
    }

    /**
     * 退出班级
     */
    public static JSONObject exitClass(String uid, String classid) {
        // Both keys are optional here; with uid and classid both empty, the post goes out with an
        // empty map.
        Map<String, String[]> data = new HashMap<String, String[]>();
        if (!TextUtils.isEmpty(uid)) {
            data.put("uid", new String[]{uid});
        }
        if (!TextUtils.isEmpty(classid)) {
            // classid travels under the key "class", the same key getActiveitems uses.
            data.put("class", new String[]{classid});
        }
        return HttpHelper.post(data, "api/group/exitclass");
    }

    /**
     * join
     */
    public static JSONObject joinclassch(String uid, String classcode, String cid,
            String chname, String chgender, String cretidid, String chNfckey,
            String headurl, String mobilecode, String mobile, String password) {
        // uid, classcode, ch_name and password are put unconditionally; the other seven arguments
        // are added only when non-empty.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("classcode", new String[]{classcode});
        if (!TextUtils.isEmpty(cid)) {
            data.put("cid", new String[]{cid});
        }
        data.put("ch_name", new String[]{chname});
        if (!TextUtils.isEmpty(chgender)) {
            data.put("ch_gender", new String[]{chgender});
        }
        if (!TextUtils.isEmpty(cretidid)) {
            // cretidid is sent under the key ch_creditid.
            data.put("ch_creditid", new String[]{cretidid});
        }
        if (!TextUtils.isEmpty(chNfckey)) {
            data.put("ch_nfckey", new String[]{chNfckey});
        }
        if (!TextUtils.isEmpty(headurl)) {
            // headurl is sent under the key Filedata as a plain string entry of the map.
            data.put("Filedata", new String[]{headurl});
        }
        if (!TextUtils.isEmpty(mobilecode)) {
            // mobilecode is sent as mobileCode, in camel case unlike the ch_ keys around it.
            data.put("mobileCode", new String[]{mobilecode});
        }
        if (!TextUtils.isEmpty(mobile)) {
            data.put("mobile", new String[]{mobile});
        }
        // password is put even when null or empty, since it has no TextUtils check.
        data.put("password", new String[]{password});
        return HttpHelper.post(data, "api/group/joinclassch");
    }

    /**
     * 获取班级列表
     */
    public static JSONObject getClassinfo(String uid, String ststus) {
        // The ststus argument is sent under the key status, and usertype is fixed to "3".
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("usertype", new String[]{"3"});
        data.put("status", new String[]{ststus});
        return HttpHelper.get(data, "api/group/classinfo");
    }

    public static JSONObject getVoteListByClassID(String classid, String uid, String limit,
            String page) {

        // Both ids are written with LogUtils.e under the tag "PP" before the map is built.
        // Concatenation turns a null id into "null" in the log.
        LogUtils.e("PP", "classid == " + classid);
        LogUtils.e("PP", "uid == " + uid);

        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("classid", new String[]{classid});
        data.put("uid", new String[]{uid});
        data.put("limit", new String[]{limit});
        data.put("page", new String[]{page});
        // voters_type and webfrom are fixed values added to every vote-list request from this
        // method.
        data.put("voters_type", new String[]{"parent"});
        data.put("webfrom", new String[]{"jinjiang"});
        return HttpHelper.get(data, "api/vote/votelistByClassid");
    }

    public static JSONObject getvote(String uid, String vote_id) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // getvote sends a different fixed webfrom value from the one getVoteListByClassID sends.
        data.put("uid", new String[]{uid});
        data.put("vote_id", new String[]{vote_id});
        data.put("webfrom", new String[]{"hhtnew"});
        return HttpHelper.get(data, "api/vote/getvote");
    }

    public static JSONObject subvote(String uid, String stid, String ansid, String votid,
            String ip) {
        // Argument names and keys differ: ansid goes to aid, votid to vote_id, and stid to
        // voter_uid. ip is whatever string the caller supplies, and class_role is fixed to "3".
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("aid", new String[]{ansid});
        data.put("vote_id", new String[]{votid});
        data.put("class_role", new String[]{"3"});
        data.put("ip", new String[]{ip});
        data.put("voter_uid", new String[]{stid});
        return HttpHelper.post(data, "api/vote/subvote");
    }

    /**
     * 获取班级公告
     */
    public static JSONObject getClassNoticeInfo(String uid, String limit, String page) {
        // The fixed "3" is sent under the key role here, not under usertype as in most other
        // calls.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("limit", new String[]{limit});
        data.put("page", new String[]{page});
        data.put("role", new String[]{"3"});
        return HttpHelper.get(data, "api/group/classannounce");
    }
   /**
    * 给老师评星级
     * @param replyid
     * @return
    * */
    public static JSONObject geRecommendHworkDetail(String replyid) {
        // replyid is the only parameter, read through HttpHelper.get.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("replyid", new String[]{replyid});
        return HttpHelper.get(data, "api/hworknew/recommendmsg");
    }
    /**
     * 获取班级动态
     */
    public static JSONObject getClassDynamicInfo(String uid, String puid,
            int page, int limit) {
        // puid goes under parent_uid, and the int page and limit are turned into text, so page 1
        // and limit 20 give "1" and "20".
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("parent_uid", new String[]{puid});
        data.put("page", new String[]{String.valueOf(page)});
        data.put("limit", new String[]{String.valueOf(limit)});
        return HttpHelper.get(data, "api/classicle/parentResources");
    }

    /**
     * 获取班级活动项
     */
    public static JSONObject getActiveitems(String uid, String classUid) {
        // Both keys are optional, and classUid goes under "class"; with both empty the get carries
        // no parameters.
        Map<String, String[]> data = new HashMap<String, String[]>();
        if (!TextUtils.isEmpty(uid)) {
            data.put("uid", new String[]{uid});
        }
        if (!TextUtils.isEmpty(classUid)) {
            data.put("class", new String[]{classUid});
        }

        return HttpHelper.get(data, "api/group/activeitems");
    }

    /**
     * 管理员推送班级信息
     */
    public static JSONObject getActiveusersbyclass(
            String classid, String datatype) {
        // classid is put under the key uid, and datatype under the key classid.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{classid});
        data.put("classid", new String[]{datatype});

        return HttpHelper.get(data, "api/active/activeusersbyclass");
    }

    /**
     * 切换Childcode
     */
    public static JSONObject studentsByName(String chname, String chcode, String cid) {
        // chname goes under classcode, chcode under uid, and cid under ch_name.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("classcode", new String[]{chname});
        data.put("uid", new String[]{chcode});
        data.put("ch_name", new String[]{cid});
        return HttpHelper.get(data, "api/group/studentsByName");
    }


    /**
     * 忘记密码 或 修改密码
     * //post api/loginapp/resetpwd
     *
     * @param uid         忘记密码 
     * @param emailormobile
     * @param code
     * @param newpassword
     * @return
     */

    public static JSONObject resetpwd(String uid, String emailormobile, String code,
            String newpassword) {
        // uid is optional, while emailormobile, code and newpassword are always put, even when
        // null or empty.
        Map<String, String[]> data = new HashMap<String, String[]>();
        if (!TextUtils.isEmpty(uid)) {
            data.put("uid", new String[]{uid});
        }
        data.put("emailormobile", new String[]{emailormobile});
        data.put("code", new String[]{code});
        data.put("newpassword", new String[]{newpassword});
        return HttpHelper.post(data, "api/loginapp/resetpwd");
    }

    /**
     * 请假
     */
    public static JSONObject makeRequestForLeave(String uid, String child,
            String content, String receiveruid, String stime, String etime, String classid) {
        // classid is sent as class_id and receiveruid as receiver_uid. stime and etime are passed
        // through exactly as the caller formats them.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("child", new String[]{child});
        data.put("class_id", new String[]{classid});
        data.put("content", new String[]{content});
        data.put("receiver_uid", new String[]{receiveruid});
        data.put("stime", new String[]{stime});
        data.put("etime", new String[]{etime});

        return HttpHelper.post(data, "api/note/createNote");
    }

    /**
     * 请假列表
     */
    public static JSONObject getParentLeaveList(String child, String page, String limit,
            String status) {
        // All four arguments are required keys, and status is passed on as given.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("child", new String[]{child});
        data.put("page", new String[]{page});
        data.put("limit", new String[]{limit});
        data.put("status", new String[]{status});

        return HttpHelper.get(data, "api/note/notesListForParent");
    }

    /**
     * 班级圈点赞列表
     */
    public static JSONObject getClassPraise(String rid, int page, int limit) {
        // rid goes under r_id; page and limit are ints converted with String.valueOf, so page 2
        // and limit 10 become "2" and "10".
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("r_id", new String[]{rid});
        data.put("page", new String[]{String.valueOf(page)});
        data.put("limit", new String[]{String.valueOf(limit)});
        return HttpHelper.get(data, "api/classicle/likes");
    }

    /**
     * 班级评论
     */
    public static JSONObject getClassComment(String rid, int page, int limit) {
        // Takes the same parameters and keys as getClassPraise but sends them to the comments
        // endpoint.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("r_id", new String[]{rid});
        data.put("page", new String[]{String.valueOf(page)});
        data.put("limit", new String[]{String.valueOf(limit)});
        return HttpHelper.get(data, "api/classicle/comments");
    }

    /**
     * 取消赞
     */
    public static JSONObject classUnPraise(String uid, String rid) {
        // classUnPraise and classPraise build identical maps, with uid, r_id and a fixed usertype;
        // they differ only in endpoint.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("r_id", new String[]{rid});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.post(data, "api/classicle/dislikeResource");
    }

    /**
     * 赞
     */
    public static JSONObject classPraise(String uid, String rid) {
        // This map matches classUnPraise's key for key, so toggling a like is a choice of endpoint
        // alone.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("r_id", new String[]{rid});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.post(data, "api/classicle/likeResource");
    }

    /**
     * 班级评论
     */
    public static JSONObject classComment(String uid, String r_id, String comment,
            String c_id) {
        // c_id is put unconditionally, so a null or empty value is still sent under that key.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("r_id", new String[]{r_id});
        data.put("comment", new String[]{comment});
        data.put("c_id", new String[]{c_id});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.post(data, "api/classicle/commentResource");
    }

    /**
     * 删除班级圈记录
     */
    public static JSONObject classDelete(String rid) {
        // Only the record id is sent; no uid or usertype goes with this delete.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("r_id", new String[]{rid});
        return HttpHelper.post(data, "api/classicle/deleteResource");
    }

    /**
     * 发布班级圈
     *
     * @param uid      家长
     * @param classuid 班级Id
     * @param describ  描述
     * @param files    图片地址
     * @return
     */
    public static JSONObject creatClassRound(String uid, String classuid,
            String describ, String files) {
        // describ is sent as content and files as a single string; usertype is fixed to "3".
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("class_id", new String[]{classuid});
        data.put("content", new String[]{describ});
        data.put("files", new String[]{files});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.post(data, "api/classicle/createResource");
    }

    /**
     * 上传班级圈图片
     *
     * @param uid
     * @param classuid
     * @param title
     * @param describ
     * @param files
     * @return
     */
    public static JSONObject addClassDynamic_imgpath(String uid, String classuid,
            String title, String describ, String files) {
        // Posts to the same endpoint as creatClassRound but uses the keys active_uid,
        // active_title, active_content and img_path, and sends no usertype.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("active_uid", new String[]{uid});
        data.put("class_id", new String[]{classuid});
        data.put("active_title", new String[]{title});
        data.put("active_content", new String[]{describ});
        data.put("img_path", new String[]{files});
        return HttpHelper.post(data, "api/classicle/createResource");
    }

    /**
     * 作业反馈详情
     *
     * @param uid
     * @param wcid
     * @return
     */
    public static JSONObject ledetailres(String uid, String wcid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("wcid", new String[]{wcid});
        return HttpHelper.get(data, "api/lele/ledetailres");
    }

    /*
    * 点击班级公告条目查询公告详细信息
    * */
    public static JSONObject getAnnounceInfo(String uid, String annjuid) {
        // annjuid is sent under the key annju_id.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("annju_id", new String[]{annjuid});
        return HttpHelper.get(data, "api/group/announceinfo");
    }

    /**
     * 回复班级公告
     */
    public static JSONObject announceReply(String uid, String annId, String annjuId,
            String parentUid) {
        // All four keys are required; annId and annjuId are separate ids sent as ann_id and
        // annju_id.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("ann_id", new String[]{annId});
        data.put("annju_id", new String[]{annjuId});
        data.put("parent_uid", new String[]{parentUid});
        return HttpHelper.post(data, "api/group/announceReply");
    }

    /**
     * 班级圈详情
     */
    public static JSONObject getClassRoundDetail(String uid, String rId) {
        // rId goes under r_id, matching the key used by the like and comment calls, with usertype
        // fixed.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("r_id", new String[]{rId});
        data.put("usertype", new String[]{"3"});

        return HttpHelper.get(data, "api/classicle/resource");
    }

    /**
     * 获取家长的孩子
     */
    public static JSONObject getChildren(String parentid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // parentid is sent as parentuid, with no underscore, while unbindRelation uses parent_uid.
        data.put("parentuid", new String[]{parentid});
        return HttpHelper.get(data, "api/group/Children");
    }

    /**
     * 解除绑定关系
     */
    public static JSONObject unbindRelation(String parentuid,
            String childuid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Both uids are always sent. This call goes through HttpHelper.get like the lookups.
        data.put("parent_uid", new String[]{parentuid});
        data.put("child_uid", new String[]{childuid});
        return HttpHelper.get(data, "api/group/unbindRelation");
    }

    /**
     * 获取用户信息
     *
     * @param uid
     * @return
     */

    public static JSONObject getUserInfo(String uid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // uid is the only key, sent unchecked.
        data.put("uid", new String[]{uid});
        return HttpHelper.get(data, "api/user/userinfo");
    }

    /**
     * 获取用户头像
     */
    public static JSONObject avatar(String uid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Returns the server's JSON reply, as the return type shows; downloadImage is the method
        // here that turns an image URL into a Bitmap.
        data.put("uid", new String[]{uid});
        return HttpHelper.get(data, "api/user/avatar");
    }

    /**
     * 家长Id
     *
     * @param uid 家长用户Id
     * @return
     */
    public static JSONObject joinProactive(String uid, String proactiveId) {
        // proactiveId is sent as proactive_id, and the request goes through post.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("proactive_id", new String[]{proactiveId});

        return HttpHelper.post(data, "api/proactive/joinProactive");
    }

    /**
     * 活动列表
     */
    public static JSONObject getProactive(String uid, String page, String limit) {
        // page and limit are strings here, unlike getClassDynamicInfo, which takes ints.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("page", new String[]{page});
        data.put("limit", new String[]{limit});
        return HttpHelper.get(data, "api/proactive/proactives");
    }

    /**
     * 修改学生信息
     */
    public static JSONObject updateStudentInfo(String studentId, String realName,
            String headUrl, String gender, String cretidid, String nfckey) {
        // Every field is optional, so the put sends only the non-empty ones. With all five empty,
        // the map is empty and the request still goes out; with only gender "2", the map is
        // {gender: ["2"]}.
        Map<String, String[]> data = new HashMap<String, String[]>();
        if (!TextUtils.isEmpty(realName)) {
            data.put("realname", new String[]{realName});
        }
        if (!TextUtils.isEmpty(headUrl)) {
            // headUrl is sent under the key avatar.
            data.put("avatar", new String[]{headUrl});
        }

        if (!TextUtils.isEmpty(gender)) {
            data.put("gender", new String[]{gender});
        }

        if (!TextUtils.isEmpty(cretidid)) {
            // cretidid is sent under the key creditid, without the ch_ prefix joinclassch uses.
            data.put("creditid", new String[]{cretidid});
        }

        if (!TextUtils.isEmpty(nfckey)) {
            data.put("nfckey", new String[]{nfckey});
        }
        // studentId is appended to the path, so "s9" gives "api/user/studentInfo/s9".
        return HttpHelper.put(data, "api/user/studentInfo/" + studentId);
    }

    /**
     * 注册接口
     *
     * @param username     用户名
     * @param userpassword 密码
     * @param usertype     usetType
     * @param realname     真实姓名
     * @param mobilecode   验证码
     * @return
     */
    public static JSONObject registerNewUser(String username,
            String userpassword, String usertype, String realname, String mobilecode) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // usertype here is the caller's value, not the fixed "3" used elsewhere, and mobilecode
        // goes under mobile_code.
        data.put("username", new String[]{username});
        data.put("userpassword", new String[]{userpassword});
        data.put("usertype", new String[]{usertype});
        data.put("realname", new String[]{realname});
        data.put("mobile_code", new String[]{mobilecode});
        return HttpHelper.post(data, "api/loginapp/reg");
    }

    /**
     * 检查邮箱是否存在
     *
     * @param email 邮箱或手机号
     * @return
     */
    public static JSONObject checkeMail(String email) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The doc allows an email or a mobile number, but either one is sent under the key email.
        data.put("email", new String[]{email});
        return HttpHelper.get(data, "api/login/checkemail");
    }

    /**
     * 注册时验证用户是否存在
     *
     * @param mobile
     * @return
     */
    public static JSONObject checkuser(String mobile) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("mobile", new String[]{mobile});
        // The message field is logged before the response is returned unchanged. This line
        // dereferences the result of HttpHelper.get.
        JSONObject message = HttpHelper.get(data, "api/loginapp/checkuser");
        LogUtils.e("手机号检查的返回状态  ===  " + message.opt("message"));
        return message;

    }

    /**
     * 发送验证码
     *
     * @param uid；
     * @param mobile 手机号
     * @return
     */

    public static JSONObject sendCode(String uid, String mobile) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // uid and mobile are both required and sent with post.
        data.put("uid", new String[]{uid});
        data.put("mobile", new String[]{mobile});
        return HttpHelper.post(data, "api/user/SendSMSCaptcha");
    }

    /**
     * 修改手机号 检查手机号是否可用
     * param $mobile
     */

    public static JSONObject checkmobile(String mobile) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // This mobile check uses get, while the send-code calls around it use post.
        data.put("mobile", new String[]{mobile});
        return HttpHelper.get(data, "api/userstep/checkmobile");

    }

    /**
     * 更换手机号
     */
    public static JSONObject reBindmobile(String uid, String mobile, String code) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // All three keys are required, and none is checked for null or empty.
        data.put("uid", new String[]{uid});
        data.put("mobile", new String[]{mobile});
        data.put("code", new String[]{code});
        return HttpHelper.post(data, "api/user/bindmobile");
    }

    /**
     * 发送验证码
     *
     * @param mobile  手机号
     * @return
     */
    public static JSONObject sendcode(String mobile) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Only mobile is sent, to the loginapp path rather than the userstep path sendmcode uses.
        data.put("mobile", new String[]{mobile});
        return HttpHelper.post(data, "api/loginapp/sendcode");
    }

    /**
     * 发送验证码
     *
     * @param mobile  手机号或邮箱
     * @param type    "1" 重置密码 or"2" 更换手机 or "3"注册时
     * @param sendway "sms" or "email" 发验证码方式
     * @param uid
     * @return
     */
    public static JSONObject sendmcode(String mobile, String type, String sendway, String uid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The accepted type and sendway values are listed in the doc comment; uid is put even when
        // null or empty.
        data.put("mobile", new String[]{mobile});
        data.put("sendway", new String[]{sendway});
        data.put("type", new String[]{type});
        data.put("uid", new String[]{uid});
        return HttpHelper.post(data, "api/userstep/sendmcode");
    }

    /**
     * 验证手机号或邮箱
     *
     * @param mobile
     * @return
     */

    public static JSONObject checkmobilecode(String mobile, String code, String type) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // mobile, code and type are all required, and type is passed on as given.
        data.put("mobile", new String[]{mobile});
        data.put("code", new String[]{code});
        data.put("type", new String[]{type});
        return HttpHelper.post(data, "api/userstep/checkmobilecode");

    }

    /**
     * 支持邮箱和手机号的验证码
     *
     * @param mobileOrEmail 手机号或邮箱
     * @return
     */

    public static JSONObject checkMobileOrEmailCode(String mobileOrEmail, String code) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The key mobileOrEmail keeps its camel case, unlike the mobile key of checkmobilecode.
        data.put("mobileOrEmail", new String[]{mobileOrEmail});
        data.put("code", new String[]{code});
        return HttpHelper.post(data, "api/loginapp/checkMobileOrEmailCode");
    }


    /**
     * 注册时发送验证码
     *
     * @param mobileOrEmail 手机号或邮箱
     * @return
     */

    public static JSONObject checkMcode(String mobileOrEmail) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The mobileOrEmail argument is sent under the key mobile to api/loginapp/sendmcode, not
        // to the api/userstep/sendmcode path that sendmcode calls.
        data.put("mobile", new String[]{mobileOrEmail});
        return HttpHelper.post(data, "api/loginapp/sendmcode");
    }


    /**
     * 发表留言
     */
    public static JSONObject userMsg(String uid, String msg) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // uid is sent as fromuid, and type is always "1".
        data.put("fromuid", new String[]{uid});
        data.put("type", new String[]{"1"});
        // msg is sent under the key con.
        data.put("con", new String[]{msg});

        return HttpHelper.post(data, "api/appnew/usermsg");
    }

    /**
     * 我的留言列表
     */
    public static JSONObject userMsgList(String uid, String page, String pagesize) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("page", new String[]{page});
        // This list pages with pagesize rather than limit, and it goes through HttpHelper.post rather than
        // HttpHelper.get.
        data.put("pagesize", new String[]{pagesize});

        return HttpHelper.post(data, "api/appnew/usermsglist");
    }

    /**
     * 举报
     */
    public static JSONObject userreport(String uid, String typeid, String content,
            String userinfo) {
        // uid and userinfo are optional, while typeid and content are always sent.
        Map<String, String[]> data = new HashMap<String, String[]>();
        if (!TextUtils.isEmpty(uid)) {
            data.put("uid", new String[]{uid});
        }
        data.put("typeid", new String[]{typeid});
        data.put("content", new String[]{content});
        if (!TextUtils.isEmpty(userinfo)) {
            data.put("userinfo", new String[]{userinfo});
        }
        return HttpHelper.post(data, "api/appnew/userreport");
    }

    /**
     * 修改密码
     *
     * @param uid
     * @param tid
     * @param pass
     * @return
     */
    public static JSONObject updateUserPassword(String uid, String tid, String pass) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // tid is sent as oldpassword and pass as userpassword; uid appears only in the path.
        data.put("oldpassword", new String[]{tid});
        data.put("userpassword", new String[]{pass});
        return HttpHelper.put(data, "api/user/updatepass/" + uid);
    }

    /**
     * 修改用户性别、名字
     *
     * @param uid;     //当前登录用户UID
     * @param realname 真实姓名
     * @param mobile   手机号
     * @param gender   性别
     */
    public static JSONObject updateUserInfo(String uid, String realname, int gender,
            String mobile) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The null-and-empty test here has the same effect as the TextUtils.isEmpty checks used
        // elsewhere in this file.
        if (realname != null && !"".equals(realname)) {
            data.put("realname", new String[]{realname});
        }
        // The first test alone decides the outcome. Any gender of 0 or more adds the key, so 0, 1
        // and 2 are all sent, while a negative value such as -1 leaves it out.
        if (gender >= 0 || gender == 1 || gender == 2) {
            data.put("gender", new String[]{String.valueOf(gender)});
        }
        if (mobile != null && !"".equals(mobile)) {
            data.put("mobile", new String[]{mobile});
        }
        // With realname and mobile empty and gender -1, the put carries an empty map to the uid's
        // path.
        return HttpHelper.put(data, "api/user/updateuserinfo/" + uid);
    }

    /**
     * 修改班级名称(家长可见)，
     *
     * @param class_id, //班级ID
     * @param uid,       当前家长的UID
     * @param class_username //要修改的名称
     */
    public static JSONObject modifyClassNick(String uid, String class_role,
            String class_id, String class_username) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The class_role argument is sent under the key usertype.
        data.put("uid", new String[]{uid});
        data.put("usertype", new String[]{class_role});
        data.put("classid", new String[]{class_id});
        data.put("classnick", new String[]{class_username});
        return HttpHelper.post(data, "api/group/classnickinfo");
    }

    /**
     * 课堂详情
     */
    public static JSONObject classRoom(String uid, String cmId) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // cmId is sent as cm_id, the key every classroom call in this group uses for the classroom
        // id.
        data.put("uid", new String[]{uid});
        data.put("cm_id", new String[]{cmId});
        return HttpHelper.get(data, "api/classroom/showClassroom");
    }

    /**
     * 创建课堂
     */
    public static JSONObject createClassRoom(String uid, String cmName, String cmStime,
            String cmEtime, String cmDesc, String cmInvitationList) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // All six keys are always put; the start and end times pass through in whatever form the
        // caller gives.
        data.put("uid", new String[]{uid});
        data.put("cm_name", new String[]{cmName});
        data.put("cm_stime", new String[]{cmStime});
        data.put("cm_etime", new String[]{cmEtime});
        data.put("cm_desc", new String[]{cmDesc});
        data.put("cm_invitation_list", new String[]{cmInvitationList});
        return HttpHelper.post(data, "api/classroom/createClassroom");
    }

    /**
     * 修改课堂
     */
    public static JSONObject updateClassRoom(String cmId, String cmName, String cmStime,
            String cmEtime, String cmDesc, String cmInvitationList) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Uses the same keys as createClassRoom except that cm_id replaces uid, so the classroom
        // is chosen by its id.
        data.put("cm_id", new String[]{cmId});
        data.put("cm_name", new String[]{cmName});
        data.put("cm_stime", new String[]{cmStime});
        data.put("cm_etime", new String[]{cmEtime});
        data.put("cm_desc", new String[]{cmDesc});
        data.put("cm_invitation_list", new String[]{cmInvitationList});
        return HttpHelper.post(data, "api/classroom/updateClassroom");
    }

    /**
     * 更新课堂房间号
     */
    public static JSONObject updateClassRoomID(String cmId, String cmRoomid,
            String cmRelationid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // The three ids are all required and are sent together in one post.
        data.put("cm_id", new String[]{cmId});
        data.put("cm_roomid", new String[]{cmRoomid});
        data.put("cm_relationid", new String[]{cmRelationid});
        return HttpHelper.post(data, "api/classroom/updateRoomid");
    }

    /**
     * 开启课堂
     */
    public static JSONObject openClassRoom(String cmId, String cmLoginFrom) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("cm_id", new String[]{cmId});
        // cmLoginFrom is sent as cm_login_from.
        data.put("cm_login_from", new String[]{cmLoginFrom});
        return HttpHelper.post(data, "api/classroom/openClassroom");
    }

    /**
     * 关闭课堂
     */
    public static JSONObject closeClassRoom(String cmId) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("cm_id", new String[]{cmId});
        // Only cm_id is sent; no uid goes with this close.
        return HttpHelper.post(data, "api/classroom/closeClassroom");
    }

    /**
     * 删除课堂
     */
    public static JSONObject deleteClassRoom(String uid, String cmId) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Unlike closeClassRoom, deleting also sends the caller's uid.
        data.put("cm_id", new String[]{cmId});
        data.put("uid", new String[]{uid});
        return HttpHelper.post(data, "api/classroom/deleteClassroom");
    }

    /**
     * 加入课堂
     */
    public static JSONObject joinClassRoom(String invitationCode, String uid,
            String loginFrom) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // loginFrom goes under crm_login_from, with a crm prefix unlike openClassRoom's
        // cm_login_from.
        data.put("cm_invitation_code", new String[]{invitationCode});
        data.put("uid", new String[]{uid});
        data.put("crm_login_from", new String[]{loginFrom});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.post(data, "api/classroom/joinClassroom");
    }

    /**
     * 退出课堂
     */
    public static JSONObject quitClassRoom(String cmId, String uid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // quitClassRoom and likeClassRoom build the same two-key map and differ only in endpoint.
        data.put("cm_id", new String[]{cmId});
        data.put("uid", new String[]{uid});
        return HttpHelper.post(data, "api/classroom/quitClassroom");
    }

    /**
     * 课堂点赞
     */
    public static JSONObject likeClassRoom(String cmId, String uid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // This map holds cm_id and uid, exactly as quitClassRoom's does.
        data.put("cm_id", new String[]{cmId});
        data.put("uid", new String[]{uid});
        return HttpHelper.post(data, "api/classroom/likeClassroom");
    }

    /**
     * 课堂成员列表
     */
    public static JSONObject getClassRoomUserList(String cmId) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Only cm_id is sent, and the member list is read with get.
        data.put("cm_id", new String[]{cmId});
        return HttpHelper.get(data, "api/classroom/classroomMembers");
    }

    /**
     * 消息中心列表
     */
    public static JSONObject messages(String uid, String moduleType, String functionType,
            int limit, int page) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // limit and page are ints turned into text, so limit 20 and page 1 give "20" and "1";
        // usertype is fixed.
        data.put("uid", new String[]{uid});
        data.put("module_type", new String[]{moduleType});
        data.put("function_type", new String[]{functionType});
        data.put("limit", new String[]{String.valueOf(limit)});
        data.put("page", new String[]{String.valueOf(page)});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.get(data, "api/messagecenter/messages");
    }

    /**
     * 删除消息
     */
    public static JSONObject deleteMessages(String uid, String moduleType, String functionType) {
        // Sends the same uid and module and function filters as messages, without paging, through
        // post.
        Map<String, String[]> data = new HashMap<String, String[]>();
        data.put("uid", new String[]{uid});
        data.put("module_type", new String[]{moduleType});
        data.put("function_type", new String[]{functionType});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.post(data, "api/messagecenter/deleteMessages");
    }

    /**
     * 未读消息数
     */
    public static JSONObject unreadMessagesNumForMobile(String uid) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // uid and the fixed usertype are the only keys.
        data.put("uid", new String[]{uid});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.get(data, "api/messagecenter/unreadMessagesNumForMobile");
    }

    /**
     * 班级圈未读消息数
     */
    public static JSONObject unreadNewRound(String uid, String classId) {
        Map<String, String[]> data = new HashMap<String, String[]>();
        // Adds class_id to the unread-count keys, so the count is limited to one class.
        data.put("uid", new String[]{uid});
        data.put("class_id", new String[]{classId});
        data.put("usertype", new String[]{"3"});
        return HttpHelper.get(data, "api/messagecenter/unreadResourceMessagesNumForMobile");
    }

    /**
     * Fetches the image at url over a blocking HttpURLConnection and decodes the body into a Bitmap.
     * Both the connect and the read time out after 10000 ms (10 s). An IOException from opening,
     * connecting or reading goes to the caller. Android rejects network I/O on the main thread, so
     * this must be called from a worker thread.
     */
    public static Bitmap downloadImage(String url) throws IOException {
        // new URL throws MalformedURLException, an IOException, for a malformed url, so that
        // reaches the caller like the other I/O errors. openConnection does not connect yet.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The timeouts and setDoInput have to be set before connect(), because URLConnection
        // rejects setDoInput with IllegalStateException once it is connected.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        // is starts as null so the finally block can tell whether getInputStream succeeded before
        // it tries to close the stream.
        InputStream is = null;
        try {
            // For an error status such as 404, HttpURLConnection's getInputStream throws an
            // IOException, so only a successful response reaches the decoder.
            conn.connect();
            is = conn.getInputStream();
            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
            // a caller can get null without any exception.
            return BitmapFactory.decodeStream(is);
        } finally {
            // The stream is closed and the connection dropped after decodeStream has read the
            // whole body, or after an IOException. Disconnecting before decoding would cut the
            // stream off.
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }

}
