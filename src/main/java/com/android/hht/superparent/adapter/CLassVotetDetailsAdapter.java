/*
 * Shows the options of a vote. Each row has the answer text, a poll count line, and a progress bar
 * comparing the option's polls with the vote's total selections. mFlag chooses compact mode, which
 * caps the count at three and hides the checkbox. Otherwise every option is shown and selected
 * ones are marked. Rows reuse a CLassVotetDetailsViewHodler kept as the view's tag.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ClassVoteDetailsEntity;

import java.util.List;

/**
 * 
 * 描述: 投票详情适配器
 *
 */
public class CLassVotetDetailsAdapter extends BaseAdapter
{

	private LayoutInflater layout;
	
	private List mDatas;
	
	private Context mContext;
	
	/**
	 * Set once in the constructor. CLassVoteAdapter passes true for its nested option lists.
	 */
	private boolean mFlag=false;
	
	public CLassVotetDetailsAdapter(Context context,List datas,boolean flag)
	{
		this.layout=LayoutInflater.from(context);
		this.mDatas=datas;
		this.mFlag=flag;
		this.mContext=context;
	}
	
	@Override
	public int getCount()
	{
		// In compact mode, five options give a count of 3, and two options give 2.
		if (mFlag)
		{
			// 简略模式下最多显示3条
			return mDatas == null ? 0 : (mDatas.size() >3 ? 3 : mDatas.size());
		}
		return mDatas!=null?mDatas.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		// There is no null or range check here.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		CLassVotetDetailsViewHodler holder=null;
		
		if (convertView==null)
		{
			holder=new CLassVotetDetailsViewHodler();
			convertView=this.layout.inflate(R.layout.item_classvote_deatails,null);
			
			holder.checkbox=(CheckBox) convertView.findViewById(R.id.item_classvote_Details_checkBox);
			// This lets long option text wrap instead of being cut to one line.
			holder.checkbox.setSingleLine(false);
			
			holder.count=(TextView) convertView.findViewById(R.id.item_classvote_Details_countinfo);
			
			holder.content=(TextView) convertView.findViewById(R.id.item_classvote_Details_content);
			
			holder.progressbar=(ProgressBar) convertView.findViewById(R.id.item_classvote_Details_progressBar);
			
			convertView.setTag(holder);
		}else
		{
			holder=(CLassVotetDetailsViewHodler) convertView.getTag();
		}
		
		// Compact mode hides the checkbox. Otherwise selected options show the checked drawable,
		// and the others are left invisible and cannot be clicked.
		if (mFlag)
		{
			holder.checkbox.setVisibility(View.GONE);
		}else if (((ClassVoteDetailsEntity)mDatas.get(position)).isSelected())
		{
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.checkbox.setButtonDrawable(R.drawable.button_checked);
		}else
		{
			holder.checkbox.setVisibility(View.INVISIBLE);
			holder.checkbox.setClickable(false);
			holder.checkbox.setButtonDrawable(R.drawable.setting_auth_checkbox);
		}
		
		holder.content.setText(((ClassVoteDetailsEntity)mDatas.get(position)).getAnswer());
		// getPollCount is passed as a String argument to the count format resource.
		holder.count.setText(String.format(mContext.getResources().getString(R.string.classvote_jyitem_count),((ClassVoteDetailsEntity)mDatas.get(position)).getPollCount()));
		// Both strings go through Integer.parseInt, so a null or non-numeric value throws
		// NumberFormatException. For example, a max of 20 and a progress of 5 fill a quarter of
		// the bar.
		holder.progressbar.setMax(Integer.parseInt(((ClassVoteDetailsEntity)mDatas.get(position)).getAllSelectionsCount()));
		holder.progressbar.setProgress(Integer.parseInt(((ClassVoteDetailsEntity)mDatas.get(position)).getPollCount()));
		
		return convertView;
	}
}
