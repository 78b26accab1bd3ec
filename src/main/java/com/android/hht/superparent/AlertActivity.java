/*
 * Lets the parent edit their own display name. onCreate takes the current name, sex label and
 * mobile from the intent and the user id from the "UserInfo" prefs. Pressing save validates the
 * text, and then updateUserInfo maps the sex label to a numeric gender and calls
 * HttpDao.updateUserInfo on a worker thread. On success the new name is stored in the prefs and
 * handed back to the caller as the "realname" extra with RESULT_OK. On failure the server message
 * travels through handler and is shown as a toast.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;

import org.json.JSONObject;

public class AlertActivity extends RootActivity implements View.OnClickListener {

    Context mContext = null;
    private EditText et_name;
    private String realname;
    String altername;
    private String sex;
    /**
     * Set by updateUserInfo from the sex label just before the request and read by the worker
     * thread.
     */
    int gender;
    String mobile;
    /**
     * Created in onCreate and also used from the worker thread in updateUserInfo to save the new
     * name.
     */
    SharedPrefs sp;
    String uid;

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title_name);
        TextView alter = (TextView) findViewById(R.id.title_next);
        alter.setText(R.string.text_save);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        et_name = (EditText) findViewById(R.id.alertText);
        et_name.setText(realname);
        // The cursor is moved to the end of the prefilled name only when CommonUtils.isEmpty(realname) is false.
        if(!CommonUtils.isEmpty(realname)){
            et_name.setSelection(realname.length());
        }
        title.setText(R.string.alter_user_name);
        cancel.setOnClickListener(this);
        alter.setOnClickListener(this);
    }

    /**
     * Hands the edited name back to the starting activity as the "realname" extra with RESULT_OK
     * and closes the screen; altername must already hold the text that was saved.
     */
    final void returnInfo() {
        Intent intent = new Intent();
        intent.putExtra("realname", altername);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateUserInfo() {
        // Same codes as PersonInfoActivity: 1 male, 2 female, 0 secrecy (any other label). sex
        // comes from the "sex" extra and must be non-null here.
        gender = 0;
        // Example: if sex equals the text_sex_female string, gender becomes 2 and is sent with the
        // name; a label that matches neither string keeps 0.
        if (sex.equals(getString(R.string.text_sex_male))) {
            gender = 1;
        } else if (sex.equals(getString(R.string.text_sex_female))) {
            gender = 2;
        }
        new Thread() {
            @Override
            public void run() {
                JSONObject userinfo = null;
                // Both branches pass mobile as it is, so a null mobile reaches
                // HttpDao.updateUserInfo as null either way.
                if (mobile != null) {
                    userinfo = HttpDao.updateUserInfo(uid, altername, gender,
                            mobile);
                } else {
                    userinfo = HttpDao.updateUserInfo(uid, altername, gender,
                            null);
                }
                // The name is saved before returnInfo closes the screen. On failure, CommonUtils.sendServerMessage(handler,
                // userinfo, 0) leads to case 0 below, which shows msg.obj as a String.
                if (HttpHelper.returnResult(userinfo)) {
                    sp.putString("realname",altername);
                    sp.commit();
                    returnInfo();
                } else {
                    CommonUtils.sendServerMessage(handler, userinfo, 0);
                }

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.iv_windowclose:
                // Empties the edit field so a new name can be typed from scratch.
                et_name.setText("");
            break;
            case R.id.title_next:
                // Checks run in order: empty name, then CommonUtils.isBlank, then CommonUtils.isNetworkAvailable(mContext). A request is sent
                // only if all three pass.
                altername = et_name.getText().toString();
                if (!TextUtils.isEmpty(altername)) {
                    if (CommonUtils.isBlank(altername)) {
                        CommonUtils.showToast(mContext, R.string.alertnameisnotcorrect);
                    } else {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            updateUserInfo();
                        } else {
                            CommonUtils.showToast(mContext, R.string.text_exit_network);
                        }

                    }

                } else {
                    CommonUtils.showToast(mContext, R.string.alertsetname);
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        mContext = this;
        Intent iInfo = getIntent();
        realname = iInfo.getStringExtra("realname");
        sex = iInfo.getStringExtra("sex");
        mobile = iInfo.getStringExtra("mobile");
        sp = new SharedPrefs(mContext,"UserInfo");
        // Falls back to an empty string when no user id is stored, so the request is still sent,
        // with "" as the id.
        uid =sp.getString("user_id", "");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built in a field initializer on the main thread, so handleMessage runs there and can show
     * toasts for failures posted from the worker thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(mContext, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };
}
