/*
 * Parcelable record of a user's class and school, plus a selected flag. writeToParcel writes six
 * strings and then the flag as an int. ClassInfo2Creator rebuilds an object through the
 * no-argument constructor by reading the values back in the same order.
 */
package com.android.hht.superparent.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassInfo2 implements Parcelable {

	/**
	 * Raw Parcelable.Creator; the fields below are package-private so that this creator can assign
	 * them directly.
	 */
	public static final Parcelable.Creator CREATOR = new ClassInfo2Creator();

	String userID;
	String classID, className, classYear, schoolID, schoolName;
	/**
	 * The six-argument constructor does not set this flag, so it starts false there too.
	 */
	boolean selected = false;

	public ClassInfo2() {
	}

	public ClassInfo2(String userID, String classID, String className,
			String classYear, String schoolID, String schoolName) {
		super();
		this.classID = classID;
		this.className = className;
		this.classYear = classYear;
		this.userID = userID;
		this.schoolID = schoolID;
		this.schoolName = schoolName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getClassID() {
		return classID;
	}

	public String getClassName() {
		return className;
	}

	public String getClassYear() {
		return classYear;
	}

	public String getSchoolID() {
		return schoolID;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getUserID() {
		return userID;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassYear(String classYear) {
		this.classYear = classYear;
	}

	public void setSchoolID(String schoolID) {
		this.schoolID = schoolID;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Labelled ClassInfo, and it omits the selected flag.
	 */
	@Override
	public String toString() {
		return "ClassInfo [userID=" + userID + ", classID=" + classID
				+ ", className=" + className + ", classYear=" + classYear
				+ ", schoolID=" + schoolID + ", schoolName=" + schoolName + "]";
	}

	/**
	 * The write order here is a contract with ClassInfo2Creator.createFromParcel. Reordering or
	 * adding a write without the matching read shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(userID);
		parcel.writeString(classID);
		parcel.writeString(className);
		parcel.writeString(classYear);
		parcel.writeString(schoolID);
		parcel.writeString(schoolName);
		parcel.writeInt(selected ? 1 : 0);
	}

}
