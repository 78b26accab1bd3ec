/*
 * Shows one activity's details, passed in as intent extras, and lets the user join it. initView
 * fills in the title, the content and a start–end time, then picks the join or joined button from
 * status and attended. Tapping join calls the server on a worker thread, and handler reports the
 * result as a toast. On success it also swaps the buttons and sends the "exercise" broadcast that
 * makes ExerciseActivity reload its list.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 主动活动详情页面
 */
public class ExerciseInfoActivity extends RootActivity implements View.OnClickListener{


	Button btn_join;
	Button btn_joined;
	private String proactive_fortitle;
	private String proactive_forcontent;
	private String proactive_begtime;
	private String proactive_endtime;
	private String status;
	String uid;
	String proactive_id;
	private String attended;
	/**
	 * Same action string that ExerciseActivity registers its receiver for.
	 */
	static String EXERCISE="exercise";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exerciseinfo);
		uid = new SharedPrefs(this, "UserInfo").getString(
				"user_id", "");
		Intent intent=getIntent();
		 proactive_id = intent.getStringExtra("proactive_id");
		 proactive_fortitle = intent
				.getStringExtra("proactive_fortitle");
		 proactive_forcontent = intent.getStringExtra("proactive_forcontent");
		 proactive_endtime = intent.getStringExtra("proactive_endtime");
		 proactive_begtime = intent.getStringExtra("proactive_begtime");
		 status = intent.getStringExtra("status");
		 attended = intent.getStringExtra("attended");

			// All extras are read first, because initView parses the two times and compares status
			// and attended.
			initView();	


	}

	private void initView() {
		TextView tv_fortitle=(TextView) findViewById(R.id.tv_fortitle);
		TextView tv_time=(TextView) findViewById(R.id.tv_time);
		TextView tv_forcontent=(TextView) findViewById(R.id.tv_forcontent);
		 btn_join=(Button) findViewById(R.id.btn_join);
		 btn_joined=(Button) findViewById(R.id.btn_joined);
		TextView tittle = (TextView) findViewById(R.id.tv_tittle);
		Button btn_back = (Button) findViewById(R.id.ib_back);
		btn_back.setOnClickListener(this);
		tittle.setText(R.string.exercise_detail);
		tv_fortitle.setText(proactive_fortitle);
		tv_forcontent.setText(proactive_forcontent);
		String begtime=changeTime(proactive_begtime);
		String endtime=changeTime(proactive_endtime);
		tv_time.setText(begtime+"-"+endtime);
		// For status "1" or "3" the buttons follow attended: "0" shows join and "1" shows joined.
		// Status "2" does the same through joinOrJoined but without setting the background. Any
		// other status or attended value leaves both buttons as the layout declares them.
		if (status.equals("1")) {
			if (attended.equals("0")) {
				btn_join.setVisibility(View.VISIBLE);
				btn_joined.setVisibility(View.GONE);
				btn_join.setBackgroundResource(R.drawable.btn_join_normal);
			}else if (attended.equals("1")) {
				btn_join.setVisibility(View.GONE);
				btn_joined.setVisibility(View.VISIBLE);
				btn_join.setBackgroundResource(R.drawable.btn_join_normal);
			}
		}else if (status.equals("2")) {
			joinOrJoined();
		}else if (status.equals("3")) {
				if (attended.equals("0")) {
					btn_join.setVisibility(View.VISIBLE);
					btn_joined.setVisibility(View.GONE);
					btn_join.setBackgroundResource(R.drawable.btn_join_normal);
				}else if (attended.equals("1")) {
					btn_join.setVisibility(View.GONE);
					btn_joined.setVisibility(View.VISIBLE);
					btn_join.setBackgroundResource(R.drawable.btn_join_normal);
				}
			}
		btn_join.setOnClickListener(this);
	}

	/**
	 * Parses timestamp as whole seconds since the epoch and formats it in the default time zone.
	 * Multiplying by 1000L makes the product a long, so 1500000000 seconds becomes 1500000000000
	 * ms instead of overflowing int. A non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private String changeTime(String timestamp) {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        // 注意：传入的时间戳是 10 位的
	        int seconds = Integer.valueOf(timestamp);
	        String times = sdf.format(new Date(seconds*1000L));
	            System.out.println(times);
	        return times;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_join:
			joinActivityInfo();
			break;
		default:
			break;
		}

	}


	private void joinOrJoined() {
		if (attended.equals("0")	) {
			btn_join.setVisibility(View.VISIBLE);
			btn_joined.setVisibility(View.GONE);
		}else if (attended.equals("1")) {
			btn_join.setVisibility(View.GONE);
			btn_joined.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 参加活动的方法
	 */
	private void joinActivityInfo() {
		// The request runs off the main thread. The outcome goes back through handler as code 0
		// when HttpHelper.returnResult accepts the reply and as code 1 otherwise.
		new Thread(){

			@Override
			public void run() {
				JSONObject json = HttpDao.joinProactive(uid,proactive_id);
				if (HttpHelper.returnResult(json)) {
					CommonUtils.sendServerMessage(handler, json, 0);
				} else {
					CommonUtils.sendServerMessage(handler, json, 1);
				}

			}

		}.start();
	}

	/**
	 * Runs on the main thread where it was created, and shows msg.obj as a String in a toast for
	 * both outcomes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CommonUtils.showToast(ExerciseInfoActivity.this, (String)msg.obj);
				btn_joined.setVisibility(View.VISIBLE);
				btn_join.setVisibility(View.GONE);
				// Makes ExerciseActivity fetch its list again from page one.
				Intent intent=new Intent(EXERCISE);
				sendBroadcast(intent);
				break;
			case 1:
				CommonUtils.showToast(ExerciseInfoActivity.this, (String)msg.obj);
				break;
			default:
				break;
			}
		
		};
	};
}
