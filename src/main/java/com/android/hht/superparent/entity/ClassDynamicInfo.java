/*
 * Holds one class feed post with author, content, time, praise data and image lists. The first
 * constructor fills the id fields and the praise flag. The second fills the display name, icon
 * path, image path list and praiser names, so each leaves the other's fields null until setters
 * run. Images are collected in two separate lists: path strings through addImagePaths and decoded
 * Bitmaps through addImages.
 */
package com.android.hht.superparent.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassDynamicInfo {
	private String dynamicID, personID, classID, className;
	private String personName, dynamicContent, time;

	private String personIconPath;
	/**
	 * Raw-typed lists. imagePaths may be the very list passed to the second constructor or to
	 * setImagePaths, so appends made here also show up in the caller's list.
	 */
	private List imagePaths;

	private Bitmap personIcon;
	private List images;

	private String praiseNum;
	private String praiseMemberNames;
	/**
	 * Praise flag kept as a string; setIsPraised writes "1" or "0", but the first constructor
	 * stores whatever string it is given.
	 */
	private String isPraised;

	public ClassDynamicInfo(String dynamicID, String personID, String classID,
			String className, String dynamicContent, String time,
			String praiseNum, String isPraised) {
		this.dynamicID = dynamicID;
		this.personID = personID;
		this.classID = classID;
		this.className = className;
		this.dynamicContent = dynamicContent;
		this.time = time;
		this.praiseNum = praiseNum;
		this.isPraised = isPraised;
	}

	public ClassDynamicInfo(String personName, String dynamicContent,
			String time, String personIconPath, List imagePaths,
			String praiseNum, String praiseMemberNames) {
		super();
		this.personName = personName;
		this.dynamicContent = dynamicContent;
		this.time = time;
		this.personIconPath = personIconPath;
		this.imagePaths = imagePaths;
		this.praiseMemberNames = praiseMemberNames;
		this.praiseNum = praiseNum;
	}

	/**
	 * Null or empty paths are ignored, and the list is created on the first accepted path, so
	 * getImagePaths returns null until then.
	 */
	public void addImagePaths(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			if (imagePaths == null) {
				imagePaths = new ArrayList();
			}
			imagePaths.add(imagePath);
		}
	}

	/**
	 * Bitmaps follow the same lazy rule: null is skipped, and getImages stays null until a first
	 * bitmap is added.
	 */
	public void addImages(Bitmap bitmap) {
		if (bitmap != null) {
			if (images == null) {
				images = new ArrayList();
			}
			images.add(bitmap);
		}
	}

	public String getClassID() {
		return classID;
	}

	public String getClassName() {
		return className;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public List getImagePaths() {
		return imagePaths;
	}

	public List getImages() {
		return images;
	}

	/**
	 * Only the exact string "1" counts as praised; null, empty or any other value such as "true"
	 * yields false.
	 */
	public boolean getIsPraised() {
		if (isPraised != null && !isPraised.isEmpty()) {
			if (isPraised.equals("1")) {
				return true;
			}
		}
		return false;

	}

	public String getPersonID() {
		return personID;
	}

	public Bitmap getPersonIcon() {
		return personIcon;
	}

	public String getPersonIconPath() {
		return personIconPath;
	}

	public String getPersonName() {
		return personName;
	}

	public String getPraiseMemberNames() {
		return praiseMemberNames;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getTime() {
		return time;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public void setImagePaths(List imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setImages(List images) {
		this.images = images;
	}

	public void setIsPraised(boolean isPraised) {
		if (isPraised) {
			this.isPraised = "1";
		} else {
			this.isPraised = "0";
		}

	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public void setPersonIcon(Bitmap personIcon) {
		this.personIcon = personIcon;
	}

	public void setPersonIconPath(String personIconPath) {
		this.personIconPath = personIconPath;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setPraiseMemberNames(String praiseMemberNames) {
		this.praiseMemberNames = praiseMemberNames;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Leaves out the id fields and the praise flag.
	 */
	@Override
	public String toString() {
		return "ClassDynamicInfo [personName=" + personName
				+ ", dynamicContent=" + dynamicContent + ", time=" + time
				+ ", imagePaths=" + imagePaths + ", images=" + images
				+ ", personIconPath=" + personIconPath + ", personIcon="
				+ personIcon + ", praiseNum=" + praiseNum
				+ ", praiseMemberNames=" + praiseMemberNames + "]";
	}

}
