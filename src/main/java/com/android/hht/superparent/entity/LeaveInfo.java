package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 请假信息
 * */
public class LeaveInfo implements Serializable {

	private static final long serialVersionUID = 4829794574983536171L;
	public String n_id;      //请假假条ID
	public String realname;    // 请假人姓名
	public String type;        //1 事假 2 病假   
	public String n_stime;      //开始时间
	public String n_etime;      //结束时间
	/**
	 * The total is supplied as text and is not computed from n_stime and n_etime here.
	 */
	public String countTime;	   //时间合计
	public String n_content;  //内容
	public String n_reply; //老师回复
	public String n_date; //请假日期
	public String n_uid; //申请人
	public String n_receiver_uid;  //接收人
	/**
	 * Approval codes are strings; compare with equals against "0", "1" or "2". n_state holds the
	 * separate ok/err outcome of submitting the request.
	 */
	public String n_status;//0 待审批，1 老师已批准，2 老师拒绝
	public String n_state;//状态err    申请失败	ok    申请成功
	public String n_updatetime; //修改时间
}
