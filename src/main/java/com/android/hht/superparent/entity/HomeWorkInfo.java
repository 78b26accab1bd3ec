package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家庭作业 信息
 * */
public class HomeWorkInfo implements Serializable {

	private static final long serialVersionUID = 6864804488211736295L;

	public String work_id; //  家庭作业ID
	public String work_title; //家庭作业标题
	public String work_author; //老师uid
	public String realname; //老师名字
	public String avatar; //老师头像地址
	public String work_type; 
	public String work_create;  // 作业布置时间
	public String work_date; //作业日期
	public String work_desc; //家庭作业内容
	public String work_expire; // 家庭作业结束时间
	/**
	 * Defaults to false, so a new instance reads as not yet submitted.
	 */
	public boolean replied = false; // 是否已交
	
	public String wkc_id;
	public String wkm_status; 
	public long lExpiredTime = 0; //消息过期时间

	public String re_id;  //回复的ID
	public boolean isAlarm = false;  //是否开启闹钟
	public String work_needmark;  //是否要打分
	
	/**
	 * A count kept as text; parse it before any numeric comparison.
	 */
	public String work_num;      //未交的家长人数
	public String strSendClassName; //要发送的班级名字
	
	/**
	 * Both lists start null rather than empty, so check for null before iterating.
	 */
	public ArrayList strFilePath = null; //发布家庭作业，附件文本
	public ArrayList recordTime = null;  //发布家庭作业，记录录音的时长
}
