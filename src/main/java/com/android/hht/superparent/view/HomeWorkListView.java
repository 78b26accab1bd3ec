package com.android.hht.superparent.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.HomeWorkListAdpter;
import com.android.hht.superparent.entity.HomeWorkInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.net.JsonParse;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnLoadMoreListener;
import com.android.hht.superproject.view.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkListView extends View {

    private static final String TAG = "HomeWorkListView";

    /* 主界面context对象 */
    Context mContext = null;
    
    /**
     * Created lazily by the first onPostExecute, and again after a refresh sets it to null.
     */
    HomeWorkListAdpter mAdapter;
    
    /**
     * Sent to the server as text, so 0 becomes "0".
     */
    int type = 0;

    /* 子界面视图对象 */
    private View mView = null;
    
    LinearLayout mLLInfo = null;
    
    TextView mTvFinishNum = null;
    
    TextView mTvNullInfo = null;
    
    /**
     * Stays null until mHandler gets message 0; tasks started earlier send a null uid.
     */
    String childUid = null;
    
    /**
     * Page number sent with the next request; starts at 1, is increased only by load-more and is
     * reset only by refresh.
     */
    int page = 1;
    
    SuperPullRefreshListView workList;
    /**
     * Filled on the main thread with the page the background task collected, and shared by
     * reference with mAdapter, so new pages show after notifyDataSetChanged().
     */
    ArrayList mHomeWorkInfoList = new ArrayList();
    
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask orders after it; a
     * failed request leaves the last successful values in place.
     */
    String finishNum = null;
    String total = null;

    /**
     * 构造方法
     * 
     * @param _context
     *      主界面context对象
     * @param _type
     *      作业类型
     * @param childNum
     *      孩子账号
     * @param childPwd
     *      孩子密码
     */
    public HomeWorkListView(Context _context, int _type, String childNum, String childPwd) {
        super(_context);
        mContext = _context;
        type = _type;
        // 初始化view
        mView = LayoutInflater.from(mContext).inflate(R.layout.home_works_list, null);
        mLLInfo = (LinearLayout) mView.findViewById(R.id.home_work_num_show);
        mTvFinishNum = (TextView) mView.findViewById(R.id.home_work_finish_num);
        mTvNullInfo = (TextView) mView.findViewById(R.id.home_works_null_info);
        workList = (SuperPullRefreshListView) mView.findViewById(R.id.home_works_listview);
        
        // Both stay hidden until the first page arrives and onPostExecute picks one of them.
        mLLInfo.setVisibility(View.GONE);
        mTvNullInfo.setVisibility(View.GONE);
        
        workList.setCanRefresh(true);
        workList.setOnRefreshListener(new OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    // A refresh starts again from page 1 with an empty list, which the adapter
                    // still showing it is told of. Nulling mAdapter makes onPostExecute create and
                    // set a new adapter.
                    page = 1;
                    mHomeWorkInfoList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    mAdapter = null;
                    executTask();
                    // executTask only queues the task, so the refresh indicator ends before the
                    // new data arrives.
                    workList.onRefreshComplete();
                } else {
                    workList.onRefreshComplete();
                    CommonUtils.showToast(mContext, R.string.no_network);
                }
            }
        });
        workList.setOnLoadListener(new OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    // Moves to the next page, e.g. 1 to 2, only when the network is available;
                    // without it page stays as it is.
                    page++;
                    executTask();
                    workList.onLoadMoreComplete();
                } else {
                    workList.onLoadMoreComplete();
                    CommonUtils.showToast(mContext, R.string.no_network);
                }
            }
        });
        // The request runs only with a network; otherwise childUid stays null and nothing is
        // loaded until a refresh or load-more.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            JsonParse.todoByChild(mContext, childNum, childPwd, mHandler, 0);
        } else {
            CommonUtils.showToast(mContext, R.string.no_network);
        }
    }
    
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 must carry the uid in obj; a null obj would throw here.
                    childUid = msg.obj.toString();
                    executTask();
                    break;

                default:
                    break;
            }
        }
        
    };
    
    /**
     * The thread-pool executor lets tasks run in parallel, so a refresh and a load-more can
     * overlap.
     */
    final void executTask() {
        new GetHomeWorkListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Each instance collects its own page in mPage, so the shared list is touched only on the main
     * thread.
     */
    class GetHomeWorkListAsyncTask extends AsyncTask<Void, Void, Integer> {
        /** The works of this page, appended to mHomeWorkInfoList in onPostExecute. */
        ArrayList mPage = new ArrayList();
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with dismissLoading in onPostExecute.
            CommonUtils.showLoading(mContext);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns null on failure; the task then returns 0 and adds nothing.
            JSONObject jsonObject = HttpDao.myWorks(childUid, String.valueOf(type), String.valueOf(page));
            if (null == jsonObject) {
                return 0;
            }
            // A response the helper does not accept returns 0 without reading data.
            boolean success = HttpHelper.returnResult(jsonObject);
            LogUtils.e(TAG, "wzp debug ============================= object = "+jsonObject.toString());
            if (success) {
                // 解析中途出错时返回已读取到的作业总数
                int worksListSize = 0;
                try {
                	
                    JSONObject dataJo = (JSONObject) jsonObject.opt("data");
                    if (null == dataJo || TextUtils.isEmpty(dataJo.toString())) {
                    	return 0;
                    }
                    
                    JSONArray worksJa = (JSONArray) dataJo.opt("works");
                    // The counts shown as finish/total come from each response, not from the
                    // number of works loaded.
                    finishNum = dataJo.optString("finish");
                    total = dataJo.optString("total");
                    
                    // A missing "works" array makes this throw, and the catch then returns 0.
                    worksListSize = worksJa.length();
                    JSONObject workJo = null;
                    HomeWorkInfo homeWorkInfo = null;

                    for (int i = 0; i < worksListSize; i++) {
                        homeWorkInfo = new HomeWorkInfo();

                        workJo = (JSONObject) worksJa.opt(i);
                        homeWorkInfo.work_id = workJo.optString("work_id");
                        homeWorkInfo.wkc_id = workJo.optString("wkc_id");
                        homeWorkInfo.work_author = workJo.optString("work_author");
                        homeWorkInfo.avatar = workJo.optString("avatar");
                        homeWorkInfo.work_title = workJo.optString("work_title");
                        homeWorkInfo.work_desc = workJo.optString("work_desc");
                        homeWorkInfo.work_type = workJo.optString("work_type");
                        homeWorkInfo.work_create = workJo.optString("work_create");
                        homeWorkInfo.realname = workJo.optString("class_nick");
                        homeWorkInfo.replied = workJo.optBoolean("replied");
                        homeWorkInfo.strSendClassName = workJo.optString("class_name");

                        String strWorkDate = workJo.optString("wkc_date");
                        // Appending "000" turns seconds into milliseconds, e.g. "12" becomes
                        // "12000".
                        homeWorkInfo.work_date = CommonUtils.formatMillis(strWorkDate + "000");
                        String strEndTime = workJo.optString("wkc_expire");
                        if(!TextUtils.isEmpty(strEndTime)){
                        	homeWorkInfo.work_expire = CommonUtils.formatSeconds(strEndTime); 
                        	// A non-numeric value throws here; the work is then dropped and the
                        	// loop ends.
                        	homeWorkInfo.lExpiredTime = Long.parseLong(strEndTime);
                        }
                        homeWorkInfo.re_id = workJo.optString("re_id");
                        // "files" may be missing (null): the work then has no files.
                        JSONArray array = workJo.optJSONArray("files");
                        if (array != null && array.length() > 0) {
                            homeWorkInfo.recordTime = new ArrayList<Integer>();
                            homeWorkInfo.strFilePath = new ArrayList<String>();
                            for (int l = 0; l < array.length(); l++) {
                                JSONObject object = (JSONObject)array.opt(l);
                                // Each file is kept as path and URL joined by "_", e.g. "a" and
                                // "b" give "a_b"; its length goes at the same index in recordTime.
                                String entry = object.optString("hwf_path") + "_" + object.optString("hwf_url"); 
                                homeWorkInfo.strFilePath.add(entry);
                                homeWorkInfo.recordTime.add(object.optInt("hwf_length"));
                            }
                        }
                        mPage.add(homeWorkInfo);
                    }
                    // The count decides in onPostExecute whether more pages may follow.
                    return worksListSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An exception inside the loop still returns the full array length, while mPage
                // holds only the works added before it.
                return worksListSize;
            }   
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            CommonUtils.dismissLoading();
            // Appends rather than replaces, so pages build up until a refresh clears the list.
            mHomeWorkInfoList.addAll(mPage);
            
                // Either count missing shows "0/0".
                if (!TextUtils.isEmpty(finishNum) && !TextUtils.isEmpty(total)) {
                    mTvFinishNum.setText(finishNum+"/"+total);
                } else {
                    mTvFinishNum.setText("0/0");
                }

                // A new adapter is bound to the shared list; later pages reach it by
                // notifyDataSetChanged.
                if (mAdapter == null) {
                    mAdapter = new HomeWorkListAdpter(mContext, mHomeWorkInfoList);
                    workList.setAdapter(mAdapter);
                }
                
                // An empty list swaps the count row for the empty message and background; a
                // refresh has already notified the adapter of the cleared list.
                if (mHomeWorkInfoList.size() == 0) {
                    mLLInfo.setVisibility(View.GONE);
                    mTvNullInfo.setVisibility(View.VISIBLE);
                    workList.setBackgroundColor(mContext.getResources().getColor(R.color.inside_bg_color_home_work));
                } else {
                    mLLInfo.setVisibility(View.VISIBLE);
                    mTvNullInfo.setVisibility(View.GONE);
                    workList.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    // A page with fewer works than SuperConstants.MAX_PAGE_ITEM_NUM is taken as
                    // the last, so load-more is turned off; a full page keeps it on.
                    if (result < SuperConstants.MAX_PAGE_ITEM_NUM) {
                        workList.setCanLoadMore(false);
                    } else {
                        workList.setCanLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
        }
        
    }
    
    /**
     * The inflated layout is what callers show.
     */
    public View getView() {
        return mView;
    }
}
