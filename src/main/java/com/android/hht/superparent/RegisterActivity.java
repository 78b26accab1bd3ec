/*
 * Collects a phone number, password and real name, validates them locally, then chains two network
 * steps before AuthCodeActivity opens. A register tap runs verify, which starts CheckEmailThread.
 * That thread's result arrives at handler, whose MessageHandler calls getRegisterInfo on what 1,
 * and getRegisterInfo runs AsyncAccessTask. The three inputs are copied into package-visible
 * strings that both background steps read, and mContext is set in onCreate before any of this can
 * run.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

public class RegisterActivity extends RootActivity implements View.OnClickListener {
    Context mContext;
    /**
     * Created in the constructor, so the MessageHandler binds to the constructing thread's Looper
     * and exists before CheckEmailThread can post to it.
     */
    Handler handler;
    private EditText regist_name;
    private EditText regist_pwd;
    private EditText regist_user;
    String realName;
    String username;
    String password;

    public RegisterActivity() {
        super();
        handler = new MessageHandler(this);
    }

    private void CheckEmail() {
        new CheckEmailThread(this).start();
    }

    /**
     * Called by MessageHandler only after the lookup reports what 1. Each call builds a new
     * AsyncAccessTask, since an AsyncTask instance can execute only once.
     */
    final void getRegisterInfo() {
        new AsyncAccessTask(this).execute(new Void[0]);
    }

    private void initView() {
        Button backButton = (Button) findViewById(R.id.leftbtn);
        ((TextView) findViewById(R.id.main_titletxt)).setText(R.string.register_title);
        Button registerButton = (Button) findViewById(R.id.registerbtn);
        regist_user = (EditText) findViewById(R.id.regist_user);
        regist_pwd = (EditText) findViewById(R.id.regist_pwd);
        regist_name = (EditText) findViewById(R.id.regist_name);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * The checks stop at the first failure, each passing its own string resource. The network
     * check starts only when all of them pass. CommonUtils.textLength(password) must lie in 6..16 inclusive, so 5 or
     * 17 is rejected, and CommonUtils.textLength(realName) must be at least 2.
     */
    private void verify() {
        // These reads refresh the three fields on every register tap, so the background steps read
        // what was entered at the most recent tap.
        username = regist_user.getText().toString();
        realName = regist_name.getText().toString();
        password = regist_pwd.getText().toString();
        if (username.equals("")) {
            CommonUtils.showToast(mContext, R.string.register_phone_empty);
        } else if (CommonUtils.isMobileNumber(username)) {
            if (password.equals("")) {
                CommonUtils.showToast(mContext, R.string.register_pwd_empty);
            } else if (CommonUtils.textLength(password) < 6 || CommonUtils.textLength(password) > 16) {
                CommonUtils.showToast(mContext, R.string.register_pwd_length);
            } else if (realName.equals("")) {
                CommonUtils.showToast(mContext, R.string.register_name_empty);
            } else if (CommonUtils.textLength(realName) < 2) {
                CommonUtils.showToast(mContext, R.string.register_name_short);
            } else if (CommonUtils.isNetworkAvailable(mContext)) {
                CheckEmail();
            } else {
                CommonUtils.showToast(mContext, R.string.network_unavailable);
            }
        } else {
            CommonUtils.showToast(mContext, R.string.register_phone_error);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftbtn:
                finish();
                break;
            case R.id.registerbtn:
                verify();
                break;
        }
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.register_layout);
        // Set before initView registers the click listener, so verify and its toasts cannot run
        // with a null mContext.
        mContext = this;
        initView();
    }
}
