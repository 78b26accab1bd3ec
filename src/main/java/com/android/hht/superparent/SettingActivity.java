/*
 * Drives the settings screen: onCreate registers an update callback, then initView reads the
 * logged-in user id, measures two cache folders and wires every row to the shared onClick. onClick
 * dispatches by view id to other activities, the cache-clearing dialog, the update check, or a
 * logout confirmation whose confirm path ends in dialogConfrim. The cache dialog's own buttons
 * also route back into onClick, which cancels the dialog held in the field that useDialog sets.
 * Logout clears the UserInfo and child_info preferences, broadcasts an action and returns to
 * LoginActivity.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.service.IMService;
import com.android.hht.superparent.util.CallbackBundle;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.HHTUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;
import com.android.hht.superproject.f.CheckUpdateTask;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * @ClassName:SettingActivity
 * @Function:完成设置界面的切换
 */

public class SettingActivity extends RootActivity implements OnClickListener,ConfirmListener {
    private Context mContext = null;
    public static String TAG = "SettingActivity";

    /**
     * Both folders are measured together as the shown cache size and deleted together when the
     * user confirms clearing.
     */
    String work_path = SuperConstants.CACHE_DATA_PATH + "work/";
    String screen_path = Environment.getExternalStorageDirectory()
            + "/大小屏互动/";
    /**
     * Sizes in MB from CommonUtils.getFolderSizeMB; all_cache is assigned only after both folders
     * are measured, so it stays 0 if either measurement throws.
     */
    private float work_cache, screen_cache, all_cache;
    /**
     * Formatted total, e.g. 1.5 + 0.25 MB gives "1.75MB"; reset to "0.0MB" after clearing.
     */
    private String cache;
    private SharedPrefs sp;
    /**
     * Sent as the "success" extra when logout opens LoginActivity.
     */
    private static String SUCCESS = "1";
    Button back;
    ImageView exist_update;
    private TextView clean_cache_size;
    private Dialog dialog;
    /**
     * Action string of the broadcast sent on logout.
     */
    private final static String PUSER_OUT = "puser_out";
    private String user_uid;
    /**
     * Registered in onCreate for CALLBACK_EXIST_UPDATE; when called it reveals the new-version
     * marker, which is assigned in initView.
     */
    CallbackBundle cb = new CallbackBundle() {
        @Override
        public void IMcallback(List msglist) {
        }

        @Override
        public void callback(Bundle bundle) {
            exist_update.setVisibility(View.VISIBLE);
        }

    };


    /**
     * Builds the confirm dialog for clearing cache, showing the same size text as the settings
     * row; both buttons use this activity's onClick, which either deletes the folders or just
     * cancels.
     */
    private void cleanCacheShowShow() {
        View view = View.inflate(mContext, R.layout.dialog_is_cache, null);
        TextView cache_size = (TextView) view
                .findViewById(R.id.dialog_item_hint_info);
        // A zero total shows "0.0MB" instead of cache, which is still null if measuring in
        // initView threw.
        if (all_cache == 0) {
            cache_size.setText("0.0MB");
        } else {
            cache_size.setText(cache);
        }
        TextView cancel = (TextView) view
                .findViewById(R.id.tv_dialog_interaction_item_cancel);
        TextView confirm = (TextView) view
                .findViewById(R.id.tv_dialog_interaction_item_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        useDialog(view);
    }

    private void initView() {
        // 获取登录用户id
        sp = new SharedPrefs(mContext, "UserInfo");
        // Empty string when no user is stored; this decides below whether the logout button shows.
        user_uid = sp.getString("user_id", "");
        back = (Button) findViewById(R.id.btn_title_back);
        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(R.string.settings_title);
        // 账号
        RelativeLayout account = (RelativeLayout) findViewById(R.id.rl_setting_account);
        // 消息通知
        RelativeLayout notifi = (RelativeLayout) findViewById(R.id.rl_setting_notification);
        // 清空缓存
        RelativeLayout cleanCache = (RelativeLayout) findViewById(R.id.rl_setting_clean_cache);
        // 意见反馈
        RelativeLayout sugges = (RelativeLayout) findViewById(R.id.rl_setting_suggestions);
        // 关于我们
        RelativeLayout about_us = (RelativeLayout) findViewById(R.id.rl_setting_about_us);
        // 版本更新
        RelativeLayout rl_setting_update = (RelativeLayout) findViewById(R.id.rl_setting_version_update);
        // 注销
        Button log_out = (Button) findViewById(R.id.btn_setting_log_out);
        clean_cache_size = (TextView) findViewById(R.id.tv_setting_clean_cache);

        try {
            work_cache = CommonUtils.getFolderSizeMB(new File(work_path));
            screen_cache = CommonUtils.getFolderSizeMB(new File(screen_path));
            all_cache = work_cache + screen_cache;
            // Two decimals, so 3.456 MB is shown as "3.46MB".
            DecimalFormat df = new DecimalFormat("0.00");
            cache = df.format(all_cache) + "MB";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero shows as "0.0MB" rather than the two-decimal "0.00MB" the formatter would give.
        if (all_cache == 0) {
            clean_cache_size.setText("0.0MB");
        } else {
            clean_cache_size.setText(cache);
        }

        TextView version_name = (TextView) findViewById(R.id.tv_setting_current_version_name);
        version_name.setText(CommonUtils.versionName);
        // The logout button is shown only while a user id is stored.
        if(!TextUtils.isEmpty(user_uid))
        log_out.setVisibility(View.VISIBLE);
        else
        log_out.setVisibility(View.GONE);
        back.setOnClickListener(this);
        account.setOnClickListener(this);
        notifi.setOnClickListener(this);
        cleanCache.setOnClickListener(this);
        sugges.setOnClickListener(this);
        about_us.setOnClickListener(this);
        log_out.setOnClickListener(this);
        rl_setting_update.setOnClickListener(this);
        exist_update = (ImageView) findViewById(R.id.iv_update_exist);
        // The has_new_version flag shows the marker at start; cb can also reveal it later.
        SharedPrefs sp_version = new SharedPrefs(SettingActivity.this,
                "Settings");
        boolean hasNewVersion = sp_version.getBoolean("has_new_version", false);
        if (hasNewVersion) {
            exist_update.setVisibility(View.VISIBLE);
        }
    }

    // 检查更新内容dialog
    private void showUpdateLog(String version,String information){
        // This local dialog hides the field of the same name, so closing it leaves the cache
        // dialog alone; both of its buttons only dismiss it.
        Dialog dialog = new Dialog(this,
                R.style.dialog);
        dialog.setContentView(R.layout.new_update_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.tv_update_title);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_update_content);
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_dialog_interaction_item_cancel);
        TextView newTask = (TextView) dialog
                .findViewById(R.id.tv_dialog_interaction_item_confirm);
        newTask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The version string is inserted into the text_upgrade_title format.
        title.setText(String.format(getResources().getString(R.string.text_upgrade_title), version));
        textView.setText(information);
        dialog.show();
    }
    // 版本更新
    private void updateApk() {
        String currentVersionName = String.valueOf(HHTUtils.getVersionName(mContext));
        SharedPrefs sp = new SharedPrefs(this.getApplicationContext(),"Settings");
        // While the Settings preferences flag a download in progress, the stored version and log
        // are shown instead of starting another check.
        if(sp.getBoolean("new_task_in_download", false)){
            String information = sp.getString("log","");
            String version = sp.getString("version","");
            showUpdateLog(version,information);
        }
        else{
            // Otherwise an update check runs with the string SuperJJParents and the current
            // version name.
            new CheckUpdateTask(this)
                    .execute("SuperJJParents", currentVersionName);
        }
    }

