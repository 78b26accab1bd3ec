/*
 * Serializable record of one history message: sender, text, a numeric time that starts at 0, and a
 * send-state flag.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 历史消息
 * */
public class HxmMsgEntity implements Serializable {
	
	private static final long serialVersionUID = 1448098486037383594L;
	public String sender; //发送者
	public String msg;//消息的内容
	public long time = 0;
	public boolean sendStatus = false; //发送狀態 false:發送中  true:已發送
}
