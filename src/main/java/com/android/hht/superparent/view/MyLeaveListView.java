/*
 * Loads a child's leave requests page by page from the server into a list with pull-to-refresh and
 * load-more. Refresh fetches page 1 and replaces the list, while load-more fetches the page after
 * the last one that loaded and appends it. Each request runs on the thread pool and its result is
 * applied on the UI thread, where page, the list, the empty hint and the adapter are updated
 * together. Constructor index 0 requests status "0"; any other index requests "1".
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.LeaveInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnLoadMoreListener;
import com.android.hht.superproject.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 孩子的请假列表（notesListForParent）：index 0 为待审批的申请，1 为已处理的历史。
 * 显示的是 getView() 返回的布局，不是这个 View 本身。
 */
public class MyLeaveListView extends View {

	/**
	 * Page size; a full page means more may follow.
	 */
	private static final int LIMIT = 20;

	private Context mContext;
	private View mView;
	private SuperPullRefreshListView mListView;
	private TextView mNullInfo;
	private String childUid;
	/** 0 待审批，1 已批准或已拒绝 */
	private String status;
	/**
	 * Last page that loaded; a failed load leaves it unchanged, so the next load-more asks for the
	 * same page again.
	 */
	private int page = 1;
	private List<LeaveInfo> mLeaves = new ArrayList<LeaveInfo>();
	private LeaveAdapter mAdapter = new LeaveAdapter();

	public MyLeaveListView(Context context, int index, String childUid) {
		super(context);
		this.mContext = context;
		this.childUid = childUid;
		this.status = index == 0 ? "0" : "1";
		mView = LayoutInflater.from(context).inflate(R.layout.leave_list_view, null);
		mListView = (SuperPullRefreshListView) mView.findViewById(R.id.leave_listview);
		mNullInfo = (TextView) mView.findViewById(R.id.leave_null_info);
		mListView.setAdapter(mAdapter);
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(1);
			}
		});
		mListView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				load(page + 1);
			}
		});
		// The first page loads as soon as the view is built.
		load(1);
	}

	public View getView() {
		return mView;
	}

	private void load(final int wanted) {
		// Both indicators are ended here and after a response, since either gesture may have
		// started the request.
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
			CommonUtils.showToast(mContext, R.string.network_disconnect);
			return;
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				return HttpDao.getParentLeaveList(childUid, String.valueOf(wanted), String.valueOf(LIMIT), status);
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
				JSONArray data = json == null ? null : json.optJSONArray("data");
				// On an unsuccessful result or a missing data array, the server message is shown
				// and the current list stays as it is.
				if (!HttpHelper.returnResult(json) || data == null) {
					CommonUtils.showToast(mContext, HttpHelper.returnMessage(json));
					return;
				}
				page = wanted;
				// Page 1 replaces the list; later pages are appended.
				if (wanted == 1) {
					mLeaves.clear();
				}
				for (int i = 0; i < data.length(); i++) {
					mLeaves.add(parse(data.optJSONObject(i)));
				}
				// Example: a page of 20 items allows another load-more; a page of 7 turns it off.
				mListView.setCanLoadMore(data.length() >= LIMIT);
				// The empty hint reflects the whole list, not just the last page.
				mNullInfo.setVisibility(mLeaves.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * optString does not throw on a missing key, so a partial item still parses.
	 */
	private static LeaveInfo parse(JSONObject jo) {
		LeaveInfo info = new LeaveInfo();
		info.n_id = jo.optString("n_id");
		info.realname = jo.optString("realname");
		info.type = jo.optString("type");
		info.n_stime = jo.optString("n_stime");
		info.n_etime = jo.optString("n_etime");
		info.countTime = jo.optString("countTime");
		info.n_content = jo.optString("n_content");
		info.n_reply = jo.optString("n_reply");
		info.n_date = jo.optString("n_date");
		info.n_uid = jo.optString("n_uid");
		info.n_receiver_uid = jo.optString("n_receiver_uid");
		info.n_status = jo.optString("n_status");
		info.n_state = jo.optString("n_state");
		info.n_updatetime = jo.optString("n_updatetime");
		return info;
	}

	private class LeaveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLeaves.size();
		}

		@Override
		public Object getItem(int position) {
			return mLeaves.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, and every field is set on each bind, so no data from an
				// earlier item remains.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leave, null);
			}
			LeaveInfo info = mLeaves.get(position);
			((TextView) convertView.findViewById(R.id.leave_item_time)).setText(
					mContext.getString(R.string.classlife_leave_time, CommonUtils.formatSeconds(info.n_stime), CommonUtils.formatSeconds(info.n_etime))
							+ "  " + info.countTime);
			// n_status "1" means approved and "2" refused; any other value shows as waiting.
			int state = "1".equals(info.n_status) ? R.string.classlife_leave_approved
					: "2".equals(info.n_status) ? R.string.classlife_leave_refused : R.string.classlife_leave_waiting;
			((TextView) convertView.findViewById(R.id.leave_item_status)).setText(state);
			((TextView) convertView.findViewById(R.id.leave_item_content)).setText(info.n_content);
			TextView reply = (TextView) convertView.findViewById(R.id.leave_item_reply);
			// The reply line is hidden when there is no reply text.
			reply.setVisibility(TextUtils.isEmpty(info.n_reply) ? View.GONE : View.VISIBLE);
			reply.setText(mContext.getString(R.string.classlife_leave_reply, info.n_reply));
			return convertView;
		}
	}
}
