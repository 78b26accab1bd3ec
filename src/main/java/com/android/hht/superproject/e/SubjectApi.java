/*
 * Sends a GET with the single uid parameter to the homework subjects endpoint and returns the JSON
 * that HttpHelper gives back.
 */
package com.android.hht.superproject.e;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作业科目接口。
 */
public class SubjectApi {

	/**
	 * 获取孩子的作业科目列表，data[] 中每项含 work_subjectid 和 work_subjectname
	 */
	public static JSONObject getSubjects(String uid) {
		Map<String, String[]> data = new HashMap<String, String[]>();
		data.put("uid", new String[]{uid});
		return HttpHelper.get(data, "api/hworknew/subjects");
	}
}
