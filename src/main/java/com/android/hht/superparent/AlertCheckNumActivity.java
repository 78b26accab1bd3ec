/*
 * Changes a child's check number by scanning a QR code. onCreate takes the current number from the
 * "check_num" extra, and initView reads the child id from the "child_info" prefs. The alert_phone
 * button starts CaptureActivity with request code 2; onActivityResult passes the scanned
 * "code_tag" text to alertCheck, which sends it through HttpDao.updateStudentInfo on a worker
 * thread. handler then shows the server message and either displays the new number with the finish
 * button visible or restores the old number. Finish and the back key open BabyInfoActivity with
 * the displayed number in the "Check" extra.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superparent.code.CaptureActivity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.HashMap;

import org.json.JSONObject;

public class AlertCheckNumActivity extends RootActivity implements
        View.OnClickListener {
    /**
     * Used as the request code for CaptureActivity, as the value of its "code_tag" extra, and as
     * the requestCode that onActivityResult accepts.
     */
    private final static int SUCCESSCODE = 2;
    private Button alert_phone;
    private String creditid;
    private String check;
    String check_num;
    TextView tv_phone_number;
    Button finish;
    /**
     * Holds the last scanned value so handler can display it after a successful update.
     */
    String result;
    String child_uid;

    /**
     * Runs off the main thread. The handler gets what 0 when the map from HttpHelper.returnResultAndMsg has a true key and 1
     * otherwise, with the map as obj.
     */
    private void alertCheck(final String result) {
        new Thread() {
            @Override
            public void run() {
                // Only the last argument carries the scanned value; the name and the other fields
                // are passed as null.
                JSONObject check = HttpDao.updateStudentInfo(child_uid, null,
                        null, null, null, result);
                HashMap map = HttpHelper.returnResultAndMsg(check);
                Message message = new Message();
                // The map is keyed by Boolean: handleMessage reads the success text with get(true)
                // and the failure text with get(false).
                if (map.containsKey(true)) {
                    message.what = 0;
                } else {
                    message.what = 1;
                }
                message.obj = map;
                handler.sendMessage(message);
            }
        }.start();
    }

    private void initView() {
        SharedPrefs sp = new SharedPrefs(
                AlertCheckNumActivity.this, "child_info");
        child_uid = sp.getString("child_id", "");
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        TextView title = (TextView) findViewById(R.id.title_name);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        alert_phone = (Button) findViewById(R.id.alert_phone);
        finish = (Button) findViewById(R.id.finish);
        tv_phone_number.setText(check_num);
        title.setText(R.string.set_check);
        alert_phone.setOnClickListener(this);
        cancel.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    private void returnMessage() {
        // Starts a new BabyInfoActivity instead of returning a result; check must be set first,
        // which onClick and onKeyDown both do.
        Intent result = new Intent(this, BabyInfoActivity.class);
        result.putExtra("Check", check);
        startActivity(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode
                && SUCCESSCODE == requestCode) {
            // Runs only for RESULT_OK with request code 2, so a cancelled scan leaves the number
            // unchanged.
            result = data.getStringExtra("code_tag");
            alertCheck(result);
        }

    }

    @Override
    public void onClick(View v) {
        // Read before the switch so each button sees the number currently on screen, including a
        // newly scanned one after a success.
        check = tv_phone_number.getText().toString();
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel reopens BabyInfoActivity without the "Check" extra, while finish and the
                // back key send it.
                Intent info = new Intent(this, BabyInfoActivity.class);
                startActivity(info);
                finish();
                break;
            case R.id.alert_phone:
                Intent qr_code = new Intent(this, CaptureActivity.class);
                qr_code.putExtra("code_tag", SUCCESSCODE); // 标志该扫描二维码需要返回结果
                startActivityForResult(qr_code, SUCCESSCODE);
                break;
            case R.id.finish:
                returnMessage();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_check_num);
        Intent intent = getIntent();
        check_num = intent.getStringExtra("check_num");
        initView();
    }

    /**
     * The back key returns to BabyInfoActivity with the number currently displayed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            check = tv_phone_number.getText().toString();
            returnMessage();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // CommonUtils.dismissLoading() runs for every message before the outcome is handled.
            CommonUtils.dismissLoading();
            switch (msg.what) {
                case 0:
                    HashMap checkNum = (HashMap) msg.obj;
                    if (checkNum != null) {
                        CommonUtils.showToast(getApplicationContext(), (String) checkNum.get(true));
                        // Example: scanning X and getting success shows X with finish visible, and
                        // finish then opens BabyInfoActivity with Check set to X; a failure hides
                        // finish and restores check_num.
                        finish.setVisibility(View.VISIBLE);
                        tv_phone_number.setText(result);
                    }
                    break;
                case 1:
                    HashMap failedCheckNum = (HashMap) msg.obj;
                    if (failedCheckNum != null) {
                        CommonUtils.showToast(getApplicationContext(), (String) failedCheckNum.get(false));
                        finish.setVisibility(View.GONE);
                        tv_phone_number.setText(check_num);
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
