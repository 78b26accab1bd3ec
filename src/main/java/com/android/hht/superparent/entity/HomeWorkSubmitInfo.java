/*
 * Carries one parent's homework submission, linked back to a HomeWorkInfo by its wkc_id and
 * work_id; both raw attachment lists start null and must be created before use.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家庭作业 提交信息
 * */
public class HomeWorkSubmitInfo implements Serializable {

	private static final long serialVersionUID = -8970309000715060147L;

	public String re_wcid;  // 对应HomeWorkInfo的wkc_id
	public String re_work; //对应HomeWorkInfo的work_id
	public String re_student;    //当前登录的uid：家长
	public String re_author; //　老师的uid
	
	public String re_desc;
	public ArrayList strFilePath = null; //提交作业的附件文本
	public ArrayList recordTime = null;  //提交作业，记录录音的时长
}
