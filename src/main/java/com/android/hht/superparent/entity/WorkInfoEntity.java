/*
 * Describes one homework item for transfer between components as a Serializable object with public
 * fields and no methods. It mixes text fields, an expiry time kept as a long, integer counters and
 * raw lists that callers fill and read directly.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkInfoEntity implements Serializable {
	private static final long serialVersionUID = 4696234792670906447L;
	public String strWorkTitle; // 作业标题
	public String strWorkContent; // 作业内容
	public String strSendClassName; // 作业班级
	public String strSendClassId; // 作业班级ID
	public long lExpiredTime; // 作业截止时间
	public int status; // 作业状态（0 : 未提交， 1 ：未批改， 2 ： 批改完成 ）
	public String strWorkSubmitDate; // 作业发布时间
	public String strWorkFinishDate; // 作业完成时间
	public String work_id; // 作业
	public String wkc_id;
	public int wkc_markcount;
	public String work_type;
	/**
	 * The five rate fields and work_rate are plain ints; nothing here keeps them in a range or
	 * consistent with one another.
	 */
	public int rate0;
	public int rate20;
	public int rate50;
	public int rate80;
	public int rate100;
	public int work_rate;
	/**
	 * Raw ArrayList, so element types are unchecked and readers must cast.
	 */
	public ArrayList recordTime;
	public int work_needmark;
	public int commitCount;
	public int notCommitCount;
	public int havemark;
	public int waitmark;
	public ArrayList strAttachmentFilePath;
}
