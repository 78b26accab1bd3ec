/*
 * Sends parameter maps to HTTP endpoints and parses the JSON replies, and offers helpers that read
 * those replies. Every request first passes the caller's map through SecuritySettings.setting, and
 * the resulting key/value list is what gets sent: as an encoded query string for doGet and get,
 * and as a UTF-8 form body for post and put. Each call builds its own DefaultHttpClient with
 * one-minute connect and read timeouts and username/password credentials bound to one host on port
 * 80. The base addresses can be overridden through system properties. A non-200 status, an I/O
 * failure or a body that is not a JSON object gives null, which the return* helpers turn into
 * fallback values.
 */
package com.android.hht.superparent.net;

import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.PublicUtils;
import com.honghe.common.permission.SecuritySettings;
import com.honghe.common.permission.SecuritySettings.Params;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class HttpRequest {

	/**
	 * Default base address for get, post and put, replaced when the "superparent.api.url" system
	 * property is set; the path argument is appended directly, with no separator added.
	 */
	private static final String API_URL = "http://www.service.example/";

	/**
	 * Credentials are only offered to this host on port 80, so if the base address is overridden
	 * to another host they are not sent.
	 */
	private static final String AUTH_SCOPE = "www.service.example";
	private static final String USERNAME_CREDENTIALS = "YOUR_USERNAME";
	private static final String PASSWORD_CREDENTIALS = "YOUR_PASSWORD";

	/**
	 * 服务端点链接地址。
	 */
	public static final String SERVER = "cn";

	/**
	 * 网络链接超时时间
	 */
	private static final int CONNECTIONTIMEOUT = 1000 * 60 * 1;

	/**
	 * 数据读取超时时间
	 */
	private static final int SOTIMEOUT = 1000 * 60 * 1;

	/**
	 * 默认请求编码格式，UTF-8
	 */
	private static final String ENCODEFORM = "UTF-8";

	/**
	 * get 方法请求 (直接服务厂商指定的全路径)
	 * 
	 * @param account
	 * @param address
	 *            全路径方法地址
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject doGet(Map account, String address) {
		// doGet differs from get by using the "superparent.update.url" base and its own
		// credentials and host, reading the body with EntityUtils.toString, and logging the full
		// request URI.
		LogUtils.d(" begin  execute get()");
		// 请求json对象，带错误时返回，请求成功后被重赋值。
		JSONObject json = null;
		// 添加完参数的地址
		String newAddress = "";

		List<Params> params = SecuritySettings.setting(account);
		// newAddress is only the query string, and it stays empty when the parameter list is
		// empty.
		newAddress += initParamters(params);
		try {
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("YOUR_UPDATE_USERNAME", "YOUR_UPDATE_PASSWORD");
			BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope("update.example", 80), creds);

			HttpGet httpGet = new HttpGet(System.getProperty("superparent.update.url", "http://update.example") + address + newAddress);
			LogUtils.d("Request Address   ======   " + httpGet.getURI());
			// The client is built from the request's params object; the timeouts are then set on
			// the client's own params.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpGet.getParams());
			httpClient.setCredentialsProvider(credsProvider);
			HttpParams httpParams = httpClient.getParams();
			// 设置网络超时参数
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTIONTIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOTIMEOUT);
			// execute blocks until the reply arrives or a timeout occurs, and Android refuses
			// network calls on the main thread, so callers must run this in the background.
			HttpResponse resp = httpClient.execute(httpGet);
			int statusCode = resp.getStatusLine().getStatusCode();
			// Any other status leaves json null without reading the body.
			if (statusCode == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(resp.getEntity());
				// A body that is not a JSON object throws JSONException, which the catch below
				// turns into a null result.
				json = new JSONObject(content);
				LogUtils.d("HttpRequest get JSONObject == " + json.toString());
			}

		} catch (Exception e) {
			LogUtils.e("HttpRequest use get Exception == " + e);
			json = null;
		}

		return json;
	}

	/**
	 * get 方法请求
	 * 
	 * @param account
	 * @param address
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject get(Map account, String address) {
		// 请求json对象，带错误时返回，请求成功后被重赋值。
		JSONObject json = null;
		// 添加完参数的地址
		String newAddress = "";

		List<Params> params = SecuritySettings.setting(account);
		newAddress += initParamters(params);
		try {
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(USERNAME_CREDENTIALS, PASSWORD_CREDENTIALS);
			BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(AUTH_SCOPE, 80), creds);

			HttpGet httpGet = new HttpGet(System.getProperty("superparent.api.url", API_URL) + address + newAddress);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpGet.getParams());
			httpClient.setCredentialsProvider(credsProvider);
			HttpParams httpParams = httpClient.getParams();
			// 设置网络超时参数
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTIONTIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOTIMEOUT);
			HttpResponse resp = httpClient.execute(httpGet);
			int statusCode = resp.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				// BufferedHttpEntity reads the whole body into memory before getData copies it.
				BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
				String getResult = null;
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();
					// getData returns null if reading fails, and json then stays null.
					getResult = getData(is);
					LogUtils.d("HttpResquest ==   " + getResult);
				}
				if (getResult != null) {
					json = new JSONObject(getResult);
				}
			}

		} catch (Exception e) {
			LogUtils.e(e);
			json = null;
		}

		return json;
	}

	/**
	 * Copies the stream in chunks of up to 8192 bytes, so a 20000-byte body might arrive as reads
	 * of 8192, 8192 and 3616 bytes. Any exception is printed and yields null.
	 */
	private static String getData(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		String result = null;
		int count;
		try {
			while ((count = is.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			buf = baos.toByteArray();
			// Decodes with the platform default charset, which is UTF-8 on Android.
			result = new String(buf);
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置访问的参数
	 * 
	 * @param account
	 *            map 格式参数
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static final List getPostParams(Map account) {
		// Keeps the order of the SecuritySettings list, and a duplicate key is sent as a separate
		// pair.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		List<SecuritySettings.Params> params = SecuritySettings.setting(account);
		for (SecuritySettings.Params p : params) {
			LogUtils.d("参数 == " + p.getKey() + " " + p.getValue());
			postParams.add(new BasicNameValuePair(p.getKey(), p.getValue()));
		}
		return postParams;
	}

	/**
	 * 设置参数链接
	 * 
	 * @param params
	 *            参数列表集合
	 * @return
	 */
	private static String initParamters(List<Params> params) {
		// The first pair gets "?" and each later pair "&"; only values are URL-encoded. For
		// example, pairs (a, "1 2") and (b, "x") become "?a=1+2&b=x".
		String initString = "";
		int i = 1;
		for (Params p : params) {
			if (i == 1) {
				initString += ("?" + p.getKey() + "=" + encode(p.getValue()));
			} else {
				initString += ("&" + p.getKey() + "=" + encode(p.getValue()));
			}
			i++;
		}
		return initString;
	}

	/**
	 * String.valueOf turns a null value into the text "null", which is then sent as is. Every Java
	 * platform must support UTF-8, so the raw-value fallback is not expected to run.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), ENCODEFORM);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * post 请求
	 * 
	 * @param accounts
	 *            参数map集合
	 * @param address
	 *            请求方法
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject post(Map accounts, String address) {
		// The parameters are built before the try block, so an exception from
		// SecuritySettings.setting reaches the caller instead of becoming a null result.
		List postParam = getPostParams(accounts);
		// 请求结果值
		JSONObject json = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// 设置网络超时参数
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTIONTIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOTIMEOUT);

			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(USERNAME_CREDENTIALS, PASSWORD_CREDENTIALS);
			BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(AUTH_SCOPE, 80), creds);
			httpClient.setCredentialsProvider(credsProvider);

			HttpPost httpPost = new HttpPost(System.getProperty("superparent.api.url", API_URL) + address);
			UrlEncodedFormEntity entity = null;
			// The form body is sent as application/x-www-form-urlencoded in UTF-8.
			entity = new UrlEncodedFormEntity(postParam, ENCODEFORM);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			// The logged URI carries no parameters, because they travel in the body.
			LogUtils.d("请求的参数 == " + httpPost.getURI());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String getResult = EntityUtils.toString(response.getEntity());
				LogUtils.e("HttpResquest ==   " + getResult);
				json = new JSONObject(getResult);
			}
		} catch (Exception e) {
			// Every exception type is printed with the same prefix, and json stays null.
			System.err.println("java.net.SocketTimeoutException ======== " + e.getMessage());
		}

		return json;
	}

	/**
	 * put 请求
	 * 
	 * @param accounts
	 *            参数map集合
	 * @param address
	 *            请求方法
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject put(Map accounts, String address) {
		// Builds the request the same way as post, except that it uses PUT and logs the URI before
		// sending.
		List postParam = getPostParams(accounts);
		// 请求结果值
		JSONObject json = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// 设置网络超时参数
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTIONTIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOTIMEOUT);

			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(USERNAME_CREDENTIALS, PASSWORD_CREDENTIALS);
			BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(AUTH_SCOPE, 80), creds);
			httpClient.setCredentialsProvider(credsProvider);

			HttpPut httpPut = new HttpPut(System.getProperty("superparent.api.url", API_URL) + address);
			UrlEncodedFormEntity entity = null;
			entity = new UrlEncodedFormEntity(postParam, ENCODEFORM);
			httpPut.setEntity(entity);
			LogUtils.d("请求的参数 == " + httpPut.getURI());
			HttpResponse response = httpClient.execute(httpPut);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String getResult = EntityUtils.toString(response.getEntity());
				json = new JSONObject(getResult);
			}
		} catch (Exception e) {
			System.err.println("java.net.SocketTimeoutException ======== " + e.getMessage());
		}

		return json;
	}


	/**
	 * 根据 返回的json数据获取 消息 ,如果json对象为空，则返回数据请求异常
	 * 
	 * @param json
	 *            json return to us data
	 * @return the message what we want to know
	 */
	public static String returnMessage(JSONObject json) {
		// When "message" is missing, opt returns null and toString throws; the catch then returns
		// the generic error text.
		String message = "";
		if (json != null) {
			try {
				message = json.opt("message").toString();
			} catch (Exception e) {
				message = "执行出现异常";
				e.printStackTrace();
			}
		} else {
			// With no reply, the text depends on whether PublicUtils reports the network as
			// available.
			if (PublicUtils.isNetWork(MyApplication.getInstance())) {
				message = "网络异常";
			} else {
				message = "没有打开或是网络不通";
			}
		}

		return message;
	}

	/**
	 * 创建群 返回结果
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap returnNetResult(JSONObject json) {
		// Returns an empty map for null; a missing "success" key gives "false" and a missing
		// "message" key gives "".
		HashMap<String, String> netMap = new HashMap<String, String>();
		if (json != null) {
			boolean success = json.optBoolean("success");
			String message = json.optString("message");
			netMap.put("success", String.valueOf(success));
			netMap.put("message", message);
		}
		return netMap;
	}

	/**
	 * 获取时候返回正确
	 * 
	 * @param json
	 * @return
	 */
	public static boolean returnResult(JSONObject json) {
		// A missing "success" key throws JSONException, which is caught so the result stays false;
		// the value must be a JSON boolean for the cast to succeed.
		LogUtils.d("返回的数据 == " + json);
		boolean result = false;
		if (json != null) {
			try {
				result = (Boolean) json.get("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtils.d("数据请求是否成功  ==  " + result);
		return result;
	}

	/**
	 * The map always holds exactly one entry, keyed by the success flag. optBoolean gives false
	 * when the key is missing, and a null reply maps false to a fallback text.
	 */
	public static HashMap returnResultAndMsg(JSONObject json) {
		HashMap<Boolean, String> netMap = new HashMap<Boolean, String>();
		if (json != null) {
			boolean result;
			String message;
			result = json.optBoolean("success");
			message = json.optString("message");
			netMap.put(result, message);
		} else {
			netMap.put(false, "无法获取数据");
		}
		return netMap;
	}

}
