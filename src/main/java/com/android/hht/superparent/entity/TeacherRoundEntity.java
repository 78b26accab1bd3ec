/*
 * Holds one teacher post as public, mostly string fields, including counts kept as text, in a
 * Serializable object with no methods.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherRoundEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String uid;
	public String name;
	public String grade;
	public String school;
	public String iconPath;
	public String time;
	public String content;
	public String forward;
	public String comment;
	public String praise;
	public String collection;
	public String views;
	public String typeDesc;
	public String forwardFrom;
	/**
	 * Points to another TeacherRoundEntity, so entries can nest. Serializing one entry also
	 * serializes the whole chain it links to.
	 */
	public TeacherRoundEntity parentEntity;
	public String parentId;
	public String parentName;
	/**
	 * Raw lists, so readers must cast each element.
	 */
	public ArrayList imagePath;
	public ArrayList fileList;
	public boolean isCollect;
	public boolean isPraise;
	public String userType;
	public String subject;
}
