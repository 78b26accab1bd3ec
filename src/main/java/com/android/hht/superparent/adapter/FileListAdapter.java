/*
 * Drives a list of FileInfo rows with check boxes, keeps the number of checked rows in a static
 * counter shared by every instance, and writes that count into static title views of
 * FileChildrenShowActivity or SearchActivity. A check-box change updates the counter and then
 * calls updateTitle. A tool-bar click reaches tabBarClickListener, which either opens the rename
 * popup, whose OK leads to inputPopUpOK, or shows a confirm dialog, whose confirm leads to
 * dialogConfrim and then deleteFiles. After a delete, the list is patched in place and
 * setZeroOrAllSelect(false) clears every check, or SearchActivity reloads its results. The two
 * longer constructors register with a tool bar, so that activity's static mToolsView must already
 * exist.
 */
package com.android.hht.superparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.FileChildrenShowActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.SearchActivity;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.view.FileManagerTabBarView.TabBarClickListener;
import com.android.hht.superparent.view.InputPopWindow;
import com.android.hht.superparent.view.InputPopWindow.InputPopUpOKListener;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements
		TabBarClickListener,
		InputPopUpOKListener, ConfirmListener
{

	public static final String TAG = "FileListAdapter";
	
	/**
	 * Raw list whose elements are always cast to FileInfo. The adapter keeps the caller's
	 * reference and edits it in place with set and remove.
	 */
	protected List  mDatas;
	private Context mContext;

	private LayoutInflater inflater;
	/**
	 * mIsChildren and mIsSearch decide which activity's static views updateTitle and ResetTitle
	 * change. mYunpan makes rename and delete count the checked items in the list instead of
	 * trusting checkNum.
	 */
	private boolean mIsChildren = false;
	private boolean mIsSearch = false;
	
	private boolean mYunpan = false;

	/**
	 * Static, so one count is shared by all adapters and outlives each of them. It returns to zero
	 * only through ResetTitle, resetCheckedNum, setZeroOrAllSelect(false) or the clamp in
	 * updateTitle.
	 */
	public static int  checkNum = 0;
	
	/**
	 * Both LayoutParams objects are built once, from the first row inflated, and then shared by
	 * every row to switch the name text between the file and folder layouts.
	 */
	private RelativeLayout.LayoutParams filenameParams = null;
	private RelativeLayout.LayoutParams foldernameParams = null;

	
	/**
	 * Leaves both mode flags false and registers no tab-bar listener, so titles go to
	 * SearchActivity's tool bar.
	 */
	public FileListAdapter(Activity context, List datas)
	{
		mContext = context;
		mDatas = datas;
		
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Always runs as a search child list and registers with SearchActivity.mToolsView.
	 */
	public FileListAdapter(Activity context, List datas, boolean yunpan)
	{
		mContext = context;
		mDatas = datas;
		
		mYunpan = yunpan;

		mIsChildren = true;
		mIsSearch = true;
		

		inflater = LayoutInflater.from(mContext);
		SearchActivity.mToolsView.setTabBarClickListener(this);
	}
	

	/**
	 * Registers with SearchActivity's tool bar when isSearch is true, otherwise with
	 * FileChildrenShowActivity's. The ListView argument is not stored.
	 */
	public FileListAdapter(Activity context, List datas, boolean isChidren, boolean isSearch, ListView view)
	{
		mContext = context;
		mDatas = datas;
		
		inflater = LayoutInflater.from(mContext);
		mIsChildren = isChidren;
		mIsSearch = isSearch;
		
		(isSearch ? SearchActivity.mToolsView : FileChildrenShowActivity.mToolsView).setTabBarClickListener(this);
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	private InputPopWindow mRenameWindow = null;

	/**
	 * 获取转发的文件和文件夹数据，路径之间以":"分隔
	 * @return String
	 */
	public String getTransferFiles(){
		// Example: checked rows /a and /b give "/a:/b:", with a trailing colon. With no checked
		// rows the result is "".
		String filePaths = "";
		for(int i=0;i<mDatas.size();i++){
			FileInfo info = (FileInfo)mDatas.get(i);
			if(info.getChecked()){
				filePaths = filePaths + info.getPath() + ":";
			};
		}
		
		return filePaths;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FileViewHolder holder = null;

		// Declared final so the check-box listener below can capture this row's entry.
		final FileInfo info = (FileInfo) mDatas.get(position);
		
		if (convertView == null)
		{
			holder = new FileViewHolder(this);
			
			convertView = inflater.inflate(R.layout.file_listitem, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_box);
			holder.fileIcon = (ImageView) convertView
					.findViewById(R.id.file_icon_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.file_name_tv);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.file_info_tv);
			
			convertView.setTag(holder);
			
			// Runs only for the first row inflated. Later rows reuse the same two objects.
			if (filenameParams == null || foldernameParams == null) {
				filenameParams = (RelativeLayout.LayoutParams)holder.nameText.getLayoutParams();
				
				foldernameParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				foldernameParams.addRule(RelativeLayout.CENTER_VERTICAL);
				foldernameParams.addRule(RelativeLayout.LEFT_OF,
						holder.checkBox.getId());
				foldernameParams.addRule(RelativeLayout.RIGHT_OF,
						holder.fileIcon.getId());
			}
		}
		else
		{
			holder = (FileViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind, before setChecked at the end of this method. As
		// a result, that programmatic setChecked reaches the listener for this row's own entry.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// The programmatic setChecked always passes a value equal to
						// info.getChecked(), so this guard makes it a no-op. Only a user tap
						// changes the count.
						if (isChecked != info.getChecked())
						{
							info.setChecked(isChecked);
							
							//选中
							if (isChecked)
							{
								checkNum++;
							}
							else
							{
								// Runs before the decrement so it still sees the full count.
								// Example: with 5 rows all checked, unchecking one finds 5 == 5,
								// restores the "all select" label, and then checkNum drops to 4.
								setAllSelectTittle();
								checkNum--;
							}
							updateTitle();
						}
					}
				});
		// In the top-level list, a folder in the first row gets no size text. Its icon and name
		// layout depend on FileUtils.isNotAppFolder for its path.
		if (position == 0 && info.getisFolder() && !mIsChildren)
		{
			holder.sizeText.setVisibility(View.GONE);
			if(FileUtils.isNotAppFolder(info.getPath()))
			{
				holder.nameText.setLayoutParams(foldernameParams);
				holder.fileIcon.setImageResource(info.getImageResId());
			} 
			else
			{
				holder.nameText.setLayoutParams(filenameParams);
				holder.fileIcon.setImageResource(R.drawable.ic_home_file);
			}
		}
		else
		{
			holder.fileIcon.setImageResource(info.getImageResId());
			holder.fileIcon.setTag(position);
			if (info.getisFolder())
			{
				holder.nameText.setLayoutParams(foldernameParams);
				holder.sizeText.setVisibility(View.GONE);
			}
			else
			{
				holder.nameText.setLayoutParams(filenameParams);
				holder.sizeText.setVisibility(View.VISIBLE);
				holder.sizeText.setText(info.getSize());
			}
		}
		holder.nameText.setText(info.getName());
		holder.checkBox.setChecked(info.getChecked());

		return convertView;
	}

	/**
	 * 在全部选中的状态下取消一个文件时，把全选按钮的文本恢复为全选
	 */
	final void setAllSelectTittle()
	{
		// True only while every row is counted, which means the label was showing cancel.
		if(checkNum == mDatas.size())
		{
			//非搜索类型的activity
			if (!mIsSearch)
			{
				FileChildrenShowActivity.mAllTv.setText(R.string.all_select);
			} 
			else {
				SearchActivity.file_select.setText(R.string.all_select);
			}
		}
	}
	
	/**
	 * 每次点击一个文件时，更新已经选择的文件个数的title
	 */
	final void updateTitle()
	{
		// Clamps so the formatted title never shows a negative count.
		if (checkNum < 0) {
			checkNum = 0;
		}
		String selectText = mContext.getResources().getString(
				R.string.file_select, checkNum);

		// There are three routes. A top-level list uses SearchActivity's tool bar. A child list
		// outside search uses FileChildrenShowActivity's select layout. A search child list hides
		// the search bar and shows the select-count bar.
		if (!mIsChildren)
		{
			if (!SearchActivity.mToolsView.isShown())
			{
				SearchActivity.mToolsView.setVisibility(View.VISIBLE);
			}
			SearchActivity.file_select_num.setText(selectText);
			// The label switches to cancel once every row is checked. Only setAllSelectTittle
			// switches it back.
			if(mDatas.size() == checkNum)
			{
				SearchActivity.file_select.setText(R.string.file_cancel);
			}
		} 
		else if(!mIsSearch)
		{
			FileChildrenShowActivity.mTittleShowLayout.setVisibility(View.GONE);
			FileChildrenShowActivity.mSelectLayout.setVisibility(View.VISIBLE);
			if(!FileChildrenShowActivity.mToolsView.isShown())
			{
				FileChildrenShowActivity.mToolsView.setVisibility(View.VISIBLE);
			}
			FileChildrenShowActivity.mSelectNumTv.setText(selectText);
			if(mDatas.size() == checkNum)
			{
				FileChildrenShowActivity.mAllTv.setText(R.string.file_cancel);
			}
		}
		else 
		{
			if(SearchActivity.mSearchLayout.isShown())
			{
				SearchActivity.mSearchLayout.setVisibility(View.GONE);
			}

			if(!SearchActivity.mSelectNumLayout.isShown())
			{   
				SearchActivity.mSelectNumLayout.setVisibility(View.VISIBLE);
			}
			if (!SearchActivity.mToolsView.isShown())
			{
				SearchActivity.mToolsView.setVisibility(View.VISIBLE);
			}
			SearchActivity.file_select_num.setText(selectText);
			if (mDatas.size() == checkNum)
			{
				SearchActivity.file_select.setText(R.string.file_cancel);
			}
		}
	}
	
	
	/**
	 * 重置全选状态和标题状态
	 */
	public void ResetTitle()
	{
		// Chooses the activity by mIsSearch alone. It clears the count but leaves each FileInfo
		// checked flag untouched.
		checkNum = 0;
		if (!mIsSearch)
		{   
			FileChildrenShowActivity.mTittleShowLayout.setVisibility(View.VISIBLE);
			FileChildrenShowActivity.mSelectLayout.setVisibility(View.GONE);
			FileChildrenShowActivity.mToolsView.setVisibility(View.GONE);
		} 
		else 
		{
			SearchActivity.mSearchLayout.setVisibility(View.VISIBLE);
			SearchActivity.mSelectNumLayout.setVisibility(View.GONE);
			SearchActivity.mToolsView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 文件单选的话，则进入重命名界面
	 */
	private void renameFile()
	{
		// Decides from checkNum, not from the list. Zero or more than one checked row only shows a
		// toast.
		if (checkNum == 0)
		{
			CommonUtils.showToast(mContext, R.string.choose_file);
			return;
		}
		if (1 == checkNum)
		{
			// Created once and reused, with this adapter as its OK listener.
			if (null == mRenameWindow)
			{
				mRenameWindow = new InputPopWindow(mContext, 1);
				mRenameWindow.setInputPopUpOKListener(this);
			}
			String name = null;
			for (int i = 0; i < mDatas.size(); i++)
			{
				FileInfo info = (FileInfo) mDatas.get(i);
				if (info.getChecked())
				{
					name = info.getName();
					break;
				}
			}
			mRenameWindow.initWindowUI(name);
			mRenameWindow.showPopWindow();
		}
		else
		{
			CommonUtils.showToast(mContext, R.string.choose_one);
		}
	}
	@Override
	public void inputPopUpOK(String inputText)
	{
		// Assumes at least one row is checked. The first checked row found is the one renamed.
		FileInfo info = null;
		for (int i = 0; i < mDatas.size(); i++)
		{
			FileInfo temp = (FileInfo) mDatas.get(i);
			if (temp.getChecked())
			{
				// Records the index so that mDatas.set below replaces the same slot.
				temp.setPosition(i);
				info = temp;
				break;
			}
		}
		String srcName = info.getPath();
		File file = new File(srcName);

		// When FileUtils.nameExists reports a conflict for the name in the parent folder, nothing is renamed.
		if (FileUtils.nameExists(inputText, file.getParent()))
		{
			CommonUtils.showToast(mContext, R.string.file_exist);
		} else if (FileUtils.rename(file, inputText))
		{
			CommonUtils.showToast(mContext, R.string.rename_success);
			// A search child list reloads its results instead of patching the one entry.
			if (mIsChildren && mIsSearch)
			{
				((SearchActivity) mContext).research();
			} else
			{
				// Example: /sdcard/a.txt renamed to b.txt becomes /sdcard/b.txt.
				String newName = file.getParent() + "/" + inputText;
				info.setName(inputText);
				info.setPath(newName);
				mDatas.set(info.getPosition(), info);
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 删除选中的文件
	 */
	private void deleteFiles()
	{
		//方法不能用foreach！！！
		for (int i = mDatas.size() - 1; i >= 0; i--)
		{
			// Walking from the end means each remove shifts only entries that were already
			// visited.
			FileInfo temp = (FileInfo) mDatas.get(i);
			if (temp.getChecked())
			{
				String path = temp.getPath();
				File file = new File(path);
				// Folders go through FileUtils.deleteFolder and plain files through FileUtils.deleteFile. The item leaves the list
				// in both cases.
				if (file.isDirectory())
				{
					FileUtils.deleteFolder(file);
				} 
				else
				{
					FileUtils.deleteFile(file);
				}
				mDatas.remove(temp);
			}
		}
		// Shown once after the loop, whatever the delete calls did.
		CommonUtils.showToast(mContext, R.string.delete_success);
		if (mIsChildren && mIsSearch)
		{
			((SearchActivity) mContext).research();
		} else
		{
			// Clears the checks on the remaining rows, zeros checkNum, refreshes the list and
			// updates the title.
			setZeroOrAllSelect(false);
		}
	}
	
	@Override
	public void tabBarClickListener(int btnId)
	{
		// In mYunpan mode both buttons count the checked rows themselves and break early.
		// Otherwise rename falls through to renameFile and delete tests checkNum.
		switch (btnId)
		{
		case R.id.file_rename:
			
			if (mYunpan) {
				int num = 0;
				int selPos = 0;
				
				for (int i = 0; i < mDatas.size(); i++) {
					FileInfo info = (FileInfo) mDatas.get(i);
					if (info.getChecked()) {
						selPos = i;
						num ++; 
					}
				}
				
				if (num > 1)
				{
					CommonUtils.showToast(mContext, R.string.choose_one);
				} else if (num == 0)
				{
					CommonUtils.showToast(mContext, R.string.choose_file);
				} else {
					if (null == mRenameWindow)
					{
						mRenameWindow = new InputPopWindow(mContext, 1);
						mRenameWindow.setInputPopUpOKListener(this);
					}
					
					// selPos is the last checked index, and here it is the only one.
					mRenameWindow.initWindowUI(((FileInfo) mDatas.get(selPos)).getName());
					mRenameWindow.showPopWindow();
				}
				
			
			break;
			}
			renameFile();
			break;
		case R.id.file_delete:
			if (mYunpan) {
				int num = 0;
				for (int i = 0; i < mDatas.size(); i++) {
					FileInfo info = (FileInfo) mDatas.get(i);
					if (((FileInfo) mDatas.get(i)).getChecked()) {
						//选中
						LogUtils.e("Ip", "删除"+"   ===  " + info.getName() + "  Check==  " + info.getChecked() + "/ ID == "+ info.getId());
						num ++;
					}
				}
				if (num == 0) {
					CommonUtils.showToast(mContext, R.string.file_selected);
				} else {
					ConfirmDialog dialog = new ConfirmDialog(mContext);
					dialog.setMessage(R.string.delete_title);
					// Confirming the dialog calls dialogConfrim, which deletes the checked files.
					dialog.show(this);
				}
				break;
			}
			
			if (checkNum > 0)
			{
				ConfirmDialog dialog = new ConfirmDialog(mContext);
				dialog.setMessage(R.string.delete_title);
				dialog.show(this);
			} 
			else
			{
				CommonUtils.showToast(mContext, R.string.file_selected);
			}
			break;
		}
	}
	
	@Override
	public void dialogConfrim()
	{
		deleteFiles();
	}
	
	/**
	 * Example: with 4 rows, true checks all 4 and sets checkNum to 4, so the title shows cancel.
	 * False unchecks all and sets checkNum to 0.
	 */
	public void setZeroOrAllSelect(boolean isAllSelect)
	{
		if (isAllSelect)
		{
			checkNum = mDatas.size();
			for (int i = 0; i < checkNum; i++)
			{
				FileInfo temp = (FileInfo) mDatas.get(i);
				temp.setChecked(true);
			}
		} else
		{
			for (int i = 0; i < mDatas.size(); i++)
			{
				FileInfo temp = (FileInfo) mDatas.get(i);
				temp.setChecked(false);
			}
			checkNum = 0;
		}
		// The rebind calls setChecked on each visible row, but the guard in the listener keeps it
		// from counting again.
		this.notifyDataSetChanged();
		
		updateTitle();
	}


	public void resetCheckedNum()
	{
		checkNum = 0;
	}
	
	public int getCheckNum()
	{
		return checkNum;
	}

	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class FileViewHolder
	{

		public CheckBox checkBox;
		ImageView fileIcon;
		TextView nameText;
		TextView sizeText;
		final FileListAdapter adapter;

		public FileViewHolder(final FileListAdapter adapter)
		{
			this.adapter = adapter;
		}
	}

	
}
