/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult: the notification
 * the user tapped (see XGPushBaseReceiver for the intent it is read from).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushClickedResult(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
