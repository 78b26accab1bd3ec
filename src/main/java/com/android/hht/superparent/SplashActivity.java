/*
 * Entry screen that either shows a five-page guide or routes onward after a delay. onCreate sets
 * up analytics, binds the IM service, starts UpdateService, creates app folders and reads the
 * version name, and the settings_splash flag in the splash preferences picks the path. On first
 * run the last guide page shows a button that sets that flag and opens LoginActivity. Later runs
 * wait 1500 ms, then open login, BabyInfoCompActivity when no child is stored, or SuperActivity,
 * with checkRelogin forcing login for old or incomplete sessions.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.hht.superparent.service.IMService;
import com.android.hht.superparent.service.UpdateService;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SplashActivity extends RootActivity implements
		ViewPager.OnPageChangeListener, OnClickListener {
	public Timer timer;
	/**
	 * One ImageView per guide image, filled by prepareData before the adapter is set.
	 */
	List imageViewList;
	protected static final String TAG = "SplashActivity";
	private Button expBtn;
	private SharedPrefs userPre;
	/**
	 * Sent as the "success" extra to the next screen.
	 */
	static String SUCCESS = "1";
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Index 4 is the last of the five guide pages, so the button appears only there.
		if (4 == position) {
			expBtn.setVisibility(View.VISIBLE);
		} else {
			expBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Relogin is required when logintime is nonzero and CommonUtils.daysSince of it in milliseconds exceeds 29. It
	 * is also required when user info exists without an imsign, which also clears "UserInfo".
	 */
	final boolean checkRelogin() {
		boolean relogin = false;
		SharedPrefs sp = new SharedPrefs(
				this, "UserInfo");
		// The default "0" makes logintime 0, which skips the age check; Long.valueOf throws on a
		// non-numeric stored value.
		String timeStr = sp.getString("logintime", "0");
		String sign = sp.getString("imsign", null);
		Map userMap = sp.getAll();
		long logintime = Long.valueOf(timeStr);
		// The stored time is in seconds and is multiplied by 1000 for daysSince; a login 30 days
		// ago gives 30 > 29 and forces relogin.
		long delta = CommonUtils.daysSince(Long.valueOf(timeStr) * 1000L);
		if (0 != logintime && delta > 29) {
			relogin = true;
		} else if (!userMap.isEmpty() && null == sign) {
			relogin = true;
			sp.clear();
		}
		return relogin;
	}

	/**
	 * 创建文件
	 */
	private void createSuperFile() {
		// mkdir creates a single level and its result is not checked; the app folder is made
		// before the cache folder.
		File file = new File(CommonUtils.getAppFolderPath());

		if (!file.exists()) {
			file.mkdir();
		}
		File childFile = new File(CommonUtils.getCachePath());
		if (!childFile.exists()) {
			childFile.mkdir();
		}

	}

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// getCount equals the list size, so the modulo leaves position unchanged.
			container.removeView((View) imageViewList.get(position
					% imageViewList.size()));
		}

		@Override
		public int getCount() {
			// Same length as imageViewList, since both come from getImageResIDs.
			return getImageResIDs().length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView((View) imageViewList.get(position
					% imageViewList.size()));
			return imageViewList.get(position % imageViewList.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its view, so identity comparison is enough.
			return view == object;
		}
	}

	final int[] getImageResIDs() {
		int[] imageResIDs = { R.drawable.guide_pager_01,
				R.drawable.guide_pager_02, R.drawable.guide_pager_03,
				R.drawable.guide_pager_04, R.drawable.guide_pager_05 };
		return imageResIDs;
	}

	private void initView() {
		expBtn = (Button) findViewById(R.id.btn_expereience);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_splash);
		prepareData();
		// prepareData must run before setAdapter, because the adapter indexes imageViewList.
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		expBtn.setOnClickListener(this);
	}

	final void intentToActivity(Class cls) {
		Intent it = new Intent(this, cls);
		it.putExtra("success", SUCCESS);
		startActivity(it);
	}

	private void loadMainUi() {
		// The Handler is created on the main thread, so the routing below runs there after 1500
		// ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SharedPrefs sp = new SharedPrefs(
						SplashActivity.this, "UserInfo");

				// 用户是否进行了登录操作
				String id = sp.getString("user_id", null);
				// checkRelogin may clear UserInfo, but id was read before that, so a non-null id
				// can still go to login when relogin is true.
				boolean relogin = checkRelogin();
				if (null != id && !relogin) {

					// 判断是否已同步过数据
					SharedPrefs sp_child = new SharedPrefs(
							SplashActivity.this, "child_info");
					String childID = sp_child.getString("child_id", null);
					// With no stored child the user goes to BabyInfoCompActivity with the
					// loginsuccess and logintype extras.
					if (childID == null) {
						Intent intent = new Intent(SplashActivity.this,
								BabyInfoCompActivity.class);
						intent.putExtra("loginsuccess", "200");
						intent.putExtra("logintype", "main");
						startActivity(intent);
						SplashActivity.this.finish();
					} else {
						// 转向应用程序的主界面
						intentToActivity(SuperActivity.class);
						SplashActivity.this.finish();
					}

				} else {
					Intent it = new Intent(
							SplashActivity.this, LoginActivity.class);
					it.putExtra("success", SUCCESS);
					// The relogin flag tells LoginActivity why it was opened.
					it.putExtra("relogin", relogin);
					startActivity(it);
					SplashActivity.this.finish();
				}
			}
		}, 1500);
	}

	private void prepareData() {
		imageViewList = new ArrayList();
		int[] imageResIDs = getImageResIDs();
		for (int i = 0; i < imageResIDs.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(imageResIDs[i]);
			imageViewList.add(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_expereience:
			// Committing the flag makes later starts skip the guide and go to loadMainUi.
			userPre.putBoolean("settings_splash", true);
			userPre.commit();
			intentToActivity(LoginActivity.class);
			// Called right after startActivity so the fade transition applies to this switch.
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// 将关系添加到本地
		MyApplication.getInstance().SaveContacts(this);

		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_NORMAL);

		userPre = new SharedPrefs(this,
				"splash");

		CommonUtils.clearLoading(this);

		// Clears callbacks held by CallbackUtils before other screens register theirs.
		CallbackUtils.clearCallback();
		// bind im service
		IMService.bind(getApplicationContext());
		startService(new Intent(this, UpdateService.class));
		// Guide on first run, delayed routing afterwards.
		if (userPre.getBoolean("settings_splash", false))
			loadMainUi();
		else
			initView();

		// Runs on both paths, while the delayed routing is still pending.
		createSuperFile();
		CommonUtils.readVersionName(this);
	}

}
