/*
 * Binds a list of FileInfo entries to checkable file and folder rows, and carries out the batch
 * select, delete and rename actions on them. The selected count lives in the static
 * DownloadListActivity.checkNum. The checkbox listener, setZeroOrAllSelect and refeshData change
 * that count, and updateTitle draws it into that activity's title and select-all label.
 * updateTitle registers this adapter on the activity's tool bar, so its clicks arrive in
 * tabBarClickListener. Delete asks a ConfirmDialog whose confirmation reaches dialogConfrim and
 * then deleteFiles, while rename opens an InputPopWindow whose OK reaches inputPopUpOK. Both
 * actions work on the entries whose checked flag is set and post a CallbackUtils callback when
 * they finish.
 */
package com.android.hht.superparent.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.DownloadListActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.UIHandlerContants;
import com.android.hht.superparent.view.FileManagerTabBarView.TabBarClickListener;
import com.android.hht.superparent.view.InputPopWindow;
import com.android.hht.superparent.view.InputPopWindow.InputPopUpOKListener;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter implements UIHandlerContants, TabBarClickListener, InputPopUpOKListener, ConfirmListener {

    public static final String TAG = "FileListAdapter";

    private Activity mContext;

    /**
     * Raw list whose elements are cast to FileInfo everywhere. The adapter edits it in place,
     * removing rows on delete and replacing one on rename, so the list object the caller passed in
     * changes as well.
     */
    protected List mDatas;

    private LayoutInflater inflater;

    private InputPopWindow mRenameWindow;

    // 失败
    public static final int FAIL = 1;

    // 成功
    public static final int SUCCESS = 0;

    /**
     * Shared by all rows. filenameParams is the name view's layout params from the first inflated
     * row, and foldernameParams is built once beside it. getView switches each row's name view
     * between the two.
     */
    private RelativeLayout.LayoutParams filenameParams = null;
    private RelativeLayout.LayoutParams foldernameParams = null;

    public ListViewAdapter(Activity context, List datas){
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class FileViewHolder {
        public CheckBox checkBox;
        ImageView fileIcon;
        TextView nameText;
        TextView sizeText;
        TextView dateText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the checkbox listener created below acts on this position's entry.
        final FileInfo info = (FileInfo) mDatas.get(position);
        FileViewHolder holder;
        if (convertView == null) {
            holder = new FileViewHolder();
            convertView = inflater.inflate(R.layout.filefolder_listitem, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_fileselect);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.img_fileicon);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_filename);
            holder.sizeText = (TextView) convertView.findViewById(R.id.txt_filesize);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_file_lastmodify);

            convertView.setTag(holder);
            // Runs only when the first row is inflated. The folder layout takes its left margin
            // from the icon of whichever entry that first row shows.
            if (filenameParams == null || foldernameParams == null) {
                filenameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
                Drawable drawable = mContext.getResources().getDrawable(info.getImageResId());
                foldernameParams = new RelativeLayout.LayoutParams(350, RelativeLayout.LayoutParams.WRAP_CONTENT);
                foldernameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // Example: an icon 48 px wide gives a 63 px left margin, with the folder name 350
                // px wide and centred vertically.
                foldernameParams.leftMargin = drawable.getIntrinsicWidth() + 15;

            }
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind, replacing the one for the entry this recycled
        // row showed before. It is set before the setChecked call at the end of getView.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Guards against the setChecked call at the end of getView. That call makes the
                // box match info, so the listener sees no difference and does not change the count
                // a second time.
                if (isChecked != info.getChecked()) {
                    info.setChecked(isChecked);
                    if (isChecked == true) {
                        DownloadListActivity.checkNum++;
                    } else {
                        // Called before the decrement, so it compares the count from before this
                        // uncheck against the list size.
                        setAllSelectTittle();
                        DownloadListActivity.checkNum--;
                    }
                    updateTitle();
                }
            }
        });
        // Folders hide the size and blank the date, and their name uses the wider margin from
        // foldernameParams.
        if (info.getisFolder() == true) {
            holder.nameText.setLayoutParams(foldernameParams);
            holder.sizeText.setVisibility(View.GONE);
            holder.dateText.setText("");
        } else {
            holder.nameText.setLayoutParams(filenameParams);
            holder.sizeText.setVisibility(View.VISIBLE);
            // The pattern gives the date plus time down to seconds, in the device's default
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String fileDate = format.format(info.getLastModified());
            holder.sizeText.setText(info.getSize());
            holder.dateText.setText(fileDate);
        }
        holder.fileIcon.setImageResource(info.getImageResId());
        holder.nameText.setText(info.getName());
        holder.checkBox.setChecked(info.getChecked());

        return convertView;

    }


    /* Description：
     * 取消所有条目的选中状态
     * Void */
    public void initSelected() {
        // Only clears the flags. checkNum and the visible rows are left unchanged.
        for (int i = 0; i < mDatas.size(); i++) {
            FileInfo info = (FileInfo) mDatas.get(i);
            info.setChecked(false);
        }
    }

    /* Description：
     * 刷新Adapter中的数据
     * Void */
    public void refeshData() {
        // The count is zeroed and the title redrawn before the flags are cleared. There is no
        // notifyDataSetChanged here, so visible boxes keep their state until the list is redrawn.
        DownloadListActivity.checkNum = 0;
        updateTitle();
        initSelected();
    }


    /* Description：
     * 更新标题栏上的文字
     * Void */
    final void updateTitle() {
        // 如果选中数目小于0，置成0；
        if (DownloadListActivity.checkNum < 0) {
            // Clamps a count that extra unchecks pushed below zero.
            DownloadListActivity.checkNum = 0;
        }
        // Visibility is read before any change, so the tool bar listener is registered only when
        // the bar goes from hidden to shown.
        boolean toolShown = DownloadListActivity.toolView.isShown();
        DownloadListActivity.titleLayout.setVisibility(View.GONE);
        DownloadListActivity.selectLayout.setVisibility(View.VISIBLE);

        if (!toolShown) {
            DownloadListActivity.toolView.setVisibility(View.VISIBLE);
            DownloadListActivity.toolView.setTabBarClickListener(this);
        }
        DownloadListActivity.titleNumText.setText("已选中" + DownloadListActivity.checkNum + "项");
        DownloadListActivity.selectText.setText(R.string.filemanager_click_to_allselect);
        // When every entry is selected the label switches to cancel-all, e.g. 5 entries with
        // checkNum 5. An empty list with checkNum 0 also matches.
        if (mDatas.size() == DownloadListActivity.checkNum) {
            DownloadListActivity.selectText.setText(R.string.cancel_all_select);
        }
    }

    // 设置标题栏中的内容
    final void setAllSelectTittle() {
        if (DownloadListActivity.checkNum == mDatas.size()) {
            DownloadListActivity.selectText.setText(R.string.filemanager_click_to_allselect);
        }
    }

    // 点击标题栏中全选按钮，所有条目被选中或全不选
    public void setZeroOrAllSelect(boolean selectAll) {
        // Select-all sets the count to the list size and then checks each entry. Deselect clears
        // each entry and then zeroes the count.
        if (selectAll) {
            DownloadListActivity.checkNum = mDatas.size();
            for (int i = 0; i < DownloadListActivity.checkNum; i++) {
                FileInfo file = (FileInfo) mDatas.get(i);
                file.setChecked(true);
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                FileInfo file = (FileInfo) mDatas.get(i);
                file.setChecked(false);
            }
            DownloadListActivity.checkNum = 0;
        }
        // Redraws first so the boxes show the new flags, then refreshes the title from the new
        // count.
        notifyDataSetChanged();
        updateTitle();
    }

    /*
     * Description：遍历mDatas,获取选中项的路径,格式为 path1:path2: String
     * @return
     */
    public String getTransferFiles() {
        // Each checked path is followed by a colon, so checked /a and /b give "/a:/b:".
        String transferFiles = "";
        for (int i = 0; i < mDatas.size(); i++) {
            FileInfo info = (FileInfo) mDatas.get(i);
            if (info.getChecked()) {
                transferFiles = transferFiles + info.getPath() + ":";
            }
        }
        return transferFiles;
    }

    // 批量删除所有选中条目
    private void deleteFiles() {
        // Walks from the end so that removing an entry does not shift the indices still to be
        // visited.
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            FileInfo info = (FileInfo) mDatas.get(i);
            if (info.getChecked() == true) {
                String filename = info.getPath();
                File file = new File(filename);
                // Chooses the folder or file delete by what the path is on disk, not by the
                // entry's folder flag.
                if (file.isDirectory()) {
                    FileUtils.deleteFolder(file);
                } else {
                    FileUtils.deleteFile(file);
                }
                // Removes by object, not by index.
                mDatas.remove(info);
            }
        }
        notifyDataSetChanged();

        // 更新文件夹文件数量
        int count = mDatas.size();

        // The callback carries the number of entries left after deletion, under the key count.
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        CallbackUtils.callCallback("CALLBACK_UPDATE_FILEMANAGER_DELETE", CallbackBundleType.CALLBACK_UPDATE_FILEMANAGER_DELETE, bundle);

        // 提示删除完成
        CommonUtils.showToast(mContext, R.string.filemanager_delete_complete);

    }


    @Override
    public void tabBarClickListener(int viewId) {
        switch (viewId) {
            case R.id.filemanager_tab_delete:
                // Counts the checked flags directly instead of reading checkNum.
                int num = 0;
                for (int i = 0; i < mDatas.size(); i++) {
                    FileInfo info = (FileInfo) mDatas.get(i);
                    if (info.getChecked() == true) {
                        num++;
                    }
                }
                if (num == 0) {
                    CommonUtils.showToast(mContext, R.string.filemanager_click_to_select);
                } else {
                    // The dialog reports confirmation to dialogConfrim on this adapter, which runs
                    // deleteFiles.
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.setMessage(R.string.filemanager_delete_confirm);
                    dialog.show(this);
                }
                break;
            case R.id.filemanager_tab_rename:
                // 弹出重命名输入框；
                renameFile();
                // Redraws right after the popup opens. The rename itself completes later, in
                // inputPopUpOK.
                notifyDataSetChanged();

                break;
        }
    }

    /* Description：
     * 点击重命名按钮，对所选中的条目进行重命名
     * Void */
    private void renameFile() {
        // Rename needs exactly one selection. Zero or more than one only shows a toast.
        if (DownloadListActivity.checkNum == 0) {
            CommonUtils.showToast(mContext, R.string.filemanager_options_choose_file_to_rename);
        } else if (1 == DownloadListActivity.checkNum) {
            // The popup is created once and then reused. This adapter receives its OK through
            // inputPopUpOK.
            if (null == mRenameWindow) {
                mRenameWindow = new InputPopWindow(mContext, 1);
                mRenameWindow.setInputPopUpOKListener(this);
            }
            // Prefills the popup with the name of the first checked entry.
            String name = null;
            for (int i = 0; i < mDatas.size(); i++) {
                FileInfo info = (FileInfo) mDatas.get(i);
                if (info.getChecked() == true) {
                    name = info.getName();
                    break;
                }
            }
            mRenameWindow.initWindowUI(name);
            mRenameWindow.showPopWindow();
        } else {
            CommonUtils.showToast(mContext, R.string.filemanager_options_choose_too_many_file_to_rename);
        }

    }

    @Override
    public void inputPopUpOK(String inputString) {
        FileInfo info = null;
        for (int i = 0; i < mDatas.size(); i++) {
            FileInfo item = (FileInfo) mDatas.get(i);
            if (item.getChecked() == true) {
                // Records the entry's index so its list slot can be replaced after the rename.
                item.setPosition(i);
                info = item;
                break;
            }
        }
        String filename = info.getPath();
        File file = new File(filename);
        // Checks the new name against the entry's parent directory. A taken name stops here with a
        // toast.
        boolean nameTaken = FileUtils.nameExists(inputString, file.getParent());
        if (nameTaken == true) {
            CommonUtils.showToast(mContext, R.string.filemanager_name_exist);
        } else {
            boolean renamed = FileUtils.rename(file, inputString);
            if (renamed == true) {
                CommonUtils.showToast(mContext, R.string.filemanager_rename_successfull);

                // The new path is the parent, a slash, then the typed name; e.g. /sdcard/dl and
                // a.txt give /sdcard/dl/a.txt.
                String pathString = file.getParent() + "/" + inputString;
                info.setName(inputString);
                info.setPath(pathString);
                mDatas.set(info.getPosition(), info);
                notifyDataSetChanged();

                // Posted only after the list has been updated, with no bundle.
                CallbackUtils.callCallback("CALLBACK_FILEMANAGER_SWITCH", CallbackBundleType.CALLBACK_FILEMANAGER_SWITCH, null);
            }
        }

    }


    @Override
    public void dialogConfrim() {
        // Runs when the delete ConfirmDialog is confirmed.
        deleteFiles();

    }
}
