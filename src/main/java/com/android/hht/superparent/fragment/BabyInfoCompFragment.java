/*
 * Lets a parent bind a child to a class by entering a class number, child name, password, phone
 * number, sex and avatar. When the class-number or name field loses focus with both filled,
 * StudentsAsyncTask queries the server and may open an audit dialog listing matching children.
 * Selecting a row there copies its details into the c_ fields, which addChildInfo writes into the
 * form before cannotEditChildInfo locks it. The add button validates the form, then compbabyinfo
 * posts the join request on a worker thread and hands the reply to the handler, which broadcasts,
 * saves child_info preferences and finishes the activity. Avatar pictures go camera or gallery,
 * then crop, then onActivityResult, and end as the Base64 string bitmapUrl sent with the join
 * request; many fields are written on worker threads and read later on the main thread.
 */
package com.android.hht.superparent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.BabyInfoActivity;
import com.android.hht.superparent.PicturesDisplayingActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.VerifyPhoneNumberActivity;
import com.android.hht.superparent.adapter.AuditAdapter;
import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.entity.MessageEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.f.ImageLoader;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the form, the avatar popup and every dialog button, dispatching
 * on view id, so the ids in all these layouts must differ.
 */
public class BabyInfoCompFragment extends Fragment implements OnClickListener,OnItemClickListener{
		
