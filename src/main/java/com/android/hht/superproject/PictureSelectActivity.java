/*
 * Picks photos from the device image library in a grid and, on Done, returns the caller's earlier
 * selection followed by the newly picked paths. The earlier paths pass through unchanged except
 * for the add-button marker, and the adapter limits new picks using the count already chosen. Back
 * closes the screen without a result.
 */
package com.android.hht.superproject;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.SelectPicturesAdapter;
import com.android.hht.superparent.util.SuperConstants;

import java.util.ArrayList;

/**
 * 从相册选择图片。
 * 传入：pic_select_num（已选张数）、pic_path_list（已选图片，可含“添加”标记）。
 * 返回：RESULT_OK 和 String[] "SelectPicturesActivity.selectedPicturePath"，即已选的加新选的全部图片。
 */
public class PictureSelectActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Passed to the adapter together with pic_select_num, the number of pictures already chosen.
	 */
	private static final int MAX_SELECT_NUM = 9;

	private SelectPicturesAdapter mAdapter;
	private ArrayList<String> mOldPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_picture_select);
		Intent intent = getIntent();
		ArrayList<String> paths = intent.getStringArrayListExtra("pic_path_list");
		if (paths != null) {
			for (String path : paths) {
				// The add-button marker is a placeholder, not an image, so it is dropped.
				if (!SuperConstants.ADD_PICTURE_BUTTONPATH.equals(path)) {
					mOldPaths.add(path);
				}
			}
		}
		GridView grid = (GridView) findViewById(R.id.lib_select_grid);
		mAdapter = new SelectPicturesAdapter(this, queryPictures(), MAX_SELECT_NUM,
				intent.getIntExtra("pic_select_num", 0), grid, false);
		grid.setAdapter(mAdapter);
		findViewById(R.id.lib_select_back).setOnClickListener(this);
		findViewById(R.id.lib_select_done).setOnClickListener(this);
	}

	/** 相册中的全部图片，新的在前 */
	private ArrayList<String> queryPictures() {
		ArrayList<String> list = new ArrayList<String>();
		// The DATA column gives file paths, and DATE_ADDED DESC puts the newest first; a null
		// cursor gives an empty grid.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lib_select_done) {
			ArrayList<String> selected = new ArrayList<String>();
			// Example: 3 earlier paths and 2 new picks return 5 paths, with the earlier ones
			// first.
			mAdapter.getSelectPicturesPath(selected);
			ArrayList<String> all = new ArrayList<String>(mOldPaths);
			all.addAll(selected);
			Intent data = new Intent();
			data.putExtra(SuperConstants.SELECTED_PICTUREPATH, all.toArray(new String[all.size()]));
			setResult(RESULT_OK, data);
		}
		// Back finishes without calling setResult, so the caller receives a cancelled result.
		finish();
	}
}
