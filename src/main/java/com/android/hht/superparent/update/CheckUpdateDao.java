/*
 * Asks the update server whether a newer firmware exists for a product model and build version,
 * and turns the reply into an UpdateDataInfo. getUpdateInfo checks its inputs, lets doUpdate send
 * both values as single-element GET parameters, checks the reply with HttpRequest.returnResult,
 * then reads the nested "data" object. It returns null for blank input, a null reply, a failed
 * result, a JSONException, or an update level that means no update.
 */
package com.android.hht.superparent.update;

import com.android.hht.superparent.entity.UpdateDataInfo;
import com.android.hht.superparent.net.HttpRequest;
import com.android.hht.superparent.util.HHTUtils;
import com.android.hht.superparent.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateDao {
	/* 固件升级接口 */
	private static JSONObject doUpdate(String productModel, String buildVersion) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("productmodel", new String[] { productModel });
		params.put("buildversion", new String[] { buildVersion });
		return HttpRequest.doGet(params,
				"/api/firewares/upware");
	}
	
	public static UpdateDataInfo getUpdateInfo(String productModel,String buildVersion){
		
		LogUtils.d(" begin  execute updateRequest()");

		// Either value blank stops the request before any network call.
		if (HHTUtils.isEmpty(productModel) || HHTUtils.isEmpty(buildVersion)) {
			return null;
		}
		
		JSONObject jsonObject = doUpdate(productModel, buildVersion);
		
		if (jsonObject == null) {
			LogUtils.d("DownloadPackageManager Return Value  ===" + "   NULL");
			return null;
		}
		Boolean result = HttpRequest.returnResult(jsonObject);
		if (result) {
			JSONObject data = jsonObject.optJSONObject("data");
			try {
				String hasupdate = data.getString("hasupdate");//当前可升级的固件等级
				LogUtils.d("The UpdatePackage Level == " + hasupdate);
				// An empty level, "3" or "4" all count as no update; for example "1" builds and
				// returns the info, while "3" falls through to the cleanup below.
				if(!HHTUtils.isEmpty(hasupdate) && !"3".equals(hasupdate) && !"4".equals(hasupdate)){
					UpdateDataInfo info=new UpdateDataInfo();
					info.setVersion(data.getString("version"));//当前可升级的固件版本号
					info.setFirewareurl(data.getString("firewareurl"));//固件URL
					info.setFirewarelog(data.getString("firewarelog"));//当前升级固件的描述
					info.setHasupdate(hasupdate);//当前可升级的固件等级
					return info;
				}
				// Reached only when no update is offered, so the SuperFile directory that
				// UpdatePackageManager downloads into is cleared.
				HHTUtils.deleteFile("/mnt/sdcard/SuperFile");
			} catch (JSONException e) {
				LogUtils.e("Request Exception " + e.getMessage());
			}
		} 
		return null;
	}
	

}
