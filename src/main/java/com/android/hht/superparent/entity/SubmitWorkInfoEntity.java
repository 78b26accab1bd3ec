/*
 * Groups one student's submitted work, together with the teacher's attached files and recordings,
 * into a Serializable object with public fields and no methods. Callers set and read the fields
 * directly, and nothing ties the list fields to one another.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitWorkInfoEntity implements Serializable{
	
	private static final long serialVersionUID = 2211552490234906402L;
	public String strAvatar; //头像
	public String strRealname; //学生姓名
	public String studentUid;//学生ID
	public String strSubmitTime;//提交时间
	public boolean isCorrect; //是否批改
	public boolean isSubmit;
	public boolean isExpired;
	public int score; //分数
	/**
	 * Typed list of strings, unlike the raw lists below.
	 */
	public ArrayList<String> strFilePath; //文件
	public String wkc_id; //作业结果ID
	public String re_id;
	public boolean isRecommend;
	public ArrayList<Integer> recordTime; //录音时长
	public String class_id; //班级ID
	/**
	 * Raw ArrayList: element types are not checked, so every reader has to cast each element and a
	 * wrong type fails only at that cast.
	 */
	public ArrayList hwf_id; //文件ID
	public ArrayList teacherFilePath; //老师发的文件地址
	public ArrayList teacherRecordPath; //老师发的录音文件地址
	public ArrayList teacherRecordId; //老师发的录音文件ID
	public ArrayList teacherRecordTime; //老师发的录音时长
}
