/*
 * Edits a child's name. onCreate reads the current name and the child uid from the intent. On save
 * the text must be non-empty, not blank and of CommonUtils.textLength at least 2, and the network
 * must be up; updateUserInfo then sends only the name through HttpDao.updateStudentInfo on a
 * worker thread. On success the name goes into the "child_info" prefs, and returnInfo both sets
 * result code 2 with the "realname" extra and broadcasts the same intent under the "alert_name"
 * action. On failure handler just closes the screen.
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

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONObject;

public class AlertBabyNameActivity extends RootActivity implements View.OnClickListener {

    Context mContext;
    private EditText et_name;
    private String realname;
    String altername;
    String childUid;
    /**
     * Result code passed to setResult in place of RESULT_OK, so the caller has to test for 2 to
     * see a rename.
     */
    private static int SUCCESSRENAME = 2;
    /**
     * Action of the intent that returnInfo both returns and broadcasts, so receivers registered
     * for it also get the new name.
     */
    private final String ALERT_NAME = "alert_name";


    private void initView() {
        TextView title = (TextView) findViewById(R.id.title_name);
        TextView alter = (TextView) findViewById(R.id.title_next);
        alter.setText(R.string.text_save);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        et_name=(EditText) findViewById(R.id.alertText);
        et_name.setText(realname);
        // Requires the "realname" extra to be present; the cursor is placed after the last
        // character of the prefilled name.
        et_name.setSelection(realname.length());
        title.setText(R.string.alter_user_name);
        cancel.setOnClickListener(this);
        alter.setOnClickListener(this);
    }
    final void returnInfo(){
        Intent intent = new Intent(ALERT_NAME);
        intent.putExtra("realname",altername);
        setResult(SUCCESSRENAME, intent);
        sendBroadcast(intent);
        finish();
    }

    private void updateUserInfo()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // Only the name argument carries a value; the other four arguments after childUid
                // are null.
                JSONObject userinfo = HttpDao.updateStudentInfo(childUid, altername, null, null, null, null);
                if (HttpHelper.returnResult(userinfo))
                {
                    SharedPrefs sp;
                    // The stored child_realname is updated only after the server accepts the
                    // change.
                    sp = new SharedPrefs(mContext,"child_info");
                    sp.putString("child_realname",altername);
                    sp.commit();
                    returnInfo();
                }
                else
                {
                    // A failure posts what 0, which handleMessage turns into finish() without
                    // showing any message.
                    CommonUtils.sendServerMessage(handler,userinfo,0);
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
                et_name.setText("");
                break;
            case R.id.title_next:
                altername = et_name.getText().toString();
                // Example: a name whose CommonUtils.textLength is 1 passes the empty and blank
                // checks but gets the alert_name_lenght toast, and no request is sent.
                if (!TextUtils.isEmpty(altername)) {
                    if(CommonUtils.isBlank(altername)){
                        CommonUtils.showToast(mContext,R.string.alertnameisnotcorrect);
                    }else{
                        // Besides passing CommonUtils.isBlank, the name needs CommonUtils.textLength(altername) of at least 2;
                        // otherwise alert_name_lenght is shown.
                        if(CommonUtils.textLength(altername)>=2){
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                updateUserInfo();
                            } else {
                                CommonUtils.showToast(mContext, R.string.text_exit_network);
                            }
                        }else{
                            CommonUtils.showToast(mContext,R.string.alert_name_lenght);
                        }
                    }
                }else{
                    // An empty field shows teacher_alert_not_set_name and sends nothing.
                    CommonUtils.showToast(mContext,R.string.teacher_alert_not_set_name);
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
        childUid = iInfo.getStringExtra("childUid");
        initView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built on the main thread in a field initializer, so finish() from handleMessage runs there
     * even though the message comes from the worker thread.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }

    };
}
