/*
 * Browses a local directory tree one level at a time within this single screen, starting at the
 * "Intent_Root_Dir" extra. initData lists the folder in mShowFile into mFileInfos, folders before
 * files, and reFreshData reloads that list into the adapter. Moving into a folder or back to a
 * parent just changes mCurrentPath and reloads. A row tap navigates or opens a file, or toggles
 * the row's checkbox while any row is checked. A "com.android.hht.superapp.refreshData" broadcast
 * reloads the folder being shown.
 */
package com.android.hht.superparent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.adapter.FileListAdapter;
import com.android.hht.superparent.adapter.FileListAdapter.FileViewHolder;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superparent.view.FileManagerTabBarView;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChildrenShowActivity extends RootActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Folder currently shown; starts equal to mRootPath and changes on each navigation.
	 */
	private String mCurrentPath = "" ;
	/**
	 * Starting folder; pressing back while at this path closes the screen instead of going up.
	 */
	private String mRootPath = "" ;
	private File mShowFile = null ;
	private List<Object> mFiles = new ArrayList<Object>();
	private List<FileInfo> mFileInfos = new ArrayList<FileInfo>() ;
	private FileInfo mFileInfo = null ;
	private ListView mshowChildrenListView = null ;
	private FileListAdapter mAdapter ;
	/**
	 * Static fields, reachable through the class rather than an instance; initView assigns them on
	 * every onCreate.
	 */
	public static RelativeLayout mTittleShowLayout = null ;
	public static RelativeLayout mSelectLayout = null ;
	public static FileManagerTabBarView mToolsView = null ;
	private TextView mTittleView ;
	public static TextView mCancelTv ;
	public static TextView mAllTv ;
	public static TextView mSelectNumTv ;
	/**
	 * Any matching broadcast reloads whatever folder is shown at that moment.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reFreshData(mCurrentPath);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_show_children_activity);
		mCurrentPath = getIntent().getStringExtra("Intent_Root_Dir");
		mRootPath = mCurrentPath ;
		mShowFile = new File(mCurrentPath);
		initView() ;
		IntentFilter filter = new IntentFilter("com.android.hht.superapp.refreshData");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void initView() {
		mTittleShowLayout = (RelativeLayout) findViewById(R.id.tittle_show_layout);
		mSelectLayout = (RelativeLayout) findViewById(R.id.select_layout);
		mToolsView = (FileManagerTabBarView) findViewById(R.id.ToolsView);
		mshowChildrenListView = (ListView) findViewById(R.id.show_files_children_view);
		mTittleView = (TextView) findViewById(R.id.tv_tittle);
		
		TextView search = (TextView) findViewById(R.id.tv_search);
		Button back = (Button) findViewById(R.id.ib_back);
		mCancelTv = (TextView) findViewById(R.id.cancel_tv);
		mAllTv = (TextView) findViewById(R.id.all_tv);
		mSelectNumTv = (TextView) findViewById(R.id.selectNum_tv);
		
		
		search.setBackgroundResource(R.drawable.search);
		search.setVisibility(View.VISIBLE);
		
		search.setOnClickListener(this);
		mshowChildrenListView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		mCancelTv.setOnClickListener(this);
		mAllTv.setOnClickListener(this);
		
		// mFileInfos is filled before the adapter is created over it. Later reloads clear and
		// refill this same list object instead of replacing it.
		initData();
		mAdapter = new FileListAdapter(this, mFileInfos, true, false ,mshowChildrenListView);
		mshowChildrenListView.setAdapter(mAdapter);
		mTittleView.setText(mShowFile.getName());
		
		mSelectLayout.setVisibility(View.INVISIBLE);
		mToolsView.setVisibility(View.GONE);
	}
	
	private void initData(){
		// Folders go straight into mFileInfos in listing order, while files wait in temp and are
		// appended at the end. A listing of a.txt, docs, b.png becomes docs, a.txt, b.png.
		mFileInfos.clear() ;
		FileUtils.listFiles(mShowFile, mFiles) ;
		List<FileInfo> temp = new ArrayList<FileInfo>();
		for(Object obj : mFiles){
			File file = (File) obj;
			if (file.isDirectory()) {// 判断是否为文件夹
				mFileInfo = new FileInfo(R.drawable.tree_folder_close,
						file.getName(), null, file.getPath());
				mFileInfo.setisFolder(true);
				mFileInfos.add(mFileInfo);
			} else {// 文件
				mFileInfo = new FileInfo(FileUtils.getFileIcon(file.getName(), false),
						file.getName(), FileUtils.formatFileSize(file), file.getPath());
				temp.add(mFileInfo) ;
			}
		}
		mFileInfos.addAll(temp) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				// Back climbs toward mRootPath one parent at a time and finishes only once the
				// shown folder is the root itself.
				if(mRootPath.equals(mCurrentPath)){
					this.finish() ;
				}else{
					mCurrentPath = FileUtils.getParentPath(mCurrentPath) ;
					createNewFileShow() ;
				}
				break;
			case R.id.tv_search:
				Intent intent = new Intent(FileChildrenShowActivity.this,
						SearchActivity.class);
				intent.putExtra("selector", "native");
				// Search is scoped to the folder currently shown, not to the root.
				intent.putExtra("com.android.hht.superapp.SearchActivity.SearchDirPath", mCurrentPath);
				startActivity(intent);
				break;
			case R.id.cancel_tv:
				// Clears every check and returns to browse mode, restoring the title bar and the
				// select-all label.
				mAdapter.setZeroOrAllSelect(false);
				mTittleShowLayout.setVisibility(View.VISIBLE);
				mSelectLayout.setVisibility(View.INVISIBLE);
				mToolsView.setVisibility(View.GONE);
				mAllTv.setText(R.string.select_All);
				break ;
			case R.id.all_tv:
				// The label's current text decides the toggle. When it equals the fixed literal,
				// every row is checked and the label switches to selectNo_All; any other text
				// unchecks all rows and restores select_All.
				if("\u5168\u9009".equals(mAllTv.getText().toString())){
					mAdapter.setZeroOrAllSelect(true);
					mAllTv.setText(R.string.selectNo_All);
				}else{
					mAdapter.setZeroOrAllSelect(false);
					mAllTv.setText(R.string.select_All);
				}
				break ;
			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mFileInfo = mFileInfos.get(position) ;
		if(mFileInfo != null){

			// With no row checked a tap navigates or opens; once at least one is checked, taps
			// only toggle selection.
			if(mAdapter.getCheckNum() == 0){
				if(mFileInfo.getisFolder()){
					mCurrentPath = mFileInfo.getPath() ;
					createNewFileShow() ;
				}else{
					String path = mFileInfo.getPath() ;
					if(FileUtils.isImage(path)){
						openImageFile(path) ;
					}else{
						// The MIME type comes from the file extension, and an unknown extension
						// gives a null type. Any failure to start a viewer is caught and shown as
						// a toast.
						String type = FileUtils.getExtension(path);
				        MimeTypeMap mime = MimeTypeMap.getSingleton();
				        Intent in =new Intent(Intent.ACTION_VIEW);
				        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				        String mimeType = mime.getMimeTypeFromExtension(type);
				        in.setDataAndType(Uri.fromFile(new File(path)), mimeType);
				        try {
				        	startActivity(in);
				        } catch (Exception e) {
				            CommonUtils.showToast(this, R.string.open_file_error);
				        }
					}
				}
			}else{
				// Sets the row's checkbox, found through the view's holder, to the opposite of the
				// item's checked flag; the flag itself is read here, not written.
				FileViewHolder holder = (FileViewHolder) view.getTag();
				boolean checked = mFileInfo.getChecked() ;
				if(checked){
					holder.checkBox.setChecked(false);
				}else{
					holder.checkBox.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * mShowFile must be replaced before the reload, because initData lists mShowFile, not
	 * mCurrentPath.
	 */
	private void createNewFileShow(){
		mShowFile = new File(mCurrentPath);
		reFreshData(mCurrentPath) ;
		mTittleView.setText(mShowFile.getName());
	}
	
	private void openImageFile(String fname) {
		// The viewer receives a one-item list starting at index 0, with deletion turned off.
		ArrayList<String> list = new ArrayList<String>();
		list.add(fname);
		Intent intent = new Intent(this, PictureShowActivity.class);
		intent.putExtra("pic_current_index", 0);
		intent.putStringArrayListExtra("pic_path_list",
				list);
		intent.putExtra("pic_need_delete", false);
		startActivity(intent);
	}
	
	private void reFreshData(String current_path){
		
		// Reloads only when the given path is the one shown. Both callers here pass mCurrentPath,
		// so for them the check always holds.
		if(mCurrentPath.equals(current_path)){
			initData() ;
			mAdapter.notifyDataSetChanged();
			mAdapter.ResetTitle() ;
		}
	}
}
