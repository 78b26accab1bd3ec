/*
 * Binds TeacherRoundEntity posts into classround_item rows. Each row has an avatar, text, time,
 * comment and praise counts, and an optional file grid. Every clickable child is tagged with the
 * row's ViewHolder, whose position is refreshed on each bind, so one listener type finds the
 * current entity when a click arrives. Clicks open the contact page, the detail page or a "more"
 * popup. The popup's menu callback acts on the entity saved when the popup opened.
 * ClassPraiAsyncTask sends a praise or unpraise request for the given uid and flips the entity's
 * praise state on success.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.ClassRoundDetailActivity;
import com.android.hht.superparent.ContactInfoActivity;
import com.android.hht.superparent.DownCloudFileActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.TeacherRoundEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.view.DrawableCenterTextView;
import com.android.hht.superparent.view.HeightGridView;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.view.MoreMenuView;
import com.android.hht.superproject.view.MoreMenuClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CLassRoundAdapter extends BaseAdapter implements MoreMenuClickListener{

	/**
	 * Read directly by ClassOnClickListener. It is replaced wholesale by updateData.
	 */
	ArrayList lists;
	Context mContext;
	String uid;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Set together by initBottomPopu and read by moreClickListener, so a menu callback always
	 * refers to the most recently opened popup.
	 */
	private PopupWindow moreWindow;
	private TeacherRoundEntity popuEntity;

	public CLassRoundAdapter(Context context, ArrayList lists, String uid) {
		super();
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.lists = lists;
		this.uid = uid;
		bitmapUtils = new BitmapUtils(context);
	}
	
	/**
	 * One holder per inflated row. It is shared as the tag of the row and of its five clickable
	 * children. position stays -1 until the first bind.
	 */
	public static class ViewHolder{
		ImageView icon;
		ImageView more;
		TextView name;
		TextView content;
		TextView time;
		DrawableCenterTextView comment;
		DrawableCenterTextView praise;
		HeightGridView classround_item_gv;
		RelativeLayout classLayout;
		LinearLayout fileLayout;
		LinearLayout forwardFileLayout;
		final CLassRoundAdapter adapter;
		int position;

		public ViewHolder(CLassRoundAdapter adapter) {
			this.adapter = adapter;
			this.position = -1;
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps its XML layout
			// params.
			convertView=inflater.inflate(R.layout.classround_item, parent, false);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.classround_Icon);
			holder.more = (ImageView)convertView.findViewById(R.id.classround_more);
			holder.name = (TextView) convertView.findViewById(R.id.classround_name);
			holder.content = (TextView) convertView.findViewById(R.id.classround_content);
			holder.time = (TextView) convertView.findViewById(R.id.classround_time);
			holder.classround_item_gv = (HeightGridView) convertView
					.findViewById(R.id.classround_item_gv);
			holder.classLayout = (RelativeLayout) convertView.findViewById(R.id.classLayout);
			holder.comment = (DrawableCenterTextView)convertView.findViewById(R.id.comment);
			holder.praise = (DrawableCenterTextView)convertView.findViewById(R.id.praise);
			convertView.setTag(holder);
			// Tagging each clickable child with the holder lets ClassOnClickListener get back from
			// the clicked view to the row position.
			holder.classLayout.setTag(holder);
			holder.comment.setTag(holder);
			holder.praise.setTag(holder);
			holder.more.setTag(holder);
			holder.icon.setTag(holder);
			// Listeners are attached only at inflation. They read the position at click time, so a
			// recycled row still acts on its current entity.
			holder.classLayout.setOnClickListener(new ClassOnClickListener(this));
			holder.comment.setOnClickListener(new ClassOnClickListener(this));
			holder.praise.setOnClickListener(new ClassOnClickListener(this));
			holder.more.setOnClickListener(new ClassOnClickListener(this));
			holder.icon.setOnClickListener(new ClassOnClickListener(this));
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Must be updated on every bind, before any click, or a recycled row would act on the
		// entity it showed before.
		holder.position = position;
		final TeacherRoundEntity entity = (TeacherRoundEntity) lists.get(position);
		holder.name.setText(entity.name);
		// Turns literal backslash-r and backslash-n sequences into real line breaks. For example,
		// the text a\nb is shown on two lines.
		holder.content.setText(entity.content.replace("\\r", "\r").replace("\\n", "\n"));
		holder.time.setText(entity.time);
		// entity.comment must be a numeric string, or Integer.valueOf throws
		// NumberFormatException. A count of zero or less shows the comment_null text instead of
		// the number.
		if(Integer.valueOf(entity.comment) > 0){
			holder.comment.setText(entity.comment);
		}else{
			holder.comment.setText(R.string.comment_null);
		}
		if(Integer.valueOf(entity.praise) > 0 ){
			holder.praise.setText(entity.praise);
		}else{
			holder.praise.setText(R.string.prise_null);
		}
		// Both branches set the drawable and colour, because a recycled row may still hold the
		// other state.
		if (entity.isPraise) {
			Drawable praise = mContext.getResources().getDrawable(
					R.drawable.icon_prised);
			holder.praise.setCompoundDrawablesWithIntrinsicBounds(praise,
					null, null, null);
			holder.praise.setTextColor(mContext.getResources().getColor(R.color.priseed));
		} else {
			Drawable praise = mContext.getResources().getDrawable(
					R.drawable.icon_prise);
			holder.praise.setCompoundDrawablesWithIntrinsicBounds(praise,
					null, null, null);
			holder.praise.setTextColor(mContext.getResources().getColor(R.color.prise_tc));
		}
		if(!TextUtils.isEmpty(entity.iconPath)){
			bitmapUtils.display(holder.icon, entity.iconPath, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// The smaller side is halved before CommonUtils.toRoundCorner. For example, a 200x150 bitmap passes
					// 75.
					int bitmapWidth = bitmap.getWidth();
					int bitmaphight = bitmap.getHeight();
					if(bitmapWidth >= bitmaphight){
						bitmapWidth = bitmaphight;
					}
					bitmapWidth /= 2;
					((ImageView) container).setImageBitmap(CommonUtils.toRoundCorner(bitmap,bitmapWidth));
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					
				}
				
			});
		}
		// A new SingleImgAdapter is built on every bind for posts with files. Posts without files
		// hide the grid.
		if (entity.fileList != null) {
			SingleImgAdapter singAdapter = new SingleImgAdapter(mContext,
					entity.fileList);
			holder.classround_item_gv.setAdapter(singAdapter);
			holder.classround_item_gv.setVisibility(View.VISIBLE);
		} else {
			holder.classround_item_gv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Checks connectivity first and shows a toast when offline. The task runs on the thread-pool
	 * executor, so several praise requests can run at the same time.
	 */
	private void executePraiTask(TeacherRoundEntity entity){
		if(CommonUtils.isNetworkAvailable(mContext)){
		ClassPraiAsyncTask asyncTask = new ClassPraiAsyncTask(this);
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
		}else{
			CommonUtils.showToast(mContext, R.string.show_info_no_net);
		}
	}
	
	/**
	 * Replaces the list reference and rebinds the visible rows.
	 */
	public void updateData(ArrayList lists){
		this.lists = lists;
		notifyDataSetChanged();
	}
	// 底部更多时的弹出窗口
		final 	void initBottomPopu(View view,TeacherRoundEntity entity) {
			// Saved for moreClickListener. A new PopupWindow is created on each open and replaces
			// the previous reference.
			popuEntity = entity;
			MoreMenuView popuView = new MoreMenuView(mContext);
			moreWindow = new PopupWindow(popuView.getView(),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popuView.setMoreClickListener(this);
			popuView.setButtonTexts(null, mContext.getString(R.string.more), null);
			// Every button is disabled when the post has no files. With files, only the second
			// flag is false.
			if(entity.fileList == null){
				popuView.setButtonsDisabled(true, true, true);
			}else{
				popuView.setButtonsDisabled(true, false, true);
			}
			moreWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}

	@Override
	public void moreClickListener(int id) {
		// R.id.down passes the saved entity's fileList to DownCloudFileActivity and then
		// dismisses. Copy and cancel only dismiss the popup.
		switch (id) {
		case R.id.down:
			Intent intent  = new Intent(mContext,DownCloudFileActivity.class);
			intent.putExtra("class_file", popuEntity.fileList);
			mContext.startActivity(intent);
			moreWindow.dismiss();
			break;
		case R.id.copy:
			moreWindow.dismiss();
			break;
		case R.id.cancel:
			moreWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	//跳转到详情页面
	final void intentToDetail(TeacherRoundEntity entity,int type){
		// type goes out as the "flage" extra. Row body clicks send 0, comment clicks send 1, and
		// praise clicks send 2.
		Intent intent = new Intent(mContext, ClassRoundDetailActivity.class);
		intent.putExtra("classRound_entity", entity);
		intent.putExtra("flage", type);
		mContext.startActivity(intent);
	}

	/**
	 * One instance is made per clickable view. It resolves the entity through the tagged holder's
	 * position in the adapter's current list.
	 */
	static class ClassOnClickListener implements View.OnClickListener{

		final CLassRoundAdapter adapter;
		
		ClassOnClickListener(CLassRoundAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			final int position = ((ViewHolder)v.getTag()).position;
			final TeacherRoundEntity entity = (TeacherRoundEntity) adapter.lists.get(position);
			switch(v.getId()){
			case R.id.classround_Icon:
				//老师头像
				if(!"2".equals(entity.userType)){
					Intent intent = new Intent(adapter.mContext, ContactInfoActivity.class);
					if("0".equals(entity.userType)){
						intent.putExtra("usertype", "1");
					}else{
						intent.putExtra("usertype", entity.userType);
					}
					intent.putExtra("uid", entity.uid);
					adapter.mContext.startActivity(intent);
				}else{
					CommonUtils.showToast(adapter.mContext, R.string.not_show_contacts_info);
				}
				break;
			case R.id.classLayout:
				//进入详情页面
				adapter.intentToDetail(entity,0);
				break;
			case R.id.comment:
				//进入评论页面
				adapter.intentToDetail(entity,1);
				break;
			case R.id.praise:
				adapter.intentToDetail(entity,2);
				break;
			case R.id.classround_more:
				//更多
				adapter.initBottomPopu(v, entity);
				break;
			}
		}

	}

	static class ClassPraiAsyncTask extends AsyncTask<TeacherRoundEntity, Object, HashMap>{

		private TeacherRoundEntity entity;
		final CLassRoundAdapter adapter;
		
		ClassPraiAsyncTask(CLassRoundAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		protected HashMap doInBackground(TeacherRoundEntity... params) {
			HashMap resultMap = null;
			this.entity = params[0];
			JSONObject json = null;
			if(entity.isPraise){
				json = HttpDao.classUnPraise(adapter.uid, entity.id);
			}else{
				json = HttpDao.classPraise(adapter.uid, entity.id);
			}
			if(json != null){
				// The reply is turned into a map whose "success" and "message" strings are read in
				// onPostExecute.
				resultMap = com.android.hht.superproject.e.HttpHelper.returnNetResult(json);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			super.onPostExecute(result);
			// Runs on both the success and failure paths, matching CommonUtils.showLoading in onPreExecute.
			CommonUtils.dismissLoading();
			if(result != null){
				String success = (String)result.get("success");
				String message = (String) result.get("message");
				CommonUtils.showToast(adapter.mContext, message);
				// On success the flag flips and the count moves by one. For example, praise "5"
				// with isPraise true becomes "4" with isPraise false. notifyDataSetChanged then
				// redraws the praise view.
				if("true".equals(success)){
					if(entity.isPraise){
						entity.isPraise = false;
						entity.praise = String.valueOf(Integer.valueOf(entity.praise) - 1);
					}else{
						entity.isPraise = true;
						entity.praise = String.valueOf(Integer.valueOf(entity.praise) + 1);
					}
					adapter.notifyDataSetChanged();
				}
			}else{
				CommonUtils.showToast(adapter.mContext, R.string.show_info_net_error);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Paired with the dismissLoading call in onPostExecute.
			CommonUtils.showLoading(adapter.mContext);
		}
		
		
	}
}