    /**
     * Stores the dialog in the field so onClick can cancel it later; the transparent window
     * background and wrap-content size leave only the inflated view, centered.
     */
    private void useDialog(View view) {
        dialog = new Dialog(this,
                android.R.style.Theme_Dialog);
        LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = LayoutParams.WRAP_CONTENT;
        wlp.height = LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Runs when the logout confirmation is accepted: notifications are cancelled, IM logs out,
     * both user and child preferences are cleared, the logout broadcast goes out, then
     * LoginActivity opens.
     */
    @Override
    public void dialogConfrim() {
        // 关闭所有notifi
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // 退出IM
        final IMService im = IMService.getInstance();
        // IMService.getInstance may give null here, so logout is skipped in that case.
        if (im != null)
            im.logout();
        // 清空本地用户信息和孩子信息
        final SharedPrefs userPre = new SharedPrefs(mContext, "UserInfo");
        final SharedPrefs sp = new SharedPrefs(mContext, "child_info");
        userPre.clear();
        sp.clear();
        // 广播用户注销
        Intent intent = new Intent(PUSER_OUT);
        // Broadcast with the puser_out action only; no extras are attached.
        sendBroadcast(intent);

        Intent it = new Intent(mContext, LoginActivity.class);
        it.putExtra("success", SUCCESS);
        startActivity(it);
        // Finishing removes settings from the back stack so Back from login does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the settings rows and the cache dialog's buttons, telling them apart
        // by view id.
        switch (v.getId()) {
            case R.id.btn_title_back:
                this.finish();
                break;
            case R.id.rl_setting_account:
                startActivity(new Intent(mContext, AccountSecurityActivity.class));
                break;
            case R.id.rl_setting_notification:
                startActivity(new Intent(mContext, NotificationAlertActivity.class));
                break;
            case R.id.rl_setting_clean_cache:
                cleanCacheShowShow();
                break;
            case R.id.rl_setting_version_update:
                updateApk();
                break;
            case R.id.rl_setting_suggestions:
                Intent it = new Intent(mContext, SuggessTickActivity.class);
                startActivity(it);
                break;
            case R.id.rl_setting_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            // Cache dialog confirm: deletes both folders with false passed to deleteFolder, then
            // shows zero; all_cache keeps its old value, but cache now reads "0.0MB", so reopening
            // the dialog shows zero either way.
            case R.id.tv_dialog_interaction_item_confirm:
                CommonUtils.deleteFolder(work_path, false);
                CommonUtils.deleteFolder(screen_path, false);
                clean_cache_size.setText("0.0MB");
                cache = "0.0MB";
                // dialog was set by useDialog when the cache dialog opened, before these buttons
                // could be clicked.
                dialog.cancel();
                break;
            case R.id.tv_dialog_interaction_item_cancel:
                dialog.cancel();
                break;
            case R.id.btn_setting_log_out:
                // Logout first asks for confirmation; accepting it leads to dialogConfrim.
                ConfirmDialog dlg = new ConfirmDialog(
                        this);
                dlg.setMessage(R.string.exit_user);
                dlg.show(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // mContext must be set before initView, which uses it for preferences and intents.
        mContext = this;
        // Registered before initView; cb's callback uses exist_update, which initView assigns.
        CallbackUtils.registerCallback(TAG, CallbackBundleType.CALLBACK_EXIST_UPDATE, cb);
        initView();
    }
}
