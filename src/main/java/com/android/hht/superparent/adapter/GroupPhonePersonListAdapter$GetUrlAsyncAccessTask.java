/*
 * Fetches a group member's avatar URL in the background through HttpDao.avatar and stores it on
 * the entity. Back on the main thread, it loads that URL into the given ImageView through the
 * adapter's BitmapUtils and crops the image round. GroupPhonePersonListAdapter starts one task for
 * each bound row whose entity has no avatar yet.
 */
package com.android.hht.superparent.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.hht.superparent.entity.IMGroupMemberEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import org.json.JSONObject;

class GroupPhonePersonListAdapter$GetUrlAsyncAccessTask extends AsyncTask<Void, Void, String>
{
	private IMGroupMemberEntity entity = null;
	private ImageView ivHeader = null;
	final GroupPhonePersonListAdapter adapter;
	public GroupPhonePersonListAdapter$GetUrlAsyncAccessTask(final GroupPhonePersonListAdapter adapter,IMGroupMemberEntity entity,ImageView ivHeader)
	{
		this.adapter = adapter;
		this.entity = entity;
		this.ivHeader = ivHeader;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		String userHead = null;
		
		// userHead stays null for a null entity, an empty uid, an exception, a null reply, a false
		// "success" or a missing "data" object.
		if(entity != null)
		{
			String uid = entity.uid;
			
			if(!TextUtils.isEmpty(uid))
			{
				JSONObject reply = null;
				try {
					reply = HttpDao.avatar(uid);
				} catch (Exception e) {
					e.printStackTrace();
					return userHead;
				}
				
				if(reply != null)
				{

					Boolean success = reply.optBoolean("success");
					if(success)
					{
						JSONObject data =	reply.optJSONObject("data");
						if(data != null)
						{
							userHead = data.optString("avatar");
							// Writes back to the shared entity, so the next bind of this row takes
							// the adapter's direct display path.
							entity.avatar = userHead;
						}else
						{
							userHead = null;
						}
					}
					
				}
				
			}
			
		}
		
		
		return userHead ;
	}
	
	
    @Override
    protected void onPostExecute(String result)
    {
    	// Reads entity.avatar rather than result, so an avatar that is already on the entity is
    	// shown even when this fetch returned null.
    	if(!TextUtils.isEmpty(entity.avatar))
		{
			adapter.mBitmapUtils.display(ivHeader, entity.avatar, new BitmapLoadCallBack(){
				
				@Override
				public void onLoadCompleted(View view, String uri,
						Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// The radius is half the shorter side. Example: a 120x80 bitmap gives 80/2 =
					// 40.
					int radius = (width >= height ? height : width)/2;
					
					((ImageView)view).setImageBitmap(CommonUtils.toRoundCorner(bitmap, radius));
				}
	
				@Override
				public void onLoadFailed(View view, String uri,
						Drawable drawable) {
				}
				
			});
			
		}
    }
}
