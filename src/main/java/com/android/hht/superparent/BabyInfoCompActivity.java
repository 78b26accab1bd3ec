/*
 * Collects a child's details and a mode from intent extras, sets the title and tab buttons from
 * the "type" mode, then builds fragments that share one argument bundle and shows the first. The
 * left and right tabs swap the container between the info fragment (index 0) and the scan fragment
 * (index 1), and an indicator image marks the chosen tab. onCreate must read every extra before
 * initFragment, since the bundle copies the field values at that moment. Back goes to
 * LoginActivity first when logintype is "main".
 */
package com.android.hht.superparent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superparent.fragment.BabyInfoCompFragment;
import com.android.hht.superparent.fragment.BandErWeiMaFragment;
import com.android.hht.superproject.RootActivity;

import java.util.ArrayList;
import java.util.List;

//输入孩子的信息页面（显示了FragMent，可以切换扫描二维码页面）
public class BabyInfoCompActivity extends RootActivity implements
		View.OnClickListener {
	public static ImageView baby_head_imageview;
	/**
	 * Index 0 is the info fragment, index 1 a scan fragment with the shared arguments, and index 2
	 * a scan fragment with no arguments; the click handler only selects 0 or 1.
	 */
	private List fragments = new ArrayList();
	private LinearLayout btn_left, btn_right;
	private ImageView iv_left, iv_right;
	private TextView title_view;
	/**
	 * Filled from intent extras in onCreate; two keys differ from the field names: "child_uid" is
	 * stored as child_Uid and "loginsuccess" as success. The same values are passed on to the
	 * fragments under the bundle keys.
	 */
	private String realname, sex, rollNum, child_Uid, num, type, saoma, success,loginType;
	/**
	 * Holds the transaction opened and committed in initFragment.
	 */
	private FragmentTransaction ft;
	private static final String TYPE_ADD_CLSDD = "addClass";
	private static final String TYPE_ADD_BABY = "addBaby";

	/**
	 * The same Bundle object is given to both argument-taking fragments, so they read identical
	 * values.
	 */
	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("success", success);
		bundle.putString("realname", realname);
		bundle.putString("sex", sex);
		bundle.putString("rollNum", rollNum);
		bundle.putString("child_Uid", child_Uid);
		bundle.putString("num", num);
		bundle.putString("saoma", saoma);
		bundle.putString("type", type);
		bundle.putString("logintype", loginType);
		BabyInfoCompFragment info_frag = new BabyInfoCompFragment();
		BandErWeiMaFragment saoma_frag = new BandErWeiMaFragment();

		info_frag.setArguments(bundle);
		saoma_frag.setArguments(bundle);
		fragments.add(info_frag);
		fragments.add(saoma_frag);
		fragments.add(new BandErWeiMaFragment());

		ft = getFragmentManager().beginTransaction();
		// Uses add rather than replace because the container starts empty; the tag "data"
		// identifies this fragment in the manager.
		ft.add(R.id.container_frag, (Fragment) fragments.get(0), "data");
		ft.commit();
	}

	private void initView() {
		btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_right = (LinearLayout) findViewById(R.id.btn_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		Button bt_title_back = (Button) findViewById(R.id.bt_title_back);
		title_view = (TextView) findViewById(R.id.tv_title_view);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		bt_title_back.setOnClickListener(this);
	}

	/**
	 * replace removes whatever sits in the container and inserts the chosen fragment; an index
	 * outside 0 to 2 throws from the list.
	 */
	private void replaceFragment(int index) {
		Fragment newFragment = (Fragment) fragments.get(index);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container_frag, newFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_title_back:
			// Calling equals on the constant keeps a missing logintype extra from throwing.
			if("main".equals(loginType)){
				Intent intent=new Intent(BabyInfoCompActivity.this,LoginActivity.class);
				intent.putExtra("success", "1");
				startActivity(intent);
			}
			finish();
			break;
		case R.id.btn_left:
			replaceFragment(0);
			// Exactly one indicator image is visible at a time, marking the selected tab.
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.GONE);
			break;
		case R.id.btn_right:
			replaceFragment(1);
			ft.add(R.id.container_frag, (Fragment) fragments.get(1), "data");
			iv_left.setVisibility(View.GONE);
			iv_right.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info_comp_activity);
		Intent intent = getIntent();
		realname = intent.getStringExtra("realname");
		sex = intent.getStringExtra("sex");
		rollNum = intent.getStringExtra("rollNum");
		child_Uid = intent.getStringExtra("child_uid");
		num = intent.getStringExtra("num");
		saoma = intent.getStringExtra("saoma");
		success = intent.getStringExtra("loginsuccess");
		type = intent.getStringExtra("type");
		loginType = intent.getStringExtra("logintype");
		initView();
		// "addClass" hides both tabs, so only the info fragment can be shown; any other type,
		// including null, leaves the title and tab visibility as the layout sets them.
		if (TYPE_ADD_CLSDD.equals(type)) {
			title_view.setText(R.string.scan_entrance_class);
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		} else if (TYPE_ADD_BABY.equals(type)) {
			title_view.setText(R.string.entrance_information_improve);
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.VISIBLE);
		}

		initFragment();
	}

}
