/*
 * Password change screen: affirmPassword validates the three fields, and a valid form starts
 * PasswordUpdateThread, which reports through ModifyPasswordHandler. On success the thread stores
 * the new password and closes the screen. The forgotten-password screen is a second route; its
 * result carries a new password that is saved and forwarded to this screen's caller.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

public class ModifyPasswordActivity extends RootActivity implements
		View.OnClickListener {
	private EditText old_password;
	private EditText new_password;
	private EditText affirm_password;
	/**
	 * Read by PasswordUpdateThread as the new password; set by affirmPassword or taken from the
	 * forgotten-password result.
	 */
	String newPassword;
	Context mContext = null;
	/**
	 * Loaded in onCreate from the child_info preferences written at login, empty if none was
	 * saved, and sent as the account id for the update.
	 */
	String childUid;
	Handler handler = new ModifyPasswordHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// initView relabels other_login as the confirm button.
		case R.id.other_login:
			affirmPassword();
			break;
		case R.id.txt_forget:
			Intent forget = new Intent(mContext, ForgetPasswordActivity.class);
			startActivityForResult(forget, 20);
			break;
		default:
			break;
		}
	}

	private void affirmPassword() {
		newPassword = new_password.getText().toString();
		String old_psd = old_password.getText().toString();
		String affirm_psd = affirm_password.getText().toString();
		// Checks run in a fixed order (old, new, length, confirmation, match, network), and only
		// the first failure is shown.
		if (!TextUtils.isEmpty(old_psd)) {
			if (!TextUtils.isEmpty(newPassword)) {
				// Same 6 to 16 bound as login; a 5-character password stops here before the
				// confirmation is read.
				if (CommonUtils.textLength(newPassword) < 6 || CommonUtils.textLength(newPassword) > 16) {
					CommonUtils.showToast(mContext, R.string.validate_password_error);
				} else {
					if (!TextUtils.isEmpty(affirm_psd)) {
						// 确认密码
						if (newPassword.equals(affirm_psd)) {
							if (CommonUtils.isNetworkAvailable(mContext)) {
								resultPassword();
							} else {
								CommonUtils.showToast(mContext, R.string.nonetwork);
							}
						} else {
							CommonUtils.showToast(mContext, R.string.new_passwrod_error);
						}
					} else {
						CommonUtils.showToast(getApplicationContext(), R.string.register_affrim_password);
					}
				}

			} else {
				CommonUtils.showToast(mContext, R.string.new_passwrod);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.old_passwrod);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		mContext = ModifyPasswordActivity.this;
		SharedPrefs mcPrefs = new SharedPrefs(mContext, "child_info");
		childUid = mcPrefs.getString("child_id", "");
		initView();
	}

	private void initView() {
		Button back = (Button) this.findViewById(R.id.btn_back);
		TextView title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText(R.string.modifypassword);
		TextView other_login = (TextView) this.findViewById(R.id.other_login);
		other_login.setText(R.string.sure);
		TextView txt_forget = (TextView) this.findViewById(R.id.txt_forget);
		txt_forget.setVisibility(View.VISIBLE);
		old_password = (EditText) this.findViewById(R.id.old_password);
		new_password = (EditText) this.findViewById(R.id.new_password);
		affirm_password = (EditText) this.findViewById(R.id.affirm_password);
		back.setOnClickListener(this);
		other_login.setOnClickListener(this);
		txt_forget.setOnClickListener(this);
	}

	private void resultPassword() {

		// The old password is read again and handed to the thread, while the new one travels
		// through the newPassword field.
		String opassword = old_password.getText().toString();
		new PasswordUpdateThread(this, opassword).start();
	}

 

	final void savePassInfo() {
		// Stores newPassword under psd in the Password preferences; both the direct update and the
		// forgotten-password route call this.
		SharedPrefs prefs = new SharedPrefs(mContext, "Password");
		prefs.putString("psd", newPassword);
		prefs.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 20. A code of 600 with data forwards
		// the new password to the caller under the same code and extra name.
		if (600 == resultCode
				&& null != data) {
			newPassword = data.getStringExtra("newPassword");
			Intent intent = new Intent();
			intent.putExtra("newPassword", newPassword);
			this.setResult(600, intent);
			savePassInfo();
			this.finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
