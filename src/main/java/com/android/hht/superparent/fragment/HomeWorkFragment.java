/*
 * Shows a parent's homework list for the chosen child and offers a popup that lists the user's
 * children. The Today and History radio buttons switch the container between two list views that
 * are cached by type. The top button builds the popup and starts a background request for the
 * children; a Handler then fills the list, or shows a toast, on the UI thread and re-enables the
 * button. Cached lists are rebuilt when one of three broadcasts arrives, when onResume finds a
 * different stored child id, or when the session flag isRefreshHomeWorkList is set.
 */
package com.android.hht.superparent.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.ChildListAdpter;
import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.Session;
import com.android.hht.superparent.view.HomeWorkListView;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 首页中的作业界面
 */
public class HomeWorkFragment extends Fragment implements OnClickListener, OnTouchListener,
        OnCheckedChangeListener {
    /**
     * This is one of the three broadcast actions the receiver reacts to, and each of them clears
     * the cached lists.
     */
    static String HOMEWORKFRAME = "homeworkframe";// 广播值
    private static final String TAG = "HomeWorkFragment";
    private static final String ACTION_ADD_CLASS = "add_class";
    private static final String EXIT_CLASS = "exit_class";
    private Context mContext;
    private RadioButton todayBtn;// 日功课单选按钮
    private RadioButton historyBtn;// 历史功课单选按钮
    Button silde;// 首页顶部更多选项
    ListView lv_child_header;// 子女姓名列表
    String uid;// 用户Id
    private RelativeLayout rl_view;// 弹窗布局
    private boolean display;
    /**
     * Static, so every instance shares one popup reference. Each dismiss path sets it back to
     * null, so the later paths see null and skip it.
     */
    static PopupWindow moreWindow;
    private FrameLayout mFlContainer;
    /**
     * A cache indexed by selectType: slot 0 holds the today list and slot 1 the history list. A
     * null slot is built on the next showHomeWorkList call.
     */
    View[] mHomeWorkListView = new View[2];
    /**
     * A raw list of ClassInfo. It is replaced on each getBabyInfo call, filled by the background
     * thread, and read by handler case 0.
     */
    ArrayList list;
    /**
     * Also used as the index into mHomeWorkListView, so it must stay 0 or 1.
     */
    int selectType = 0;// 功课状态，0为今日或最近功课，1为历史功课
    /**
     * The child id the cached views were built for; onResume compares it with the stored one.
     */
    String childUid = null;

    /**
     * 获取孩子基本信息
     */
    private void getBabyInfo() {
        // The loading dialog is dismissed by the handler in both case 0 and case 1.
        CommonUtils.showLoading(mContext);
        // A fresh list is made before the thread starts, so the adapter built in case 0 shows only
        // this request's children.
        list = new ArrayList();
        new Thread() {
            public void run() {
                // Runs on the worker thread, so the network call stays off the UI thread.
                JSONObject jo = HttpDao.getChildren(uid);
                if (HttpHelper.returnResult(jo)) {
                    try {
                        JSONArray ja = (JSONArray) jo.get("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject item = (JSONObject) ja.get(i);
                            // This local uid hides the field uid inside the loop only.
                            String uid = item.getString("uid");
                            String s_name = item.getString("s_name");
                            String creditid = item.getString("creditid");
                            String nfckey = item.getString("nfckey");
                            String gender = item.getString("gender");
                            String realname = item.getString("realname");
                            String class_name = item.getString("class_name");
                            String avatar = item.getString("avatar");
                            String class_id = item.getString("class_id");
                            ClassInfo info = new ClassInfo();
                            info.setAvatar(avatar);
                            info.setClass_name(class_name);
                            info.setCreditid(creditid);
                            info.setGender(gender);
                            info.setNfckey(nfckey);
                            info.setClass_id(class_id);
                            info.setRealname(realname);
                            info.setS_name(s_name);
                            info.setUid(uid);
                            list.add(info);
                        }
                        // Message 0 goes out only after the loop completes. If parsing throws
                        // partway, message 1 ends the loading with an error instead.
                        CommonUtils.sendServerMessage(handler, jo, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(1, mContext.getString(R.string.plae_tip_net_requestno)).sendToTarget();
                    }
                } else {
                    // The server reported failure, and message 1 makes the handler show msg.obj as
                    // a toast.
                    CommonUtils.sendServerMessage(handler, jo, 1);
                }
            }
        }.start();
    }

    // 弹窗选择子女姓名 样式初始化
    private void initPopu() {
        // The user id is read again from the UserInfo prefs each time the popup opens, with "" as
        // the default.
        SharedPrefs sp = new SharedPrefs(getActivity(), "UserInfo");
        uid = sp.getString("user_id", "");
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_choice_popupwindow, null);
        // The last argument makes the popup focusable, so the key listener below can receive the
        // back key.
        moreWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        lv_child_header = (ListView) contentView.findViewById(R.id.lv_child_header);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        rl_view = (RelativeLayout) contentView.findViewById(R.id.rl_view);
        rl_view.setOnTouchListener(this);
        // The close icon is fully transparent but still gets clicks, which onClick handles under
        // iv_close.
        ivClose.setAlpha(0);
        moreWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Back dismisses the popup and then returns false, so the key event is not consumed.
        contentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (moreWindow != null) {
                        moreWindow.dismiss();
                        moreWindow = null;
                    }
                }
                return false;
            }
        });
        ivClose.setOnClickListener(this);
        // Called after lv_child_header is assigned, because handler case 0 sets the adapter on it.
        getBabyInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.home_work_layout, container, false);
        display = false;
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_btn);
        rg.setOnCheckedChangeListener(this);
        todayBtn = (RadioButton) view.findViewById(R.id.radio_today);
        historyBtn = (RadioButton) view.findViewById(R.id.radio_history);
        silde = (Button) view.findViewById(R.id.button3);
        view.findViewById(R.id.mv_photo).setVisibility(View.GONE);
        mFlContainer = (FrameLayout) view.findViewById(R.id.fl_homework_container);

        registerBoradcastReceiver();
        silde.setOnClickListener(this);
        SharedPrefs spChild = new SharedPrefs(mContext, "child_info");
        // Sets the baseline child id that onResume compares against.
        childUid = spChild.getString("child_id", "");
        // Starts on the today list, which matches the default selectType of 0.
        showHomeWorkList(0);
        return view;
    }

    /**
     * Reuses the cached view for type, or builds one from the stored login uid and child class id
     * and caches it. For example, the first switch to type 1 builds and caches the history view,
     * and a switch back to 0 reuses slot 0 without rebuilding.
     */
    final void showHomeWorkList(int type) {
        View view = mHomeWorkListView[type];
        if (view == null) {
            SharedPrefs sp = new SharedPrefs(mContext, "UserInfo");
            String login_uid = sp.getString("user_id", "");
            SharedPrefs spChild = new SharedPrefs(mContext, "child_info");
            String child_class_id = spChild.getString("child_class_id", "");

            view = new HomeWorkListView(mContext, type, login_uid, child_class_id).getView();
            mHomeWorkListView[type] = view;
        }

        // The container shows one list at a time. The old view is removed first so that a cached
        // view can be added again.
        mFlContainer.removeAllViews();
        mFlContainer.addView(view);
    }

    /**
     * Built as a field while the fragment is created on the UI thread, so handleMessage runs
     * there. Message 0 means success, and message 1 carries an error string in obj.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    CommonUtils.dismissLoading();
                    // Re-enables the button that onClick disabled. Case 1 does the same, so every
                    // outcome releases it.
                    silde.setEnabled(true);
                    ChildListAdpter adapter = new ChildListAdpter(getActivity(), list, 2);
                    lv_child_header.setAdapter(adapter);
                    break;
                case 1:
                    CommonUtils.dismissLoading();
                    silde.setEnabled(true);
                    CommonUtils.showToast(getActivity(), (String) msg.obj);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * A press on the popup's background layout dismisses it. Returning false leaves the touch
     * unconsumed.
     */
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (moreWindow != null) {
                    moreWindow.dismiss();
                    moreWindow = null;
                }
                break;

            default:
                break;
        }
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                // Stays disabled until the handler reports back, which stops a second popup from
                // being built while one is loading.
                silde.setEnabled(false);
                initPopu();
                // initPopu has just assigned moreWindow, so it is non-null here.
                moreWindow.showAtLocation(silde, Gravity.LEFT, 0, 0);
                break;
            case R.id.iv_close:
                if (moreWindow != null) {
                    moreWindow.dismiss();
                    moreWindow = null;
                }
                break;
            default:
                break;
        }

    }

    // 日功课历史功课选择
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Records the tab, highlights the chosen button, greys the other one, and shows that tab's
        // list from the cache or a new build.
        switch (checkedId) {
            case R.id.radio_today:
                selectType = 0;
                todayBtn.setTextColor(mContext.getResources().getColor(R.color.homework_timer_bg));
                historyBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                showHomeWorkList(selectType);
                break;
            case R.id.radio_history:
                selectType = 1;
                todayBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                historyBtn.setTextColor(mContext.getResources().getColor(R.color.homework_timer_bg));
                showHomeWorkList(selectType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stores the activity before the view is created, and onCreateView sets it again.
        mContext = activity;
        super.onAttach(activity);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Any of the three registered actions makes the fragment rebuild for the currently
            // stored child.
            if (action.equals(HOMEWORKFRAME) || action.equals(ACTION_ADD_CLASS)
                    || action.equals(EXIT_CLASS)) {
                SharedPrefs spChild = new SharedPrefs(context, "child_info");
                String childId = spChild.getString("child_id", "");
                // Both slots are cleared because both views were built for the previous child and
                // class.
                for (int i = 0; i < mHomeWorkListView.length; i++) {
                    mHomeWorkListView[i] = null;
                }
                childUid = childId;
                showHomeWorkList(selectType);

                // 适当延迟一下再取消popWindow
                try {
                    // Blocks the thread that delivers the broadcast for 100 ms before the popup is
                    // dismissed.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (moreWindow != null) {
                    moreWindow.dismiss();
                    moreWindow = null;
                }
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(HOMEWORKFRAME);
        myIntentFilter.addAction(ACTION_ADD_CLASS);
        myIntentFilter.addAction(EXIT_CLASS);
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads a one-shot flag from the shared Session. It is removed once it is handled, so the
        // refresh happens only once.
        Boolean needRefresh = (Boolean) Session.getSession().get("isRefreshHomeWorkList");

        if (needRefresh != null && needRefresh) {
            Session.getSession().remove("isRefreshHomeWorkList");
            // Clears only the current tab's slot, so the other tab keeps its cached view.
            mHomeWorkListView[selectType] = null;
            showHomeWorkList(selectType);
        } else {
            SharedPrefs spChild = new SharedPrefs(mContext, "child_info");
            String childId = spChild.getString("child_id", "");
            // A different stored child makes both cached views out of date. Both are cleared, and
            // the current tab is rebuilt for the new child.
            if (!childUid.equals(childId)) {
                for (int i = 0; i < mHomeWorkListView.length; i++) {
                    mHomeWorkListView[i] = null;
                }
                childUid = childId;
                showHomeWorkList(selectType);
            }
        }
    }
}
