/*
 * Builds the contacts screen: a pull-to-refresh list with load-more turned off, plus search, title
 * and official-account buttons that all route to onClick. Contact loading is left to
 * MyApplication, and refresh and update hand it mLvData through SaveContacts. The constructor
 * reuses the application's adapter when getAdapter returns one and loads only when it does not.
 * Search reads friends from the application's SaveContactsTask, and both title actions need a
 * stored user_id, opening LoginActivity when it is empty.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.ChatActivity;
import com.android.hht.superparent.HxmInfoActivity;
import com.android.hht.superparent.LoginActivity;
import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.R;
import com.android.hht.superparent.SearchContactActivity;
import com.android.hht.superparent.adapter.IMAddressListAdapter;
import com.android.hht.superparent.asynctask.SaveContactsTask;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnRefreshListener;

import java.util.ArrayList;

public class IMContactsView extends View implements View.OnClickListener {

	private static final String TAG = IMContactsView.class.getSimpleName();
	
	Context mContext = null;
	private View mView = null;
	SuperPullRefreshListView mLvData = null;
	/**
	 * Read again from MyApplication on each search click rather than kept from construction.
	 */
	private SaveContactsTask mSaveContactsTask = null;

	public IMContactsView(Context context) {

		super(context);
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.im_contacts, null);
		mLvData = (SuperPullRefreshListView) mView.findViewById(R.id.im_friend);
		
		RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.edt_search);
		layout.setOnClickListener(this);
		
		TextView textView = (TextView)mView.findViewById(R.id.tv_search);
		textView.setOnClickListener(this);

		ImageView ivBack = (ImageView) mView.findViewById(R.id.imgLeft);
		ivBack.setOnClickListener(this);

		TextView textViewTitle = (TextView) mView
				.findViewById(R.id.txtTitlebarTitle);
		textViewTitle.setOnClickListener(this);

		ImageView imageView = (ImageView) mView.findViewById(R.id.img_guanwang);
		imageView.setOnClickListener(this);

		mLvData.setCanRefresh(true);
		mLvData.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					// The list view itself is handed to the application, which fills it, and the
					// refresh indicator closes right after the call.
					MyApplication.getInstance().SaveContacts(mContext, mLvData);
					mLvData.onRefreshComplete();
				} else {
					mLvData.onRefreshComplete();
					CommonUtils.showToast(mContext, R.string.network);
				}

			}
		});
		mLvData.setCanLoadMore(false);
		IMAddressListAdapter imAddressListAdapter = MyApplication.getInstance()
				.getAdapter(mContext);
		// An adapter kept by the application lets the list show at once without a new load.
		if (imAddressListAdapter != null) {
			mLvData.setAdapter(imAddressListAdapter);

		} else {
			update();
		}
	}

	/**
	 * Returns the inflated layout; this View draws nothing itself.
	 */
	public View getView() {

		return mView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {		
		case R.id.edt_search:
		case R.id.tv_search:
			// Search opens once contacts have been loaded. The friends list is passed to
			// SearchContactActivity under "contact".
			mSaveContactsTask = MyApplication.getInstance().getSaveContactsTask();
			// With no task, contacts have not been loaded yet, so the click does nothing.
			if (mSaveContactsTask == null) {
				break;
			}
			ArrayList contacts = mSaveContactsTask
					.getAllFriends();
			Intent intent = new Intent(mContext, SearchContactActivity.class);
			intent.putExtra("contact", contacts);
			mContext.startActivity(intent);
			break;
		case R.id.imgLeft:
		case R.id.txtTitlebarTitle:
			// An empty stored user_id means nobody is logged in, so only the login screen opens.
			String user_id = new SharedPrefs(mContext, "UserInfo")
					.getString("user_id","");
			if (TextUtils.isEmpty(user_id)) {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(loginIntent);
				return;
			}
			// The uid is taken from the identifier that CommonUtils.getHxmIdentifier returns, and
			// HxmInfoActivity receives it under "uid".
			String uid = CommonUtils.getIdentifierUid(CommonUtils.getHxmIdentifier(mContext));
			Intent officialWebsiteIntent = new Intent(mContext,
					HxmInfoActivity.class);
			officialWebsiteIntent.putExtra("uid", uid);
			mContext.startActivity(officialWebsiteIntent);

			break;
		case R.id.img_guanwang:

			String loginUserId = new SharedPrefs(mContext,
					"UserInfo")
					.getString("user_id","");
			if (TextUtils.isEmpty(loginUserId)) {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(loginIntent);
				return;
			}
			Intent chatintent = new Intent(mContext, ChatActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses a ChatActivity already in the task and closes the
			// activities above it.
			chatintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			String hxmIdentifier = CommonUtils.getHxmIdentifier(mContext);

			String hxmUid = CommonUtils.getIdentifierUid(hxmIdentifier);
			String hxmName = CommonUtils.getIdentifierName(hxmIdentifier);
			String hxmType = CommonUtils.getIdentifierType(hxmIdentifier);
			// The chat opens with chatType 0 and an empty url, and the name from the identifier is
			// passed both as userName and as IMSign.
			chatintent.putExtra("chatType", 0);
			chatintent.putExtra("uid", hxmUid);
			chatintent.putExtra("userName", hxmName);
			chatintent.putExtra("url", "");
			chatintent.putExtra("usertype", hxmType);
			chatintent.putExtra("IMSign", hxmName);

			mContext.startActivity(chatintent);

			break;
		default:
			break;
		}
	}

	/**
	 * With CommonUtils.isNetworkAvailable(mContext) false, the only action is CommonUtils.showToast(mContext, R.string.network).
	 */
	public void update() {

		if (CommonUtils.isNetworkAvailable(mContext)) {
			// Runs the same load as pull-to-refresh, without the refresh indicator.
			MyApplication.getInstance().SaveContacts(mContext, mLvData);
		} else {
			CommonUtils.showToast(mContext, R.string.network);
			return;
		}
	}
}
