/*
 * Sends the announceReply request off the main thread and reports the result to the handler
 * through CommonUtils.sendServerMessage.
 */
package com.android.hht.superparent.thread;

import android.os.Handler;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONObject;

/**
 * 确认收到班级公告（announceReply）。成功时给 handler 发 what 0，失败发 what 1，obj 为服务端的 message。
 */
public class AnnounceReplyThread extends Thread {

	private Handler mHandler;
	private String childId;
	private String annId;
	private String annjuId;
	private String parentUid;

	public AnnounceReplyThread(Handler handler, String childId, String annId, String annjuId,
			String parentUid) {
		this.mHandler = handler;
		this.childId = childId;
		this.annId = annId;
		this.annjuId = annjuId;
		this.parentUid = parentUid;
	}

	@Override
	public void run() {
		// This is a blocking network call, which is why it runs on its own thread and not on the
		// handler's thread.
		JSONObject json = HttpDao.announceReply(childId, annId, annjuId, parentUid);
		// HttpHelper.returnResult decides the what code; the same JSON goes along so the handler
		// can read the server's message.
		CommonUtils.sendServerMessage(mHandler, json, HttpHelper.returnResult(json) ? 0 : 1);
	}
}