	/**
	 * Broadcast actions sent from handler case 2 after a join that is not in the "100" mode.
	 */
	private final String PACTION_NAME="PsendMessage";
	private final String ISREFUSH="isrefush";
	private final String JOIN_CLASS = "join_class";
	/**
	 * Set only by auditAddClass to TYPE_ADD_CLSDD and passed to AuditAdapter; auditName passes
	 * whatever value it already holds.
	 */
	private String addClassType;
	/**
	 * Compared with child_type, read from the "data" fragment's arguments, to pick the query and
	 * the dialog.
	 */
	private static final String TYPE_ADD_CLSDD = "addClass";
	private static final String TYPE_ADD_BABY = "addBaby";
	private AuditAdapter auditAdapter;// 班级审核
	private ListView audit_list;//班级审核
	//拍照部分
	private static final int SUCCESSCAMERA = 0;
	private static final int SUCCESSPHOTO = 1;
	private static final int SUCCESSCODE = 2;
	private static final int PHOTO_ZOOM = 3; //系统剪切界面
	/**
	 * Result code that handler case 2 hands back to the calling activity in the "100" mode.
	 */
	static int ADD_CLASS = 2;
	/**
	 * The c_ fields hold the row selected in the audit list; onItemClick sets or blanks them and
	 * addChildInfo copies them into the form.
	 */
	private String c_validkey;// 班级书号
	private String c_name;// 孩子姓名
	private String c_mobile;// 手机
	private String c_gender;// 性别
	private String c_avatarPath;// 头像路径(从服务器返回)
	private String realname;
	private String sex;
	private String rollNum;
	private TextView tv_cellphone_number;//手机号显示
	EditText class_no;
	EditText  baby_name;
	private RelativeLayout class_cellphone;
	private EditText et_class_password;
	private TextView delete_child_information;
	private TextView baby_sex;
	private RelativeLayout go_1_btn;
	private RelativeLayout go_3_btn;
	String newSex;
	private PopupWindow moreWindow;
	private Dialog dialog;
	private Dialog dialog_cease;
	/**
	 * Static views are reassigned on every initView, so they point at the most recently created
	 * layout.
	 */
	public static ImageView go_iv;
	public static ImageView go_1;
	public static ImageView go_3;
	public static ImageView check_card_imageview;
	public static ImageView baby_head_imageview;
	private View view;
	String classsno;
	String babyname;
	String bitmapUrl;
	String user_mobile;
	String user_code;
	String user_password;
	String uid;
	String img;
	String childUid;
	String childName;
	String ch_nfckey;
	String ch_gender;
	String ch_creditid;
	String className;
	String school;
	String ch_avatar;
	String success;
	/**
	 * Recreated by each compbabyinfo call and given one ClassInfo when the join reply parses.
	 */
	ArrayList childList;
	String num;
	String loginType;
	String child_Uid;
	String child_type;
	/**
	 * Replaced at the start of every StudentsAsyncTask run and filled with one MessageEntity per
	 * returned child.
	 */
	ArrayList auditList;
	String chname;
	String totalnum;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment; worker
     * threads post here to touch views.
     */
    Handler  handler = new Handler(){
        @Override
		public void handleMessage(Message msg) {
            // A request may end after the user has left this screen; then there is no activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
            case 0:
                String toastmsg = (String) msg.obj;
                CommonUtils.showToast(getActivity(), toastmsg);
                break;
            // Sent by compbabyinfo after a successful join. The "200" check reads success from the
            // fragment arguments, not from the reply, and the code goes on to the num check either
            // way.
            case 2:
            	CommonUtils.dismissLoading();
            	if("200".equals(success)){
            		Intent babyInfoIntent = new Intent(getActivity(), BabyInfoActivity.class);
            		babyInfoIntent.putExtra("type","type_baby");
                	babyInfoIntent.putExtra("ch_uid",childUid);
                	babyInfoIntent.putExtra("ch_name",childName);
                	babyInfoIntent.putExtra("ch_psd",user_password);
                	babyInfoIntent.putExtra("logintype",loginType);
                	startActivityForResult(babyInfoIntent, 8);
                	getActivity().finish();
                }
            	// num "100" returns the child details as result ADD_CLASS and broadcasts
            	// JOIN_CLASS; any other value broadcasts PACTION_NAME and ISREFUSH.
            	if("100".equals(num)){
                	Intent intent = new Intent();
                	intent.putExtra("childName", childName);
                	intent.putExtra("ch_nfckey",ch_nfckey);
                	intent.putExtra("ch_gender",ch_gender);
                	intent.putExtra("ch_creditid",ch_creditid);
                	intent.putExtra("className",className);
                	intent.putExtra("school",school);
                	intent.putExtra("ch_avatar",ch_avatar);
                	intent.putExtra("user_password",user_password);
                	getActivity().setResult(ADD_CLASS, intent);
                	Intent joinClassIntent=new Intent(JOIN_CLASS);
                	getActivity().sendBroadcast(joinClassIntent);
            		getActivity().finish();
                   }else{
					   //发送广播通知刷新
	                	Intent intent=new Intent(PACTION_NAME);
	                	Intent refreshIntent=new Intent(ISREFUSH);
	                	getActivity().sendBroadcast(intent);
	                	getActivity().sendBroadcast(refreshIntent);
	                	getActivity().finish();
                	
                   }
            	//保存孩子信息

                   String name = baby_name.getText().toString();
					SharedPrefs f_childinfo = new SharedPrefs(getActivity(), "child_info");
					f_childinfo.putString("child_id", childUid);
					f_childinfo.putString("child_realname", name);
					f_childinfo.putString("user_password", user_password);
					f_childinfo.putString("child_class_name", className);
					// ch_class_id comes from the join reply and stays null if JSON parsing threw
					// before it was read.
					f_childinfo.putString("child_class_id", ch_class_id);
					//小孩人数+1
					int childNumber = f_childinfo.getInt("child_number", 0);
					childNumber++;
					f_childinfo.putInt("child_number", childNumber);
					f_childinfo.commit();
                   
                break;
            // Failure path of compbabyinfo, delivered through CommonUtils.sendServerMessage; it
            // also closes the loading indicator.
            case 3:
                String toastmsg1 = (String) msg.obj;
                CommonUtils.showToast(getActivity(), toastmsg1);
                CommonUtils.dismissLoading();
            	break;
            // Expects a Bundle with "message" and "bitmapByte". It drops the ImageLoader cache
            // entry for the avatar URL in img and shows the decoded picture as a round head.
            case 7:
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.deleteCache(img);
				String message = (String) msg.getData().get("message");
							
				CommonUtils.showToast(getActivity(), message);			
				
				Bitmap bitmap = getBitmapFromByte(msg.getData()
				.getByteArray("bitmapByte"));
				Bitmap headBitmap;
				roundBitmap = bitmap;
				headBitmap = reduce(roundBitmap, 100, 100, false);
				
				int w = headBitmap.getWidth(), h = headBitmap.getHeight();
				// Radius is half the shorter side, e.g. 120x90 gives 45, so the corners meet in a
				// circle or rounded shape.
				int radius = (w < h ? w : h) / 2;
				headBitmap = CommonUtils.toRoundCorner(headBitmap, radius);				
				baby_head_imageview.setImageBitmap(headBitmap);
            	
            	break;
            default:
                break;
            }

        }
    };
    /**
     * Keeps the last bitmap decoded in handler case 7.
     */
    Bitmap roundBitmap;
    //用于获取位图
    public static Bitmap getBitmapFromByte(byte[] bytes) {
        // Null input gives null; BitmapFactory also returns null for bytes it cannot decode.
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }
	/**
	 * 图片宽或高达到给定值时复制出一张新图（矩阵未设置缩放）
	 */
	public Bitmap reduce(Bitmap bitmap, int width, int height,
			boolean bRecycle) {	
		// When either side reaches the limit, copies the bitmap through an identity matrix, so the
		// copy keeps the same size. E.g. a 128x96 image with limits 100x100 gives a new 128x96
		// bitmap, and an 80x80 image is returned as is.
		if(bitmap.getWidth() >= width || bitmap.getHeight() >= height ) {
			Matrix matrix = new Matrix();
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);// 以单位矩阵建立新的bitmap
		}
		
		
		return bitmap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		   view = inflater.inflate(R.layout.activity_add_information_data, container, false);   
		   
		   // Must run before setPersonInfo, which writes into the views bound here.
		   initView();
		 
		   // Values come from the arguments of whichever fragment holds the tag "data". Without
		   // one they all stay null, and a null child_type falls into the default query and dialog
		   // branches.
		   if (getFragmentManager().findFragmentByTag("data")!=null) {
			    success = getFragmentManager().findFragmentByTag("data").getArguments().getString("success");
			    realname =  getFragmentManager().findFragmentByTag("data").getArguments().getString("realname");
				sex =  getFragmentManager().findFragmentByTag("data").getArguments().getString("sex");
				rollNum =  getFragmentManager().findFragmentByTag("data").getArguments().getString("rollNum");
				child_Uid =  getFragmentManager().findFragmentByTag("data").getArguments().getString("child_Uid");
				num = getFragmentManager().findFragmentByTag("data").getArguments().getString("num");
				loginType = getFragmentManager().findFragmentByTag("data").getArguments().getString("logintype");
				child_type = getFragmentManager().findFragmentByTag("data").getArguments().getString("type");
		    }
				    setPersonInfo();		   	  
		   
		return view;
	}
	private void initView() {		
		// uid and img default to "" when the UserInfo preferences lack them.
		SharedPrefs user_info = new SharedPrefs(getActivity(), "UserInfo");
		
		uid = user_info.getString("user_id", "");
		img = user_info.getString("avatar", "");
		class_no = (EditText) view.findViewById(R.id.et_class_no);
		 baby_name = (EditText) view.findViewById(R.id.et_baby_name);
		delete_child_information = (TextView) view.findViewById(R.id.delete_child_information);
		baby_sex = (TextView) view.findViewById(R.id.baby_sex);
		Button add_baby = (Button) view.findViewById(R.id.add_baby_btn);
		go_1_btn = (RelativeLayout) view.findViewById(R.id.go_1_btn);
		go_3_btn = (RelativeLayout) view.findViewById(R.id.go_3_btn);
		class_cellphone = (RelativeLayout) view.findViewById(R.id.class_cellphone);
		tv_cellphone_number = (TextView) view.findViewById(R.id.tv_cellphone_number);
		et_class_password = (EditText) view.findViewById(R.id.et_class_password);
		

		class_cellphone.setOnClickListener(this);
		add_baby.setOnClickListener(this);
		go_1_btn.setOnClickListener(this);
		go_3_btn.setOnClickListener(this);
		delete_child_information.setOnClickListener(this);
		check_card_imageview = (ImageView) view.findViewById(R.id.check_card_imageview);
		baby_head_imageview = (ImageView) view.findViewById(R.id.baby_head_imageview);
		 go_iv = (ImageView) view.findViewById(R.id.go_iv);
		 go_1 = (ImageView) view.findViewById(R.id.go_1);
		 go_3 = (ImageView) view.findViewById(R.id.go_3);	
		 // Both fields share this logic: losing focus with both texts non-empty starts a new
		 // server query, so each such change of focus can send another request.
		 class_no.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					//若焦点不在此控制文本框的时候，即输入完内容，出现查询结果 ，若未输入则无响应
					if(!hasFocus){
						// 按班级号与孩子姓名查询
						classsno = class_no.getText().toString();
						babyname = baby_name.getText().toString();
						if(!TextUtils.isEmpty(classsno) && !TextUtils.isEmpty(babyname)){
							studentsTask();
						}
					}
				}
			});
		 
			 baby_name.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					//若焦点不在此控制文本框的时候，即输入完内容，出现查询结果 ，若未输入则无响应
					if(!hasFocus){
						// 按班级号与孩子姓名查询
						classsno = class_no.getText().toString();
						babyname = baby_name.getText().toString();
						if(!TextUtils.isEmpty(classsno) && !TextUtils.isEmpty(babyname)){
							studentsTask();
						}
					}
				}
			});		 
	}
	String ch_class_id;
	 @Override
	public void onClick(View v) {
			switch (v.getId()) {	
			case R.id.go_1_btn:   //选择性别
				SexShowPhoto();				
				break;
			case R.id.go_3_btn:  //头像选择
				initPopu();
				// initPopu builds a new PopupWindow on every tap, before it is shown.
				moreWindow.showAtLocation(go_3_btn, Gravity.CENTER, 0, 0);
				break;
			case R.id.delete_child_information:  //重新填写
				// canEditChildInfo writes the current c_validkey back into the class field; only
				// after that is the key blanked, so tv_add_audit needs a fresh selection.
				canEditChildInfo();
				c_validkey = "";
				break;
			case R.id.add_baby_btn:  //加入班级				
				// Checks run in order class, name, password; the trimmed password needs at least 6
				// characters, so "12345" is refused. The "******" placeholder from addChildInfo
				// passes, and compbabyinfo turns it into "".
				classsno = class_no.getText().toString().trim();
				babyname = baby_name.getText().toString().trim();
				user_password = et_class_password.getText().toString().trim();
				 if(TextUtils.isEmpty(classsno)){
							CommonUtils.showToast(getActivity(), R.string.toast_classs_no);
					}else if(TextUtils.isEmpty(babyname)){
							CommonUtils.showToast(getActivity(), R.string.et_information_name_content);
					}else if(TextUtils.isEmpty(user_password) || user_password.length()<6){
							CommonUtils.showToast(getActivity(), R.string.toast_password);
					}else{
						compbabyinfo();

					}
		    	break; 
		   case R.id.class_cellphone: //手机获取			
				// The phone screen's reply is read in onActivityResult by result code 300, not by
				// this request code.
				Intent phone = new Intent(getActivity(), VerifyPhoneNumberActivity.class);				
				startActivityForResult(phone, 10);			
			break;

		   case R.id.take_photo_btn:  //拍照
				doTakePhotoFromFile();
				moreWindow.dismiss();
				break;
	        case R.id.select_from_photo:  //从相册选择
				openImg();
				moreWindow.dismiss();
				break;
			case R.id.cancel_btn:  //取消选择头像
				moreWindow.dismiss();
				break;

			case R.id.tv_cancel_btn:  //修改性别取消
				dialog.cancel();
				break;
			case R.id.tv_confirm_btn:  //修改性别确定
				// The new sex is applied and the dialog closed only when CommonUtils.isNetworkAvailable(getActivity())
				// returns true. Otherwise the dialog stays open.
				if(CommonUtils.isNetworkAvailable(getActivity())){
					baby_sex.setText(newSex);
					dialog.cancel();
				}else{
					CommonUtils.showToast(getActivity(), R.string.networkexCep);
				}
				break;
			// Cease dialog buttons: stop closes the screen, continue shows again whatever dialog
			// was built last by useDialog.
			case R.id.tv_cease_auditf:  //停止加入班级，关闭页面
				dialog_cease.cancel();
				getActivity().finish();
				break;
			case R.id.tv_contin_auditf:   //继续加入，重新显示审核对话框
				dialog_cease.cancel();
				dialog.show();
				break;
			
			// tv_cancel_audit and tv_contin_audit both close the audit dialog and drop the
			// selected key.
			case R.id.tv_cancel_audit:  //班级审核 返回
				c_validkey = "";
				dialog.cancel();
				break;
			case R.id.tv_add_audit:  //班级审核 填写选中孩子的信息
				// Filling the form and locking it happen only when CommonUtils.isEmpty returns false for the
				// selected class key. That key is empty until a row is selected in the audit list.
				if (!CommonUtils.isEmpty(c_validkey)) {
					dialog.cancel();
					addChildInfo();//填写孩子信息
					cannotEditChildInfo();
				} else {
					CommonUtils.showToast(getActivity(), R.string.audit_submit_directly);
				}
				break;		
			case R.id.tv_contin_audit: //班级审核 返回
				c_validkey = "";
				dialog.cancel();
				break;
			case R.id.tv_cancel_auditb: //加入班级审核 返回
				dialog.cancel();
				break;
			// Opens the explanation dialog built by auditCeaseJoinclass.
			case R.id.tv_add_auditb:  //加入班级审核 停止加入
				dialog.cancel();
				auditCeaseJoinclass();
				break;		
			default:
				break;
			}

		}
    //修改孩子信息
	private void canEditChildInfo() {
		// Reverses cannotEditChildInfo: white text, enabled fields, visible arrows, and the pixel
		// paddings and margins restored to 210, 340 and 600. Every field but the class number is
		// cleared. child_Uid becomes "" so the next join sends no child id.
		class_no.setTextColor(getResources().getColor(R.color.color_white));
		class_no.setEnabled(true);
		baby_name.setTextColor(getResources().getColor(R.color.color_white));
		baby_name.setEnabled(true);
		delete_child_information.setVisibility(View.INVISIBLE);
		et_class_password.setTextColor(getResources().getColor(R.color.color_white));
		et_class_password.setEnabled(true);
		tv_cellphone_number.setTextColor(getResources().getColor(R.color.color_white));
		class_cellphone.setEnabled(true);
		go_iv.setVisibility(View.VISIBLE);
		tv_cellphone_number.setPadding(210, 24, 24, 24);
		baby_sex.setTextColor(getResources().getColor(R.color.color_white));
		go_1_btn.setEnabled(true);
		go_1.setVisibility(View.VISIBLE);
		baby_sex.setPadding(340, 24, 24, 24);//修改padding
		go_3_btn.setEnabled(true);
		go_3.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(baby_head_imageview.getLayoutParams());
		margin.setMargins(600, 4, 12, 4);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		layoutParams.height = 80;
		layoutParams.width = 80;
		baby_head_imageview.setLayoutParams(layoutParams);//修改头像位置
		baby_name.setText("");
		et_class_password.setText("");
		tv_cellphone_number.setText("");
		baby_sex.setText(R.string.sexprivacy);
		baby_head_imageview.setImageResource(R.drawable.light_head_img);
		class_no.setFocusable(true);
		class_no.setFocusableInTouchMode(true);
		class_no.requestFocus();
		child_Uid = "";
		class_no.setText(c_validkey);
		class_no.setSelection(c_validkey.length());
		// Toggles the soft keyboard so the focused class field can be typed into.
		InputMethodManager inputManager =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	//获取孩子信息之后不能编辑
	private void cannotEditChildInfo() {
		// Greys out and disables the form after a row's details are filled in, and shows
		// delete_child_information as the way back. Paddings 210 and 340 move from the left to the
		// right side, mirroring canEditChildInfo.
		class_no.setTextColor(getResources().getColor(R.color.text_gray));
		class_no.setEnabled(false);
		baby_name.setTextColor(getResources().getColor(R.color.text_gray));
		baby_name.setEnabled(false);
		delete_child_information.setVisibility(View.VISIBLE);
		et_class_password.setTextColor(getResources().getColor(R.color.text_gray));
		et_class_password.setEnabled(false);
		tv_cellphone_number.setPadding(0, 24, 210, 24);
		tv_cellphone_number.setTextColor(getResources().getColor(R.color.text_gray));
		class_cellphone.setEnabled(false);
		go_iv.setVisibility(View.INVISIBLE);
		baby_sex.setPadding(0, 24, 340, 24);
		baby_sex.setTextColor(getResources().getColor(R.color.text_gray));
		go_1_btn.setEnabled(false);
		go_1.setVisibility(View.INVISIBLE);
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(baby_head_imageview.getLayoutParams());
		margin.setMargins(280, 4, 0, 4);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		layoutParams.height = 80;
		layoutParams.width = 80;
		baby_head_imageview.setLayoutParams(layoutParams);
		go_3_btn.setEnabled(false);
		go_3.setVisibility(View.INVISIBLE);
		
	}
	//如果用户信息不为空，就将信息填充到孩子信息界面上
    private void setPersonInfo(){
    	
    	// Only non-empty argument values replace the layout's defaults.
    	if (!TextUtils.isEmpty(realname)) {
    		baby_name.setText(realname);
    	}    	
    	if (!TextUtils.isEmpty(sex)) {
			baby_sex.setText(sex);
			
		}
    	
    }
	/**
	 * 调起系统相机
	 */
	 private void doTakePhotoFromFile(){
	        // The camera writes to DOWNLOAD_IMAGE_PATH joined to super_head.png without a
	        // separator, so the constant must end in one; onActivityResult rebuilds the same path.
	        File file = new File(SuperConstants.DOWNLOAD_IMAGE_PATH);
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        //文件名
	        String fileName = "super_head.png";
	        Uri imageUri = Uri.fromFile(new File(SuperConstants.DOWNLOAD_IMAGE_PATH+fileName));//通过路径转换为URI
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        //调用系统的拍照功能
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	        intent.putExtra("orientation", 0);
	        // Request code 0 is SUCCESSCAMERA.
	        startActivityForResult(intent, 0);
	    }
	  // 打开图片的方法
		private void openImg() {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 1 is SUCCESSPHOTO.
			startActivityForResult(intent, 1);
		}
		//调系统剪切
		private void startPhotoZoom(Uri uri) {
		       // Asks for a square 128x128 crop returned inline (return-data), so the bitmap
		       // arrives in the result extras under "data".
		       Intent intent = new Intent("com.android.camera.action.CROP");
		       intent.setDataAndType(uri , "image/*");
		       intent.putExtra("crop", "true");
		       intent.putExtra("aspectX", 1);
		       intent.putExtra("aspectY", 1);
		       intent.putExtra("outputX", 128);
		       intent.putExtra("outputY", 128);
		       intent.putExtra("return-data", true);
		       startActivityForResult(intent , PHOTO_ZOOM);
	   }
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			getActivity();
			
		    // RESULT_OK results are routed by request code. Result code 300 from the phone screen
		    // is handled separately, whatever its request code.
		    if (resultCode == Activity.RESULT_OK) {
		        switch (requestCode) {
					case SUCCESSCAMERA:
		        	   // A capture given EXTRA_OUTPUT does not hand the picture back in data, so
		        	   // the Uri is rebuilt from the same file path.
		        	   Uri imageUrl = Uri.fromFile(new File(SuperConstants.DOWNLOAD_IMAGE_PATH+"super_head.png"));   
		        	   startPhotoZoom(imageUrl);
		                break;
					case SUCCESSPHOTO:
						Uri imageUri = data.getData();  
						startPhotoZoom(imageUri);  //调系统剪切
						break;
					case SUCCESSCODE:
						String stringExtra = data.getStringExtra("code_tag");						
						break;
					case PHOTO_ZOOM:
						// Shows the round preview first, then stores the same crop as Base64 in
						// bitmapUrl. If no bitmap came back, bitmapUrl keeps its earlier value.
						upLoadHeadImag(data);
						Bundle extras = data.getExtras();  
						Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");  					
						if (photo == null) {
							break;
						}
						photo = reduce(photo, 128, 128, false);  
						int wc = photo.getWidth();
						int hc = photo.getHeight();
						bitmapUrl = bitmaptoString(photo);
						
						break;
			    }
				}else if (300 == resultCode && data != null) {
					// The phone and code from VerifyPhoneNumberActivity are sent with the join
					// request.
					user_mobile = data.getStringExtra("user_mobile");					
					user_code = data.getStringExtra("user_code");					
					tv_cellphone_number.setText(user_mobile);				
				}
			}

		/**
		 * Encodes as JPEG at quality 100 and returns the bytes.
		 */
		public  static byte[] getBitmapByte(Bitmap bitmap){          
	        ByteArrayOutputStream out = new ByteArrayOutputStream();          
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);          
	        try {          
	            out.flush();          
	            out.close();          
	        } catch (IOException e) {          
	            e.printStackTrace();          
	        }          
	        return out.toByteArray();          
	    }
		/**
		 * PNG is lossless, so the quality argument has no effect. Base64.DEFAULT wraps the output
		 * with line breaks.
		 */
		public String bitmaptoString(Bitmap bitmap){
			 //将Bitmap转换成字符串
			   ByteArrayOutputStream bStream=new ByteArrayOutputStream();
			   bitmap.compress(Bitmap.CompressFormat.PNG,100,bStream);
			   byte[] bytes=bStream.toByteArray();
			   return Base64.encodeToString(bytes,Base64.DEFAULT);
			   
		}
		//显示剪切后的圆形头像
		private void upLoadHeadImag(Intent data) {
			// Scales nothing: reduce only copies, and the head is rounded with a radius of half
			// the shorter side, e.g. 128x128 gives 64 and a full circle.
			Bundle extras = data.getExtras();
		        if (extras != null) {  
		            Bitmap bitmap = extras.getParcelable("data");  
		            if (bitmap != null) {  
		            	  Bitmap smallHead = reduce(bitmap, 128, 128, false);
						  int w = smallHead.getWidth(), h = smallHead.getHeight();
						  int radius = (w < h ? w : h) / 2;
						  Bitmap roundHead = CommonUtils.toRoundCorner(smallHead, radius);
						  baby_head_imageview.setImageBitmap(roundHead);
		            }  
		           
		        }  
		}
		  //修改性别
		private void SexShowPhoto() {			
			// Preselects the radio matching the current label. newSex starts as that label and
			// follows the radio choice, and only tv_confirm_btn writes it back to baby_sex.
			View inflate = View.inflate(getActivity(), R.layout.alert_update_sex, null);

			TextView cancel_btn = (TextView) inflate
					.findViewById(R.id.tv_cancel_btn);
			TextView confirm_btn = (TextView) inflate
					.findViewById(R.id.tv_confirm_btn);
			final RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup_sex);
			final RadioButton radio_man = (RadioButton) inflate.findViewById(R.id.radio_man);
			final RadioButton radio_woman = (RadioButton) inflate.findViewById(R.id.radio_woman);
			final RadioButton radio_privacy = (RadioButton) inflate.findViewById(R.id.radio_privacy);
			newSex = baby_sex.getText().toString();
			//默认选中当前性别
				if(newSex.equals(getString(R.string.sexwoman))){
					radio_woman.setChecked(true);
				}else if(newSex.equals(getString(R.string.sexman))){
					radio_man.setChecked(true);
				}else if(newSex.equals(getString(R.string.sexprivacy))){
					radio_privacy.setChecked(true);
				}						
			
			if (TextUtils.isEmpty(newSex)) {
				newSex = getString(R.string.sexprivacy); // 初始化为保密
			}
			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {	
					//将选中的性别存入newSex中
					switch (checkedId) {
					case R.id.radio_man:
						newSex = (String) radio_man.getText();
						break;
					case R.id.radio_woman:
						newSex = (String) radio_woman.getText();
						break;

					case R.id.radio_privacy:
						newSex = (String) radio_privacy.getText();
						break;
					}
				}
			});
			cancel_btn.setOnClickListener(this);
			confirm_btn.setOnClickListener(this);

			useDialog(inflate);
		}
		//填写孩子信息
		private void addChildInfo() {
			// The real password is not known, so the "******" placeholder stands in the field;
			// compbabyinfo clears it before sending.
			class_no.setText(c_validkey);
			baby_name.setText(c_name);
			et_class_password.setText("******");
			tv_cellphone_number.setText(c_mobile);
			sexDetermination();	
			if (c_avatarPath == null) {
				baby_head_imageview.setImageResource(R.drawable.light_head_img);
			} else {
				// 异步任务加载图片
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.loadImage(c_avatarPath, baby_head_imageview, getActivity(), ImageDownloadThread.SHAPETYPE_ROUND);
			}
		}
		//性别确定
		private void sexDetermination() {
			// Gender codes: "1" man, "2" woman, "0" privacy. Any other non-empty value leaves the
			// label unchanged.
			if(!TextUtils.isEmpty(c_gender)){
				if (c_gender.equals("1")) {
					baby_sex.setText(R.string.sexman);
				} else if (c_gender.equals("2")) {
					baby_sex.setText(R.string.sexwoman);
				} else if (c_gender.equals("0")) {
					baby_sex.setText(R.string.sexprivacy);
		}
	   }
	}
		private void initPopu() {
			// A focusable full-screen popup whose three buttons route back to onClick.
			View contentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.manager_popu, null);
			moreWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			Button take_photo_btn = (Button) contentView
					.findViewById(R.id.take_photo_btn);
			Button select_from_photo = (Button) contentView
					.findViewById(R.id.select_from_photo);
			Button cancel_btn = (Button) contentView.findViewById(R.id.cancel_btn);

			take_photo_btn.setOnClickListener(this);
			select_from_photo.setOnClickListener(this);
			cancel_btn.setOnClickListener(this);

		}
		  /**
		   * 绑定孩子
		   */
		    private void compbabyinfo() {
		    	// The sex label is read on the main thread, and the worker maps it to a code, with
		    	// "1" when no label matches.
		    	CommonUtils.showLoading(getActivity());
		    	childList = new ArrayList();
		    	final String sex = baby_sex.getText().toString();
		    	// The labels are read through the activity: the fragment has none once the user left.
		    	final Context context = getActivity();
		    	CommonUtils.showLoading(getActivity());
		    	new Thread() {
		    		@Override
		    		public void run() {
		    			String chsex = "1";
		    			// Compares with R.string.woman, R.string.man and R.string.sexprivacy
		    			// through the activity context captured above.
		    			if (sex.equals(context.getString(R.string.woman))) {
		    				chsex = "2";
		    			} else if (sex.equals(context.getString(R.string.man))) {
		    				chsex = "1";
		    			} else if (sex.equals(context.getString(R.string.sexprivacy))) {
		    				chsex = "0";
		    			}
		    			JSONObject joinclassch ;
		    			if("******".equals(user_password)){
		    				user_password = "";
		    			}
		    			// No selected child means no child id is sent. A row picked in the audit
		    			// list supplies its cid so the existing child is joined.
		    			if(TextUtils.isEmpty(child_Uid)){
		    				joinclassch = HttpDao.joinclassch(uid,classsno,null,babyname,chsex,null,null,bitmapUrl,user_code,user_mobile,user_password);
		    			}else{
		    				joinclassch = HttpDao.joinclassch(uid,classsno,child_Uid,babyname,chsex,null,null,bitmapUrl,user_code,user_mobile,user_password);
		    			}			    				
		    			//判断是否成功
		    			if(HttpHelper.returnResult(joinclassch)){
		    				try {
		    					//从返回值里得到data
		    					 JSONObject jsonObject = (JSONObject)joinclassch.get("data");
		    					//保存childId当前所指向的id
		    					 childUid = (String) jsonObject.get("ch_uid");
		    					 childName = jsonObject.getString("ch_name");
		    					 ch_nfckey = jsonObject.getString("ch_nfckey");
			    				 ch_gender = jsonObject.getString("ch_gender");
			    				 ch_creditid = jsonObject.getString("ch_creditid");
			    				 className = jsonObject.getString("class");
			    				 school = jsonObject.getString("school");
			    				 ch_avatar = jsonObject.getString("ch_avatar");
                                 ch_class_id = jsonObject.getString("ch_class_id");
			    				 ClassInfo classinfo = new ClassInfo();
			    				 classinfo.setClass_id(ch_class_id);
			    				 childList.add(classinfo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
		    			
		    					//获取返回数据
		    				String code = HttpHelper.returnMessage(joinclassch);
		    					//通过handler通知界面
		    				Message msg = new Message();
		    				msg.what = 2;
		    				msg.obj = code;
		    				handler.sendMessage(msg);
		    			}else{
		    				// Failure replies are handed to the handler under what=3, the case
		    				// that also calls CommonUtils.dismissLoading().
		    				CommonUtils.sendServerMessage(handler, joinclassch, 3);
		    			}
		    			}	
				}.start();
		    }
		    // 以透明背景的对话框显示视图
			private void useDialog(View inflate) {
				// Replaces the dialog field each time, so the cancel and confirm cases act on the
				// newest dialog.
				dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.gravity = Gravity.CENTER;
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(inflate);
				dialog.show();

			}
			private void useDialogCease(View inflate) {
				// Kept in its own field so the audit dialog in dialog survives for the continue
				// button to reshow it.
				dialog_cease = new Dialog(getActivity(), android.R.style.Theme_Dialog);
				WindowManager.LayoutParams layoutParams = dialog_cease.getWindow().getAttributes();
				layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.gravity = Gravity.CENTER;
				dialog_cease.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog_cease.setContentView(inflate);
				dialog_cease.show();

			}
			// 班级审核
			final void auditName() {
				// With exactly one result the panel is set to 555 px high. chname is the last
				// row's name from the query, shown as the heading.
				View contentViewA = View.inflate(getActivity(), R.layout.audit_information_data, null);
				RelativeLayout audit_name = (RelativeLayout) contentViewA
                        .findViewById(R.id.relativelayout_audit);
				if ("1".equals(totalnum)) {
					ViewGroup.LayoutParams layoutParams = audit_name.getLayoutParams();
					layoutParams.height = 555;
					audit_name.setLayoutParams(layoutParams);
				}
				TextView tv_total = (TextView) contentViewA
						.findViewById(R.id.tv_total);
				TextView tv_name = (TextView) contentViewA
						.findViewById(R.id.tv_name);
				tv_total.setText(String.format(getResources().getString(R.string.total_audit_information), totalnum));
				tv_name.setText(chname);
				audit_list = (ListView) contentViewA
						.findViewById(R.id.audit_list);
				Button cancel_btn = (Button) contentViewA
						.findViewById(R.id.tv_cancel_audit);
				Button add_btn = (Button) contentViewA
						.findViewById(R.id.tv_add_audit);
				Button contin_btn = (Button) contentViewA
						.findViewById(R.id.tv_contin_audit);

				// Only this list is wired to onItemClick, so rows can be selected only in this
				// dialog.
				audit_list.setOnItemClickListener(this);
				cancel_btn.setOnClickListener(this);
				add_btn.setOnClickListener(this);
				contin_btn.setOnClickListener(this);

				useDialog(contentViewA);
				auditAdapter = new AuditAdapter(getActivity(),
						auditList, addClassType);
				audit_list.setAdapter(auditAdapter);
				auditAdapter.notifyDataSetChanged();

			}
			
			//班级审核加入班级
			final void auditAddClass() {
				// The add-class variant: 436 px high for a single result, with addClassType set
				// before the adapter is built so rows use the add-class look.
				View contentViewB = View.inflate(getActivity(), R.layout.audit_join_class, null);
				RelativeLayout audit_join_class = (RelativeLayout) contentViewB
						.findViewById(R.id.relativelayout);
				if ("1".equals(totalnum)) {
					ViewGroup.LayoutParams layoutParams = audit_join_class.getLayoutParams();
					layoutParams.height = 436;
					audit_join_class.setLayoutParams(layoutParams);
				}
				TextView tv_total = (TextView) contentViewB
						.findViewById(R.id.tv_total);
				TextView tv_name = (TextView) contentViewB
						.findViewById(R.id.tv_name);
				tv_total.setText(String.format(  getResources().getString(R.string.total_audit_class), totalnum));
				tv_name.setText(String.format(getResources().getString(R.string.audit_join_class), chname));
				ListView auditListView = (ListView) contentViewB
						.findViewById(R.id.audit_class_list);
				Button cancel_btn = (Button) contentViewB
						.findViewById(R.id.tv_cancel_auditb);
				Button add_btn = (Button) contentViewB
						.findViewById(R.id.tv_add_auditb);
				cancel_btn.setOnClickListener(this);
				add_btn.setOnClickListener(this);
				useDialog(contentViewB);
				addClassType = TYPE_ADD_CLSDD;
				auditAdapter = new AuditAdapter(getActivity(),
						auditList, addClassType);
				auditListView.setAdapter(auditAdapter);
				auditAdapter.notifyDataSetChanged();
			}			
			// 班级审核停止加入班级
			private void auditCeaseJoinclass() {
				View contentViewC = View.inflate(getActivity(), R.layout.audit_cease_joinclass, null);
				TextView tv_audit = (TextView) contentViewC
						.findViewById(R.id.tv_audit);
				// Characters 23 to 32 are underlined and made clickable to open
				// PicturesDisplayingActivity; LinkMovementMethod lets the TextView deliver clicks
				// to the span.
				SpannableString spannableString = new SpannableString("由于您的孩子已在班级中，请停止加入班级，并参考孩子加入班级指导说明完成班级加入");
				spannableString.setSpan(new UnderlineSpan(), 23, 33,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				final Intent intent  = new Intent();
				intent.setClass(getActivity(), PicturesDisplayingActivity.class);
				spannableString.setSpan(new IntentSpan(new OnClickListener() {
					@Override
					public void onClick(View v) {
					   getActivity().startActivity(intent);		
					}
				}), 23, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_audit.setText(spannableString);
				tv_audit.setMovementMethod(LinkMovementMethod.getInstance());// 设置可点击

				Button cease_btn = (Button) contentViewC
						.findViewById(R.id.tv_cease_auditf);
				Button contin_btn = (Button) contentViewC
						.findViewById(R.id.tv_contin_auditf);
				cease_btn.setOnClickListener(this);
				contin_btn.setOnClickListener(this);

				useDialogCease(contentViewC);
			}
			/**
			 * Forwards a span click to the given listener.
			 */
			class IntentSpan extends ClickableSpan {
				private final OnClickListener listener;

				public IntentSpan(OnClickListener listener) {
					this.listener = listener;
				}

				@Override
				public void onClick(View widget) {
					listener.onClick(widget);
				}
			};
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The tapped row toggles and every other row is cleared, so at most one row is
				// selected at a time.
				MessageEntity auditEntity = (MessageEntity) auditList.get(position);
				
				if (auditList != null) {
					for (int i = 0; i < auditList.size(); i++) {
						if (i == position) {
							((MessageEntity) auditList.get(i))
									.setSelect(!((MessageEntity) auditList.get(i))
											.isSelect());
						} else {
							((MessageEntity) auditList.get(i)).setSelect(false);
						}
					}
				}

				auditAdapter.notifyDataSetChanged();
				View childView = getViewByPosition(position, audit_list);
				CheckBox checkBox = (CheckBox) childView
						.findViewById(R.id.audit_choice);
				// An unchecked box copies the row's details into the c_ fields; a checked box
				// blanks them and child_Uid.
				if (!checkBox.isChecked()) {
					c_validkey = auditEntity.getClass_validkey();
					c_name = auditEntity.getChild_name();
					c_mobile = auditEntity.getChild_mobile();
					c_avatarPath = auditEntity.getAvatarPath();
					c_gender = auditEntity.getChild_gender();
					child_Uid = auditEntity.getCid();
				} else if (checkBox.isChecked()) {
					c_validkey = "";
					c_name = "";
					c_mobile = "";
					c_avatarPath = "";
					c_gender = "";
					child_Uid = "";
				}
			}
			 /**
			  * Visible rows are taken from the ListView's children; others are built fresh by the
			  * adapter. E.g. with first visible 5 and 4 children, positions 5 to 8 are on screen
			  * and position 7 is child 2.
			  */
			 private View getViewByPosition(int pos, ListView listView) {
			        final int firstListItemPosition = listView.getFirstVisiblePosition();
			        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
			 
			        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
			            return listView.getAdapter().getView(pos, null, listView);
			        } else {
			            final int childIndex = pos - firstListItemPosition;
			            return listView.getChildAt(childIndex);
			        }
			    }
			/**
			 * 按班级号和孩子姓名查询班级中的孩子
			 */
			final void studentsTask() {
				// Runs on the thread pool so the query does not wait behind other AsyncTasks.
				if(CommonUtils.isNetworkAvailable(getActivity())){
					new StudentsAsyncTask().executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR  ); 
				}else{
					CommonUtils.showToast(getActivity(), R.string.networkexCep);
				}
			}
			class StudentsAsyncTask extends AsyncTask<Void, Void, HashMap> {
				
				@Override
				protected void onPreExecute() {
					
				}
				
				
				@Override
				protected HashMap doInBackground(Void... params) {
					JSONObject students;
					HashMap hashMap = null;
			    	auditList = new ArrayList();
					// The add-class mode queries without the parent's uid; the other modes pass
					// it.
					if (TYPE_ADD_CLSDD.equals(child_type)) {
						students = HttpDao.studentsByName(classsno,null,babyname);
					}else if(TYPE_ADD_BABY.equals(child_type)){			
						students = HttpDao.studentsByName(classsno, uid, babyname);
					} else {
						students = HttpDao.studentsByName(classsno, uid, babyname);
					}
					if(students!=null){
						hashMap = HttpHelper.returnNetResult(students);
						JSONObject data;
						try {						
							data = students.getJSONObject("data");
							// totalnum and chname are read later on the main thread by
							// onPostExecute and the dialogs.
							totalnum = data.optString("totalnum");

							JSONArray jsonArray = data.getJSONArray("pchilds");
							int len = jsonArray.length();
							for (int i = 0; i < len; i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								String class_id = obj.optString("class_id");
								String child_cnfckey = obj.optString("cnfckey");
								// Overwritten for each row, so it ends as the last row's name.
								chname = obj.optString("chname");
								String cellphone = obj.optString("pmobile");
				                // Masks the middle of an 11-digit run, e.g. 13812345678 becomes
				                // 138****5678; strings without such a run are kept.
				                String newcellphone =  cellphone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1"+"****"+"$2");	
								String child_mobile = obj.optString("cmobile");
								String child_gender = obj.optString("cgender");
								String parent_name = obj.optString("pname");
								String pid = obj.optString("pid");
								String child_ccreditid = obj.optString("ccreditid");
								String class_validkey = obj.optString("class_validkey");
								String class_name = obj.optString("class_name");
								String avatarPath = obj.optString("cavatar");
								String cid = obj.optString("cid");
								MessageEntity messageEntity = new MessageEntity();
								messageEntity.setClass_id(class_id);
								messageEntity.setChild_cnfckey(child_cnfckey);
								messageEntity.setChild_name(chname);
								messageEntity.setCellphone(newcellphone);
								messageEntity.setChild_mobile(child_mobile);
								messageEntity.setChild_gender(child_gender);
								messageEntity.setParent_name(parent_name);
								messageEntity.setPid(pid);
								messageEntity.setChild_ccreditid(child_ccreditid);
								messageEntity.setClass_validkey(class_validkey);
								messageEntity.setClass_name(class_name);
								messageEntity.setAvatarPath(avatarPath);
								messageEntity.setCid(cid);
								auditList.add(messageEntity);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Null when the server gave no reply; onPostExecute then does nothing.
					return hashMap;
				}
				
				
				@Override
				protected void onPostExecute(HashMap hashMap) {	
					if (hashMap!=null) {
						String success = (String) hashMap.get("success");
						String message = (String) hashMap.get("message");
						if ("true".equals(success)) {						
							// A dialog opens only when the typed name equals the last returned
							// name and the total is not "0".
							if(babyname.equals(chname) && !"0".equals(totalnum)){
								if (TYPE_ADD_CLSDD.equals(child_type)) {
									auditAddClass();
								}else if(TYPE_ADD_BABY.equals(child_type)){
									auditName();
								} else {
									auditName();
								}
							}											
						}else{
							CommonUtils.showToast(getActivity(), message);
						}	
					}			
				}
				
			}

}
