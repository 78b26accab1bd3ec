/*
 * Adapter for the subject filter list: each row shows a Subject's name, highlighted and bold when
 * its selected flag is true, and reports taps to OnSubjectClickListener by position. It reads the
 * caller's list directly, so changes to selected appear after notifyDataSetChanged.
 */
package com.android.hht.superproject.a;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superproject.c.Subject;

import java.util.ArrayList;

/**
 * 作业科目筛选列表，选中的科目（selected 为 true）高亮。
 */
public class SubjectAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<Subject> mSubjects;
	private final OnSubjectClickListener mListener;

	public SubjectAdapter(Context context, ArrayList<Subject> subjects, OnSubjectClickListener listener) {
		mContext = context;
		mSubjects = subjects;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mSubjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lib_item_subject, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.lib_subject_name);
		Subject subject = mSubjects.get(position);
		name.setText(subject.name);
		// Sets the view's selected state, which a state-list background or color can use for
		// highlighting.
		name.setSelected(subject.selected);
		name.setTypeface(null, subject.selected ? Typeface.BOLD : Typeface.NORMAL);
		// The listener is set again on each bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onSubjectClick(position);
			}
		});
		return convertView;
	}
}
