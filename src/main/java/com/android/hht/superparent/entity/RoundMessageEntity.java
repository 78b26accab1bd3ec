/*
 * Carries one message entry as id, resource_id, two int fields (head_pic, large_display) and
 * several text fields, exposed through getters and setters with no logic between them. Callers
 * build it either with the eight-argument constructor or field by field through setters. Values
 * are stored unchanged, including null.
 */
package com.android.hht.superparent.entity;

public class RoundMessageEntity {

	private String id;
	/**
	 * The only field the eight-argument constructor leaves out: it stays null until setResource_id
	 * is called, so getResource_id returns null on a constructor-built instance unless a setter
	 * ran.
	 */
	private String resource_id;
	private int head_pic;
	private String people_name;
	private String date;
	private String time;
	/**
	 * Stored as an int rather than a boolean; its values are not interpreted anywhere in this
	 * class.
	 */
	private int large_display;
	private String title_name;
	private String content_introduction;

	public RoundMessageEntity() {
		super();
	}

	/**
	 * The int arguments head_pic and large_display sit between string arguments, so their
	 * positions matter when calling; resource_id is not a parameter.
	 */
	public RoundMessageEntity(String id, int head_pic, String people_name,
			String date, String time, int large_display, String title_name,
			String content_introduction) {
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

	public String getContent_introduction() {
		return content_introduction;
	}

	public String getDate() {
		return date;
	}

	public int getHead_pic() {
		return head_pic;
	}

	public String getId() {
		return id;
	}

	public int getLarge_display() {
		return large_display;
	}

	public String getPeople_name() {
		return people_name;
	}


	public String getResource_id() {
		return resource_id;
	}

	public String getTime() {
		return time;
	}

	public String getTitle_name() {
		return title_name;
	}

	public void setContent_introduction(String content_introduction) {
		this.content_introduction = content_introduction;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHead_pic(int head_pic) {
		this.head_pic = head_pic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLarge_display(int large_display) {
		this.large_display = large_display;
	}

	public void setPeople_name(String people_name) {
		this.people_name = people_name;
	}

	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

}
