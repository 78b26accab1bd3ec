/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushTextMessage: a pushed text
 * message (see XGPushBaseReceiver for the intent it is read from).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String title;
	private final String content;

	XGPushTextMessage(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
