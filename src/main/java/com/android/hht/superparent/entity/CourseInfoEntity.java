package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课堂直播信息
 * */
public class CourseInfoEntity implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes previously
	 * stored objects unreadable.
	 */
	private static final long serialVersionUID = -7854424701378814661L;
	
	public String number; 		//失败码
	public int speakerTime = 0; 		//演讲时间
	public String roomId; 			//房间号
	public String imsign; 			//IM签名
	public String uid; 			//教师用户名
	public String speaker; 		//临时主持人
	public String date;			//课程时间
	public String courseId; 		//课节id
	public int crm_like_it = 0; 		//老师是否点赞   0 没有    1有
	public boolean bIsSpeaker = false; 	//是否是主持人
	public String courseDescription; //课堂简介 
	public String invitationCode;  //会议邀请码	
	public int likes = 0; 				//点赞数量
	public String relationId; 		//关系ID
	public String status;			//课程状态
	public int limit_time = 0;			//课堂时长
	
	/**
	 * The element type is not declared, so the code that fills and the code that reads it must
	 * agree; null until assigned.
	 */
	public ArrayList list = null;
	public int cm_likes = 0; 
	public String cm_login_from;
	public String title; 
	public String cm_stime; 	
	public String cm_etime;
	public String startTime;
	public String endTime;
}
