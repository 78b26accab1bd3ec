/*
 * Lists the votes of the child's class in a pull-to-refresh list and opens a vote's detail screen
 * on tap. onCreate reads the user id from "UserInfo" and the class and child ids from
 * "child_info", then loads page 1. Initial load, refresh and load-more all go through
 * executeClassVoteListAsyncTask, whose type argument decides which pull state to end and, in
 * updateUI, whether mDatas is cleared or appended to. The page field is shared by these paths:
 * callers set or advance it before the request, and the background task reads it when it runs.
 */
package com.android.hht.superparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superparent.adapter.CLassVoteAdapter;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.ClassVoteEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.JSON2EntityUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnLoadMoreListener;
import com.android.hht.superproject.view.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLassVoteActivity extends RootActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    public static final String TAG = "CLassVoteActivity";
    private static final int INITLOAD = 0x0;
    private static final int REFRESH = 0x1;
    private static final int LOADMORE = 0x2;
    SuperPullRefreshListView classVoteListview;// 显示选项列表
    private CLassVoteAdapter cLassVoteAdapter; // 显示adapter
    /**
     * Backing list shared with the adapter; onCreate creates it before any load, since
     * onPostExecute and updateUI use it without a null check.
     */
    private List mDatas;
    Context mContext;
    String classid,uid;
    /**
     * page is 1-based. It is reset to 1 on refresh and on a RESULT_OK return from the detail
     * screen, and incremented before each load-more (taken back when that load fails).
     */
    int page = 1;

    private String childID ; // 宝贝的id
    /** 空数据显示的文本框 */
    TextView activity_classvote_emptity_tv;

    private Button back_btn; // 返回按钮
    private TextView title_view; // 标题显示

    /**
     * 发送网络请求，参数选择0是初次加载，1是下拉刷新，2是上拉加载
     */
    private void executeClassVoteListAsyncTask(final int type) {

        /* 判断网络是否可用 */
        boolean isNetworkValid = CommonUtils
                .isNetworkAvailable(mContext);
        if (isNetworkValid) {
            new AsyncTask<String, Void, HashMap>() {
                protected void onPreExecute() {
                    CommonUtils.showLoading(mContext);
                    super.onPreExecute();
                };

                @Override
                protected HashMap doInBackground(String... params) {

                    // page is read here on the worker thread, so the request uses its value at the
                    // time the task runs; the page size is SuperConstants.MAX_PAGE_ITEM_NUM.
                    JSONObject classVoteJO = HttpDao.getVoteListByClassID(classid,
                            uid, String.valueOf(SuperConstants.MAX_PAGE_ITEM_NUM), String.valueOf(page));
                    String msg=null;
                    HashMap map = new HashMap();
                    // The result map holds "data" only when the response has a "data" array; "msg"
                    // is the server message, or the network-error text when the response is null.
                    if (classVoteJO != null) {
                        JSONArray data = classVoteJO.optJSONArray("data");
                        msg = com.android.hht.superproject.e.HttpHelper
                                .returnMessage(classVoteJO);
                        if (data != null) {
                            List classList = JSON2EntityUtils
                                    .parserJSONObject2ClassVoteEntity(data);
                            map.put("data",classList);
                        }
                    }else{
                        msg = mContext.getResources().getString(R.string.http_error_network);
                    }
                    map.put("msg", msg);
                    return map;
                }

                @Override
                protected void onPostExecute(HashMap result) {

                    // 关闭进度对话框
                    CommonUtils.dismissLoading();

                    // 异步请求网络完成后执行事件
                    switch (type) {
                        // INITLOAD has no case here because it starts no pull state that needs
                        // ending.
                        case REFRESH:
                            // 刷新完成后，恢复到正常模式
                            classVoteListview.onRefreshComplete();
                            break;
                        case LOADMORE:
                            // 加载完成后，恢复到正常模式
                            classVoteListview.onLoadMoreComplete();
                            break;
                    }
                    // When "data" is absent, the empty text replaces the list only if no rows are
                    // shown; a failed load-more takes back its page.
                    Object object = result.get("data");
                    if (object != null && object instanceof List) {
                        List classVoteList = (List) object;
                        if (classVoteList != null ) {
                            // 判断返回条数是否满一页
                            if (classVoteList.size()<SuperConstants.MAX_PAGE_ITEM_NUM) {
                                // 不可以再上拉加载更多
                                classVoteListview.setCanLoadMore(false);

                            } else {
                                // 可以再上拉加载更多
                                classVoteListview.setCanLoadMore(true);
                            }
                            // Load-more is set before updateUI, so an empty refreshed page both
                            // disables load-more and shows the empty text.
                            updateUI(type, classVoteList);
                        }
                    }else if (mDatas.isEmpty()) {
                        //数据为空
                        activity_classvote_emptity_tv.setVisibility(View.VISIBLE);
                        classVoteListview.setVisibility(View.GONE);
                    }else if (type == LOADMORE) {
                        page--;
                    }

                };
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // 没有网络：结束下拉/上拉状态，上拉时退回已加的页码
            if (type == REFRESH) {
                // Without network no task runs, so the pull state that was started must be ended
                // here; INITLOAD only gets the toast.
                classVoteListview.onRefreshComplete();
            } else if (type == LOADMORE) {
                classVoteListview.onLoadMoreComplete();
                page--;
            }
            CommonUtils.showToast(getApplicationContext(),
                    R.string.http_error_network);
        }

    }

    /**
     * 刷新界面
     * 
     * @param type
     *            0初次显示，1刷新，2加载更多
     * @param classVoteList
     */
    final void updateUI(int type, List classVoteList) {
        // INITLOAD and REFRESH replace the shown rows with this page; LOADMORE appends it.
        switch (type) {
        case INITLOAD:
            mDatas.clear();
            break;
        case REFRESH:
            mDatas.clear();
            break;

        case LOADMORE:
            break;
        }
        mDatas.addAll(classVoteList);
        // The empty text is chosen by the total row count after the merge, so an empty load-more
        // page leaves the existing rows visible.
        if (mDatas.size() > 0) {
            if (activity_classvote_emptity_tv != null) {
                activity_classvote_emptity_tv.setVisibility(View.GONE);
                classVoteListview.setVisibility(View.VISIBLE);
            }
            // The adapter is made once and holds mDatas, so later pages only notify it.
            if (cLassVoteAdapter == null) {
                cLassVoteAdapter = new CLassVoteAdapter(CLassVoteActivity.this, mDatas);
                classVoteListview.setAdapter(cLassVoteAdapter);
            }else{
                cLassVoteAdapter.notifyDataSetChanged();
            }
        }else{
            activity_classvote_emptity_tv.setVisibility(View.VISIBLE);
            classVoteListview.setVisibility(View.GONE);
        }

    }

    
    /**
     * 初始化布局，绑定监听
     */
    private void initView() {
        back_btn = (Button) findViewById(R.id.btn_title_left);
        back_btn.setOnClickListener(this);
        /* 设置抬头的显示文字 */
        title_view = (TextView) findViewById(R.id.tv_title_name);
        title_view.setText(R.string.class_vote);

        // Load-more is turned on or off by onPostExecute according to the size of each page.
        classVoteListview = (SuperPullRefreshListView) findViewById(R.id.technews_listview);
        classVoteListview.setCanRefresh(true);
        classVoteListview.setOnRefreshListener(this);
        classVoteListview.setOnLoadListener(this);
        classVoteListview.setOnItemClickListener(this);
        activity_classvote_emptity_tv = (TextView) findViewById(R.id.activity_classvote_emptity_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The list is reloaded from page 1 only on RESULT_OK; otherwise the loaded pages and page
    	// stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            page=1;
            executeClassVoteListAsyncTask(INITLOAD);
        }
    	
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_left:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classvote);
        mContext = this;
		// 初始化消息推送
		Bundle bundle = new Bundle();
		bundle.putString("name", getString(R.string.class_vote));
		CallbackUtils.callCallback("IMMsgView",
				CallbackBundleType.CALLBACK_UNREAD_MSG, bundle);
        /* 获得登陆用户的id */
        com.android.hht.superproject.g.SharedPrefs prefs = new com.android.hht.superproject.g.SharedPrefs(CLassVoteActivity.this, "UserInfo");
        uid = prefs.getString("user_id", null);
        
        com.android.hht.superproject.g.SharedPrefs childPrefs = new com.android.hht.superproject.g.SharedPrefs(mContext,
                "child_info");
        // classid and childID default to the empty string when missing, while uid defaults to
        // null.
        classid =   childPrefs.getString("child_class_id", "");
        childID = childPrefs.getString("child_id", "");
        
        mDatas = new ArrayList();
        initView();

        executeClassVoteListAsyncTask(INITLOAD);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 跳转到详情
        Intent intent = new Intent(mContext, CLassVoteDetailsActivity.class);
        // position is offset by one, so list position 1 maps to mDatas index 0; the cast needs the
        // entity to implement Serializable.
        intent.putExtra("ClassVoteEntity", (Serializable) mDatas.get(position - 1));
        intent.putExtra("Maxselect", ((ClassVoteEntity)mDatas.get(position - 1)).getV_maxselect());
        intent.putExtra("type", "vote");
        // Request code 100 is never checked. Any RESULT_OK from an activity started here reloads page 1.
        startActivityForResult(intent, 100);

    }

    @Override
    public void onLoadMore() { // 上拉加载
        // page is advanced before the request; if there is no network, or no data comes back while
        // rows are shown, it is taken back by one. Example: with page 2 loaded, pull-up sets 3,
        // and a failure returns it to 2.
        page++;
        executeClassVoteListAsyncTask(LOADMORE);
    }

    @Override
    public void onRefresh() {
    	// The reset takes effect in the request, and updateUI then clears mDatas when the page 1
    	// data arrives.
    	page=1;
        executeClassVoteListAsyncTask(REFRESH);
    }

}
