/*
 * Shows and edits the profile of a parent's linked children: up to three children sit in slots at
 * the top, and the selected child's details fill the form below. getBabyInfo fetches the list on a
 * worker thread and posts it to handler as message 0. The handler picks the slot layout from the
 * count, restores the previous selection from the child_info preferences, and calls setChInfo to
 * fill the form and write that child's fields back to those preferences. Edits either go to other
 * activities through startActivityForResult and return in onActivityResult, or go to HttpDao on
 * worker threads whose results come back as handler messages 1 to 7. In the child_info
 * preferences, child_id marks the selected child for avatar upload, the QR code page and the next
 * reload.
 */
package com.android.hht.superparent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyInfoActivity extends RootActivity implements View.OnClickListener,ConfirmListener{
	Context mContext = null;
	TextView tv_first_child, tv_second_child, tv_third_child;
	TextView baby_number_first, baby_number_second, baby_number_third;
	CheckBox check_first, check_second, check_third;
	Button add_class, delect_back;
	private Button unbind;
	ImageView iv_first_child, iv_head_child, iv_second_child, iv_third_child;
	RelativeLayout fl_first_child, fl_second_child, fl_third_child;
	private TextView tv_sex,tv_cellphone_number_num, tv_roll_num ,tv_pass_word_num;
	TextView tv_class, tv_school;
	private TextView tv_check;
	ImageView iv_flashlight_add;
	private TextView tv_realname;
	private RelativeLayout rl_class, rl_school, rl_check;
	
	String gender;
	private String genderPerson;
	private String class_name, s_name, user_mobile, creditid, nfckey, child_usertoken;
	String realname, class_id;
	private String avatar;
	/**
	 * uid is the parent's user id from the UserInfo preferences and is sent with every list load
	 * and unbind. childUid is the uid of the child shown in the form and is set only by setChInfo.
	 * childIds, childNames and childPasswords only feed the add-success dialog.
	 */
	String uid, childUid, childIds, childNames, childPasswords;
	/**
	 * Raw list of ClassInfo entries in server order. Handler message 0 replaces the whole list,
	 * and the slot code maps indexes 0, 1 and 2 to views by the list size.
	 */
	ArrayList list = new ArrayList();
	/**
	 * Set after a successful unbind, so that the setChInfo run when the reloaded list arrives
	 * sends one ISREFUSH broadcast and then clears it.
	 */
	boolean isUnbind;
	
	/**
	 * The one dialog built by useDialog. Each call replaces it, so determine_tv, btn_photo and
	 * tv_confirmPhoto always cancel the latest dialog.
	 */
	private Dialog dialog;
	private RelativeLayout alert_photo;
	private PopupWindow moreWindow;
	
	/**
	 * Request codes for startActivityForResult. onActivityResult tells results apart only by these
	 * values, plus 10 and 20 used inline in onClick, so all of them must stay distinct.
	 */
	private static final int PHOTO_ZOOM = 3;
	private static final int SUCCESSCAMERA = 0;
	private static int SUCCESSRENAME = 1;
	private static int SUCCESS = 200; 
	private static int ADD_CLASS = 2;
	private static final int SUCCESSPHOTO = 4;
	
	/**
	 * loginType comes from the launching intent, and "main" makes both back paths open
	 * SuperActivity. flag records which ConfirmDialog is open so that dialogConfrim runs the
	 * matching action.
	 */
	private String loginType,flag;
	
	private static final String TYPE_ADD_CLSDD = "addClass";
	private static final String TYPE_ADD_BABY = "addBaby";
	
	/**
	 * PACTION_NAME is the only action this activity listens for. ISREFUSH, ACTION_ADD_CLASS and
	 * EXIT_CLASS are only sent from here.
	 */
	private final String PACTION_NAME = "PsendMessage"; //广播的action名字  
    private final String ISREFUSH = "isrefush";
	private static final String ACTION_ADD_CLASS = "add_class";   //发广播 通知刷新
	private static final String EXIT_CLASS = "exit_class";   //发广播 通知刷新
	private BitmapUtils bitmapUtils;
	
	/**
	 * Holds a displayed label text (the man, woman or privacy string), not the numeric code.
	 * finish_baby_sex turns it back into gender.
	 */
	String newSex;//要更改的性别
	private String user_password;
	private TextView determine_tv; //dialog确定
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_baby_info_activity);
		mContext = this;
		Intent intent = getIntent();
		// A type of type_baby means the launcher has just added a child, so the success dialog is
		// built from the ch_uid, ch_name and ch_psd extras before the list loads. It inflates its
		// own view, so it does not need initView.
		String type = intent.getStringExtra("type");
		childIds = intent.getStringExtra("ch_uid");
		childNames = intent.getStringExtra("ch_name");
		childPasswords = intent.getStringExtra("ch_psd");
		loginType = intent.getStringExtra("logintype");
		if("type_baby".equals(type)){
			addChildSucceed();
		}

		uid = new SharedPrefs(mContext,"UserInfo").getString("user_id", "");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or
		// unregisterReceiver in onDestroy fails.
		registerBoradcastReceiver();
		//获取后台传回的状态码（已验证和未验证）
		String check = getIntent().getStringExtra("Check");
		// initView must run before tv_check is set and before getBabyInfo, because the list result
		// is written into the views it looks up.
		initView();
		if(!TextUtils.isEmpty(check)){
			tv_check.setText(check);
		}
		// The loading indicator is dismissed by handler messages 0, 1 and 4, and by message 7's
		// failure path only through a toast.
		CommonUtils.showLoading(mContext);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		getBabyInfo();
		
	}
	
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts that carry a realname extra are ignored. Any other PACTION_NAME broadcast
			// means a child was added elsewhere: the new child's id, name and password are read
			// from child_info, the success dialog is shown, and the list is reloaded.
			if(action.equals(PACTION_NAME) && !intent.hasExtra("realname")){
				CommonUtils.showLoading(mContext);
				SharedPrefs sp = new SharedPrefs(mContext,"child_info");
				childIds = sp.getString("child_id", "");
				childNames = sp.getString("child_realname", "");
				childPasswords = sp.getString("user_password", "");
				addChildSucceed();   //单个孩子添加成功
				getBabyInfo();
			}
			
		}
	};

	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		// Runs on the main thread and is the only place worker results reach the views. Message 0
		// carries the new child list, 1 a load failure, 2 and 3 the gender update result, 4 and 5
		// the exit-class result, and 6 and 7 the avatar update result.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CommonUtils.dismissLoading();
				list = (ArrayList) msg.obj;
				SharedPrefs sp = new SharedPrefs(getApplication(),"child_info");
				// The count is stored as child_number before any layout choice, including the
				// empty case.
				sp.putInt("child_number", list.size());
				sp.commit();
				
				int size = list.size();
				// With no children the user is sent to BabyInfoCompActivity with logintype main,
				// and this activity finishes. The size checks below then match nothing.
				if(size == 0){
					Intent intent = new Intent(mContext, BabyInfoCompActivity.class);
					intent.putExtra("logintype", "main");
					startActivity(intent);
					CommonUtils.showToast(mContext,R.string.baby_info_main);
					finish();
				}
				// One child uses only the middle slot, two children use the outer slots, and three
				// use all slots. Message 7 and the slot clicks in onClick follow the same mapping.
				if (size == 1) {
					fl_first_child.setVisibility(View.GONE);
					fl_second_child.setVisibility(View.VISIBLE);
					fl_third_child.setVisibility(View.GONE);
					tv_first_child.setVisibility(View.GONE);
					tv_second_child.setVisibility(View.VISIBLE);
					tv_third_child.setVisibility(View.GONE);
					setBabyName(size);
					setChInfo(0);
					opinionSex();
					
					if (list != null && list.size() > 0
							&& ((ClassInfo) list.get(0)).getAvatar() != null) {
						setBabyImageViewBg(iv_second_child, ((ClassInfo) list.get(0)).getAvatar());

					}
					// Must follow setChInfo, which writes the selected child's class name into
					// child_info, where getChildClassName reads it.
					getChildClassName(1);
					CommonUtils.dismissLoading();
				} else if (size == 2) {
					fl_first_child.setVisibility(View.VISIBLE);
					fl_second_child.setVisibility(View.GONE);
					fl_third_child.setVisibility(View.VISIBLE);
					tv_first_child.setVisibility(View.VISIBLE);
					tv_second_child.setVisibility(View.GONE);
					tv_third_child.setVisibility(View.VISIBLE);
					
					setBabyName(size);
					SharedPrefs spNew = new SharedPrefs(mContext,
							"child_info");
					String childID = spNew.getString("child_id", "");
					// child_id still holds the child selected before this reload, so the selection
					// survives a reload. Any other id, including none, selects the second child.
					if (childID.equals(((ClassInfo) list.get(0)).getUid())) {
						check_first.setVisibility(android.view.View.VISIBLE);
						check_third.setVisibility(android.view.View.GONE);
						setChInfo(0);
						setImageSecond(2);
					} else {
						check_first.setVisibility(android.view.View.GONE);
						check_third.setVisibility(android.view.View.VISIBLE);
						setChInfo(1);
						setImageSecond(2);
					}
					getChildClassName(2);
					CommonUtils.dismissLoading();
				} else if (size == 3) {
					fl_first_child.setVisibility(View.VISIBLE);
					fl_second_child.setVisibility(View.VISIBLE);
					fl_third_child.setVisibility(View.VISIBLE);
					tv_first_child.setVisibility(View.VISIBLE);
					tv_second_child.setVisibility(View.VISIBLE);
					tv_third_child.setVisibility(View.VISIBLE);
					SharedPrefs spNew = new SharedPrefs(mContext,
							"child_info");
					String childID = spNew.getString("child_id", "");
					setBabyName(size);
					// With three children, a child_id that matches neither of the first two
					// entries selects the third, and so does an empty child_id.
					if (childID
							.equals(((ClassInfo) list.get(0)).getUid())) {
						check_first.setVisibility(android.view.View.VISIBLE);
						check_third.setVisibility(android.view.View.GONE);
						check_second.setVisibility(android.view.View.GONE);
						setChInfo(0);
						setImageSecond(3);
					} else if (childID
							.equals(((ClassInfo) list.get(1)).getUid())) {
						check_first.setVisibility(android.view.View.GONE);
						check_second.setVisibility(android.view.View.VISIBLE);
						check_third.setVisibility(android.view.View.GONE);
						setChInfo(1);
						setImageSecond(3);
					} else {
						check_first.setVisibility(android.view.View.GONE);
						check_second.setVisibility(android.view.View.GONE);
						check_third.setVisibility(android.view.View.VISIBLE);
						setChInfo(2);
						setImageSecond(3);
					}
					getChildClassName(3);
					CommonUtils.dismissLoading();
				}

				break;
			case 1:
				CommonUtils.dismissLoading();
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			case 2:
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			case 3:
				break;

			case 4:
				CommonUtils.dismissLoading();
				CommonUtils.showToast(mContext, (String) msg.obj);
				// Only the entry whose uid equals childUid triggers the reset: class and school
				// are cleared, child_class_name and child_class_id are emptied, the list reloads,
				// and EXIT_CLASS is broadcast.
				for(int i=0;i<list.size();i++){
					ClassInfo classInfo = (ClassInfo) list.get(i);
					if(classInfo.getUid().equals(childUid)){
						tv_class.setText("");
						tv_school.setText("");
						delect_back.setVisibility(View.GONE);
						add_class.setVisibility(View.VISIBLE);
						SharedPrefs childPrefs = new SharedPrefs(mContext,"child_info");
						childPrefs.putString("child_class_name", "");
						childPrefs.putString("child_class_id", "");
						childPrefs.commit();
						getBabyInfo();
						//发广播，通知退班成功
						Intent intentExit = new Intent(EXIT_CLASS);
						sendBroadcast(intentExit);
					}
				}
				
				break;

			case 5:
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;

			case 6:

				CommonUtils.showToast(mContext, (String) msg.obj);
				break;

			case 7:
				
				// The avatar arrives as JPEG bytes with the server message. It is decoded, passed
				// through reduce with a 100 by 100 target, and cut to a circle whose radius is
				// half the shorter side; for example, 128 by 128 gives r = 64.
				Bundle data = msg.getData();
				String message = (String) data.get("message");
				CommonUtils.showToast(mContext, message);
				byte[] bytes = data.getByteArray("bitmapByte");
				Bitmap bm = getBitmapFromByte(bytes);
				Bitmap bitmapSub = reduce(bm, 100, 100, false);
				int w = bitmapSub.getWidth();
				int h = bitmapSub.getHeight();
				int r = w < h? w/2 : h/2;
				Bitmap circleBitmap = CommonUtils.toRoundCorner(bitmapSub, r);
				String childID = new SharedPrefs(mContext,"child_info").getString("child_id", "");
				if(!TextUtils.isEmpty(childID)){
					// The slot follows the message 0 layout. Index 0 is the middle slot with one
					// child and the first slot otherwise; index 1 is the middle slot with three
					// children and the third with two; index 2 is the third. The header image
					// changes with it.
					if(childID.equals(((ClassInfo)list.get(0)).getUid())){
						
						(list.size() == 1 ? iv_second_child : iv_first_child).setImageBitmap(circleBitmap);
						iv_head_child.setImageBitmap(circleBitmap);
					}else if(childID.equals(((ClassInfo)list.get(1)).getUid())){
						if(list.size()>2){
							iv_second_child.setImageBitmap(circleBitmap);
							iv_head_child.setImageBitmap(circleBitmap);
						}else{
							iv_third_child.setImageBitmap(circleBitmap);
							iv_head_child.setImageBitmap(circleBitmap);
						}
					}else if(childID.equals(((ClassInfo)list.get(2)).getUid())){
						iv_third_child.setImageBitmap(circleBitmap);
						iv_head_child.setImageBitmap(circleBitmap);
					}
				}
				break;

			}
		};
	};

	
	
	public void registerBoradcastReceiver(){  
        // Registers mBroadcastReceiver for PACTION_NAME on this activity, and onDestroy
        // unregisters it.
        IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction(PACTION_NAME);  
        //注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);  
    } 
	
	//初始化界面
	private void initView() {
	
		// Looks up every view used later and routes all their clicks to onClick. Rows such as sex,
		// phone and password are only click targets, while their text views are kept as fields.
		TextView tv_main_tltle = (TextView) findViewById(R.id.tv_main_tltle);
		
		tv_first_child = (TextView) findViewById(R.id.tv_first_child);
		baby_number_first = (TextView) findViewById(R.id.baby_number_first);
		tv_second_child = (TextView) findViewById(R.id.tv_second_child);
		baby_number_second = (TextView) findViewById(R.id.baby_number_second);
		tv_third_child = (TextView) findViewById(R.id.tv_third_child);
		baby_number_third = (TextView) findViewById(R.id.baby_number_third);
		Button btn_super = (Button) findViewById(R.id.btn_super);
		RelativeLayout rr_realname = (RelativeLayout) findViewById(R.id.rr_realname);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		
		RelativeLayout rlt_sex = (RelativeLayout) findViewById(R.id.rlt_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		
		RelativeLayout rr_rollnum = (RelativeLayout) findViewById(R.id.rr_rollnum);
		tv_roll_num = (TextView) findViewById(R.id.tv_roll_num);
		
		RelativeLayout rlt_phone = (RelativeLayout) findViewById(R.id.rlt_phone);
		tv_cellphone_number_num = (TextView) findViewById(R.id.tv_cellphone_number_num);
		
		RelativeLayout rlt_psd = (RelativeLayout) findViewById(R.id.rlt_psd);
		tv_pass_word_num = (TextView) findViewById(R.id.tv_pass_word_num);
		
		rl_check = (RelativeLayout) findViewById(R.id.rl_check);
		rl_class = (RelativeLayout) findViewById(R.id.rl_class);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_class = (TextView) findViewById(R.id.tv_class);
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);
		tv_school = (TextView) findViewById(R.id.tv_school);
		delect_back = (Button) findViewById(R.id.detele_back);
		add_class = (Button) findViewById(R.id.add_class);
		unbind = (Button) findViewById(R.id.unbind);
		iv_flashlight_add = (ImageView) findViewById(R.id.iv_flashlight_add);
		fl_first_child = (RelativeLayout) findViewById(R.id.fl_first_child);
		fl_second_child = (RelativeLayout) findViewById(R.id.fl_second_child);
		fl_third_child = (RelativeLayout) findViewById(R.id.fl_third_child);
		iv_first_child = (ImageView) findViewById(R.id.iv_first_child);
		iv_head_child = (ImageView) findViewById(R.id.iv_head_child);
		iv_second_child = (ImageView) findViewById(R.id.iv_second_child);
		iv_third_child = (ImageView) findViewById(R.id.iv_third_child);
		check_first = (CheckBox) findViewById(R.id.check_first);
		check_second = (CheckBox) findViewById(R.id.check_second);
		check_third = (CheckBox) findViewById(R.id.check_third);
		alert_photo = (RelativeLayout) findViewById(R.id.alert_photo);
		RelativeLayout rl_ewm = (RelativeLayout) findViewById(R.id.rl_ewm);

		tv_main_tltle.setText(R.string.personal_data_main);
		iv_flashlight_add.setOnClickListener(this);
		btn_super.setOnClickListener(this);
		rr_realname.setOnClickListener(this);
		rlt_sex.setOnClickListener(this);
		rr_rollnum.setOnClickListener(this);
		rl_check.setOnClickListener(this);
		rl_class.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		delect_back.setOnClickListener(this);
		add_class.setOnClickListener(this);
		unbind.setOnClickListener(this);
		fl_first_child.setOnClickListener(this);
		fl_second_child.setOnClickListener(this);
		fl_third_child.setOnClickListener(this);
		alert_photo.setOnClickListener(this);
		rl_ewm.setOnClickListener(this);
		rlt_psd.setOnClickListener(this);
		rlt_phone.setOnClickListener(this);
	}

	/**
	 * 加载孩子头像并显示为圆形
	 * @param iv_ob
	 * @param url
	 */
	public void setBabyImageViewBg(ImageView iv_ob,String url) {
		// Every load uses the disk cache with the memory cache off. The callback receives the
		// decoded bitmap and shows a circular copy instead of the plain image.
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(false);
		bitmapUtils.display(iv_ob, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {

			}

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				ImageView imageView = (ImageView) container;
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// The radius is half the shorter side; for example, 120 by 90 gives r = 45.
				int r = w < h? w/2 : h/2;
				Bitmap circleBitmap = CommonUtils.toRoundCorner(bitmap, r);
				imageView.setImageBitmap(circleBitmap);
			}
		});
	}

	@SuppressLint("NewApi")
	final void addChildSucceed() {

		// Builds the success dialog from the childNames, childIds and childPasswords fields, so
		// these must be set before the call.
		View view = View.inflate(mContext, R.layout.alert_add_succeed, null);
		
		TextView tv_alert_childname_succeed = (TextView) view.findViewById(R.id.tv_alert_childname_succeed);
		TextView tv_alert_children_succeed = (TextView)view.findViewById(R.id.tv_alert_children_succeed);
		TextView tv_alert_password_succeed = (TextView)view.findViewById(R.id.tv_alert_password_succeed);
		
		tv_alert_childname_succeed.setText(String.format(getResources().getString(R.string.alert_ch_name),childNames));
		tv_alert_children_succeed.setText(String.format(getResources().getString(R.string.alert_ch_uid),childIds));
		// With no password, the password line is hidden, though its text is still filled.
		if(CommonUtils.isEmpty(childPasswords)){
			tv_alert_password_succeed.setVisibility(View.GONE);
		}
		tv_alert_password_succeed.setText(String.format(getResources().getString(R.string.alert_ch_psd),childPasswords));

		// determine_tv goes to onClick, which cancels the dialog.
		determine_tv = (TextView) view.findViewById(R.id.determine_tv);
		determine_tv.setOnClickListener(this);
		
		useDialog(view);
	}
	
	//保存宝贝信息
	private void saveChildInfo() {
		// genderValue runs first so that genderPerson matches gender. child_gender is stored as
		// text, while the gender field keeps the numeric code. All stored fields are the ones
		// setChInfo has just copied.
		genderValue();
		SharedPrefs sp = new SharedPrefs(mContext, "child_info");
		sp.putString("child_avatar", avatar);
		sp.putString("child_gender", genderPerson);
		sp.putString("child_id", childUid);
		sp.putString("child_class_name", class_name);
		sp.putString("child_class_stu", s_name);
		sp.putString("child_creditid", creditid);
		sp.putString("child_nfckey", nfckey);
		sp.putString("child_realname", realname);
		sp.putString("child_class_id", class_id);
		sp.putString("user_mobile", user_mobile);
		sp.putString("usertoken", child_usertoken);
		sp.commit();
	}

	/**
	 * 得到孩子昵称班级姓名性别等信息
	 * @param ch_count
	 */
	final void setChInfo(int ch_count) {

		// Copies every field of entry ch_count into the activity fields that later edits and
		// uploads read, saves them to child_info, fills the form and loads the header avatar.
		// ch_count must be a valid index into list.
		realname = ((ClassInfo) list.get(ch_count)).getRealname();
		class_name = ((ClassInfo) list.get(ch_count)).getClass_name();
		SharedPrefs sp = new SharedPrefs(mContext,
				"child_info");
		sp.putString("child_class_name", class_name);
		sp.commit();
		childUid = ((ClassInfo) list.get(ch_count)).getUid();
		nfckey = ((ClassInfo) list.get(ch_count)).getNfckey();
		s_name = ((ClassInfo) list.get(ch_count)).getS_name();
		creditid = ((ClassInfo) list.get(ch_count)).getCreditid();
		gender = ((ClassInfo) list.get(ch_count)).getGender();
		user_mobile = ((ClassInfo) list.get(ch_count)).getPhonenumber();
		class_id = ((ClassInfo) list.get(ch_count)).getClass_id();
		nfckey = ((ClassInfo) list.get(ch_count)).getNfckey();
		child_usertoken = ((ClassInfo) list.get(ch_count)).getUsertoken(); 
		//保存孩子信息
		saveChildInfo();
		
		tv_realname.setText(realname);
		
		tv_cellphone_number_num.setText(user_mobile);

		tv_check.setText(nfckey);

		tv_class.setText(class_name);

		tv_school.setText(s_name);

		tv_roll_num.setText(creditid);
		setBabyImageViewBg(iv_head_child, ((ClassInfo) list.get(ch_count)).getAvatar());

		// After an unbind, the first selection from the reloaded list sends ISREFUSH once and
		// clears the flag.
		if (isUnbind) {
			isUnbind = false;
			// 发送广播
			sendBroadcast(new Intent(ISREFUSH));

		}

	}

	/**
	 * 根据性别代码显示性别
	 */
	@SuppressLint("NewApi")
	final void opinionSex() {
		// Codes 1, 2 and 0 become the man, woman and privacy labels. An empty or other code leaves
		// tv_sex as it was. The method reads the gender field, so it must run after setChInfo.
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("1")) {
				tv_sex.setText(R.string.man);
			} else if (gender.equals("2")) {
				tv_sex.setText(R.string.woman);
			} else if (gender.equals("0")) {
				tv_sex.setText(R.string.privacy);
			}
		}

	}

	/**
	 * 性别代码转换成文字
	 */
	private void genderValue() {
		// Same codes as opinionSex, mapped to fixed text. For an empty or unknown code,
		// genderPerson keeps its previous value.
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("1")) {
				genderPerson = "男";
			} else if (gender.equals("2")) {
				genderPerson = "女";
			}else if (gender.equals("0")) {
				genderPerson = "保密";
			}
		}

	}

	/**
	 * 设置孩子姓名和编号
	 */
	private void setBabyName(int num) {
		// Fills the names and numbered labels using the message 0 slot mapping: one child in the
		// middle slot, two in the outer slots, three in order.
		if (num == 1) {
			String first_name = ((ClassInfo) list.get(0)).getRealname();
			String first_uid = ((ClassInfo) list.get(0)).getUid();
			tv_second_child.setText(first_name);
			baby_number_second.setText(String.format(getResources().getString(
					R.string.personal_data_number), first_uid));;
		} else if (num == 2) {
			String first_name = ((ClassInfo) list.get(0)).getRealname();
			String second_name = ((ClassInfo) list.get(1)).getRealname();
			String first_uid = ((ClassInfo) list.get(0)).getUid();
			String second_uid = ((ClassInfo) list.get(1)).getUid();
			tv_first_child.setText(first_name);
			tv_third_child.setText(second_name);
			baby_number_first.setText(String.format(getResources().getString(
					R.string.personal_data_number), first_uid));
			baby_number_third.setText(String.format(getResources().getString(
					R.string.personal_data_number), second_uid));
		} else if (num == 3) {
			String first_name = ((ClassInfo) list.get(0)).getRealname();
			String second_name = ((ClassInfo) list.get(1)).getRealname();
			String third_name = ((ClassInfo) list.get(2)).getRealname();
			String first_uid = ((ClassInfo) list.get(0)).getUid();
			String second_uid = ((ClassInfo) list.get(1)).getUid();
			String third_uid = ((ClassInfo) list.get(2)).getUid();
			tv_first_child.setText(first_name);
			tv_second_child.setText(second_name);
			tv_third_child.setText(third_name);
			baby_number_first.setText(String.format(getResources().getString(
					R.string.personal_data_number), first_uid));
			baby_number_second.setText(String.format(getResources().getString(
					R.string.personal_data_number), second_uid));
			baby_number_third.setText(String.format(getResources().getString(
					R.string.personal_data_number), third_uid));
			// With three children the add button is hidden. A successful unbind shows it again.
			iv_flashlight_add.setVisibility(View.GONE);
		}

	}

	/**
	 * 默认显示孩子信息
	 */
	final void getChildClassName(int num) {
		SharedPrefs sp = new SharedPrefs(mContext,
				"child_info");
		// Chooses between the exit-class and add-class buttons from child_class_name in
		// child_info, and num plays no part. An empty name clears class and school and offers
		// add_class.
		String chName = sp.getString("child_class_name", "");
		if (TextUtils.isEmpty(chName)||"".equals(chName)) {
			tv_class.setText("");
			tv_school.setText("");
			delect_back.setVisibility(View.GONE);
			add_class.setVisibility(View.VISIBLE);
			

		} else {
			
			delect_back.setVisibility(View.VISIBLE);
			add_class.setVisibility(View.GONE);
		
		}
	}
	
	private void clickShowInfo(int num){
		// Same choice as getChildClassName, but made from the list entry's class_name. An empty
		// string offers add_class.
		if (((ClassInfo) list.get(num)).getClass_name().equals("")) {
			tv_class.setText("");
			tv_school.setText("");
			delect_back.setVisibility(View.GONE);
			add_class.setVisibility(View.VISIBLE);
		}else{
			delect_back.setVisibility(View.VISIBLE);
			add_class.setVisibility(View.GONE);
		}
	}

	final void setImageSecond(int count) {
		// Refreshes the sex label, then loads avatars into the slots: two children go into the
		// first and third slots, otherwise entries 0 to 2 fill all three.
		opinionSex();
		if (count == 2) {
			setBabyImageViewBg(iv_third_child, ((ClassInfo) list.get(1)).getAvatar());
			setBabyImageViewBg(iv_first_child, ((ClassInfo) list.get(0)).getAvatar());
		} else {
			setBabyImageViewBg(iv_first_child, ((ClassInfo) list.get(0)).getAvatar());
			setBabyImageViewBg(iv_second_child, ((ClassInfo) list.get(1)).getAvatar());
			setBabyImageViewBg(iv_third_child, ((ClassInfo) list.get(2)).getAvatar());
		}

	}
	
	/**
	 * 弹出性别选择对话框
	 */
	private void SexShowPhoto(){
		View view = View.inflate(mContext, R.layout.dialog_sex, null);

		
		TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
		TextView tv_confirmPhoto = (TextView) view.findViewById(R.id.tv_confirmPhoto);
		RadioGroup sex_group = (RadioGroup) view.findViewById(R.id.sex_group);
		final RadioButton btn_man = (RadioButton) view.findViewById(R.id.man);
		final RadioButton btn_woman = (RadioButton) view.findViewById(R.id.rb_woman);
		final RadioButton btn_privacy = (RadioButton) view.findViewById(R.id.rb_privacy);
		//默认性别
		newSex =tv_sex.getText().toString();
	
		if(newSex.equals(getString(R.string.woman))){
			btn_woman.setChecked(true);
		}else if(newSex.equals(getString(R.string.man))){
			btn_man.setChecked(true);
			newSex = (String) btn_man.getText();
		}else if(newSex.equals(getString(R.string.privacy))){
			btn_privacy.setChecked(true);
		}
		//对应分组的单选框做监听，并对dialog显示
		switch (sex_group.getCheckedRadioButtonId()) {
		case R.id.man:
			newSex = (String) btn_man.getText();
			break;
		case R.id.rb_woman:
			newSex = (String) btn_woman.getText();
			break;
		case R.id.rb_privacy:
			newSex = (String) btn_privacy.getText();
			break;
		default:
			break;
		}
		//对选择的不同项进行监听，并对dialog显示做出改变
		sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man:
					newSex = (String) btn_man.getText();
					
					break;
				case R.id.rb_woman:
					newSex = (String) btn_woman.getText();
				
					break;
				case R.id.rb_privacy:
					newSex = (String) btn_privacy.getText();
					
					break;
				
				}
			}
		});
		// Both buttons go to onClick: btn_photo only cancels the dialog, while tv_confirmPhoto
		// sends the update and sets the label.
		btn_photo.setOnClickListener(this);
		tv_confirmPhoto.setOnClickListener(this);
		useDialog(view);
	}

	private void finish_baby_sex() {
		// Maps the label back to the code: woman is 2, man is 1, privacy is 0. Any other text
		// leaves gender unchanged.
		if (newSex.equals(getString(R.string.woman))) {
			gender = "2";
		} else if (newSex.equals(getString(R.string.man))) {
			gender = "1";
		} else if (newSex.equals(getString(R.string.privacy))) {
			gender = "0";
		}

	}

	/**
	 * 打开相机拍照获得图片
	 */
	private void doTakePhotoFromFile() {

		// The camera writes to super_head.png under DOWNLOAD_IMAGE_PATH, after the folder is
		// created if needed. onActivityResult rebuilds the same path for SUCCESSCAMERA, so the two
		// must stay equal.
		File destDir = new File(SuperConstants.DOWNLOAD_IMAGE_PATH);

		if (!destDir.exists()) {

			destDir.mkdirs();
		}

		String fileName = SuperConstants.DOWNLOAD_IMAGE_PATH + "super_head.png";

		File file = new File(fileName);

		Uri imageUri = Uri.fromFile(file);
		// 指定照相机拍照后，照片存储的路径
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		cameraIntent.putExtra("orientation", 0);
		
		startActivityForResult(cameraIntent, SUCCESSCAMERA);
	}

	/**
	 * 调用图片选择器
	 */
	private void openImg() {

		// The picked image's Uri comes back through data.getData() under SUCCESSPHOTO and goes to
		// the crop step.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SUCCESSPHOTO);

	}

	/**
	 * 打开PoPuWindow
	 */
	private void initPopu() {
		// A new full-screen, focusable PopupWindow is built on each tap of alert_photo and kept in
		// moreWindow. The camera, album and exit buttons dismiss it.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.personal_photo, null);
		moreWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		Button camera = (Button) contentView.findViewById(R.id.camera);
		Button album = (Button) contentView.findViewById(R.id.album);
		Button btnexit = (Button) contentView.findViewById(R.id.btnexit);

		camera.setOnClickListener(this);
		album.setOnClickListener(this);
		btnexit.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry data are matched by request code for rename, roll number and add
		// class, whatever the result code. Camera, album and crop results need RESULT_OK. Phone
		// and password changes are matched by result codes 300 and 600.
		if (data != null) {
			if(requestCode == SUCCESSRENAME){
				CommonUtils.showToast(getApplicationContext(), getString(R.string.topic_successfull));
				// The new name is shown at once and also written into the matching list entry. The
				// reload started just before it later replaces the whole list.
				realname = data.getStringExtra("realname");
				tv_realname.setText(realname);
				getBabyInfo();
				for(int i=0;i<list.size();i++){
					ClassInfo classInfo = (ClassInfo) list.get(i);
					if(classInfo.getUid().equals(childUid)){
						classInfo.setRealname(realname);
					}
				}
			}else if (requestCode == SUCCESS) {

				String roll_number = data.getStringExtra("creditid");

				tv_roll_num.setText(roll_number);

				
			}
			if (requestCode == ADD_CLASS) {
				
				String className = data.getStringExtra("className");
				String school = data.getStringExtra("school");
				String ch_avatar = data.getStringExtra("ch_avatar");
				user_password = data.getStringExtra("user_password");
				SharedPrefs sp = new SharedPrefs(mContext,
						"child_info");
				String childID = sp.getString("child_id", "");
				
				// Picks the slot image for the new avatar by matching child_id against entries 0,
				// 1 and 2 in turn.
				for(int i=0;i<list.size();i++){
					
					if (childID.equals(((ClassInfo) list.get(0)).getUid())) {
						
						setBabyImageViewBg(iv_first_child, ch_avatar);
							
					} else if(childID.equals(((ClassInfo) list.get(1)).getUid()))  {
						
						setBabyImageViewBg(iv_second_child, ch_avatar);
						
					}else if(childID.equals(((ClassInfo) list.get(2)).getUid())){
						
						setBabyImageViewBg(iv_third_child, ch_avatar);
					
					}
				}
				delect_back.setVisibility(View.VISIBLE);
				add_class.setVisibility(View.GONE);
				tv_school.setText(school);
				tv_class.setText(className);
				tv_pass_word_num.setText(user_password);
				// The class name and password are saved to child_info before the reload, so
				// getChildClassName sees the new class. ACTION_ADD_CLASS then tells other screens
				// to refresh.
				sp.putString("child_class_name", className);
				sp.putString("user_password", user_password);
				sp.commit();
				getBabyInfo();
				//发送广播
				Intent intentBroad = new Intent(ACTION_ADD_CLASS);
				sendBroadcast(intentBroad);
				
			}
		}

		if (resultCode == Activity.RESULT_OK) {
			
			// The camera result is read from the file named in doTakePhotoFromFile, not from data.
			// The album and crop results read data.
			if (requestCode == SUCCESSCAMERA) {
				
				String fileName = SuperConstants.DOWNLOAD_IMAGE_PATH
						+ "super_head.png";
				Uri uri = Uri.fromFile(new File(fileName));
				startPhotoZoom(uri);
			}
			if (requestCode == SUCCESSPHOTO) {
				
				Uri content = data.getData();
				startPhotoZoom(content);
			}

			if (requestCode == PHOTO_ZOOM) {
				
				upLoadHeadImag(data);
			}
		}
		
		if (300 == resultCode && null != data) {// 手机号码更改

			user_mobile = data.getStringExtra("user_mobile");
			data.getStringExtra("user_code");

			tv_cellphone_number_num.setText(user_mobile);
			

		}
		if (600 == resultCode && null != data) {// 密码更改
			
			user_password = data.getStringExtra("newPassword");
			tv_pass_word_num.setText(user_password);
			
		}

	}

	/**
	 * 启动图片裁剪功能
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a square 128 by 128 crop, returned as a bitmap in the
		// result extras because return-data is set. upLoadHeadImag reads it under PHOTO_ZOOM.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);

        intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * 上传头像
	 */
	private void upLoadHeadImag(Intent data) {

		// If the extras or their data bitmap are missing, nothing is uploaded and nothing is
		// shown.
		Bundle extras = data.getExtras();

		if (extras != null) {
			
			//拿到bitmap（未裁剪）
			Bitmap  bitmap = (Bitmap) extras.getParcelable("data");
			
			if(bitmap != null){
				// A 128 by 128 crop passes through reduce at the same size and gives r = 64. The
				// round bitmap is Base64 encoded for the server and also handed on so it can be
				// shown after success.
				Bitmap bp = reduce(bitmap,128,128,false);
				int w = bp.getWidth();
				int h = bp.getHeight();
				Bitmap circleBitmap;
				int r = w < h? w/2 : h/2;
				
				//生成圆形
				circleBitmap = CommonUtils.toRoundCorner(bp, r);
				
				String avatar = bitmaptoString(circleBitmap);
				updateAvatar(avatar, w, h,circleBitmap);
					
			}
		}

	}
	
	/**
	 * bitmap 转化成String类型的字节
	 * @param bitmap 位图
	 * @return
	 */
	public String bitmaptoString(Bitmap bitmap) {

		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect. Base64.DEFAULT wraps the output
		// into lines.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	
	public  Bitmap reduce(Bitmap bitmap,int newWidth,int newHeight,boolean isAdjust) { 
		// When either side reaches its target, returns a new bitmap made from the whole source
		// through an identity Matrix, which keeps the size; for example, 128 by 128 with a 100 by
		// 100 target gives a 128 by 128 copy. Smaller sources are returned as they are.
		int bmpWidth = bitmap.getWidth();  
		int bmpHeight = bitmap.getHeight();  
		if(bmpWidth >= newWidth || bmpHeight >= newHeight) {
			// 创建操作图片是用的matrix对象  
			Matrix matrix = new Matrix();  
			return Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(),bitmap.getHeight(),matrix,true);
		} else {
			return bitmap;
		}
	}

    public static byte[] getBitmapByte(Bitmap bitmap){   
        ByteArrayOutputStream out = new ByteArrayOutputStream();   
        // Encodes as JPEG at quality 100. If close throws, the error is only printed and the bytes
        // are returned either way.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);   
        try {   
            out.flush();   
            out.close();   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
        return out.toByteArray();   
    }
    
    public static Bitmap getBitmapFromByte(byte[] bytes){   
        // null bytes give null instead of a decode.
        if(bytes != null){  
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);   
        }else{   
            return null;   
        }   
    }  

	/**
	 * 更改用户信息（修改性别）
	 */
	private void updateUserInfo() {

		// gender starts at 1, so an unmatched label is sent as the man code. finish_baby_sex then
		// overwrites it from newSex before the thread starts, so the thread reads the final value.
		gender = "1";

		// 更改孩子性别。统一转换成网络接口要求的 ，（0保密,1男.2女）
		finish_baby_sex();

		new Thread() {

			public void run() {

				JSONObject jsonObject = HttpDao.updateStudentInfo(childUid,
						realname, null, gender, null, null);
				// Success posts message 2, whose text is shown as a toast. Failure posts message
				// 3, which the handler ignores.
				if (HttpHelper.returnResult(jsonObject)) {

					CommonUtils.sendServerMessage(handler, jsonObject, 2);
				} else {

					CommonUtils.sendServerMessage(handler, jsonObject, 3);
				}

			}

		}.start();

	}

	/**
	 * 更改用户头像
	 */
	private void updateAvatar(final String avatar, int width, int height,final Bitmap circleBitmap) {
		new Thread() {

			public void run() {
				//取出当前孩子的uid
				SharedPrefs sp = new SharedPrefs(mContext, "child_info");
				// The child is taken from child_id in child_info, not from childUid. realname and
				// gender are sent along with the avatar.
				String childID = sp.getString("child_id", "");

				JSONObject jsonObject = HttpDao.updateStudentInfo(childID,
						realname, avatar, gender, null, null);
				// On success the round bitmap travels to the main thread as JPEG bytes in a Bundle
				// under message 7. Failure posts message 6, shown as a toast.
				if (HttpHelper.returnResult(jsonObject)) {

					byte[] bytes = getBitmapByte(circleBitmap);
					String message = HttpHelper.returnMessage(jsonObject);
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("message", message);
					data.putByteArray("bitmapByte",bytes);
					msg.setData(data);
					msg.what=7;
					handler.sendMessage(msg);	
				} else {
					CommonUtils.sendServerMessage(handler, jsonObject, 6);
					
				}

			}

		}.start();

	}
	
	/**
	 * 退出已经拥有的班级
	 */
	private void exitClass(){
		CommonUtils.showLoading(mContext);
		new Thread() {
			public void run() {
			// Leaves the class of the child shown in the form, using childUid and class_id from
			// setChInfo. Success posts message 4 and failure posts message 5.
			JSONObject jsonObject = HttpDao.exitClass(childUid, class_id);
			if(HttpHelper.returnResult(jsonObject)){
				CommonUtils.sendServerMessage(handler, jsonObject,4);
			}else{
				CommonUtils.sendServerMessage(handler, jsonObject,5);
			}
		 }
		}.start();
	}

	// 获取孩子列表
	final void getBabyInfo() {

		// Each load fills a list of its own off the main thread and message 0 puts it in list on the
		// main thread. Until then list keeps the previous entries.
		new Thread() {
			public void run() {
				JSONObject jsonObject = HttpDao.getChildren(uid);
				if (HttpHelper.returnResult(jsonObject)) {
					try {
						ArrayList children = new ArrayList();
						JSONArray jArr = (JSONArray) jsonObject.get("data");
						for (int i = 0; i < jArr.length(); i++) {
							// Every key is read with getString, which throws JSONException when a
							// key is missing. The catch only prints the error, so in that case no
							// message reaches handler.
							JSONObject jo = (JSONObject) jArr.get(i);
							String childUid = jo.getString("uid");
							String s_name = jo.getString("s_name");
							String creditid = jo.getString("creditid");
							String nfckey = jo.getString("nfckey");
							String gender = jo.getString("gender");
							String user_mobile = jo.getString("mobile");
							String realname = jo.getString("realname");
							String class_name = jo.getString("class_name");
							String avatar = jo.getString("avatar");
							String child_usertoken = jo.getString("usertoken");
							String class_id = jo.getString("class_id");
							ClassInfo classInfo = new ClassInfo();
							classInfo.setAvatar(avatar);
							classInfo.setClass_name(class_name);
							classInfo.setCreditid(creditid);
							classInfo.setGender(gender);
							classInfo.setPhonenumber(user_mobile);
							classInfo.setNfckey(nfckey);
							classInfo.setClass_id(class_id);
							classInfo.setRealname(realname);
							classInfo.setS_name(s_name);
							classInfo.setUid(childUid);
							classInfo.setUsertoken(child_usertoken);
							children.add(classInfo);
							
						}
						handler.sendMessage(handler.obtainMessage(0, children));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A failed response posts message 1, which dismisses the loading indicator and
					// shows msg.obj as a toast.
					CommonUtils.sendServerMessage(handler, jsonObject, 1);
				}

			}

		}.start();

	}

	/**
	 * Unbinds on a worker thread, showing loading before and hiding it after. The server result
	 * comes back as a map holding success and message strings.
	 */
	private class UnbindAsyncTask extends AsyncTask<Void, Void, HashMap> {

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap resultMap = null;
			// Removes the link between the parent uid and the child shown in the form.
			JSONObject unbindResult = HttpDao.unbindRelation(uid,
					childUid);
			// A null response gives a null map, and onPostExecute then only runs CommonUtils.dismissLoading().
			if (unbindResult != null) {
				resultMap = HttpHelper.returnNetResult(unbindResult);
			}
			return resultMap;
		}

		@Override
		protected void onPreExecute() {
			CommonUtils.showLoading(mContext);
		}

		@Override
		protected void onPostExecute(HashMap resultMap) {
			CommonUtils.dismissLoading();
			if (null != resultMap) {

				String isSuccess = (String) resultMap.get("success");
				String reason = (String) resultMap.get("message");
				// Success reloads the list with isUnbind set, so the reload's setChInfo broadcasts
				// ISREFUSH. The add button is shown again because three children no longer remain.
				if ("true".equals(isSuccess)) {
					isUnbind = true;
					getBabyInfo();
					iv_flashlight_add.setVisibility(View.VISIBLE);
					CommonUtils.showToast(mContext, R.string.removed_successfull);
				} else {
					CommonUtils.showToast(mContext, reason);
				}
			}
		}

	}

	/**
	 * 解除关联关系（删除）
	 */
	private void unbindTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
			// waiting in the serial queue.
			new UnbindAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.check_net_error);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// One handler for the screen, the dialogs and the popup, matched by view id.
		switch (v.getId()) {

		// 返回
		case R.id.btn_super:
			// Same back behaviour as onKeyDown: open SuperActivity when launched with main, then
			// finish.
			if("main".equals(loginType)){
				Intent mIntent = new Intent(this,SuperActivity.class);
				startActivity(mIntent);
			}
			finish();
			break;

		// 更改乖宝姓名
		case R.id.rr_realname:
			Intent renameIntent = new Intent(mContext,AlertBabyNameActivity.class);
			renameIntent.putExtra("realname", realname);
			renameIntent.putExtra("childUid", childUid);
			// The new name returns in onActivityResult under SUCCESSRENAME, and the list entry is
			// updated there.
			startActivityForResult(renameIntent, SUCCESSRENAME);
			break;
			
		// 更改乖宝姓别
		case R.id.rlt_sex:

			SexShowPhoto();
			
			break;

		// 孩子更改编号
		case R.id.rr_rollnum:
			Intent rollNumIntent = new Intent(mContext,AlertRollNumFinishActivity.class);
			rollNumIntent.putExtra("rollNum", tv_roll_num.getText().toString());
			rollNumIntent.putExtra("realname", realname);
			rollNumIntent.putExtra("gender", gender);
			startActivityForResult(rollNumIntent, SUCCESS);
			
			break;
		
		//修改密码
		case R.id.rlt_psd:
			intent = new Intent(mContext,ModifyPasswordActivity.class);
			// Codes 20 and 10 are never matched as request codes. These results are caught by
			// result codes 600 and 300 in onActivityResult.
			startActivityForResult(intent, 20);
			break;
			
		//修改手机号
		case R.id.rlt_phone:
			intent = new Intent(mContext,ModifyPhoneNumberActivity.class);
			intent.putExtra("chUid", childUid);
			startActivityForResult(intent, 10);
			break;
			
		// 添加孩子
		case R.id.iv_flashlight_add:
			
			// At most three children: with three already linked, a toast is shown instead of the
			// add screen.
			if(list.size()>2){
				CommonUtils.showToast(mContext, R.string.info_5);
			}else{
			if (CommonUtils.isNetworkAvailable(mContext)) {
				intent = new Intent(BabyInfoActivity.this,
						BabyInfoCompActivity.class);
				intent.putExtra("saoma", "202");
				intent.putExtra("type", TYPE_ADD_BABY);
				startActivity(intent);
			} else {
				CommonUtils.showToast(mContext, R.string.check_net_error);
				
				}
			}
			break;
			
		// 解除关联关系
		case R.id.unbind:
			// flag tells dialogConfrim which action to run when the user confirms.
			flag = "unbind";
			ConfirmDialog confirmDialog = new ConfirmDialog(
					this);
			confirmDialog.setMessage(R.string.unbind_message);
			confirmDialog.show(this);
			break;
			
		// 退出班级
		case R.id.detele_back:
			flag = "sign_out";
			ConfirmDialog signOutDialog = new ConfirmDialog(
					this);
			signOutDialog.setMessage(R.string.sign_out);
			signOutDialog.show(this);
			break;
			
		//更改校验码
		case R.id.rl_check:
			intent = new Intent(mContext,AlertCheckNumActivity.class);
			intent.putExtra("check_num", tv_check.getText().toString());
			startActivity(intent);
			// This activity finishes after it opens the check-code screen.
			finish();
			break;
			
		//点击时展示对应孩子的信息
		case R.id.fl_first_child:
			// The first slot always holds entry 0.
			check_first.setVisibility(android.view.View.VISIBLE);
			check_second.setVisibility(android.view.View.GONE);
			check_third.setVisibility(android.view.View.GONE);
			setChInfo(0);
			clickShowInfo(0);
			opinionSex();
			// Each slot selection broadcasts ISREFUSH after child_info has been updated by
			// setChInfo.
			sendBroadcast(new Intent(ISREFUSH));
			
			break;
			
		case R.id.fl_second_child:
			check_first.setVisibility(android.view.View.GONE);
			check_second.setVisibility(android.view.View.VISIBLE);
			check_third.setVisibility(android.view.View.GONE);
			// The middle slot holds entry 0 with one child and entry 1 with three.
			if(list.size()==1){
				clickShowInfo(0);
				setChInfo(0);
				
			}else if(list.size()==3){
				clickShowInfo(1);
				setChInfo(1);
				
			}
			opinionSex();
			sendBroadcast(new Intent(ISREFUSH));
			break;
		case R.id.fl_third_child:
			check_first.setVisibility(android.view.View.GONE);
			check_third.setVisibility(android.view.View.VISIBLE);
			check_second.setVisibility(android.view.View.GONE);
			// The third slot holds entry 1 with two children and entry 2 with three.
			if(list.size()==2){
				setChInfo(1);
				clickShowInfo(1);
			}else if(list.size()==3){
				setChInfo(2);
				clickShowInfo(2);
			}
			opinionSex();
			sendBroadcast(new Intent(ISREFUSH));
			break;
	
		case R.id.add_class:
			// Passes the current form values to the class screen. The result returns under
			// ADD_CLASS.
			String sex = tv_sex.getText().toString();
			String rollNumber =tv_roll_num.getText().toString();
			String checkNum = tv_check.getText().toString();
			intent = new Intent(mContext, BabyInfoCompActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("child_uid", childUid);
			intent.putExtra("sex", sex);
			intent.putExtra("rollNum", rollNumber);
			intent.putExtra("checkNum", checkNum);
			intent.putExtra("num", "100");
			intent.putExtra("type", TYPE_ADD_CLSDD);
			startActivityForResult(intent, ADD_CLASS);
			break;
			
		//取消性别设置

		case R.id.btn_photo:
			dialog.cancel();
			break;
		
		case R.id.tv_confirmPhoto:
			if(CommonUtils.isNetworkAvailable(mContext)){
				// updateUserInfo has already set gender from newSex, so the matching list entry
				// receives the new code. child_gender is then stored as the label text.
				updateUserInfo();
				tv_sex.setText(newSex);
				for(int i=0;i<list.size();i++){
					
					ClassInfo classInfo = (ClassInfo) list.get(i);
					finish_baby_sex();
					if(classInfo.getUid().equals(childUid)){
						classInfo.setGender(gender);
					}
				}
				dialog.cancel();
				SharedPrefs sp = new SharedPrefs(mContext,"child_info");
				sp.putString("child_gender", newSex);
				sp.commit();
			}else{
				CommonUtils.showToast(mContext, R.string.check_net_error);
			}
			break;
			
		//拍照
		case R.id.camera:
			doTakePhotoFromFile();
			moreWindow.dismiss();
			break;
		//相册
		case R.id.album:
			openImg();
			moreWindow.dismiss();
			break;
		//取消
		case R.id.btnexit:
			moreWindow.dismiss();
			break;
		
		//二维码
		case R.id.rl_ewm:
			SharedPrefs spEwm = new SharedPrefs(mContext, "child_info");
			// The QR page gets child_id from child_info. The local name hides the childUid field
			// inside this case.
			String childUid = spEwm.getString("child_id", "");
			//二维码页面
			Intent qrCodeIntent = new Intent(BabyInfoActivity.this,BabyErWeiMaActivity.class);
			qrCodeIntent.putExtra("childId", childUid);
			BabyInfoActivity.this.startActivity(qrCodeIntent);
			break;
			
		case R.id.alert_photo:
			// initPopu must run first, because it creates the moreWindow that is shown here.
			initPopu();
			moreWindow.showAtLocation(alert_photo, Gravity.CENTER, 0, 0);
			break;
			
		case R.id.determine_tv:
			dialog.cancel();
			break;
		}
	}

	private void useDialog(View view) {
		// Each call makes a new centred dialog sized to its content on a transparent background,
		// and it replaces the dialog field.
		dialog = new Dialog(this,android.R.style.Theme_Dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.show();
	}
	

	@Override
	public void dialogConfrim() {
		// ConfirmListener callback shared by both ConfirmDialogs. flag separates exit-class from
		// unbind.
		if("sign_out".equals(flag)){
			exitClass();
		}
		if("unbind".equals(flag)){
			unbindTask();
		}
	}


	@Override
	protected void onDestroy() {
		// Pairs with registerBoradcastReceiver in onCreate.
		mContext.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	//重写onKeyDown,判断是否点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here. Repeats and other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 判断是否返回键
			if("main".equals(loginType)){
				Intent mIntent = new Intent(this,SuperActivity.class);
				startActivity(mIntent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		//获取后台传回的状态码（已验证和未验证）
		String check = getIntent().getStringExtra("Check");
		
		if(!TextUtils.isEmpty(check)){
			tv_check.setText(check);
		}
		
		SharedPrefs sp = new SharedPrefs(mContext,"UserInfo");
		String realname = sp.getString("realname", "");
		if(TextUtils.isEmpty("realname")){
			tv_realname.setText(realname);
		}
		SharedPrefs passwordPrefs = new SharedPrefs(getApplicationContext(),"Password");
		user_password = passwordPrefs.getString("psd", "");
		if(user_password!= null){
			tv_pass_word_num.setText(R.string.password_is_set);
		}
		if(user_mobile!= null){
			tv_cellphone_number_num.setText(user_mobile);
		}
		// Writes the current user_mobile to child_info on every resume. Before the first
		// setChInfo, the field is still null.
		SharedPrefs childPrefs = new SharedPrefs(mContext, "child_info");
		childPrefs.putString("user_mobile", user_mobile);
		childPrefs.commit();
	}

}
