/*
 * Holds one teacher-circle notice or reply item as a plain mutable bean: identifier, teacher name,
 * date, time, title and body as strings, and the head picture and large display as int values.
 * Fields are filled either all at once through the full constructor or one at a time through
 * setters. The getters return the stored values unchanged, and nothing checks them, so any field
 * may be null or zero.
 */
package com.android.hht.superparent.entity;

/**
 * @Description: 师资圈 通知 回复 内容实体类
 */
public class TeacherMessageEntity {
	/** id 信息id */
	private String id;
	/** 头像 head_pic */
	private int head_pic;
	/** People_name 老师名字 */
	private String people_name;
	/** date 日期 */
	private String date;
	/** Time 时间 */
	private String time;
	/** large_display 图片 文件 **/
	private int large_display;
	/** title_name 标题 **/
	private String title_name;
	/** content_introduction 内容 **/
	private String content_introduction;

	/**
	 * Leaves every String field null and both int fields 0 until the setters are called.
	 */
	public TeacherMessageEntity() {

	}

	/**
	 * Argument order matters: several neighbouring parameters are Strings, so swapping date and
	 * time, for example, compiles without complaint.
	 */
	public TeacherMessageEntity(String id, int head_pic, String people_name, String date, String time, int large_display, String title_name, String content_introduction) {
		super();
		this.id = id;
		this.head_pic = head_pic;
		this.people_name = people_name;
		this.date = date;
		this.time = time;
		this.large_display = large_display;
		this.title_name = title_name;
		this.content_introduction = content_introduction;
	}

	/**
	 * 信息id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 头像
	 */
	public int getHead_pic() {
		return head_pic;
	}

	/**
	 * 老师名字
	 */
	public String getPeople_name() {
		return people_name;
	}

	/**
	 * 日期
	 */
	public String getDate() {
		return date;
	}

	/**
	 * 时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * 图片 文件
	 */
	public int getLarge_display() {
		return large_display;
	}

	/**
	 * 标题
	 */
	public String getTitle_name() {
		return title_name;
	}

	/**
	 * 内容
	 */
	public String getContent_introduction() {
		return content_introduction;
	}

	/**
	 * 信息id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 头像
	 */
	public void setHead_pic(int head_pic) {
		this.head_pic = head_pic;
	}

	/**
	 * 老师名字
	 */
	public void setPeople_name(String people_name) {
		this.people_name = people_name;
	}

	/**
	 * 日期
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 时间
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 图片 文件
	 */
	public void setLarge_display(int large_display) {
		this.large_display = large_display;
	}

	/**
	 * 标题
	 */
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	/**
	 * 内容
	 */
	public void setContent_introduction(String content_introduction) {
		this.content_introduction = content_introduction;
	}

}
