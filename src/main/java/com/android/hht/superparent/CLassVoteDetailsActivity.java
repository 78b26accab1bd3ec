/*
 * Shows one vote that arrives as a ClassVoteEntity, then refreshes it from the server with getvote
 * and redraws the options, voters and submit button. Tapping an option toggles it while canVote
 * holds, with at most maxSelect options chosen. submitVote joins the chosen answer ids with commas
 * and sends them with subvote. On success it sets RESULT_OK and reloads, so canVote is checked
 * again against the server's state. mDetails and mVoters are shared with the two adapters, so they
 * are cleared and refilled in place rather than replaced.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.CLassVoteShowHadVoteAdapter;
import com.android.hht.superparent.adapter.CLassVotetDetailsAdapter;
import com.android.hht.superparent.entity.ClassVoteDetailsEntity;
import com.android.hht.superparent.entity.ClassVoteEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.JSON2EntityUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投票详情：选项及票数、已投票的人；进行中且还没投过时可选最多 Maxselect 项投票（subvote）。
 * 投票成功后返回 RESULT_OK，列表据此重新加载。
 */
public class CLassVoteDetailsActivity extends RootActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ClassVoteEntity mVote;
	/**
	 * A missing or non-numeric "Maxselect" extra makes parseInt throw NumberFormatException, and
	 * the catch below falls back to 1.
	 */
	private int maxSelect = 1;
	private String type, uid, childID;
	/**
	 * Backs optionAdapter, so it must be changed in place and followed by notifyDataSetChanged.
	 */
	private List mDetails = new ArrayList();
	private List mVoters = new ArrayList();
	private CLassVotetDetailsAdapter optionAdapter;
	private CLassVoteShowHadVoteAdapter voterAdapter;
	private TextView voteTitle, voteInfo;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classvote_details);
		Intent intent = getIntent();
		mVote = (ClassVoteEntity) intent.getSerializableExtra("ClassVoteEntity");
		try {
			maxSelect = Integer.parseInt(intent.getStringExtra("Maxselect"));
		} catch (NumberFormatException e) {
			maxSelect = 1;
		}
		type = intent.getStringExtra("type");
		// Null when no user id is stored.
		uid = new SharedPrefs(this, "UserInfo").getString("user_id", null);
		childID = new SharedPrefs(this, "child_info").getString("child_id", "");

		findViewById(R.id.classvote_details_back).setOnClickListener(this);
		((TextView) findViewById(R.id.classvote_details_title)).setText(R.string.classlife_vote_details);
		voteTitle = (TextView) findViewById(R.id.classvote_details_vote_title);
		voteInfo = (TextView) findViewById(R.id.classvote_details_info);
		submitBtn = (Button) findViewById(R.id.classvote_details_submit);
		submitBtn.setOnClickListener(this);
		ListView options = (ListView) findViewById(R.id.classvote_details_options);
		optionAdapter = new CLassVotetDetailsAdapter(this, mDetails, false);
		options.setAdapter(optionAdapter);
		options.setOnItemClickListener(this);
		voterAdapter = new CLassVoteShowHadVoteAdapter(this, mVoters);
		((ListView) findViewById(R.id.classvote_details_voters)).setAdapter(voterAdapter);

		// The vote from the intent is drawn first, so the screen has content while loadVote is
		// running.
		showVote(mVote);
		loadVote();
	}

	/** 还能投票：从列表进来投票、进行中、本人没投过 */
	private boolean canVote() {
		// type must be exactly "vote". A state of "0" or a vote the user already cast hides submit
		// and makes option taps do nothing.
		return "vote".equals(type) && !"0".equals(mVote.getVoteState()) && !mVote.isVote();
	}

	private void showVote(ClassVoteEntity vote) {
		// Replaces mVote, so later canVote checks and getVoteID calls use the refreshed vote.
		mVote = vote;
		mDetails.clear();
		// Null details leave the option list empty.
		if (vote.getClassVoterDetails() != null) {
			mDetails.addAll(vote.getClassVoterDetails());
		}
		voteTitle.setText(vote.getVoteTitle());
		voteInfo.setText(vote.getVoterName() + "  " + vote.getClassName() + "  "
				+ vote.getBeginTime() + " - " + vote.getEndTime());
		submitBtn.setText(getString(R.string.classlife_vote_submit) + "（"
				+ getString(R.string.classlife_vote_max, String.valueOf(maxSelect)) + "）");
		// Recomputed on every redraw, so the reload after a successful vote can hide the button.
		submitBtn.setVisibility(canVote() ? View.VISIBLE : View.GONE);
		optionAdapter.notifyDataSetChanged();
	}

	/** 取最新的票数和投票人（getvote） */
	private void loadVote() {
		// Without a network the data from the intent stays on screen.
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToast(this, R.string.http_error_network);
			return;
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				return HttpDao.getvote(uid, mVote.getVoteID());
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				// On failure only the server message is shown, and the current lists are left
				// untouched.
				if (!HttpHelper.returnResult(json)) {
					CommonUtils.showToast(CLassVoteDetailsActivity.this, HttpHelper.returnMessage(json));
					return;
				}
				JSONObject data = json.optJSONObject("data");
				mVoters.clear();
				// Voters are refreshed before showVote redraws the options from the same data
				// object.
				mVoters.addAll(JSON2EntityUtils.parserJSONObject2ClassVoteUsersEntity(data.optJSONArray("voters")));
				voterAdapter.notifyDataSetChanged();
				showVote(JSON2EntityUtils.parserJSONObject2ClassVoteEntity(data));
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!canVote()) {
			return;
		}
		ClassVoteDetailsEntity option = (ClassVoteDetailsEntity) mDetails.get(position);
		// A new selection is refused once maxSelect options are chosen, but deselecting is always
		// allowed. With maxSelect 2 and two picked, a third tap shows the toast, while tapping a
		// picked option unpicks it.
		if (!option.isSelected() && selectedAids().size() >= maxSelect) {
			CommonUtils.showToast(this, getString(R.string.classlife_vote_too_many, String.valueOf(maxSelect)));
			return;
		}
		option.setSelected(!option.isSelected());
		optionAdapter.notifyDataSetChanged();
	}

	/**
	 * Rescans the options on each call, in option-list order.
	 */
	private List<String> selectedAids() {
		List<String> aids = new ArrayList<String>();
		for (Object o : mDetails) {
			if (((ClassVoteDetailsEntity) o).isSelected()) {
				aids.add(((ClassVoteDetailsEntity) o).getAnswerID());
			}
		}
		return aids;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classvote_details_back:
			finish();
			break;
		case R.id.classvote_details_submit:
			submitVote();
			break;
		}
	}

	/** 投票（subvote），成功后显示结果 */
	private void submitVote() {
		final List<String> aids = selectedAids();
		// An empty selection is never sent.
		if (aids.isEmpty()) {
			CommonUtils.showToast(this, R.string.classlife_vote_none);
			return;
		}
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToast(this, R.string.http_error_network);
			return;
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected void onPreExecute() {
				CommonUtils.showLoading(CLassVoteDetailsActivity.this);
			}

			@Override
			protected JSONObject doInBackground(Void... params) {
				StringBuilder aid = new StringBuilder();
				for (String a : aids) {
					// Adds a comma only after the first id, so "a", "b", "c" becomes "a,b,c".
					aid.append(aid.length() > 0 ? "," : "").append(a);
				}
				return HttpDao.subvote(uid, childID, aid.toString(), mVote.getVoteID(), "");
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				CommonUtils.dismissLoading();
				// The server message is shown for both success and failure.
				CommonUtils.showToast(CLassVoteDetailsActivity.this, HttpHelper.returnMessage(json));
				if (HttpHelper.returnResult(json)) {
					// Set before reloading, so the caller reloads even if the user leaves right
					// away.
					setResult(RESULT_OK);
					loadVote();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
