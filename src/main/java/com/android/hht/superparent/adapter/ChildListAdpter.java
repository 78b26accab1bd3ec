/*
 * Builds the child picker: one row per ClassInfo with the real name, and a check mark on the
 * chosen child. The chosen name starts from "child_realname" in the "child_info" preferences, or
 * from the first child when nothing is stored. Tapping a row while the network is available saves
 * that child's details to the "check_child" and "child_info" preferences, moves the mark to that
 * row and refreshes the list. For type 1 or 2 it also sends a broadcast with the action
 * "classfragment" or "homeworkframe".
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;

public class ChildListAdpter extends BaseAdapter {


	/**
	 * 上下文对象
	 */
	Context context;

	/**
	 * 加载器
	 */
	private LayoutInflater inflater;

	/**
	 * 数据集合
	 */
	ArrayList childList = new ArrayList();

	/**
	 * Type 1 broadcasts CLASSFRAGMENT, type 2 broadcasts HOMEWORKFRAME, and any other value sends
	 * no broadcast.
	 */
	int mType;
	
	/**
	 * Each row's real name is compared with this value by equals. Two children with the same real
	 * name would both show the mark.
	 */
	String check_person;

	static String CLASSFRAGMENT = "classfragment";

	static String HOMEWORKFRAME = "homeworkframe";
	
	/**
	 * Refers to this adapter so the anonymous click listener can call notifyDataSetChanged.
	 */
	ChildListAdpter mAdapter = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param childList
	 */
	public ChildListAdpter(Context context, ArrayList childList, int type) {
		inflater = LayoutInflater.from(context);
		this.childList = childList;
		this.context = context;
		mType = type;
		SharedPrefs prefs = new SharedPrefs(context, "child_info");
		check_person = prefs.getString("child_realname", null);
		// When no name is stored, the list must be non-empty, or get(0) throws.
		if(TextUtils.isEmpty(check_person)){
			ClassInfo classinfo = (ClassInfo) childList.get(0);
			check_person = classinfo.getRealname();
		}

		mAdapter = this;

	}

	@Override
	public int getCount() {

		return childList.size();
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final ChildListViewHolder holder;
		if (convertView == null) {
			holder = new ChildListViewHolder();
			convertView = inflater.inflate(R.layout.item_check_person_dialog,
					null);
			convertView.setTag(holder);
			holder.childName = (TextView) convertView.findViewById(R.id.boss_name);
			holder.childSelect = (ImageView) convertView.findViewById(R.id.check_image);
			holder.childLayout = (RelativeLayout)convertView.findViewById(R.id.boss_name_re);
			convertView.setTag(holder);
		} else {
			holder = (ChildListViewHolder) convertView.getTag();
		}
		
		String name = ((ClassInfo) childList.get(position)).getRealname();

		// The mark is set both ways on every bind, so a recycled row never keeps another row's
		// mark.
		if(check_person.equals(name)){
			holder.childSelect.setVisibility(View.VISIBLE);
		}else{
			holder.childSelect.setVisibility(View.GONE);
		}
		holder.childName.setText(name);
		// Re-attached on each bind so the click reads the ClassInfo at this call's position.
		holder.childLayout.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a network, a toast is shown and nothing is selected or saved.
						boolean isOpen = CommonUtils.isNetworkAvailable(context);
						if(!isOpen){
							CommonUtils.showToast(context, R.string.pleas_check_net);
							return;
						}
						ClassInfo  classInfo = (ClassInfo) childList.get(position);
						// The mark shows at once, and notifyDataSetChanged below rebinds every row
						// so the old row loses its mark.
						holder.childSelect.setVisibility(View.VISIBLE);
						classInfo.setIs_refrush(false);
						String childId = classInfo.getUid();
						String realname = classInfo.getRealname();
						String classId = classInfo.getClass_id();

						// The name comes from the row's TextView, which was set from this
						// ClassInfo's real name, so it matches realname.
						String checkedName = holder.childName.getText().toString();
						
						// "check_child" stores only the name. "child_info" stores the full set,
						// including the "child_realname" value the constructor reads back.
						SharedPrefs prefs = new SharedPrefs(context, "check_child");
						prefs.putString("check_person", checkedName);
						prefs.commit();
						
						prefs = new SharedPrefs(context, "child_info");
						prefs.putString("child_realname", realname);
						prefs.putString("child_id", childId);
						prefs.putString("child_class_id",classId);
						prefs.putString("child_avatar",classInfo.getAvatar());
						prefs.putString("child_gender",classInfo.getGender());
						prefs.putString("child_class_name",classInfo.getClass_name());
						prefs.putString("child_class_stu",classInfo.getS_name());
						prefs.putString("child_creditid",classInfo.getCreditid());
						prefs.putString("child_nfckey",classInfo.getNfckey());
						prefs.putString("user_mobile",classInfo.getPhonenumber());	
						prefs.putString("usertoken", classInfo.getUsertoken());
						prefs.commit();
						
						
						// check_person is updated before notifyDataSetChanged so the rebind moves
						// the mark to this row.
						check_person = checkedName;
						mAdapter.notifyDataSetChanged();

						if (mType == 1) {
							Intent intent = new Intent(CLASSFRAGMENT);
							context.sendBroadcast(intent);
						} else if (mType == 2) {
							Intent intent = new Intent(HOMEWORKFRAME);
							context.sendBroadcast(intent);
						}
					}
				});

		return convertView;
	}

}
