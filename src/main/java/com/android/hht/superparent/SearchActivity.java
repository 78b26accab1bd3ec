/*
 * Searches the files under a start folder for the text typed into the search field and lists the
 * matches, with folders first and then files. A search runs from the search button, from the
 * keyboard's search action, or from research(). searchFile picks the root folder from the
 * SEARCH_DIR_PATH extra or the app folder and collects matches through FileUtils.search.
 * showSearchResult then refills mDatas, which the single FileListAdapter shares. Tapping an item
 * does one of three things: toggle its checkbox in "native" selector mode while any item is
 * checked, open a folder in FileChildrenShowActivity, or pass the file to a viewer through
 * ACTION_VIEW. Several views sit in public static fields, so they hold the views of the most
 * recently created instance.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.adapter.FileListAdapter;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superparent.view.ClearEditText;
import com.android.hht.superparent.view.FileManagerTabBarView;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchActivity
 * @Description: 搜索文件
 * 
 * 
 */
public class SearchActivity extends RootActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView showLV;

	/**
	 * Created in onCreate before initView. The adapter is built on this same list, so it must stay
	 * one instance: it is cleared and refilled in place, and the list then redraws on
	 * notifyDataSetChanged.
	 */
	private List mDatas = null;
	private FileListAdapter nativeAdapter;
	private String searchDirPath = null;
	private ClearEditText searchEdit;
	public static String mSearchText;
	/**
	 * Set in initView. research() switches these layouts back to the plain search state.
	 */
	public static RelativeLayout mSearchLayout = null;
	public static RelativeLayout mSelectNumLayout = null;
	public static FileManagerTabBarView mToolsView = null;
	public static TextView file_select;
	public static TextView file_select_num;
	/**
	 * Kept so that its "selector" extra can be checked on every item tap and in research().
	 */
	private Intent mIntent = null;
	/**
	 * When this extra is missing or empty, searchFile starts from CommonUtils.getAppFolderPath() instead.
	 */
	public static final String SEARCH_DIR_PATH = "com.android.hht.superapp.SearchActivity.SearchDirPath";

	private void initView() {
		CommonUtils.hideKeyboardOnEnter(this);
		mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		mSelectNumLayout = (RelativeLayout) findViewById(R.id.select_num_relative);
		mToolsView = (FileManagerTabBarView) findViewById(R.id.show_menu);
		Button backBtn = (Button) findViewById(R.id.btn_back);
		TextView searchBtn = (TextView) findViewById(R.id.tv_search);
		showLV = (ListView) findViewById(R.id.showContact);
		showLV.setOnItemClickListener(this);

		file_select = (TextView) findViewById(R.id.file_select);
		file_select_num = (TextView) findViewById(R.id.file_select_num);

		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		findViewById(R.id.research_file).setOnClickListener(this);
		file_select.setOnClickListener(this);
		searchEdit = (ClearEditText) findViewById(R.id.et_search);

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action starts a search. Returning false leaves the editor's
				// default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.hideKeyboard(SearchActivity.this);
					searchFile();
				}
				return false;
			}
		});

	}

	/**
	 * 搜索文件
	 */
	final void searchFile() {
		String search = searchEdit.getText().toString();
		// Empty text only shows a toast. The results already on screen are left as they are.
		if ((search != null) && !search.isEmpty()) {
			List searchFiles = new ArrayList();
			File diskRoot = null;
			// TextUtils.isEmpty is true for both a missing extra (null) and an empty string, so
			// either one falls back to the app folder.
			if (TextUtils.isEmpty(searchDirPath)) {
				diskRoot = new File(CommonUtils.getAppFolderPath());
			} else {
				diskRoot = new File(searchDirPath);
			}
			// The matches are appended into searchFiles, which starts empty for every search.
			FileUtils.search("3", diskRoot, search, searchFiles);

			// When nothing matches, only a toast appears. mDatas is not touched, so the previous
			// results stay listed.
			if (searchFiles.isEmpty()) {
				CommonUtils.showToast(SearchActivity.this, R.string.search_result_is_null);
			} else {
				showSearchResult(searchFiles);
			}
		} else {
			CommonUtils.showToast(SearchActivity.this, R.string.toast_str_search_file_text_is_null);
		}
	}

	/**
	 * Folders go straight into mDatas and files are gathered apart and appended afterwards.
	 * Folders therefore come first, and each group keeps the order the search returned. For
	 * example, a.txt, dirB, c.doc becomes dirB, a.txt, c.doc.
	 */
	private void showSearchResult(List searchDisks) {
		mDatas.clear();
		List mTextFileDatas = new ArrayList();
		for (Object object : searchDisks) {
			File file = (File) object;
			if (file.isDirectory()) {
				FileInfo fileInfo = new FileInfo(R.drawable.icon_search_folder, file.getName(), FileUtils.formatFileSize(file),
						file.getPath());
				fileInfo.setisFolder(true);
				mDatas.add(fileInfo);
			} else {
				String name = file.getName();
				mTextFileDatas.add(new FileInfo(FileUtils.getFileIcon(name, false), name, FileUtils.formatFileSize(file), file
						.getPath()));
			}
		}
		mDatas.addAll(mTextFileDatas);
		// The adapter is created on the first non-empty result only. Later searches reuse it over
		// the same mDatas.
		if (nativeAdapter == null) {
			nativeAdapter = new FileListAdapter(this, mDatas, true, true,showLV);
			showLV.setAdapter(nativeAdapter);
		} else {
			nativeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:
			searchFile();
			break;
		case R.id.file_select:
			// The branch follows whichever label the button shows now. If it equals this fixed
			// literal, every item is selected and the label becomes deselect_all; otherwise every
			// item is cleared and the label becomes select_all.
			if ("\u5168\u9009".equals(file_select.getText().toString())) {
				nativeAdapter.setZeroOrAllSelect(true);
				file_select.setText(R.string.deselect_all);
			} else {
				nativeAdapter.setZeroOrAllSelect(false);
				file_select.setText(R.string.select_all);
			}
			break;
		case R.id.research_file:
			research();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mIntent = getIntent();
		searchDirPath = mIntent.getStringExtra(SEARCH_DIR_PATH);
		mDatas = new ArrayList();
		initView();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes mDatas directly, which is valid because the adapter was built on this
		// same list.
		FileInfo fileInfo = (FileInfo) mDatas.get(position);

		if (fileInfo != null) {
			if ("native".equals(mIntent.getStringExtra("selector"))) {
				// In "native" mode, once at least one item is checked, a tap only flips that row's
				// checkbox through the FileViewHolder kept as the row's tag, and nothing is
				// opened.
				if (nativeAdapter.getCheckNum() != 0) {
					FileListAdapter.FileViewHolder viewHolder = (FileListAdapter.FileViewHolder) view.getTag();
					if (fileInfo.getChecked()) {
						viewHolder.checkBox.setChecked(false);
					} else {
						viewHolder.checkBox.setChecked(true);
					}
				} else {
					if (fileInfo.getisFolder()) {
						// The folder's full path is handed over as "Intent_Root_Dir" so the child
						// screen can list its contents.
						Intent goInFileChild = new Intent(this, FileChildrenShowActivity.class);
						goInFileChild.putExtra("Intent_Root_Dir", fileInfo.getPath());
						startActivity(goInFileChild);
					} else {
						// The extension comes from the path in this branch, and the MIME type is
						// looked up from that extension.
						String text = FileUtils.getExtension(fileInfo.getPath());
						MimeTypeMap map = MimeTypeMap.getSingleton();
						Intent textIntent = new Intent(Intent.ACTION_VIEW);
						textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						textIntent.setDataAndType(Uri.fromFile(new File(fileInfo.getPath())),
								map.getMimeTypeFromExtension(text));
						// If starting the viewer throws, for example because no app handles this
						// type, a toast appears instead of a crash.
						try {
							startActivity(textIntent);
						} catch (Exception ex) {
							CommonUtils.showToast(SearchActivity.this, R.string.txtfile_not_open);
						}
					}
				}
			} else {
				// Outside "native" mode, every item, folder or file, goes to ACTION_VIEW. The
				// extension is taken from the item's name here.
				String text = FileUtils.getExtension(fileInfo.getName());
				MimeTypeMap map = MimeTypeMap.getSingleton();
				Intent textIntent = new Intent(Intent.ACTION_VIEW);
				textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				textIntent.setDataAndType(Uri.fromFile(new File(fileInfo.getPath())), map
						.getMimeTypeFromExtension(text));
				try {
					startActivity(textIntent);
				} catch (Exception ex) {
					CommonUtils.showToast(SearchActivity.this, R.string.txtfile_not_open);
				}
			}
		}

	}

	/**
	 * Restores the search state: the select_all label, the search bar shown, the count bar and
	 * tools hidden, and the checked count reset. Only in "native" mode does it also rerun the
	 * current search.
	 */
	public void research() {
		file_select.setText(R.string.select_all);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSelectNumLayout.setVisibility(View.GONE);
		mToolsView.setVisibility(View.GONE);
		nativeAdapter.resetCheckedNum();
		if ("native".equals(mIntent.getStringExtra("selector"))) {
			searchFile();
		}
	}
}
