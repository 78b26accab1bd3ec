/*
 * Serializable public-field holder for one group voice session: room, IM signature, host data,
 * class and relation IDs; list is a raw ArrayList that starts null, so callers must create it.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群组语音信息
 * */
public class GroupPhoneInfoEntity implements Serializable {

	private static final long serialVersionUID = 8809470556924380639L;

	public String number; 		//失败码
	public int limit_time = 0; 		//演讲时间
	public String roomId; 		//房间号
	public String imsign; 		//IM签名
	public String uid; 		//教师用户名
	public String speaker; 	//临时主持人
	public String classID;		//班级ID
	public String relationId; 	//关系ID
	public boolean bIsSpeaker = false; 	//是否是主持人
	
	public ArrayList list = null;
}
