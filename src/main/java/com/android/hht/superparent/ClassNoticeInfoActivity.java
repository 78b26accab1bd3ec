package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.entity.ClassNoticeInfo;
import com.android.hht.superparent.net.JsonParse;
import com.android.hht.superparent.thread.AnnounceReplyThread;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

/**
 * description:班级通知详情页
 * 
 */
public class ClassNoticeInfoActivity extends RootActivity implements OnClickListener{
	/**
	 * Set only by mHandler message 2 and null until then, so a confirm tap before it arrives shows
	 * the no-child toast.
	 */
	String childID;
	private String uid;
	private Intent intent = null;
	private TextView cnotice_title, cnotice_teacher, cnotice_time,cnotice_class,cnotice_content;
	private Button back_btn;
	private TextView title_view;
	Button cnotice_makesure;
	/**
	 * Replaced in onCreate by the "ClassNoticeInfo" extra; when "isEmpty" is true, it is never
	 * read.
	 */
	private ClassNoticeInfo classNoticeInfo = new ClassNoticeInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnotice_info_layout);

		intent = getIntent();
		classNoticeInfo = (ClassNoticeInfo) intent.getSerializableExtra("ClassNoticeInfo");
		SharedPrefs pre = new SharedPrefs(this,
				"UserInfo");
		uid = pre.getString("user_id",
				null);
		// Only a non-empty notice needs the child lookup, which uses the notice's class id.
		if(!intent.getBooleanExtra("isEmpty", false)){
			// 如果网络有连接 获取孩子的id
			boolean isNetConnected = CommonUtils.isNetworkAvailable(ClassNoticeInfoActivity.this);
			if (isNetConnected) {
				JsonParse.todoByChild(this, uid, classNoticeInfo.getCnClassID(),
						mHandler, 2);
			} else {
				CommonUtils.showToast(getApplicationContext(), R.string.plae_tip_net_disconnect);
			}
		}
		
		// Runs after the extras are read because it fills the views from classNoticeInfo.
		initView();
	}

	private void initView() {
		cnotice_makesure = (Button) findViewById(R.id.cnotice_makesure);
		cnotice_makesure.setOnClickListener(this);
		title_view = (TextView) findViewById(R.id.layout_title);
		title_view.setText(getResources().getString(
				R.string.receivenoticess));
		back_btn = (Button) findViewById(R.id.layout_back);
		back_btn.setOnClickListener(this);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.cnotice_info_rl);
		TextView emptyTV = (TextView) findViewById(R.id.cnotice_info_empty_tv);
		
		if (intent.getBooleanExtra("isEmpty", false)) {
			rl.setVisibility(View.GONE);
			emptyTV.setVisibility(View.VISIBLE);
		}else {
			rl.setVisibility(View.VISIBLE);
			emptyTV.setVisibility(View.GONE);
			
			cnotice_title = (TextView) findViewById(R.id.cnotice_title_tv);
			cnotice_teacher = (TextView) findViewById(R.id.cnotice_teacher_name);
			cnotice_time = (TextView) findViewById(R.id.cnotice_time_tv);
			cnotice_class = (TextView) findViewById(R.id.cnotice_class_name);
			cnotice_content = (TextView) findViewById(R.id.cnotice_content_tv);
			cnotice_content.setMovementMethod(new ScrollingMovementMethod());
			cnotice_title.setText(classNoticeInfo.getCnTitle());
			cnotice_teacher.setText(classNoticeInfo.getCnPersonName());
			cnotice_time.setText(classNoticeInfo.getCnTime());
			cnotice_class.setText(classNoticeInfo.getCnClassName());
			cnotice_content.setText(classNoticeInfo.getCnContent());
			
			// The button is enabled only when the replied flag is exactly "0"; any other value,
			// null included, shows it as confirmed.
			if("0".equals(classNoticeInfo.getIsReplied())){
				cnotice_makesure.setText("点击确认收到");
				cnotice_makesure.setEnabled(true);
			}else{
				cnotice_makesure.setText("已确认");
				cnotice_makesure.setEnabled(false);
			}
			// The button is shown only for notices whose reply flag is "1"; INVISIBLE keeps its
			// layout space.
			if("1".equals(classNoticeInfo.getIsReply())){
				cnotice_makesure.setVisibility(View.VISIBLE);
			}else{
				cnotice_makesure.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.layout_back:
			finish();
			break;
		case R.id.cnotice_makesure:
			if(TextUtils.isEmpty(childID)){
				CommonUtils.showToast(ClassNoticeInfoActivity.this, R.string.info_without_child);
			}else{
				new AnnounceReplyThread(mHandler, childID,classNoticeInfo.getCnID(),classNoticeInfo.getCn_Delete_ID(),uid).start();
			}		
			break;
		}
	}
	private Handler mHandler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent=new Intent();
				// RESULT_OK tells the list screen to mark the opened item replied.
				setResult(RESULT_OK, intent);
				// The result is delivered only when this screen finishes, so the list screen
				// updates on return.
				cnotice_makesure.setText(getString(R.string.confirmed));
				cnotice_makesure.setEnabled(false);
				break;
			case 1:
				cnotice_makesure.setText(getString(R.string.confirm));
				cnotice_makesure.setEnabled(true);
				break;
			case 2:
				childID=(String)msg.obj;
				break;
			}
		}
		
	};
	
}
