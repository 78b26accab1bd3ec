/*
 * Stands in for the Tencent IM SDK (TIM): the groups of the logged-in user, from the replacement
 * server (one group per class the user belongs to).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TIMGroupManager {
	private static final TIMGroupManager INSTANCE = new TIMGroupManager();

	public static TIMGroupManager getInstance() {
		return INSTANCE;
	}

	public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
		final String me = TIMManager.getInstance().getLoginUser();
		TIMNet.run(() -> {
			try {
				JSONArray a = (JSONArray) TIMNet.call(false, "groups", "identifier", me);
				final List<TIMGroupBaseInfo> list = new ArrayList<TIMGroupBaseInfo>();
				for (int i = 0; i < a.length(); i++) {
					JSONObject g = a.getJSONObject(i);
					list.add(new TIMGroupBaseInfo(g.optString("group_id"), g.optString("group_name")));
				}
				TIMNet.post(() -> cb.onSuccess(list));
			} catch (Exception e) {
				TIMConversation.fail(cb, e);
			}
		});
	}
}
