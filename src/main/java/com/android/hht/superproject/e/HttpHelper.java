/*
 * Static front for server calls: each method passes its arguments to the HttpRequest method of the
 * same name and returns its result unchanged. Request methods take a map from parameter name to
 * value array plus an address such as SubjectApi's "api/hworknew/subjects"; result helpers read a
 * returned JSONObject.
 */
package com.android.hht.superproject.e;

import com.android.hht.superparent.net.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务端接口请求与返回结果解析，交由 net/HttpRequest 完成。
 */
public class HttpHelper {

	/** POST */
	public static JSONObject post(Map<String, String[]> params, String address) {
		return HttpRequest.post(params, address);
	}

	/** PUT */
	public static JSONObject put(Map<String, String[]> params, String address) {
		return HttpRequest.put(params, address);
	}

	/** GET */
	public static JSONObject get(Map<String, String[]> params, String address) {
		return HttpRequest.get(params, address);
	}

	/** 返回结果的 success */
	public static boolean returnResult(JSONObject json) {
		return HttpRequest.returnResult(json);
	}

	/** {"success": "true"/"false", "message": ...} */
	@SuppressWarnings("rawtypes")
	public static HashMap returnNetResult(JSONObject json) {
		return HttpRequest.returnNetResult(json);
	}

	/** 返回结果的 message */
	public static String returnMessage(JSONObject json) {
		return HttpRequest.returnMessage(json);
	}

	/** {success: message} */
	@SuppressWarnings("rawtypes")
	public static HashMap returnResultAndMsg(JSONObject json) {
		return HttpRequest.returnResultAndMsg(json);
	}
}
