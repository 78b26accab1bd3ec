/*
 * Serializable model for one file or folder row in a list. Several constructors each fill a
 * different subset of fields and leave the rest at Java defaults (null, 0, false). Selection
 * state, adapter position and the folder flag are plain mutable fields set by the caller; nothing
 * here computes them. Some fields have two accessors with different spellings that read or write
 * the same field, so either name may already be in use.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

public class FileInfo implements Serializable {

	private static final long serialVersionUID = 8186837461881804970L;

	private int imageResId;

	private String name;

	private String size;

	private String path;

	/**
	 * Thumbnail path, reachable only through getThumPath and setThumPath; no constructor sets it
	 * and toString leaves it out.
	 */
	private String thumPath;

	//创建文件的日期
	private String createDate;

	//文件类型
	private String type;

	private String fId;
	
	private String id;

	//当前adapter的position位置
	private int position;

	//是否是文件夹
	private boolean isFolder = false;

	//是否在列表中被点选
	private boolean isChecked = false;

	/**
	 * Set only by the five-argument constructor or setLastModified and 0 otherwise; toString does
	 * not include it.
	 */
	private long lastModified;


	public String getThumPath() {
		return thumPath;
	}

	public void setThumPath(String thumPath) {
		this.thumPath = thumPath;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public FileInfo(){

	}

	public FileInfo(int resId, String name, String size) {
		this.imageResId = resId;
		this.name = name;
		this.size = size;
	}

	public FileInfo(int resId, String name, String size, String path) {
		this.imageResId = resId;
		this.name = name;
		this.size = size;
		this.path = path;
	}
	
	public FileInfo(int resId, String name, String size, String path, long lastModified) {
		this.imageResId = resId;
		this.name = name;
		this.size = size;
		this.path = path;
		this.lastModified = lastModified;
	}

	public FileInfo(int resId, String name, String size, boolean isFolder) {
		this.imageResId = resId;
		this.name = name;
		this.size = size;
		this.isFolder = isFolder;
	}

	/**
	 * Unlike the other constructors this one sets createDate instead of imageResId, so imageResId
	 * stays 0.
	 */
	public FileInfo(String createDate, String name, String size) {
		this.createDate = createDate;
		this.name = name;
		this.size = size;
	}

	public boolean getChecked(){
		return this.isChecked;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * getFId and getfId both return fId, just as setFId and setfId both write it.
	 */
	public String getFId() {
		return this.fId;
	}
	
	public String getId() {
		return this.id;
	}

	public int getImageResId() {
		return imageResId;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	//获取当前adapter position的位置
	public int getPosition() {
		return this.position;
	}

	public String getSize() {
		return size;
	}

	public String getType() {
		return type;
	}

	public String getfId() {
		return fId;
	}

	/**
	 * getisFolder and isFolder return the same flag, and setFolder and setisFolder both write it.
	 */
	public boolean getisFolder(){
		return this.isFolder;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setChecked(boolean isCheck) {
		this.isChecked = isCheck;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFId(String fId) {
		this.fId = fId;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public void setisFolder(boolean isFolder){
		this.isFolder = isFolder;
	}

	@Override
	public String toString() {
		return "FileInfo [imageResId=" + imageResId + ", name=" + name
				+ ", size=" + size + ", path=" + path + ", createDate="
				+ createDate + ", type=" + type + ", fId=" + fId + ", id=" + id + ", position="
				+ position + ", isFolder=" + isFolder + ", isChecked="
				+ isChecked + "]";
	}

}
