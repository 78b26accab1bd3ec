/*
 * Shows a picture-display screen whose title is set from resources and whose back button closes
 * the activity.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;

public class PicturesDisplayingActivity extends RootActivity implements
		View.OnClickListener {
	/**
	 * Runs after setContentView in onCreate, because the title and back button views come from
	 * that layout.
	 */
	private void initView() {
		TextView tv = (TextView) findViewById(R.id.title_name);
		tv.setText(R.string.picturesdis_play);
		Button btn_back = (Button) findViewById(R.id.reback);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reback:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictures_displaying);
		initView();
	}
}
