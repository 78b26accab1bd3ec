/*
 * Lists the voters of a vote, one row per ClassVoteUsersEntity with an avatar and voter name.
 * getView reuses each row through a CLassVoteShowHadVoteViewHodler kept as the view's tag. It
 * loads non-empty avatar URLs through BitmapUtils and, when the load completes, swaps in the
 * rounded bitmap from CommonUtils.toRoundCorner. Rows only display data and set no click handlers.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ClassVoteUsersEntity;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 
 * 描述:查看投票详情的适配器
 *
 */
public class CLassVoteShowHadVoteAdapter extends BaseAdapter
{
	
	private LayoutInflater layout;
	
	/**
	 * Elements are cast to ClassVoteUsersEntity in getView. A null list makes getCount return 0.
	 */
	private List mDatas;

	private Context mContext;
	
	public CLassVoteShowHadVoteAdapter(Context context,List datas)
	{
		this.layout=LayoutInflater.from(context);
		this.mDatas=datas;
		this.mContext=context;
	}
	
	@Override
	public int getCount()
	{
		return mDatas!=null?mDatas.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		// There is no null or range check here, unlike getCount.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		CLassVoteShowHadVoteViewHodler holder=null;
		if (convertView==null)
		{
			holder=new CLassVoteShowHadVoteViewHodler();
			// A holder is built only for newly inflated views, and recycled views return it from
			// the tag. The parent passed is null, so the item root's layout attributes are not
			// applied by a parent.
			convertView=this.layout.inflate(R.layout.item_classvote_showhadvote,null);
			holder.avatar=(ImageView) convertView.findViewById(R.id.item_classvote_showhadvote_avatar);
			holder.name=(TextView) convertView.findViewById(R.id.item_classvote_showhadvote_Name);
			convertView.setTag(holder);
		}else
		{
			holder=(CLassVoteShowHadVoteViewHodler) convertView.getTag();
		}
		
		
		// A new BitmapUtils is created on every getView call.
		BitmapUtils bu=new BitmapUtils(mContext);
		// Rows with an empty or null avatar start no load and show the default head.
		if (!TextUtils.isEmpty(((ClassVoteUsersEntity)mDatas.get(position)).getAvatar()))
		{
			
			bu.display(holder.avatar,((ClassVoteUsersEntity)mDatas.get(position)).getAvatar(),new BitmapLoadCallBack<View>()
			{

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from)
				{
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// The shorter side is taken so the radius fits both dimensions.
					int length = w < h ? w : h;

					// Half the shorter side of the loaded bitmap: a 200x150 bitmap gives 75. This
					// value and the bitmap go to CommonUtils.toRoundCorner, and its result replaces the image.
					length = length / 2;
					
					((ImageView) container).setImageBitmap(CommonUtils.toRoundCorner(bitmap,
							length));
					
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable)
				{
					
				}
				
			});
			
		}else
		{
			// The default is set explicitly so a recycled row does not keep the previous voter's
			// avatar.
			holder.avatar.setImageResource(R.drawable.light_head_img);
		}
		
		// The name is rebound on every call, since recycled rows carry the old text.
		holder.name.setText(((ClassVoteUsersEntity)mDatas.get(position)).getVoterName());
		
		return convertView;
	}
}
