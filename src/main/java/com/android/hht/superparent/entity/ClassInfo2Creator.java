/*
 * Rebuilds ClassInfo2 objects from a Parcel in the exact order writeToParcel wrote them, and makes
 * typed arrays.
 */
package com.android.hht.superparent.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ClassInfo2Creator implements Parcelable.Creator {
	@Override
	public ClassInfo2 createFromParcel(Parcel parcel) {
		ClassInfo2 data = new ClassInfo2();
		data.userID = parcel.readString();
		data.classID = parcel.readString();
		data.className = parcel.readString();
		data.classYear = parcel.readString();
		data.schoolID = parcel.readString();
		data.schoolName = parcel.readString();
		// Any int other than 1, including a corrupt value, reads as not selected.
		data.selected = (parcel.readInt() == 1) ? true : false;
		return data;
	}

	@Override
	public ClassInfo2[] newArray(int size) {
		return new ClassInfo2[size];
	}
}
