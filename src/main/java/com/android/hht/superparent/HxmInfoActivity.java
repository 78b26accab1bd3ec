/*
 * Shows a fixed introduction screen for one account and opens a chat with it. The chat button
 * builds the same extras ContactInfoActivity sends, with uid, display name, usertype and IMSign
 * all taken from the identifier returned by CommonUtils.getHxmIdentifier.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

/**
 * 官方账号（家校助手）的介绍，可以给它发消息。
 */
public class HxmInfoActivity extends RootActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hxm_info);
		((TextView) findViewById(R.id.tv_hxm_name)).setText(R.string.annual_review);
		findViewById(R.id.btn_hxm_back).setOnClickListener(this);
		findViewById(R.id.btn_hxm_chat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_hxm_back) {
			finish();
			return;
		}
		// The chat button is the only other view with this listener.
		String account = CommonUtils.getHxmIdentifier(this);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatType", 0);
		intent.putExtra("uid", CommonUtils.getIdentifierUid(account));
		// The identifier's name part serves as both the shown name and the IMSign.
		intent.putExtra("userName", CommonUtils.getIdentifierName(account));
		intent.putExtra("url", "");
		intent.putExtra("usertype", CommonUtils.getIdentifierType(account));
		intent.putExtra("IMSign", CommonUtils.getIdentifierName(account));
		startActivity(intent);
	}
}
