/*
 * Lists the current user's children. onCreate reads user_id from the UserInfo preferences, then a
 * worker thread asks HttpDao for the children, turns each JSON entry into a ClassInfo and posts
 * the outcome to a main-thread handler that fills the list view. The fields uid and list are
 * written on the main thread before the thread starts, then read by both the worker and the
 * handler. The back control finishes the activity with a bottom animation.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.hht.superparent.adapter.ChildListAdpter;
import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 孩子信息界面 */
public class ChildInfoSliding extends RootActivity implements View.OnClickListener {
	private ListView lv_child_header;
	ArrayList list;
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childinfo_sliding);
		SharedPrefs sf = new SharedPrefs(ChildInfoSliding.this, "UserInfo");
		// uid must be read before initView, since initView starts the fetch that uses it; an
		// absent key gives the empty default.
		uid = sf.getString("user_id", "");
		initView();
	}

	/** 初始化界面 */
	private void initView() {
		lv_child_header = (ListView) findViewById(R.id.lv_child_header);
		ImageView bt_back = (ImageView) findViewById(R.id.bt_back);
		// setAlpha(0) makes the back image fully transparent without changing its visibility, so
		// it still receives clicks.
		bt_back.setAlpha(0);  //Alpha透明度
		bt_back.setOnClickListener(this);
		//初始化数据提取方法
		getBabyInfo();
	}

	// 获取孩子信息
	private void getBabyInfo() {
		// A fresh list is created on each call before the thread starts, so the handler only shows
		// entries from this fetch.
		list = new ArrayList();

		new Thread() {
			public void run() {
				// The network call runs off the main thread; HttpHelper.returnResult decides
				// success from the response, and a failed result is sent to the handler with what
				// 1.
				JSONObject res = HttpDao.getChildren(uid);
				boolean isSuccess = HttpHelper
						.returnResult(res);
				if (isSuccess) {
					try {
						JSONArray addData = (JSONArray) res.get("data");
						for (int i= 0; i < addData.length();i++) {
							JSONObject dataObject=(JSONObject) addData.get(i);
							/**
							 * avatar : "头像URL地址"
							 * class_id : 101
							 * class_name : "学前班"
							 * creditid : 卡号
							 * gender : 2
							 * nfckey : NFC钥匙序列码
							 * realname : "真实姓名"
							 * s_name : "孩子昵称"
							 * uid : 2
							 */
							String child_uid=dataObject.getString("uid");
							String child_s_name=dataObject.getString("s_name");
							String child_creditid=dataObject.getString("creditid");
							String child_nfckey=dataObject.getString("nfckey");
							String child_gender=dataObject.getString("gender");
							String child_realname=dataObject.getString("realname");
							String child_class_name=dataObject.getString("class_name");
							String child_avatar=dataObject.getString("avatar");
							String child_class_id=dataObject.getString("class_id");
							ClassInfo classInfo=new ClassInfo();
							classInfo.setAvatar(child_avatar);
							classInfo.setClass_name(child_class_name);
							classInfo.setCreditid(child_creditid);
							classInfo.setGender(child_gender);
							classInfo.setNfckey(child_nfckey);
							classInfo.setClass_id(child_class_id);
							classInfo.setRealname(child_realname);
							classInfo.setS_name(child_s_name);
							classInfo.setUid(child_uid);
							list.add(classInfo);
						}
						// The message is sent only after the loop has filled list, so the handler
						// reads the complete set of parsed children.
						CommonUtils.sendServerMessage(handler, res, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 列表拉下失败，暂时没有数据，请稍后再试
					CommonUtils.sendServerMessage(handler, res, 1);
				}
			};
		}.start();
	}

	/**
	 * This handler is created on the main thread along with the activity, so handleMessage runs
	 * there and may show messages. what == 0 shows the fetched children; what == 1 reads obj as an
	 * error string; other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty result sets no adapter, so the list view keeps whatever it showed
				// before.
				if (!list.isEmpty()) {
					lv_child_header.setAdapter(new ChildListAdpter(ChildInfoSliding.this, list, 0));
				}
				break;
			case 1:
				String error = (String) msg.obj;
				CommonUtils.showToast(ChildInfoSliding.this, error);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			// The bottom animation is applied right after finish so it replaces the default
			// closing transition.
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_in);
			break;
		}
	}

}
