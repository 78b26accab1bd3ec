/*
 * Lets the user write a class-circle post, attach up to nine pictures and submit it, with a
 * sentinel "add" tile kept in the picture list that backs the grid. Grid taps open the picture
 * picker or the picture viewer, and their results replace the list and re-append the tile.
 * Submitting checks the text, takes the tile out, and either sends the pictures to UploadDialog or
 * posts text only. The upload result goes into SubmitAsyncAccessTask, which posts on a background
 * thread; any failure path puts the tile back through addPictureButton.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superparent.adapter.ClassRoundPictureAdapter;
import com.android.hht.superparent.dialog.UploadDialog;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.view.ScrollGridView;
import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 编辑班级圈信息
 * 
 */
public class ClassRoundEditActivity extends RootActivity implements
		View.OnClickListener, ConfirmListener {

	/*常量定义*/
	private static final String TAG = "ClassRoundEditActivity";			//调试用TAG
	/**
	 * Request code for the picker; its result replaces the whole picture list.
	 */
	private static final int RequestCode_SelectPictures = 2;			//选择多张图像的请求码
	private static final int RequestCode_OperatePictures = 3;			//放大图片时的请求码
	/**
	 * addClassDynamic reads the last entry of a full list at index 8, one below this limit.
	 */
	private static final int MAX_SELECTED_PICTURE_NUMBER = 9;			//所选的图像最大数
	/**
	 * Request code for UploadDialog; its result carries the uploaded names, thumbnails and a path
	 * prefix that SubmitAsyncAccessTask needs.
	 */
	private static final int IMG_UPLOAD_RESULT = 10;					//上传返回值
	
	//变量定义
	String classDynamicContent = null;									//班级动态的内容
	/**
	 * Holds local picture paths, followed by the "add" sentinel string while there are fewer than
	 * nine pictures; the grid adapter reads this same list, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	ArrayList selectedPicturesPath = new ArrayList();					//所选择的图像
	
	private ClassRoundPictureAdapter gvpAdapter;	
	
	//控件定义
	private EditText contentET;
	private ScrollGridView contentGV;
	private TextView className;
	
	//参数定义
	String uid;
	String classId;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdynamic);

		// 用户信息
		SharedPrefs userInfo = new SharedPrefs(this, "UserInfo");
		// 班级信息
		SharedPrefs classInfo = new SharedPrefs(this, "child_info");
		// Either id may be null if the preference is absent; it is passed unchecked to the post
		// request.
		uid = userInfo.getString("user_id", null);
		classId = classInfo.getString("child_class_id", null);
		// 控件定义
		initView();
	}

	/**
	 * 设置控件
	 */
	private void initView() {
		
		//标题栏设置
		Button backBtn = (Button) findViewById(R.id.backBtn); 
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		TextView submitBtn = (TextView) findViewById(R.id.submitBtn);
		titleTV.setText(R.string.text_class_remind);
		submitBtn.setText(R.string.text_submit);
		submitBtn.setVisibility(View.VISIBLE);
		
		//控件定义
		contentET = (EditText) findViewById(R.id.classdynamic_contentET);
		contentGV = (ScrollGridView) findViewById(R.id.classdynamic_contentGV);
		className = (TextView) findViewById(R.id.classdynamic_class_name);

		//添加事件监听器,
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		SharedPrefs child_info = new SharedPrefs(this, "child_info");
		String class_name = child_info.getString("child_class_name", null);
		className.setText(class_name);

		//设置表格视图
		selectedPicturesPath.add("ClassDynamicActivity.AddPictureButton");		//往选择的图片队列中加入“添加”图标
		// The list starts as just the sentinel, so a size of 1 means no pictures; addClassDynamic
		// relies on this.
		gvpAdapter = new ClassRoundPictureAdapter(this, selectedPicturesPath);	
		contentGV.setAdapter(gvpAdapter);				//使用图片适配器设置表格视图

		//添加选择图片的事件监听器
		contentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Derives how many real pictures to show: with fewer than nine entries the last is
				// the tile, so 3 pictures plus the tile gives listSize 4 and imgCount 3; a full
				// list of 9 pictures keeps imgCount 9, while 8 pictures plus the tile gives 8.
				int listSize = selectedPicturesPath.size();
				String currentItem = (String) selectedPicturesPath.get(position);
				//当点击的不是“添加”图标时，放大所选图片
				if (!currentItem.equals("ClassDynamicActivity.AddPictureButton")) {
					int imgCount = MAX_SELECTED_PICTURE_NUMBER;
					ArrayList<String> imgList = new ArrayList<String>();
					if (listSize < MAX_SELECTED_PICTURE_NUMBER) {
						imgCount = listSize - 1;
					} else {
						String tmpPath = (String) selectedPicturesPath.get(listSize - 1);
						if (tmpPath.equals("ClassDynamicActivity.AddPictureButton")) {
							imgCount = listSize - 1;
						}
					}
					for (int i = 0; i < imgCount; i++) {
						imgList.add((String) selectedPicturesPath.get(i));
					}
					Intent intent = new Intent(ClassRoundEditActivity.this,
							PictureShowActivity.class);
					// The tapped position also indexes imgList, because the tile is always last
					// and never precedes a picture.
					intent.putExtra("pic_current_index", position);
					intent.putExtra("pic_delete_tip", false);
					intent.putStringArrayListExtra("pic_path_list", imgList);
					//获得调整结果
					startActivityForResult(intent, RequestCode_OperatePictures);
				} else {
					//跳转到选择图片的Activity,当点击“添加”图标时，跳转到选择要添加图的Activity
					Intent intent = new Intent(ClassRoundEditActivity.this,
							PictureSelectActivity.class);
					// The tile is only present when the list holds fewer than nine pictures, so
					// listSize - 1 is the number already chosen.
					intent.putExtra("pic_select_num", listSize - 1);
					intent.putStringArrayListExtra("pic_path_list", selectedPicturesPath);
					startActivityForResult(intent, RequestCode_SelectPictures);
				}
			}
		});
	}

	/**
	 * 点击Button事件的监听.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final View v) {
		int clickID = v.getId();
		ConfirmDialog dialog;
		switch (clickID) {
			// The on-screen back button asks for confirmation; dialogConfrim finishes only after
			// the user agrees.
			case R.id.backBtn:
				dialog = new ConfirmDialog(this);
				dialog.setMessage(R.string.back_warn_new);
				dialog.show(ClassRoundEditActivity.this);
				break;
			case R.id.submitBtn:
				addClassDynamic();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 得到新鲜事数据
	 */
	private boolean addClassDynamic() {

		// Only the two validation branches return false; the submit click ignores the result.
		boolean returnValue = true;
		classDynamicContent = contentET.getText().toString();

		if (TextUtils.isEmpty(classDynamicContent)) {
			// 班级动态内容不能为空
			CommonUtils.showToast(ClassRoundEditActivity.this, R.string.class_dynamic_content);
			returnValue = false;
		} else if (CommonUtils.isOnlyWhitespace(classDynamicContent)) {
			// 班级动态内容不能为空格或者是回车
			CommonUtils.showToast(ClassRoundEditActivity.this, R.string.class_dynamic_content_short);
			returnValue = false;
		} else {

			// Size above 1 means at least one picture besides the tile.
			if (selectedPicturesPath != null
					&& selectedPicturesPath.size() > 1) {
				//选择的图像数小于9，说明有“添加”图标，需要从图像列表中删除。
				if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER) {
					// The tile must be gone before the list goes to UploadDialog and before
					// doInBackground reads picture i at the same index as upload result i.
					selectedPicturesPath.remove("ClassDynamicActivity.AddPictureButton");
				} else {
					//当选中的图像中已经有9个时，
					//先判断最后一个图像上是否有“添加”图标。
					String endPath = (String) selectedPicturesPath.get(8);
					// With nine entries the tile can only be the ninth, so checking index 8 covers
					// the case of eight pictures plus the tile.
					if(endPath.equals("ClassDynamicActivity.AddPictureButton")) {
						//如果“添加”图标在最后一个，从列表中删除
						selectedPicturesPath.remove("ClassDynamicActivity.AddPictureButton");
					}
				}
				// 如果获取到照片的路径
				Intent uploadDialogIntent = new Intent(
						ClassRoundEditActivity.this, UploadDialog.class);
				uploadDialogIntent.putExtra("title",
						getResources().getString(R.string.loading_pictures));
				uploadDialogIntent.putExtra("bucket", "classicle");
				uploadDialogIntent.putExtra("width", 320);	//图片的宽度
				uploadDialogIntent.putExtra("height", 320);	//图片的高度
				uploadDialogIntent.putExtra("list", selectedPicturesPath);	//要上传的图片的队列
				// Posting continues in onActivityResult under IMG_UPLOAD_RESULT, not here.
				startActivityForResult(uploadDialogIntent, IMG_UPLOAD_RESULT);

			} else {
				// 没有照片文件
				executeTask(null, null, null);
			}

			// 新鲜事
			MobclickAgent.onEvent(this, "number_of_new_things", "\u65b0\u9c9c\u4e8b");
		}

		return returnValue;
	}

	/**
	 * Async Task - add class dynamic
	 */
	private void executeTask(String[] upload, String[] thumbnail, String path) {
		// Without a network nothing is sent, and the tile removed during submit is restored so the
		// grid can add pictures again.
		if (CommonUtils.isNetworkAvailable(this)) {
			new SubmitAsyncAccessTask(upload, thumbnail, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// 当前没有可用的网络
			CommonUtils.showToast(ClassRoundEditActivity.this,R.string.current_not_connected_network);
			addPictureButton();
		}
	}

	/**
	 * Async access task.
	 * 
	 *        To handle when an asynchronous event happens
	 */
	private class SubmitAsyncAccessTask extends
			AsyncTask<Void, Void, Boolean> {
		/**
		 * Parallel arrays from UploadDialog: thumList must have at least as many entries as
		 * uploadList, and uploadPath is prepended to each local file name.
		 */
		private String[] uploadList = null;
		private String[] thumList = null;
		private String uploadPath = null;

		SubmitAsyncAccessTask(String[] upload, String[] thumbnail, String path){
			uploadList = upload;
			thumList = thumbnail;
			uploadPath = path;
		}
		
		@Override
		protected Boolean doInBackground(final Void... params) {

			JSONObject jsonObject = null;
			// Builds one comma-separated record per picture as
			// name|size|extension|/classicle/<path><local name>|thumbnail, then Base64-encodes the
			// UTF-8 bytes of the whole string.
			if (uploadList != null && uploadList.length > 0) {
				// 拼接上传返回值
				String imgStr = "";
				for (int i = 0; i < uploadList.length; i++ ){
					if(i > 0){
						imgStr += ",";
					}
					// The name and extension come from the uploaded path, e.g. "dir/x.jpg" gives
					// "x.jpg" and "jpg".
					int idx = uploadList[i].lastIndexOf("/");
					String fileName = uploadList[i].substring(idx+1);
					imgStr += fileName;	
					//从已选的列表中获取当前图片的路径
					String path = (String) selectedPicturesPath.get(i);
					File file = new File(path);
					imgStr += "|";
					// File.length() yields 0 for a missing file, so a vanished local picture is
					// reported with size 0.
					imgStr += file.length();
					imgStr += "|";
					int idx2 = uploadList[i].lastIndexOf(".");
					String exstr = uploadList[i].substring(idx2+1);
					imgStr += exstr;
					imgStr += "|";
					imgStr += "/classicle/"+uploadPath+file.getName();
					imgStr += "|";
					imgStr += thumList[i];
				}
				try {
					imgStr = Base64.encodeToString(imgStr.getBytes("UTF-8"),
							Base64.DEFAULT);
					// If the encoding exception is thrown, jsonObject stays null and the task
					// reports failure.
					jsonObject = HttpDao.creatClassRound(uid, classId, classDynamicContent,
							imgStr);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			} else {
				// 没有照片
				jsonObject = HttpDao.creatClassRound(uid, classId, classDynamicContent, null);
			}
			
			Boolean flag = false;
			if (jsonObject == null){
				flag = false;
			} else {
				// optBoolean returns false when "success" is missing or not a boolean.
				flag = jsonObject.optBoolean("success");
			}
			return flag;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			
			// Closes the loading view opened in onPreExecute on both outcomes.
			CommonUtils.dismissLoading();
			
			if (success) {
				//发表信息成功
				CommonUtils.showToast(ClassRoundEditActivity.this, R.string.send_message_ok);
				//设置成功标志，通知父Activity来刷新数据。
				setResult(RESULT_OK);
				finish();
			} else {
				//发表信息失败，请稍后重试
				CommonUtils.showToast(ClassRoundEditActivity.this,R.string.send_message_fail);
				// Restores the tile so the user can edit pictures and resubmit.
				addPictureButton();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(ClassRoundEditActivity.this,
					getString(R.string.content_loading_data));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results from the picker or viewer are ignored, and the selection is kept as it
		// was. A cancelled upload puts back the "add" tile that the submit took out.
		if (resultCode != RESULT_OK) {
			if (requestCode == IMG_UPLOAD_RESULT) {
				addPictureButton();
			}
			return;
		}
		switch (requestCode) {
			case RequestCode_SelectPictures: {
				// The picker returns the full selection, including earlier pictures, since the
				// current list was passed to it; the list is rebuilt from scratch.
				String[] tmpPictures = data.getStringArrayExtra("SelectPicturesActivity.selectedPicturePath");
				if (tmpPictures == null || tmpPictures.length == 0) {
					CommonUtils.showToast(this, R.string.selecting_pictures_failed);
					break;
				}
				int imgNum = tmpPictures.length;
				if (imgNum > 0) {
					selectedPicturesPath.clear();
					for (int i = 0; i < imgNum; i++) {
						selectedPicturesPath.add(tmpPictures[i]);
					}
					//当所选取的图片个数小于9时，在图片列表中加上“添加”图标。
					if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER) {
						// Five chosen pictures become six entries with the tile; nine pictures
						// leave no tile, so the grid offers no more slots.
						selectedPicturesPath.add("ClassDynamicActivity.AddPictureButton");
					}
					// 更新显示
					gvpAdapter.notifyDataSetChanged();
				}
				break;
			}
			case RequestCode_OperatePictures: {
				// The viewer returns the edited list, which may be shorter after deletions; a null
				// list leaves the selection unchanged.
				ArrayList<String> imgList = data.getStringArrayListExtra("pic_path_list");
				if (imgList != null) {
					selectedPicturesPath.clear();
					int size;
					size = imgList.size();
					for (int i = 0; i < size; i++) {
						selectedPicturesPath.add(imgList.get(i));
					}
					//当修改图片后的图片个数小于9时，在图片列表中加上“添加”图标。
					if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER) {
						selectedPicturesPath.add("ClassDynamicActivity.AddPictureButton");
					}
					// 更新显示
					gvpAdapter.notifyDataSetChanged();
				}
				break;
			}
			case IMG_UPLOAD_RESULT: {
				// 上传图片结果
				String[] uploadList = 
					data.getStringArrayExtra("UploadTeacherDialog.uploadTeacherResult");
				String[] thumList = 
					data.getStringArrayExtra("UploadTeacherDialog.uploadTeacherThumbnailResult");
				String path = data.getStringExtra("path");
				// Network check, request and tile restoration on failure all happen inside
				// executeTask.
				executeTask(uploadList, thumList, path);
				break;
			}
		}
	}

	/**
	 * 图片少于9张时，把提交前去掉的“添加”图标放回
	 */
	private void addPictureButton() {
		// The contains check stops a second tile when a failure path runs while the tile is
		// already present.
		if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER && !selectedPicturesPath.contains("ClassDynamicActivity.AddPictureButton")) {
			selectedPicturesPath.add("ClassDynamicActivity.AddPictureButton");
		}
		// Runs even when nothing changed, so the grid always matches the list.
		gvpAdapter.notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		// The hardware back key finishes at once, skipping the confirmation dialog used by the
		// on-screen back button.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 返回键点击
			finish();
			isReturn = true;
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}

		return isReturn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dialogConfrim() {
		// Called by ConfirmDialog when the user confirms leaving; the draft is discarded.
		finish();
	}
}
