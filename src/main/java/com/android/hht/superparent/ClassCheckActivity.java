/*
 * Shows a child's attendance records page by page in a pull-to-refresh list. onCreate reads the
 * child id and real name from the child_info preferences and starts the first fetch;
 * getAttendances requests the current page on a worker thread, builds ClassCheckInfo items and
 * posts them to the main-thread handler. The handler appends results to mDatas, which backs an
 * adapter created on first success, and toggles the empty-state icon and text. Pull-to-refresh
 * resets page to 1 and empties mDatas, while load-more increments page. The fields page, num,
 * oldSize, mDatas and classCheckList are shared by the listeners, the worker thread and the
 * handler.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.ClassCheckAdapter;
import com.android.hht.superparent.entity.ClassCheckInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassCheckActivity extends RootActivity implements View.OnClickListener {

    SuperPullRefreshListView contentLV;                 //刷新效果

    String mRealName, mChildId;                         //孩子真实姓名, 孩子ID
    /**
     * mDatas accumulates every page shown so far and is the list the adapter displays; only the
     * handler adds to it.
     */
    ArrayList mDatas;
    /**
     * Page number sent to the server, starting at 1; refresh sets it back to 1 and load-more adds
     * one before each fetch.
     */
    int page = 1;
    /**
     * Size of mDatas seen at the previous load-more, compared against the current size to decide
     * whether to stop loading more.
     */
    int oldSize = 0;
    /**
     * Only the first response after creation sees num == 1, because each handler branch adds one
     * and nothing resets it.
     */
    int num = 1;                                        //用于控制首页显示无数据
    ImageView iv_prise;                                 //打卡相关 - 无数据时显示图标
    TextView tv_first_text;                             //打卡相关 - 无数据时提示文字
    /**
     * Reused for every fetch: the worker clears and refills this one instance, then hands it to
     * the handler as msg.obj.
     */
    List classCheckList = null;                         //学生签到信息集合
    private ClassCheckAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_listview);

        SharedPrefs infoSF = new SharedPrefs(this, "child_info");
        mChildId = infoSF.getString("child_id", "");
        mRealName = infoSF.getString("child_realname", "");

        if (mDatas == null) {
            mDatas = new ArrayList();
        } else {
            mDatas.clear();
        }

        LogUtils.d("ClassCheckActivity child id is " + mChildId + " real name is " + mRealName);

        initeView();
        // The first page is fetched only when a network is available; otherwise a toast is shown
        // and the list stays empty.
        if (CommonUtils.isNetworkAvailable(this)) {
            getAttendances();
        } else {
            //没有网络
            CommonUtils.showToast(this, R.string.netunvailable);
        }
    }

    final void getAttendances() {
        // The loading indicator shown here is dismissed by the handler in both its success and
        // error branches.
        CommonUtils.showLoading(this);
        new Thread() {
            public void run() {
                // page is read when the thread runs and sent as a string; after a refresh and two
                // load-mores, for example, the request sends "3".
                JSONObject res = HttpDao.countAttendancesByUser(page + "", mChildId);
                boolean isSuccess = HttpHelper.returnResult(res);

                if (classCheckList == null) {
                    classCheckList = new ArrayList<ClassCheckInfo>();
                } else {
                    classCheckList.clear();
                }

                if (isSuccess) {
                    try {
                        JSONArray addData = (JSONArray) res.get("data");
                        for (int i = 0; i < addData.length(); i++) {
                            JSONObject dataObject = (JSONObject) addData.get(i);
                            int id = dataObject.getInt("kq_id");
                            int status = dataObject.getInt("kq_status");
                            String time = dataObject.getString("kq_datetime");
                            // kq_datetime is read twice: as the raw string passed to
                            // ClassCheckInfo and as seconds, multiplied by 1000 because Date takes
                            // milliseconds, so 1000 seconds becomes 1000000 ms.
                            Date cTime = new Date(dataObject.getLong("kq_datetime") * 1000);

                            ClassCheckInfo classCheck = new ClassCheckInfo(id, mRealName, status, cTime, time);
                            classCheckList.add(classCheck);
                        }
                        Message msg = new Message();
                        msg.obj = classCheckList;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure is reported like a server error, with what 1 and a
                        // string resource as the text.
                        handler.sendMessage(handler.obtainMessage(1, getString(R.string.plae_tip_net_requestno)));
                    }
                } else {
                    // On an unsuccessful result the message from HttpHelper.returnMessage becomes
                    // the toast text in the handler.
                    String errorMsg = HttpHelper.returnMessage(res);
                    Message msg = new Message();
                    msg.obj = errorMsg;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both the refresh and load-more indicators are closed because this one
                    // handler serves either kind of request.
                    contentLV.onRefreshComplete();
                    contentLV.onLoadMoreComplete();
                    ArrayList records = (ArrayList) msg.obj;
                    // A page with fewer than 10 records is treated as the last one, so load-more
                    // is turned off; a page of 10 or more leaves it on.
                    if (records.size() < 10) {
                        contentLV.setCanLoadMore(false);
                    }
                    // Only for the first response: an empty result shows the empty-state icon and
                    // text plus a toast and turns load-more back on, while a non-empty one hides
                    // them.
                    if (num == 1) {
                        if (records.size() == 0 || records == null) {
                            iv_prise.setVisibility(View.VISIBLE);
                            tv_first_text.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(ClassCheckActivity.this, R.string.bj);
                            contentLV.setCanLoadMore(true);
                        } else {
                            iv_prise.setVisibility(View.GONE);
                            tv_first_text.setVisibility(View.GONE);
                        }
                    }
                    num++;
                    if (records != null) {
                        mDatas.addAll(records);
                        // The adapter is created once over mDatas and afterwards only notified,
                        // since later pages are added to that same list.
                        if (adapter == null) {
                            adapter = new ClassCheckAdapter(ClassCheckActivity.this, mDatas);
                            contentLV.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    CommonUtils.dismissLoading();
                    break;

                case 1:
                    // On the first response an error shows the empty-state views; on later ones
                    // they are hidden so the records already loaded stay in view.
                    if (num == 1) {
                        iv_prise.setVisibility(View.VISIBLE);
                        tv_first_text.setVisibility(View.VISIBLE);
                    } else {
                        iv_prise.setVisibility(View.GONE);
                        tv_first_text.setVisibility(View.GONE);
                    }
                    num++;
                    contentLV.onRefreshComplete();
                    contentLV.onLoadMoreComplete();
                    String error = (String) msg.obj;
                    CommonUtils.showToast(ClassCheckActivity.this, error);
                    CommonUtils.dismissLoading();
                    break;
            }
        }
    };

    private void initeView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Button btBack = (Button) findViewById(R.id.bt_back);

        tvTitle.setText(R.string.class_check_activity);
        btBack.setOnClickListener(this);

        contentLV = (SuperPullRefreshListView) findViewById(R.id.list_pl);
        iv_prise = (ImageView) findViewById(R.id.iv_prise);
        tv_first_text = (TextView) findViewById(R.id.tv_first_text);
        contentLV.setCanRefresh(true);
        contentLV.setCanLoadMore(true);
        contentLV.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (CommonUtils.isNetworkAvailable(ClassCheckActivity.this)) {
                    // page goes back to 1 and mDatas is emptied (and the adapter told) before the
                    // request, so the handler's addAll rebuilds the list from the first page.
                    page = 1;
                    oldSize = 0;
                    if (mDatas == null) {
                        mDatas = new ArrayList();
                    } else {
                        mDatas.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                    getAttendances();
                    // Load-more is turned back on because an earlier short page may have switched
                    // it off.
                    contentLV.setCanLoadMore(true);
                    page = 1;
                } else {
                    contentLV.onRefreshComplete();
                    CommonUtils.showToast(ClassCheckActivity.this, R.string.netunvailable);
                }
            }
        });

        contentLV.setOnLoadListener(new com.android.hht.superproject.view.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (CommonUtils.isNetworkAvailable(ClassCheckActivity.this)) {
                    if (mDatas == null) {
                        mDatas = new ArrayList();
                    }
                    // The next page number is set before getAttendances starts the thread that
                    // reads it.
                    page = page + 1;
                    getAttendances();
                    // The handler runs on this same main thread, so newSize is the size before
                    // this page's results arrive; if it equals the size seen at the previous
                    // load-more, that earlier page added nothing and load-more is turned off.
                    int newSize = mDatas.size();
                    if (newSize == oldSize) {
                        contentLV.setCanLoadMore(false);
                    }
                    oldSize = newSize;
                } else {
                    // Without a network the footer is closed and page is left unchanged.
                    contentLV.onLoadMoreComplete();
                    CommonUtils.showToast(ClassCheckActivity.this, R.string.netunvailable);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.bt_back:
                finish();
                break;
        }
    }

}
