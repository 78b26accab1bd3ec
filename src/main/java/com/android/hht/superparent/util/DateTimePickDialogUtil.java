/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, and keeps dateTime and the
 * dialog title formatted to the hour as either picker changes. Build it with an activity and
 * initial text, optionally register a listener, then call dateTimePicKDialog. That method inflates
 * the layout, seeds the pickers from initDateTime, shows the dialog and computes the first value.
 * The positive button writes the hour-level text into the given TextView and passes the full
 * dateTime to the listener; the negative button clears the view and passes an empty string. getTag
 * returns the int given to dateTimePicKDialog, so one listener can tell dialogs apart.
 */
package com.android.hht.superparent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.hht.superparent.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String initDateTime;
	private Activity activity;
	
	private DateTimePickDialogUtil mDialog;
	
	OnTimeOKConfirmClickListener confirmListener;
	
	/* 区分是哪个对话框的标记 */
	private int mTag;

	public interface OnTimeOKConfirmClickListener {

		void confirmTime(DateTimePickDialogUtil mDialog, String time);

	}

	/**
	 * 日期时间弹出选择框构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 * @param initDateTime
	 *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;

	}

	public AlertDialog dateTimePicKDialog(final TextView view,int Tag) {
		/* 设置TAG值 */
		mTag = Tag;
		
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout
				.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout
				.findViewById(R.id.timepicker);
		init(datePicker, timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);

		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Removes the trailing ":00:00" (six characters) and appends 时, so "…日
						// 13:00:00" shows as "…日 13时".
						view.setText(dateTime.substring(0,dateTime.length() - 6) + "时");
						if (confirmListener != null) {
							confirmListener.confirmTime(DateTimePickDialogUtil.this, dateTime);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						view.setText("");
						if (confirmListener != null) {
							confirmListener.confirmTime(DateTimePickDialogUtil.this, "");
						}
					}
				}).show();

		// The picker listeners fire only on changes, so the first value and title are computed
		// here. This must run after show() has assigned ad, because onDateChanged sets ad's title.
		onDateChanged(null, 0, 0, 0);

		return ad;
	}
	
	/**
	 * 获取tag标识
	 * @return int 
	 */
	public int getTag() {
		return mTag;
	}

	/**
	 * Last formatted value from onDateChanged. It is null until the dialog has been shown.
	 */
	String dateTime;

	public void init(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		
		// Null or empty initial text is replaced by text built from the current time, and that
		// text becomes the dialog title. The pickers then start at the current time.
		if (initDateTime == null || "".equals(initDateTime)) {
			initDateTime = calendar.get(Calendar.YEAR) + "年"
					+ calendar.get(Calendar.MONTH)
					+ "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
					
		} else {
			// Otherwise the pickers start from the calendar that PublicUtils builds from the given
			// text.
			calendar = PublicUtils.getCalendarByInintData(initDateTime);
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	/**
	 * 日期改变监听器
	 * @param view 
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Reads both pickers instead of the parameters, so callers can pass null and zeros, as
		// onTimeChanged and dateTimePicKDialog do.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		// The pattern fixes minutes and seconds at 00, so the chosen minute never reaches
		// dateTime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:00:00");
		dateTime = sdf.format(calendar.getTime());
		
		// 标题只显示到小时
		ad.setTitle(dateTime.substring(0,dateTime.length() - 6) + "时");
	}

	/**
	 * 时间改变监听器
	 * @param view 
	 * @param hourOfDay
	 * @param minute
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Any time change reformats through the same path as a date change.
		onDateChanged(null, 0, 0, 0);
	}
	
	/**
	 * 设置确定监听器
	 * @param mDialog （传入当前对话框）
	 * @param confirmTime
	 */
	public void setOnTimeOKConfirmClickListener(DateTimePickDialogUtil mDialog ,
			OnTimeOKConfirmClickListener confirmTime) {
		
		confirmListener = confirmTime;
		this.mDialog = mDialog;
		
	}

}
