/*
 * Settings screen with two switches whose states persist in the "Settings" preferences under
 * "pull_message" and "voice", both off by default. onCreate sets mContext before initView opens
 * the preferences with it. initSwitchButton restores each switch before attaching the listener, so
 * restoring saves nothing. Each later change writes its key at once.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.hht.superparent.view.SwitchButton;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.SharedPrefs;

public class NotificationAlertActivity extends RootActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context mContext = null;
	private SwitchButton push_message;
	private SwitchButton voice;
	private SharedPrefs onoff;
	private AudioManager audioManager;

	private void initSwitchButton() {
		// The listener is attached only after the stored state is applied, so this call triggers
		// no callback.
		push_message.setChecked(onoff.getBoolean("pull_message", false));
		push_message.setOnCheckedChangeListener(this);
		voice.setChecked(onoff.getBoolean("voice", false));
		voice.setOnCheckedChangeListener(this);
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.home_title);
		tv_title.setText(R.string.notification_alert);
		Button back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		push_message = (SwitchButton) findViewById(R.id.push_message);
		voice = (SwitchButton) findViewById(R.id.sb_voice);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Needs mContext, which onCreate assigns before calling initView.
		onoff = new SharedPrefs(mContext, "Settings");
		initSwitchButton();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.push_message:
			push_message.setChecked(isChecked);
			// Each change is written at once, so leaving the screen needs no extra save.
			onoff.putBoolean("pull_message", isChecked);
			onoff.commit();
			break;

		case R.id.sb_voice:
			voice.setChecked(isChecked);
			onoff.putBoolean("voice", isChecked);
			onoff.commit();
			// When the voice switch is on, the ringer is set to normal, and turning it off sets
			// silent mode.
			if (isChecked) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_alert);
		// Must come before initView, which passes mContext to SharedPrefs.
		mContext = this;
		initView();
	}

}
