package com.android.hht.superparent.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superparent.entity.TeacherRoundEntity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * Builds one ClassInfo per element of the data array, copying nine string fields. getString
	 * throws when a key is absent, and the catch then ends the loop, so the list keeps only the
	 * children parsed before the bad one; a null argument or a missing data array gives an empty
	 * list.
	 */
	public static ArrayList babyInfoParse(JSONObject jsonObject) {
		ArrayList list = new ArrayList();
		try {
			JSONArray child_list = (JSONArray) jsonObject.get("data");
			int length = child_list.length();
			String uid, s_name, creditid, nfckey, gender, realname, class_name, avatar, class_id;
			for (int i = 0; i < length; i++) {
				JSONObject chidl_info = (JSONObject) child_list.get(i);
				uid = chidl_info.getString("uid");
				s_name = chidl_info.getString("s_name");
				creditid = chidl_info.getString("creditid");
				nfckey = chidl_info.getString("nfckey");
				gender = chidl_info.getString("gender");
				realname = chidl_info.getString("realname");
				class_name = chidl_info.getString("class_name");
				avatar = chidl_info.getString("avatar");
				class_id = chidl_info.getString("class_id");
				ClassInfo item = new ClassInfo();
				item.setAvatar(avatar);
				item.setClass_name(class_name);
				item.setCreditid(creditid);
				item.setGender(gender);
				item.setNfckey(nfckey);
				item.setClass_id(class_id);
				item.setRealname(realname);
				item.setS_name(s_name);
				item.setUid(uid);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 论坛数据解析
	 * 
	 * @param data
	 * @param list
	 */
	public static void roudnDataParse(JSONObject data, ArrayList list) {
		try {
			// Appends to the caller's list instead of returning a new one; if element i fails, the
			// entities 0 to i-1 stay in the list and the rest are skipped.
			JSONArray resources = data.getJSONArray("resources");
			for (int i = 0, count = resources.length(); i < count; i++) {
				JSONObject res = resources.getJSONObject(i);
				TeacherRoundEntity entity = roundSingleDataParse(res);
				list.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单条论坛数据解析
	 * 
	 * @param res
	 * @return
	 * @throws JSONException
	 */
	public static TeacherRoundEntity roundSingleDataParse(JSONObject res) throws JSONException {
		TeacherRoundEntity entity = new TeacherRoundEntity();
		entity.uid = res.optString("r_uid");
		entity.id = res.optString("r_id");
		// r_time holds seconds, so appending three zeros makes it milliseconds as text, e.g.
		// 1500000000 becomes 1500000000000; a missing r_time gives just 000.
		entity.time = CommonUtils.formatMillis(res.optString("r_time") + "000");// 此处的时间戳需要加上毫秒
		entity.content = res.optString("r_content");
		entity.comment = res.optString("r_comment");
		entity.praise = res.optString("r_like");
		entity.name = res.optString("class_nick");
		// optString renders a JSON null as the text null, so an empty or null class nickname both
		// fall back to the real name.
		if ("null".equals(entity.name) || "".equals(entity.name)) {
			entity.name = res.optString("realname");
		}
		entity.iconPath = res.optString("avatar");
		entity.userType = res.optString("r_usertype");
		// optInt gives 0 for a missing or non-numeric like field, so such posts count as not
		// praised.
		entity.isPraise = res.optInt("like") == 1;

		JSONArray attach = res.optJSONArray("files");
		// Without attachments fileList is not assigned here and keeps whatever the entity starts
		// with.
		if (attach == null || attach.length() <= 0) {
			return entity;
		}
		entity.fileList = new ArrayList<FileInfo>();
		for (int j = 0; j < attach.length(); j++) {
			FileInfo file = new FileInfo();
			// A non-object element throws JSONException out of this method, and roudnDataParse
			// then drops this post and all after it.
			JSONObject obj = attach.getJSONObject(j);
			file.setName(obj.optString("f_name"));
			file.setSize(obj.optString("f_size"));
			file.setThumPath(obj.optString("f_thumbnail"));
			file.setChecked(true);
			// Domain and relative path are joined with a slash, e.g. domain d and path p/q.jpg
			// give d/p/q.jpg.
			file.setPath(obj.optString("f_domain") + "/" + obj.optString("f_path"));
			entity.fileList.add(file);
		}

		return entity;
	}

	/**
	 * 获取孩子列表 更新当前孩子及班级
	 */
	public static void todoByChild(final Context context, final String userId, final String cur_class_Id, final Handler handler, final int what) {
		// Posts nothing when any argument is null. Otherwise it posts at most one message, with
		// the given what, from a background thread.
		if (context == null || userId == null || cur_class_Id == null || handler == null) {
			return;
		}
		SharedPrefs file = new SharedPrefs(context, "child_info");
		// Read on the calling thread before the worker starts; an unset id becomes the empty
		// string, and that is what the failure paths below post.
		final String cur_child_id = file.getString("child_id", "");
		new Thread() {
			public void run() {
				JSONObject jsonObject = HttpDao.getChildren(userId);
				if (HttpHelper.returnResult(jsonObject)) {
					try {
						JSONArray child_list = (JSONArray) jsonObject.get("data");
						ArrayList list = new ArrayList();
						String uid, s_name, creditid, nfckey, gender, realname, class_name, avatar, class_id;
						for (int i = 0; i < child_list.length(); i++) {
							JSONObject chidl_info = (JSONObject) child_list.get(i);
							uid = chidl_info.getString("uid");
							s_name = chidl_info.getString("s_name");
							creditid = chidl_info.getString("creditid");
							nfckey = chidl_info.getString("nfckey");
							gender = chidl_info.getString("gender");
							realname = chidl_info.getString("realname");
							class_name = chidl_info.getString("class_name");
							avatar = chidl_info.getString("avatar");
							class_id = chidl_info.getString("class_id");
							ClassInfo item = new ClassInfo();
							item.setAvatar(avatar);
							item.setClass_name(class_name);
							item.setCreditid(creditid);
							item.setGender(gender);
							item.setNfckey(nfckey);
							item.setClass_id(class_id);
							item.setRealname(realname);
							item.setS_name(s_name);
							item.setUid(uid);
							// 只添加与cur_class_id相同的子项
							if (cur_class_Id.equals(class_id))
								list.add(item);
						}
						// Prefer the stored child if it is still in the class, else the first
						// child of the class. Example: stored 7, class 3, children 5 (class 3) and
						// 7 (class 4) leave only 5 in the list, so 5 is posted. With no child in
						// the class nothing is posted.
						for (int i = 0; i < list.size(); i++) {
							ClassInfo childInfo = (ClassInfo) list.get(i);
							if (cur_child_id.equals(childInfo.getUid())) {
								Message msg = handler.obtainMessage();
								msg.what = what;
								msg.obj = cur_child_id;
								handler.sendMessage(msg);
								return;
							}
						}
						// 如果找不到相应的cur_child_id
						if (list.size() > 0) {
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = ((ClassInfo) list.get(0)).getUid();
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						// A missing field in any child aborts the whole scan, and the stored id is
						// posted unchanged, as when the request itself fails.
						e.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.what = what;
						msg.obj = cur_child_id;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = cur_child_id;
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

}
