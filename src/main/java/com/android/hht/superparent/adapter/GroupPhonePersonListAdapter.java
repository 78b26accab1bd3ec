/*
 * Binds a list of IMGroupMemberEntity items to contact rows, each showing a round-cropped avatar,
 * a mask image and a nickname. When a member already has an avatar URL, it goes straight to
 * BitmapUtils. Otherwise a GetUrlAsyncAccessTask fetches the URL, stores it on the member and then
 * displays it. The mask is hidden for checked members.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.IMGroupMemberEntity;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

/**联系人群组 手机联系人列表的适配器***/
public class GroupPhonePersonListAdapter extends BaseAdapter {

	private Context mContext = null;
	
	private ArrayList gListData = null;			//数据
	
	/**
	 * Package-visible so GetUrlAsyncAccessTask can display fetched avatars through the same
	 * loader.
	 */
	BitmapUtils mBitmapUtils = null;
	
	
	public GroupPhonePersonListAdapter(Context context, ArrayList oListData){
		mContext = context;
		gListData = oListData;
		
		mBitmapUtils = new BitmapUtils(context);
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return gListData == null ? 0 : gListData.size();
	}

	@Override
	public Object getItem(int position) {
		return gListData == null ? null : gListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return gListData == null ? 0 : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GroupPhonePersonListAdapter$ViewHolder myHolder = null;
		
		if(convertView != null){
			myHolder = (GroupPhonePersonListAdapter$ViewHolder) convertView.getTag();
		}
		
		// A recycled row is kept only when it was built for this same position. Any other recycled
		// row is replaced by a fresh inflation.
		if(convertView == null || (myHolder != null && myHolder.position != position) ){
			myHolder = new GroupPhonePersonListAdapter$ViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.im_phone_contatslist_item, null);
			
			myHolder.mIvHead = (ImageView) convertView.findViewById(R.id.im_phone_list_item_iv_head);
			myHolder.mIvMask = (ImageView) convertView.findViewById(R.id.im_phone_list_item_iv_mask);
			myHolder.mTvUserName = (TextView) convertView.findViewById(R.id.im_phone_list_item_tv_name);
			
			myHolder.position = position;
			
			convertView.setTag(myHolder);
		}
		
		showItem(myHolder, position);
		
		return convertView;
	}
	
	private void showItem(GroupPhonePersonListAdapter$ViewHolder oHolder,int pos)
	{
		//头像
		if(!TextUtils.isEmpty(((IMGroupMemberEntity)gListData.get(pos)).avatar))
		{
			mBitmapUtils.display(oHolder.mIvHead, ((IMGroupMemberEntity)gListData.get(pos)).avatar, new BitmapLoadCallBack(){

				@Override
				public void onLoadCompleted(View view, String uri,
						Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int radius = (width >= height ? height : width)/2;
					
					((ImageView)view).setImageBitmap(CommonUtils.toRoundCorner(bitmap, radius));
				}

				@Override
				public void onLoadFailed(View view, String uri,
						Drawable drawable) {
				}
				
			});
			
		}else
		{
			// Runs on the shared thread pool so several rows can fetch at once. Each bind of a row
			// that still lacks an avatar starts another task.
			new GroupPhonePersonListAdapter$GetUrlAsyncAccessTask(this,(IMGroupMemberEntity)gListData.get(pos),
					oHolder.mIvHead).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		// A checked member has its mask hidden, and an unchecked one has it shown.
		if(((IMGroupMemberEntity)gListData.get(pos)). bIsCheck)
		{
			oHolder.mIvMask.setVisibility(View.GONE);
		}else
		{
			oHolder.mIvMask.setVisibility(View.VISIBLE);
		}
		
		//显示用户名称
		oHolder.mTvUserName.setText(((IMGroupMemberEntity)gListData.get(pos)).nickname);
	}
	
	public ArrayList getListData(){
		return gListData;
	}
	
	/**
	 * Only swaps the reference. Rows change on the next rebind, for example after
	 * notifyDataSetChanged.
	 */
	public void setListData(ArrayList olistData){
		gListData = olistData;
	}
}
