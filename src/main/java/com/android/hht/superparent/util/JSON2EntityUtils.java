/*
 * Converts the server's class-vote JSON into entity objects. The array parser skips items that are
 * not objects and builds each vote with the object parser. The object parser first turns the
 * answers array into ClassVoteDetailsEntity items, then fills a ClassVoteEntity, formatting its
 * three time fields with CommonUtils.formatSeconds. A missing field comes back from optString as
 * an empty string, except where a default is given.
 */
package com.android.hht.superparent.util;

import com.android.hht.superparent.entity.ClassVoteDetailsEntity;
import com.android.hht.superparent.entity.ClassVoteEntity;
import com.android.hht.superparent.entity.ClassVoteUsersEntity;
import com.android.hht.superproject.g.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把服务端返回的投票 JSON 转成实体
 */
public class JSON2EntityUtils {

	/** 投票列表（votelistByClassid）→ ClassVoteEntity，时间转成文字 */
	public static List parserJSONObject2ClassVoteEntity(JSONArray array) {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			if (jo != null) {
				list.add(parserJSONObject2ClassVoteEntity(jo));
			}
		}
		return list;
	}

	/** 一个投票（列表项或 getvote 的 data） */
	public static ClassVoteEntity parserJSONObject2ClassVoteEntity(JSONObject jo) {
		ArrayList details = new ArrayList();
		JSONArray answers = jo.optJSONArray("answers");
		// A missing answers array leaves the details list empty.
		for (int i = 0; answers != null && i < answers.length(); i++) {
			JSONObject answer = answers.optJSONObject(i);
			// poll_count and all_count default to "0" when absent.
			details.add(new ClassVoteDetailsEntity(answer.optString("aid"), answer.optString("vote_id"),
					answer.optString("answer"), answer.optString("poll_count", "0"), answer.optString("answer_time"),
					answer.optBoolean("selected"), answer.optString("all_count", "0")));
		}
		ClassVoteEntity vote = new ClassVoteEntity(jo.optString("vote_id"), jo.optString("avatar"),
				jo.optString("realname"), CommonUtils.formatSeconds(jo.optString("v_addtime")), jo.optString("class_id"),
				jo.optString("v_title"), jo.optString("v_state"), CommonUtils.formatSeconds(jo.optString("v_begintime")),
				CommonUtils.formatSeconds(jo.optString("v_endtime")), jo.optString("class_name"), jo.optString("v_type"),
				jo.optBoolean("is_vote"), details, jo.optString("v_total"));
		vote.setGroup_voteanswer(jo.optString("group_voteanswer"));
		vote.setUid(jo.optString("uid"));
		// Defaults to "1" when the field is missing.
		vote.setV_maxselect(jo.optString("v_maxselect", "1"));
		return vote;
	}

	/** 已投票的人（getvote 的 voters）→ ClassVoteUsersEntity */
	public static List parserJSONObject2ClassVoteUsersEntity(JSONArray array) {
		List list = new ArrayList();
		// A null array gives an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject voter = array.optJSONObject(i);
			list.add(new ClassVoteUsersEntity(voter.optString("uid"), voter.optString("avatar"),
					voter.optString("realname")));
		}
		return list;
	}
}
