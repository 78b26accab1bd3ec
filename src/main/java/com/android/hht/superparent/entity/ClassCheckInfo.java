/*
 * Holds one attendance check of a child and turns it into localized text. getInfo picks a string
 * resource by check type and fills in the child and the HH:mm time, and getTime says how long ago
 * the check was. For normal checks, the enter or leave wording depends on whether setFirstCheck
 * ran before getInfo.
 */
package com.android.hht.superparent.entity;

import android.content.Context;
import android.content.res.Resources;

import com.android.hht.superparent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClassCheckInfo {
	/**
	 * Any other type value falls into the normal branch of getInfo.
	 */
	public final static int CLASSCHECK_CHECK_NORMAL = 0;
	public final static int CLASSCHECK_CHECK_LATE = 1;
	public final static int CLASSCHECK_CHECK_NONE = 2;

	private int mId;
	private String mChild;
	private int mCheckType;
	private Date mCheckTime;
	private boolean mFirstCheck = false;
	private String mkq_datetime;

	public ClassCheckInfo(int id, String child, int type, Date check_time,
			String kq_datetime) {
		mId = id;
		mChild = child;
		mCheckType = type;
		mCheckTime = check_time;
		this.mkq_datetime = kq_datetime;
	}

	public Date getCheckTime() {
		return mCheckTime;
	}

	public int getId() {
		return mId;
	}

	public String getInfo(Context context) {
		Resources res = context.getResources();
		SimpleDateFormat hourF = new SimpleDateFormat("HH:mm");

		if (mCheckType == CLASSCHECK_CHECK_LATE) {
			return String.format(res.getString(R.string.class_check_late), mChild,
					hourF.format(mCheckTime));
		} else if (mCheckType == CLASSCHECK_CHECK_NONE) {
			return String.format(res.getString(R.string.class_check_none), mChild,
					hourF.format(mCheckTime));
		} else {
			// Normal checks default to the leave-school text; only a prior setFirstCheck call
			// switches them to the enter-school text.
			if (mFirstCheck) {
				return String.format(res.getString(R.string.class_check_enterschool),
						mChild, hourF.format(mCheckTime));
			} else {
				return String.format(res.getString(R.string.class_check_leaveschool),
						mChild, hourF.format(mCheckTime));
			}
		}
	}

	public String getTime(Context context) {
		Resources res = context.getResources();
		Date now = new Date(System.currentTimeMillis());
		// The gap is split into units: a 90-minute gap (5,400,000 ms) gives minute 30, hour 1 and
		// day 0, so the hour text shows 1. A check time in the future makes all units zero or
		// negative, which gives the just-now text.
		long diff = now.getTime() - mCheckTime.getTime();
		long minute = diff / (1000 * 60) % 60;
		long hour = diff / (1000 * 60 * 60) % 24;
		long day = diff / (1000 * 60 * 60 * 24);

		// getMonth is zero-based, hence the +1 in the date text.
		if (day > 0)
			return String.format(res.getString(R.string.class_check_time_date),
					mCheckTime.getMonth() + 1, mCheckTime.getDate());
		else if (hour > 0)
			return String.format(res.getString(R.string.class_check_time_hour),
					hour);
		else if (minute > 0)
			return String.format(res.getString(R.string.class_check_time_minute),
					minute);
		else
			return res.getString(R.string.class_check_time_justnow);
	}

	public void setFirstCheck() {
		mFirstCheck = true;
	}

	public String getMkq_datetime() {
		return mkq_datetime;
	}

	public void setMkq_datetime(String mkq_datetime) {
		this.mkq_datetime = mkq_datetime;
	}
}
