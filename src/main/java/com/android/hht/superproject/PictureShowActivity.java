/*
 * Full-screen pager over a list of image paths, with a "current/total" counter and an optional
 * delete button. Delete removes the current path from the same list the pager adapter shows,
 * either directly or after ConfirmDialog calls back dialogConfrim. Leaving by the back button or
 * the Back key returns RESULT_OK with the paths that remain.
 */
package com.android.hht.superproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.PicturesShowPageAdapter;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;

import java.util.ArrayList;

/**
 * 图片浏览。
 * 传入：pic_path_list（路径）、pic_current_index（起始位置）、pic_need_delete（可否删除，默认可以）、
 * pic_delete_tip（删除前是否确认，默认确认）。
 * 返回：RESULT_OK 和删除后剩下的 pic_path_list。
 */
public class PictureShowActivity extends RootActivity implements View.OnClickListener, ConfirmListener {

	private ArrayList<String> mPaths;
	private PicturesShowPageAdapter mAdapter;
	private ViewPager mPager;
	private TextView mIndexText;
	private boolean mDeleteTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_picture_show);
		Intent intent = getIntent();
		mPaths = intent.getStringArrayListExtra("pic_path_list");
		// A missing list becomes empty, so the counter and delete still work.
		if (mPaths == null) {
			mPaths = new ArrayList<String>();
		}
		mDeleteTip = intent.getBooleanExtra("pic_delete_tip", true);
		View delete = findViewById(R.id.lib_pic_delete);
		// Both pic_need_delete and pic_delete_tip default to true when absent.
		delete.setVisibility(intent.getBooleanExtra("pic_need_delete", true) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(this);
		findViewById(R.id.lib_pic_back).setOnClickListener(this);
		mIndexText = (TextView) findViewById(R.id.lib_pic_index);
		mPager = (ViewPager) findViewById(R.id.lib_pic_pager);
		mAdapter = new PicturesShowPageAdapter(this, mPaths);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
		mPager.setCurrentItem(intent.getIntExtra("pic_current_index", 0));
		// Set explicitly, because staying on the first page fires no page change.
		showIndex();
	}

	private void showIndex() {
		// Positions count from 1, so the third of five shows "3/5"; an empty list shows nothing.
		mIndexText.setText(mPaths.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mPaths.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lib_pic_back) {
			back();
		} else if (v.getId() == R.id.lib_pic_delete && !mPaths.isEmpty()) {
			if (mDeleteTip) {
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setMessage(R.string.lib_pic_delete_tip);
				// The activity is the listener, so pressing OK leads to dialogConfrim.
				dialog.show(this);
			} else {
				dialogConfrim();
			}
		}
	}

	/** 删除当前图片，删完后返回 */
	@Override
	public void dialogConfrim() {
		mPaths.remove(mPager.getCurrentItem());
		mAdapter.notifyDataSetChanged();
		// Deleting the last image returns at once with an empty list.
		if (mPaths.isEmpty()) {
			back();
		} else {
			showIndex();
		}
	}

	private void back() {
		Intent data = new Intent();
		data.putStringArrayListExtra("pic_path_list", mPaths);
		// Result is RESULT_OK even when nothing was deleted.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key also goes through back(), so the remaining list is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
