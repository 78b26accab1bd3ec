/*
 * Extends UserInfo with the data of one IM message passed between screens: text, send time, voice
 * length, avatar URL, a raw TIMMessage, and two flags for group messages and IM-forwarded
 * messages. Fields start null, 0 or false and change only through the setters, except msgType.
 */
package com.android.hht.superparent.entity;

import com.android.hht.superparent.im.UserInfo;
import com.tencent.TIMMessage;

/**
 * IM消息，用于在其他模块跳转：包括显示语音消息和文本消息的传递
 * */
public class IMMsgEntity extends UserInfo {
	
	/**
	 * The only public field here; it has no accessor and is read and written directly.
	 */
	public int msgType = 0;     //消息类型 
	private long count = 0; //语音播放时长
	private long time = 0; //消息的发送时间
	private String msg; //消息内容 
	private TIMMessage message = null;
	private String url; //头像的URL
	private boolean bGroupMsg = false;  //判断是否是群消息
	private boolean isIMMsg = false;   //判断是否是IM转发到主界面的消息，如果是要过滤透传消息
	     
	public long getCount() {
		return count;
	}
	public boolean getIsGroupMsg() {
		return bGroupMsg;
	}
	public boolean getIsIMMsg() {
		return isIMMsg;
	}
	public TIMMessage getMessage() {
		return message;
	}
	public String getMsg() {
		return msg;
	}
	public long getTime() {
		return time;
	}
	public String getUrl() {
		return url;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setIsGroupMsg(boolean bGroupMsg) {
		this.bGroupMsg = bGroupMsg;
	}
	public void setIsIMMsg(boolean isIMMsg) {
		this.isIMMsg = isIMMsg;
	}
	public void setMessage(TIMMessage message) {
		this.message = message;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUrl(String url) {
		this.url = url;
	} 
	
}
