/*
 * Shows the result summary for one finished homework, identified by the wkc_id intent extra, for
 * the child id kept in shared preferences. initView binds the four text views and the achievement
 * image, then starts a background task that requests the detail and turns the response into
 * display strings. Back on the UI thread, the task writes those strings to the views and picks an
 * image from the performance text. Without a network connection the screen shows a toast and
 * closes instead of loading.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 作业答题结果预览页面 answer
 * 
 * 
 */
public class HomeWorkPreviewReviewAnswerActivity extends RootActivity implements
		OnClickListener {
	private static final String TAG = "HomeWorkAnswerActivity";

	Context mContext;

	private String wkc_id = null;

	ImageView mIvAchievement = null;
	// 正确率
	TextView mTvWorkCorrectRate = null;
	// 视频观看进度
	TextView mTvWorkVedioProgress = null;
	// 知识掌握情况
	TextView mTvWorkKnowledgeMastery = null;
	// 本次成绩
	TextView mTvWorkPerformance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_review_answer);

		initView();
	}

	private void initView() {
		mContext = HomeWorkPreviewReviewAnswerActivity.this;
		wkc_id = getIntent().getStringExtra("wkc_id");

		TextView title = (TextView) findViewById(R.id.answer_tv_text);
		title.setText(getString(R.string.work_review_title));

		View back = findViewById(R.id.answer_bt_back);
		back.setOnClickListener(this);

		mIvAchievement = (ImageView) findViewById(R.id.ivAchievement);
		mTvWorkCorrectRate = (TextView) findViewById(R.id.tvWorkCorrectRate);
		mTvWorkVedioProgress = (TextView) findViewById(R.id.tvWorkVedioProgress);
		mTvWorkKnowledgeMastery = (TextView) findViewById(R.id.tvWorkKnowledgeMastery);
		mTvWorkPerformance = (TextView) findViewById(R.id.tvWorkPerformance);

		// 获取练习明细
		if (CommonUtils.isNetworkAvailable(this)) {
			// An empty child id is used when none is saved.
			String childUid = new SharedPrefs(mContext, "child_info").getString(
					"child_id", "");
			new GetLeleWorkAnswerDetailAsyncAccessTask(this, childUid, wkc_id)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(this, R.string.connect_network);
			finish();
		}

		MobclickAgent.onEvent(mContext, "view_jobs", "查看作业次数");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 异步加载乐乐课堂作业详细数据
	 * 
	 */
	class GetLeleWorkAnswerDetailAsyncAccessTask extends
			AsyncTask<Void, Void, Boolean> {

		final HomeWorkPreviewReviewAnswerActivity activity;

		/**
		 * Child id and homework id given at construction; the task does not reread them from the
		 * activity.
		 */
		private String sUid = null;

		private String wkc_id = null;

		/**
		 * Display strings built in doInBackground and read in onPostExecute; each stays null if
		 * the request fails before it is set, which leaves that view's layout text unchanged.
		 */
		private String work_correct_rate = null;

		private String work_vedio_progress = null;

		private String work_knowledge_mastery = null;

		private String work_performance = null;

		public GetLeleWorkAnswerDetailAsyncAccessTask(
				HomeWorkPreviewReviewAnswerActivity activity, String sUid,
				String wkc_id) {
			this.activity = activity;
			this.sUid = sUid;
			this.wkc_id = wkc_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show dialog
			CommonUtils.showLoading(activity.mContext);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject response = HttpDao.studetailres(sUid, wkc_id);
			if (response == null) {
				return false;
			}
			// A missing or false success field ends the task with no values set.
			boolean success = response.optBoolean("success");
			if (!success) {
				return false;
			}

			try {
				// success

				JSONObject data = response.optJSONObject("data");
				if (data == null) {
					return false;
				}

				// The integer percent gets a percent sign, e.g. 85 becomes "85%"; a missing
				// percent gives 0 and so "0%".
				work_correct_rate = new StringBuilder(String.valueOf(data
						.optInt("percent")))
						.append("%").toString();
				work_knowledge_mastery = data.optString("compdesc");
				work_performance = data.optString("desc");
				// Only 0 counts as not watched; any other value, including a negative one, selects
				// the watched text.
				int vedio = data.optInt("video");
				if (vedio == 0) {
					work_vedio_progress = activity.mContext
							.getString(R.string.work_vedio_no);
				} else {
					work_vedio_progress = activity.mContext
							.getString(R.string.work_vedio_yes);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// dismiss dialog
			CommonUtils.dismissLoading();

			// Each field is written only when non-empty, so partial data updates only the views it
			// covers.
			if (!TextUtils.isEmpty(work_correct_rate)) {
				activity.mTvWorkCorrectRate.setText(work_correct_rate);
			}

			if (!TextUtils.isEmpty(work_vedio_progress)) {
				activity.mTvWorkVedioProgress.setText(work_vedio_progress);
			}

			if (!TextUtils.isEmpty(work_knowledge_mastery)) {
				activity.mTvWorkKnowledgeMastery
						.setText(work_knowledge_mastery);
			}

			if (!TextUtils.isEmpty(work_performance)) {
				activity.mTvWorkPerformance.setText(work_performance);
			}

			// The image is chosen by matching the performance text against four resource strings,
			// so it depends on the server wording matching the app's strings exactly; null or
			// unmatched text clears the image background.
			if (activity.mContext.getString(R.string.performance_great).equals(
					work_performance)) {
				activity.mIvAchievement
						.setBackgroundResource(R.drawable.performance_level_great);
			} else if (activity.mContext
					.getString(R.string.performance_normal).equals(
							work_performance)) {
				activity.mIvAchievement
						.setBackgroundResource(R.drawable.reward_unlocked);
			} else if (activity.mContext.getString(R.string.performance_good)
					.equals(work_performance)) {
				activity.mIvAchievement
						.setBackgroundResource(R.drawable.performance_level_good);
			} else if (activity.mContext.getString(
					R.string.performance_continue).equals(work_performance)) {
				activity.mIvAchievement
						.setBackgroundResource(R.drawable.continue_reward);
			} else {
				activity.mIvAchievement.setBackground(null);
			}

		}
	}

}
