/*
 * Formats timestamps given in seconds into display strings for message lists, choosing the format
 * by how far the time is from now, and tells whether two timestamps are more than DIS_INTERVAL
 * apart. Each call builds a fresh SimpleDateFormat with the default locale, so weekday names
 * follow that locale.
 */
package com.android.hht.superparent.im;

import android.annotation.SuppressLint;

import com.android.hht.superproject.g.CommonUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint({ "SimpleDateFormat" })
public class DateHelper {
	
	// Compared directly with differences of raw timestamps; with the second-based times used by
	// the methods below, this is five minutes.
	public static final long DIS_INTERVAL = 5 * 60;
	private static final long millisecondsDay = (1000 * 60 * 60 * 24);

	// True only when date1 exceeds date2 by more than 300; for example, 1000 and 650 give 350, so
	// true, while a date1 earlier than date2 always gives false.
	public static boolean LongInterval(long date1, long date2) {
		if ((date1 - date2) > DateHelper.DIS_INTERVAL)
			return true;
		return false;
	}

	public static String getFormatDate(long date) {
		// The input is in seconds; converting it to milliseconds lets it be compared with the day
		// boundaries from getTodayStartMillis.
		date *= 1000;
		String format = null;
		SimpleDateFormat sf = null;
		long todayTime = CommonUtils.getTodayStartMillis();
		long tomorrowTime = todayTime + millisecondsDay;
		long afterTomorrowTime = tomorrowTime + millisecondsDay;
		Date messageTime = new Date(date);
		if ((date >= todayTime) && (date < tomorrowTime)) {
			format = "今日 E (yyyy-MM-dd)";
			sf = new SimpleDateFormat(format,Locale.getDefault());
			return sf.format(messageTime);
		} else if ((date >= tomorrowTime) && (date < afterTomorrowTime)) {
			format = "明日 E (yyyy-MM-dd)";
			sf = new SimpleDateFormat(format,Locale.getDefault());
			return sf.format(messageTime);
		} else {
			long now = System.currentTimeMillis();
			sf = new SimpleDateFormat("E",Locale.getDefault());
			String week = sf.format(new Date(now));
			// day is the count of days from today to the end of a Monday-based week: Monday gives
			// 7 and Friday 3. Saturday, Sunday or any unmatched name gives 2, which makes the
			// range below empty.
			int day = 2;
			if ("周一".equals(week)) {
				day = 7;
			} else if ("周二".equals(week)) {
				day = 6;
			} else if ("周三".equals(week)) {
				day = 5;
			} else if ("周四".equals(week)) {
				day = 4;
			} else if ("周五".equals(week)) {
				day = 3;
			} else {
				day = 2;
			}
			// Covers dates from two days ahead up to the week's end. For example, on a Wednesday
			// day is 5, so Friday through Sunday show the weekday; past dates and later ones fall
			// through to the plain date.
			if ((date >= 2 * millisecondsDay + todayTime)
					&& (date < day * millisecondsDay + todayTime)) {
				format = "E (yyyy-MM-dd)";
				sf = new SimpleDateFormat(format,Locale.getDefault());
				return sf.format(messageTime);
			} else {
				format = "yyyy-MM-dd";
				sf = new SimpleDateFormat(format,Locale.getDefault());
				return sf.format(messageTime);
			}
		}
	}

	public static String getStringFormat(long dateSer, boolean isHasMinuteSec) {
		long now = System.currentTimeMillis();
		SimpleDateFormat sf = null;
		// The formatted string splits into year, month, day, day of year and week of year, so
		// indexes 0, 3 and 4 below pick the year, day of year and week.
		sf = new SimpleDateFormat("yyyy MM dd D w",Locale.getDefault());
		String currentTime = sf.format(new Date(now));
		Date dateCustom = new Date(dateSer * 1000);
		String messageTime = sf.format(dateCustom);
		String tempCurrentTime[] = (currentTime).split(" ");
		String tempMessageTime[] = messageTime.split(" ");
		// A different year always gets the full date, so the day-of-year comparisons that follow
		// apply only within the same year; for example, a December 31 message seen on January 1 is
		// not shown as yesterday.
		if (!tempCurrentTime[0].equals(tempMessageTime[0])) {
			if (isHasMinuteSec) {
				sf = new SimpleDateFormat("yy-MM-dd ahh:mm",Locale.getDefault());
				return sf.format(dateCustom);
			} else {
				sf = new SimpleDateFormat("yy-MM-dd",Locale.getDefault());
				return sf.format(dateCustom);
			}
		} else if (tempCurrentTime[3].equals(tempMessageTime[3])) {
			sf = new SimpleDateFormat("ahh:mm",Locale.getDefault());
			return sf.format(dateCustom);
		} else if ((Integer.parseInt(tempCurrentTime[3]) == (Integer
				.parseInt(tempMessageTime[3]) + 1))) {
			if (isHasMinuteSec) {
				sf = new SimpleDateFormat("昨天 ahh:mm",Locale.getDefault());
				return sf.format(dateCustom);

			} else {
				return "昨天";
			}
		} else if (tempCurrentTime[4].equals(tempMessageTime[4])
				&& Integer.parseInt(tempCurrentTime[3]) - Integer.parseInt(tempMessageTime[3]) < 7) {
			// Same week and less than 7 days back: early January and late December of one year
			// can both be week 1.
			if (isHasMinuteSec) {
				sf = new SimpleDateFormat("E ahh:mm",Locale.getDefault());
				return sf.format(dateCustom);
			} else {
				sf = new SimpleDateFormat("E",Locale.getDefault());
				return sf.format(dateCustom);
			}

		} else {
			if (isHasMinuteSec) {
				sf = new SimpleDateFormat("yy-MM-dd ahh:mm",Locale.getDefault());
				return sf.format(dateCustom);
			} else {
				sf = new SimpleDateFormat("yy-MM-dd",Locale.getDefault());
				return sf.format(dateCustom);
			}
		}
	}
}
