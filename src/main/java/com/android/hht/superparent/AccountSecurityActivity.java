/*
 * Shows the account security screen: the bound phone number cached in the "UserInfo" prefs, plus
 * entries for changing the password and binding a phone. onCreate reads user_id and user_mobile
 * from the prefs, builds the views and then starts UserInfoAsyncTask. That task fetches the
 * profile and writes the server's mobile back into user_mobile, tv_phone and the prefs. onResume
 * rereads user_mobile from the prefs, so a number stored there while another screen was open shows
 * up on return.
 */
package com.android.hht.superparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

/**
 * 账号安全
 *
 */
public class AccountSecurityActivity extends Activity
        implements View.OnClickListener {
    private static final String TAG = "AccountSecurityActivity";
    private RelativeLayout modify_password;
    private RelativeLayout bound_phone;
    Context mContext = null;
    TextView tv_phone;
    private void initView() {
        Button finishButton = (Button) findViewById(R.id.btn_cancel);
        TextView titleTextView = (TextView) findViewById(R.id.title_name);
        titleTextView.setText(R.string.fragment_person_security);
        modify_password = (RelativeLayout) findViewById(R.id.modify_password);
        bound_phone = (RelativeLayout) findViewById(R.id.bound_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Needs user_mobile to be loaded from the prefs first, which is why onCreate reads the
        // prefs before calling initView; a null value shows as empty text.
        tv_phone.setText(user_mobile);
        finishButton.setOnClickListener(this);
        modify_password.setOnClickListener(this);
        bound_phone.setOnClickListener(this);
    }

    /**
     * Package-private so UserInfoAsyncTask can read user_uid from its worker thread and set
     * user_mobile in onPostExecute.
     */
    String user_uid;
    String user_mobile;

    /**
     * The request runs only when CommonUtils.isNetworkAvailable(mContext) is true; otherwise the text_exit_network message is
     * shown and the cached number stays.
     */
    private void userInfoTask(){
        if (CommonUtils.isNetworkAvailable(mContext)) {
            UserInfoAsyncTask infoAsyncTask = new UserInfoAsyncTask(this);
            infoAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtils.showToast(mContext, R.string.text_exit_network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // mContext must be set before userInfoTask, which passes it to CommonUtils.isNetworkAvailable.
        mContext = AccountSecurityActivity.this;
        SharedPrefs sp = new SharedPrefs(AccountSecurityActivity.this,
                "UserInfo");
        // user_uid is read before userInfoTask runs because the background request reads it
        // through the activity reference.
        user_uid = sp.getString("user_id", null);
        user_mobile = sp.getString("user_mobile", null);
        initView();
        userInfoTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefs sp = new SharedPrefs(AccountSecurityActivity.this,
                "UserInfo");
        // Reread on every resume, which also happens right after onCreate, so the cached value is
        // shown again even if the task has not finished yet.
        user_mobile = sp.getString("user_mobile", null);
        tv_phone.setText(user_mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.modify_password:
                // The modify_password row opens ResultActivity with no extras.
                Intent result = new Intent(mContext, ResultActivity.class);
                startActivity(result);
                break;
            case R.id.bound_phone:
                Intent band_phone = new Intent(mContext, BandPhoneActivity.class);
                // BandPhoneActivity receives the number currently held in user_mobile through the
                // "mobile" extra.
                band_phone.putExtra("mobile", user_mobile);
                startActivity(band_phone);
                break;
            default:
                break;
        }
    }
}
