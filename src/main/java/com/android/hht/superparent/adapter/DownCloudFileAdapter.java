/*
 * Shows a list of FileInfo entries as rows with an icon, name, formatted size and checkbox, and
 * keeps a running count of checked entries. Checkbox changes update each item's checked flag and
 * the count. They then push the count into the title and select-all label, which are static views
 * on DownCloudFileActivity. setSelectAllOrZero and refreshAdapter reset the count in bulk, and
 * getSelectFiles gathers the checked entries by scanning their flags.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.DownCloudFileActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

public class DownCloudFileAdapter extends BaseAdapter {

	Context context;
	List datas;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Number of checked entries, kept in step with checkbox changes and bulk resets rather than
	 * recounted from the items.
	 */
	int checkNum=-1;

	public DownCloudFileAdapter(Context context, List list) {
		this.context = context;
		datas = list;
		inflater = LayoutInflater.from(context);
		// The count starts at the list size, so a three-item list begins at 3 whatever the items'
		// own flags are.
		checkNum=list.size();
		bitmapUtils = new BitmapUtils(context);
	}

	final void setSelectTitle() {
	    // The selected_title format string receives checkNum as its argument; because this writes
	    // to a view, it must run on the UI thread.
	    String title = String.format(context.getResources().getString(R.string.selected_title), checkNum);
	    DownCloudFileActivity.titleNumTV.setText(title);
	}
	
	public int getCheckNumber(){
		// Clamps a negative count to zero, changing the stored field as well as the returned
		// value.
		if(checkNum<0){
		 checkNum=0;
		}
		return checkNum;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int pos) {
		return datas.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public List getSelectFiles(){
		// Builds a new list from the items' own checked flags, so its size can differ from
		// checkNum.
		List selected = new ArrayList();
		int size = datas.size();
		for(int i=0; i<size; i++){
			FileInfo fInfo = (FileInfo)datas.get(i);
			if(fInfo.getChecked()){
				selected.add(fInfo);
			}
		}
		return selected;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final FileInfo info = (FileInfo) datas.get(position);
		HoldView hold = null;
		if (v == null) {
			v = inflater.inflate(R.layout.down_cloud_file_adapter_layout, null);
			hold = new HoldView();
			hold.iconIV = (ImageView) v.findViewById(R.id.file_icon_img);
			hold.nameTV = (TextView) v.findViewById(R.id.file_name_txt);
			hold.sizeTV = (TextView) v.findViewById(R.id.file_size_txt);
			hold.checkbox = (CheckBox) v.findViewById(R.id.check_btn);
			v.setTag(hold);
		} else {
			hold = (HoldView) v.getTag();
		}
		
		// A new listener is attached on every bind, so a recycled row's checkbox acts on the
		// current position rather than the one it showed before.
		hold.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				// Calls where the flag already matches are ignored, such as the setChecked call
				// below that restores the item's state during binding; without this guard,
				// rebinding a row would change the count.
				if (isChecked != ((FileInfo) datas.get(position)).getChecked()) {
					if (isChecked) {
						checkNum++;
						// Reaching the list size, for example the third check in a three-item
						// list, switches the select-all label; unchecking from a full list
						// switches it back before decrementing.
						if(checkNum==datas.size()){
							DownCloudFileActivity.allTV.setText(R.string.selected_all);
						}
					} else {
						if(checkNum==datas.size()){
							DownCloudFileActivity.allTV.setText(R.string.all_selected);
						}
						checkNum--;
					}
					((FileInfo) datas.get(position)).setChecked(isChecked);
					setSelectTitle();
				}
			}
		});
		
		
		hold.nameTV.setText(info.getName());
		String sizeCN = CommonUtils.formatFileSize(Long.valueOf(info.getSize()));
		hold.sizeTV.setText(sizeCN);

		// This runs after the listener is set, so it triggers onCheckedChanged, which the guard
		// above turns into a no-op.
		hold.checkbox.setChecked(info.getChecked());
		if (!TextUtils.isEmpty(info.getThumPath())) {
			// The thumbnail loads asynchronously; if loading fails, the file-type icon for the
			// item's path is decoded and shown instead.
			bitmapUtils.display(hold.iconIV, info.getThumPath(),
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						ImageView iv = (ImageView) container;
						iv.setImageBitmap(bitmap);
					}
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						ImageView iv = (ImageView) container;
						int resId = FileUtils.getFileIcon(info.getPath(), true);
						Bitmap bm = BitmapFactory
								.decodeResource(context.getResources(), resId);
						iv.setImageBitmap(bm);
					}
				});
		} else {
			// A reused row would keep the thumbnail of the file it showed before.
			hold.iconIV.setImageResource(FileUtils.getFileIcon(info.getPath(), true));
		}
		return v;
	}

	public class HoldView {
		ImageView iconIV;
		TextView nameTV;
		TextView sizeTV;
		public CheckBox checkbox;
	}

	/**
	 * Zeroes the count and the title, then redraws; the items' checked flags are not touched here.
	 */
	public void refreshAdapter() {
		checkNum=0;
	    setSelectTitle();
		notifyDataSetChanged();
	}

	/**
	 * Sets every item's flag and the count together so they agree afterwards; the redraw rebinds
	 * visible checkboxes, whose listeners see matching flags and leave the count alone.
	 */
	public void setSelectAllOrZero(boolean flag) {
		int size = datas.size();
		if(flag){
			checkNum=size;
			for(int i = 0; i < size; i++){
				FileInfo info = (FileInfo)datas.get(i);
				info.setChecked(true);
			}
		}else{
			checkNum=0;
			for(int i = 0; i < size; i++){
				FileInfo info = (FileInfo)datas.get(i);
				info.setChecked(false);
			}
		}
		notifyDataSetChanged();
		setSelectTitle();
	}
}
