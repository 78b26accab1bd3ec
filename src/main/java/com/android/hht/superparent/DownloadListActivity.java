/*
 * Shows the app's download screen in two stacked sections: transfers still in progress, read from
 * a DownloadManager obtained from DownloadService, and finished files listed from the app folder
 * on disk. Both ListViews sit inside one ScrollView, so each list gets a fixed height equal to its
 * row height times its row count instead of scrolling on its own. onCreate wires the views, builds
 * both sections, switches to an empty placeholder when both are empty, and registers two callbacks
 * that rebuild the lists or leave select mode. Each downloading row keeps a holder whose refresh
 * redraws its progress and state. The adapter ties the download's HTTP callback to that holder
 * through a weak reference, so network events repaint the row, and a finished download removes
 * itself from the manager and resizes the list.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.ListViewAdapter;
import com.android.hht.superparent.download.DownloadInfo;
import com.android.hht.superparent.download.DownloadManager;
import com.android.hht.superparent.download.DownloadService;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.FileInfo;
import com.android.hht.superparent.util.CallbackBundle;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superparent.view.FileManagerTabBarView;
import com.android.hht.superparent.view.RoundProgressBar;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.b.ConfirmDialog;
import com.android.hht.superproject.b.ConfirmListener;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts both as click listener for the title bar, select and bulk buttons and as long-press
 * listener for the downloading list.
 */
public class DownloadListActivity extends RootActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String TAG = "DownloadListActivity";

    /**
     * Root folder of the latest scan in initFileInfos; reassigned on every scan.
     */
    private File mfileRoot = null;

    /**
     * Backing list of the downloaded adapter; updateDownloadedUI clears and refills this same
     * instance so the adapter, built once around it, sees the new rows.
     */
    private ArrayList mFileInfos = new ArrayList();
    /**
     * Filled by FileUtils.listFiles during initFileInfos and then walked to build the FileInfo
     * rows.
     */
    private List filesList = new ArrayList();
    private FileInfo fileInfo = null;
    /**
     * Reset to zero in onResume.
     */
    public static int checkNum;// 记录选中的条目数量
    /**
     * These views are static fields assigned in initView, so they refer to the views of the most
     * recently created instance of this activity.
     */
    public static TextView rightText;
    public static TextView titleText;
    public static TextView selectText;
    public static RelativeLayout titleLayout;
    public static RelativeLayout selectLayout;// 头部布局
    public static RelativeLayout nulldata_rl;
    public static FileManagerTabBarView toolView = null;
    public static TextView titleNumText; // 标题字数
    public static TextView file_cancel; // 选择文件页面里取消
    /**
     * Created on the first call to updateDownloadedUI, which every run of addDownloadedListview
     * reaches, and reused afterwards.
     */
    ListViewAdapter downloadedLlistViewAdapter = null;

    private ScrollView downloadlist_scrollview;
    private TextView downloading_tv;
    private TextView downloaded_tv;
    private LinearLayout downloading_allopt_layout;
    TextView cancel_all; // 全部取消
    TextView stop_all; // 全部暂停

    /**
     * Package-visible so the row holder can reset its adapter and height after a download
     * finishes.
     */
    ListView downloadinglistView;
    private ListView downloadedlistView;
    
    /**
     * Source of the downloading rows; a position in the list is used directly as an index into
     * this manager.
     */
    DownloadManager downloadManager;
    /**
     * Created lazily by updateDownloadingUI, and only when a build finds at least one download.
     */
    DownloadListAdapter downloadingLlistViewAdapter;
    
    /**
     * 正在下载listView
     */
    final void addDownloadingListview() {
        // The header is formatted with the live count before the branch, so it is set even when
        // the section is then hidden.
        downloading_tv.setText(String.format(getResources().getString(R.string.downloadlist_downloading), downloadManager.getDownloadInfoListCount()));
        downloading_allopt_layout.setVisibility(View.VISIBLE);
        // Caches the count for the empty-screen checks; the long-press handler keeps it current
        // after removals.
        count = downloadManager.getDownloadInfoListCount();
        if (count > 0) {
            setDownloadingVisibility(View.VISIBLE);
            // The adapter must exist before setListViewHeight runs, because that method asks the
            // adapter for row 0 to measure.
            updateDownloadingUI();
            DownloadListActivity.setListViewHeight(downloadinglistView, count,
                    downloadingLlistViewAdapter);
        } else {
            setDownloadingVisibility(View.GONE);
            // With nothing downloading, the downloaded header is made able to take focus,
            // including in touch mode.
            downloaded_tv.setFocusable(true);
            downloaded_tv.setFocusableInTouchMode(true);
        }
    }
    
    /**
     * Download count seen when the downloading section was last built or an item was removed by
     * long press; together with mFileInfos it decides whether the placeholder shows.
     */
    private int count = 0;
    
   
    /**
     * Always returns a new list, empty when nothing is found, never null.
     */
    private ArrayList<FileInfo> initFileInfos(String filerootpath) {
        // Directories equal to the cache and log data paths are left out of the result;
        // File.equals compares abstract paths, so the paths must match in written form, not just
        // in target.
        File cacheRoot = new File(SuperConstants.CACHE_DATA_PATH);
        File logRoot = new File(SuperConstants.LOG_DATA_PATH);
        mfileRoot = new File(filerootpath);
        ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
        FileUtils.listFiles(mfileRoot, filesList);
        if (!filesList.isEmpty()) {
            Iterator iterator = filesList.iterator();
            while (iterator.hasNext()) {
                File tmpFile = (File) iterator.next();

                // Folders get the folder icon, no size text and the folder flag; files get an icon
                // chosen by name and a formatted size.
                if (tmpFile.isDirectory()) {
                    if (!(tmpFile.equals(cacheRoot)) && !(tmpFile.equals(logRoot))) {
                        fileInfo = new FileInfo(R.drawable.ic_folder, tmpFile.getName(),
                                null, tmpFile.getPath(), tmpFile.lastModified());
                        fileInfo.setisFolder(true);
                        fileInfos.add(fileInfo);
                    }
                } else {
                    fileInfo = new FileInfo(FileUtils.getFileIcon(tmpFile.getName(), false),
                            tmpFile.getName(), FileUtils.formatFileSize(tmpFile), tmpFile.getPath(),
                            tmpFile.lastModified());
                    fileInfos.add(fileInfo);
                }
            }
            return fileInfos;
        } else {
            return fileInfos;
        }

    }

   
    /**
     * Looks up every view once and attaches this activity as listener; it must run before any
     * method that touches these fields.
     */
    private void initView() {
        toolView = (FileManagerTabBarView) findViewById(R.id.download_tool);
        titleLayout = (RelativeLayout) findViewById(R.id.download_titlelayout);
        selectLayout = (RelativeLayout) findViewById(R.id.download_selectlayout);
        nulldata_rl = (RelativeLayout) findViewById(R.id.downloadlist_nulldata_layout);
        titleText = (TextView) findViewById(R.id.titlebar_label);
        titleText.setText(getResources().getString(R.string.fileManager_application));
        rightText = (TextView) findViewById(R.id.titlebar_btn_right);
        // The right title button shows only a search icon, drawn at its left edge.
        rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        titleNumText = (TextView) findViewById(R.id.download_customerTitletText);
        file_cancel = (TextView) findViewById(R.id.file_cancel);
        selectText = (TextView) findViewById(R.id.file_selecttext);
        selectText.setOnClickListener(this);
        cancel_all = (TextView) findViewById(R.id.downloading_cancel_all);
        stop_all = (TextView) findViewById(R.id.downloading_stop_all);
        downloading_tv = (TextView) findViewById(R.id.downloading_tv);
        downloaded_tv = (TextView) findViewById(R.id.downloaded_tv);
        downloading_allopt_layout = (LinearLayout) findViewById(R.id.downloading_allopt_layout);
        downloadlist_scrollview = (ScrollView) findViewById(R.id.downloadlist_scrollview);
        downloadinglistView = (ListView) findViewById(R.id.downloading_listview);
        downloadedlistView = (ListView) findViewById(R.id.downloaded_listview);
        // Only the downloading list reacts to long press; the downloaded list gets no listener
        // here.
        downloadinglistView.setOnItemLongClickListener(this);
        cancel_all.setOnClickListener(this);
        stop_all.setOnClickListener(this);
        file_cancel.setOnClickListener(this);
        ((Button)findViewById(R.id.title_back)).setOnClickListener(this);
    }

    /**
     * Full empty-state switch: when both sections are empty it also leaves select mode by showing
     * the title bar and hiding the select bar and toolbar; when either section has rows it brings
     * the scroll view back.
     */
    final void setDownloadIsNullViewVisibility() {
        if (mFileInfos.size() <= 0 && count <= 0) {
            selectLayout.setVisibility(View.GONE);
            toolView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            downloadlist_scrollview.setVisibility(View.GONE);
            nulldata_rl.setVisibility(View.VISIBLE);
        } else {
            downloadlist_scrollview.setVisibility(View.VISIBLE);
            nulldata_rl.setVisibility(View.GONE);
        }
    }

    private void setDownloadedVisibility(int visibility) {
        downloaded_tv.setVisibility(visibility);
        downloadedlistView.setVisibility(visibility);
    }

    /**
     * Shows or hides the downloading header, its bulk-action bar and its list together;
     * package-visible so the row holder can hide the section.
     */
    final void setDownloadingVisibility(int visibility) {
        downloading_tv.setVisibility(visibility);
        downloading_allopt_layout.setVisibility(visibility);
        downloadinglistView.setVisibility(visibility);
    }

    /**
     * Lighter check used at start and after a long-press removal: it only switches to the
     * placeholder and never switches back.
     */
    private void setIsNullViewVisibility() {
        if (mFileInfos.size() <= 0 && count <= 0) {
            downloadlist_scrollview.setVisibility(View.GONE);
            nulldata_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态设置listview 高度
     */
    public static void setListViewHeight(ListView listView, int rowCount,
            BaseAdapter adapter) {
        // Every row is taken to be as tall as row 0, measured unconstrained (a measure spec of 0
        // means UNSPECIFIED), so rowCount should be at least 1 and the adapter must have a row 0.
        // Example: a 72 px row with 3 rows gives 216 px; the 1 px dividers set here are not added.
        LayoutParams layoutParams = null;
        listView.setDividerHeight(1);
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(0, 0); // 测量子项View
        int listViewHeight = listItem.getMeasuredHeight() * rowCount;
        // The params are replaced outright, so any margins given in the layout are dropped.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                listViewHeight);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Runs after files are deleted: rebuilds both sections from the manager and the disk,
     * re-evaluates the placeholder, then leaves select mode.
     */
    private final class FileManagerDeleteCallback implements CallbackBundle {

        @Override
        public void IMcallback(List<Bundle> bundles) {

        }

        @Override
        public void callback(Bundle UIbundles) {
            addDownloadingListview();
            addDownloadedListview();
            setDownloadIsNullViewVisibility();
            downloadedLlistViewAdapter.setZeroOrAllSelect(false);
            titleLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            toolView.setVisibility(View.GONE);
            selectText.setText(R.string.select_all);
        }

    }

    /**
     * Only leaves select mode: clears the selection, shows the title bar, hides the select bar and
     * toolbar and resets the select label.
     */
    private final class RefreshUICallback implements CallbackBundle {

        @Override
        public void IMcallback(List<Bundle> bundles) {
        }

        @Override
        public void callback(Bundle UIbundles) {
            downloadedLlistViewAdapter.setZeroOrAllSelect(false);
            titleLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            toolView.setVisibility(View.GONE);
            selectText.setText(R.string.select_all);
        }

    }

    /**
     * Both callbacks are registered under their keys in onCreate.
     */
    CallbackBundle fileManagerDelete = new FileManagerDeleteCallback(); // 删除文件
    CallbackBundle refreshUI =  new RefreshUICallback(); // UI修改为非编辑状态

    /**
     * Clears and refills the shared list rather than replacing it, because the adapter keeps a
     * reference to mFileInfos.
     */
    private void updateDownloadedUI(ArrayList<FileInfo> tmpFileInfos) {
        mFileInfos.clear();
        mFileInfos.addAll(tmpFileInfos);
        if (downloadedLlistViewAdapter == null) {
            downloadedLlistViewAdapter = new ListViewAdapter(this, mFileInfos);
            LogUtils.e(TAG, "列表的大小 ===  " + tmpFileInfos.size());
            downloadedlistView.setAdapter(downloadedLlistViewAdapter);
        } else {
            downloadedLlistViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter reads the manager directly, so a refresh needs only a notify.
     */
    private void updateDownloadingUI() {
        if (downloadingLlistViewAdapter == null) {
            downloadingLlistViewAdapter = new DownloadListAdapter(this, this);
            downloadinglistView.setAdapter(downloadingLlistViewAdapter);
        } else {
            downloadingLlistViewAdapter.notifyDataSetChanged();
        }
    }

    final void addDownloadedListview() {
        // Rescans the app folder on every call.
        ArrayList<FileInfo> tmpFileInfos = (ArrayList<FileInfo>) initFileInfos(CommonUtils
                .getAppFolderPath());
        // An empty folder takes the else branch below, which empties the list and hides the
        // downloaded section.
        if (null != tmpFileInfos) {
            // Only the first entry whose name equals the downloadlist_doc string is removed; the
            // loop stops right after it, so the shifted indexes never matter.
            for (int index = 0; index < tmpFileInfos.size(); index++) {
                FileInfo fileInfo = tmpFileInfos.get(index);
                LogUtils.e(TAG, "文件名称  ===  " + fileInfo.getName());
                if (fileInfo.getName().equals(
                        getResources().getString(R.string.downloadlist_doc))) {
                    tmpFileInfos.remove(index);
                    break;
                }
            }

            if (tmpFileInfos.size() > 0) {
                setDownloadedVisibility(View.VISIBLE);
                // The header count is taken after that removal.
                downloaded_tv.setText(String.format(getResources().getString(R.string.downloadlist_downloaded), tmpFileInfos.size()));
                updateDownloadedUI(tmpFileInfos);
                DownloadListActivity.setListViewHeight(downloadedlistView,
                        tmpFileInfos.size(), downloadedLlistViewAdapter);
            } else {
                setDownloadedVisibility(View.GONE);
                updateDownloadedUI(tmpFileInfos);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.file_selecttext:
            String selectTextString = selectText.getText().toString();
            // The toggle keys off the label's current text compared with a literal, not a
            // resource: on a match every row is selected and the label becomes cancel_select,
            // otherwise all rows are cleared and the label reverts to select_all.
            if ("全选".equals(selectTextString)) {
                downloadedLlistViewAdapter.setZeroOrAllSelect(true);
                selectText.setText(R.string.cancel_select);
            } else {
                downloadedLlistViewAdapter.setZeroOrAllSelect(false);
                selectText.setText(R.string.select_all);
            }
            break;
        // Leaves select mode: clears the selection and restores the title bar, then resets the
        // adapter's selection state and redraws.
        case R.id.file_cancel:
            downloadedLlistViewAdapter.setZeroOrAllSelect(false);
            titleLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            toolView.setVisibility(View.GONE);
            selectText.setText(R.string.select_all);
            if (downloadedLlistViewAdapter != null) {
                downloadedLlistViewAdapter.initSelected();
                downloadedLlistViewAdapter.notifyDataSetChanged();
            }
            break;
        case R.id.titlebar_btn_right:
            Intent search = new Intent(this, SearchActivity.class);
            // SearchActivity receives the extra selector=native.
            search.putExtra("selector", "native");
            startActivity(search);
            break;

        case R.id.title_back:
            finish();
            break;
        case R.id.downloading_cancel_all:
            cancelAll();
            break;

        case R.id.downloading_stop_all:
            stopAll();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        // The manager must be fetched before the sections are built, since both the header and the
        // adapter read it.
        downloadManager = DownloadService.getDownloadManager(this);
        initView();
        addDownloadingListview();
        addDownloadedListview();
        // Runs after both sections so that count and mFileInfos are both current.
        setIsNullViewVisibility();

        // Registered after the sections exist, because each callback reads the adapters and views.
        CallbackUtils.registerCallback("CALLBACK_UPDATE_FILEMANAGER_DELETE",
                CallbackBundleType.CALLBACK_UPDATE_FILEMANAGER_DELETE, fileManagerDelete);
        CallbackUtils.registerCallback("CALLBACK_FILEMANAGER_SWITCH",
                CallbackBundleType.CALLBACK_FILEMANAGER_SWITCH, refreshUI);
    }
    

    /**
     * Asks for confirmation, then removes every download.
     */
    public void cancelAll() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.dialog_title_tip);
        dialog.show(new ConfirmListener() {

            @Override
            public void dialogConfrim() {
                // The count is read once and index 0 is removed that many times, because each
                // removal shifts the rest down. Example: downloads A, B and C go as A, then B,
                // then C, each from index 0. A DbException is printed and the loop moves on to
                // index 0 again.
                int downloadListCount = downloadManager.getDownloadInfoListCount();
                for (int index = 0; index < downloadListCount; index++) {
                    try {
                        downloadManager.removeDownload(0);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                downloadingLlistViewAdapter.notifyDataSetChanged();
                // Both bulk buttons are disabled and the downloading section is hidden.
                stop_all.setEnabled(false);
                cancel_all.setEnabled(false);
                setDownloadingVisibility(View.GONE);
            }
            
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The DownloadInfo is captured at press time, so the confirmed removal hits that item even
        // if positions change while the dialog is open.
        final DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.dialog_title_tip);
        dialog.show(new ConfirmListener() {

            @Override
            public void dialogConfrim() {
                    try {
                        downloadManager.removeDownload(downloadInfo);
                        int downloadListCount = downloadManager
                                .getDownloadInfoListCount();
                        count = downloadListCount;
                        // The list is told of the smaller count (even zero), and the header shows
                        // it and the height is recomputed; at zero the downloading section is
                        // hidden, and the empty placeholder shown if nothing is downloaded either.
                        downloadingLlistViewAdapter.notifyDataSetChanged();
                        if (downloadListCount > 0) {
                            downloading_tv.setText(String.format(getResources().getString(R.string.downloadlist_downloading), downloadListCount));
                            setListViewHeight(downloadinglistView, downloadListCount, downloadingLlistViewAdapter);
                        } else {
                            setDownloadingVisibility(View.GONE);
                            setIsNullViewVisibility();
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            });
        // Returning true consumes the press so no item click follows.
        return true;
    }

    @Override
    protected void onResume() {
        // The selection count restarts at zero each time the screen comes to the front.
        checkNum = 0;
        if (downloadedLlistViewAdapter != null) {
            downloadedLlistViewAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Hides both sections' headers and lists without showing the placeholder.
     */
    public void setNaviteVisibility() {
        downloading_tv.setVisibility(View.GONE);
        downloading_allopt_layout.setVisibility(View.GONE);
        downloadinglistView.setVisibility(View.GONE);
        downloaded_tv.setVisibility(View.GONE);
        downloadedlistView.setVisibility(View.GONE);
    }
    
    /**
     * The stop-all button's label doubles as its state: if it reads allStop the downloads are
     * paused, if it reads resumeAll they are resumed, and any other text leaves the downloads
     * alone but still redraws.
     */
    public void stopAll() {
        int downloadListCount = downloadManager.getDownloadInfoListCount();
        boolean isPause = false;
        String stopLabel = stop_all.getText().toString();
        String allStop = getResources().getString(R.string.allStop);
        String resumeAll = getResources().getString(R.string.resumeAll);
        if (allStop.equals(stopLabel)) {
            stop_all.setText(resumeAll); 
            // Every download not yet finished, including failed and cancelled ones, goes through
            // stopDownload by index.
            for (int index = 0; index < downloadListCount; index++) {
                    try {
                        HttpHandler.State state = downloadManager.getDownloadInfo(index).getState();
                        switch (state) {
                            case WAITING:
                            case STARTED:
                            case LOADING:
                            case FAILURE:
                            case CANCELLED:
                                downloadManager.stopDownload(index);
                                break;
                            default:
                                break;
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
        } else if (resumeAll.equals(stopLabel)){
            stop_all.setText(allStop);
            // Only failed and cancelled downloads are resumed, each with a fresh callback; waiting
            // and started ones are left as they are.
            for (int index = 0; index < downloadListCount; index++) {
                    try {
                        HttpHandler.State state = downloadManager.getDownloadInfo(index).getState();
                        switch(state){
                            case WAITING:
                                isPause = true;
                                break;
                            case LOADING:
                                break;
                            case STARTED:
                                isPause = true;
                                break;
                            case FAILURE:
                                downloadManager.resumeDownload(index, new DownloadRequestCallBack(this));
                                isPause = true;
                                break;
                            case CANCELLED:
                                downloadManager.resumeDownload(index, new DownloadRequestCallBack(this));
                                isPause = true;
                                break;
                            case SUCCESS:
                            default: 
                                break;
                        }
                        // isPause is never reset inside the loop, so once a waiting, started,
                        // failed or cancelled item sets it, the buttons stay enabled for the rest
                        // of the pass. Example: states SUCCESS then CANCELLED disable stop-all on
                        // the first pass and enable both buttons on the second.
                        if (isPause) {
                            cancel_all.setEnabled(true);
                            stop_all.setEnabled(true);
                        } else {
                            stop_all.setEnabled(false);
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            }
        // Redraws all rows so their icons match the new states.
        downloadingLlistViewAdapter.notifyDataSetChanged();
    }  

    /**
     * Row holder for one download; ViewUtils.inject fills the annotated fields from the
     * download_item layout, and the holder reaches back into the activity for the bulk buttons,
     * the manager and the downloading list.
     */
    public static class DownloadItemViewHolder {

        @ViewInject(R.id.download_icon)
        ImageView download_icon;

        @ViewInject(R.id.label)
        TextView label;

        @ViewInject(R.id.item_process_pb)
        RoundProgressBar progressBar;

        @ViewInject(R.id.item_progress_state)
        TextView state;

        @ViewInject(R.id.item_progress_show_img)
        ImageView stopImgBtn;

        final DownloadListActivity activity;

        /**
         * Replaced by update when a recycled row is bound to another download.
         */
        private DownloadInfo downloadInfo;

        public DownloadItemViewHolder(DownloadListActivity activity,
                DownloadInfo downloadInfo) {
            this.activity = activity;
            this.downloadInfo = downloadInfo;
        }

        /**
         * Redraws the row from downloadInfo and keeps the bulk buttons in step.
         */
        public void refresh() {
            // Both bulk buttons start out enabled; only stop-all may be disabled again at the end.
            activity.cancel_all.setEnabled(true);
            activity.stop_all.setEnabled(true);
            download_icon.setImageResource(FileUtils.getFileIcon(downloadInfo.getFileName(),
                    false));
            label.setText(downloadInfo.getFileName());
            State state = downloadInfo.getState();
            int currentDownsize = 0;
            boolean isPause = false;
            if (downloadInfo.getFileLength() > 0) {
                // The percentage is an integer, rounded down. Example: 999 of 1000 bytes gives 99,
                // so the shown size below becomes 1000 * 99 / 100 = 990, and the size text moves
                // in whole-percent steps.
                currentDownsize = (int) (downloadInfo.getProgress() * 100 / downloadInfo
                        .getFileLength());
                progressBar.setVisibility(View.VISIBLE);
                stopImgBtn.setVisibility(View.VISIBLE);
                LogUtils.e("DownloadListActivity", "当前的下载大小  ===  " + currentDownsize);
                progressBar.setProgress(currentDownsize);
            } else {
                progressBar.setProgress(0);
            }
            long showTotalSize = downloadInfo.getFileLength()
                    * currentDownsize / 100;
            this.state.setText(FileUtils.formatFileSize(showTotalSize) + " / "
                    + FileUtils.formatFileSize(downloadInfo.getFileLength()));
            // A length of 0 shows a full but hidden bar and hides the pause button.
            if (downloadInfo.getFileLength() == 0) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.INVISIBLE);
                stopImgBtn.setVisibility(View.INVISIBLE);
            }

            switch (state) {
            case WAITING:
                stopImgBtn.setImageResource(R.drawable.file_manager_download_pause);
                isPause = true;
                break;
            case STARTED:
                stopImgBtn.setImageResource(R.drawable.file_manager_download_pause);
                isPause = true;
                break;
            case LOADING:
                stopImgBtn
                        .setImageResource(R.drawable.file_manager_download_loading);
                // A loading row sets the stop-all label back to allStop, so the next press pauses.
                String allStop = activity.getResources().getString(
                        R.string.allStop);
                activity.stop_all.setText(allStop);
                isPause = true;
                break;
            case FAILURE:
                stopImgBtn.setImageResource(R.drawable.file_manager_download_pause);
                isPause = true;
                break;
            case CANCELLED:
                stopImgBtn.setImageResource(R.drawable.file_manager_download_pause);
                isPause = true;
                break;
            case SUCCESS:
                // Finished download: the row hides its controls, the manager drops the entry, and
                // the saved file's modification time is set to now.
                stopImgBtn.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    activity.downloadManager.removeDownload(downloadInfo); // 下载完移除列表数据
                    File tmpFile = new File(downloadInfo.getFileSavePath());
                    tmpFile.setLastModified(System.currentTimeMillis());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Setting the adapter again rebuilds the list for the shorter count, and then the
                // height is recomputed; with no downloads left the whole section is hidden.
                int downloadListCount = activity.downloadManager
                        .getDownloadInfoListCount();
                if (downloadListCount > 0) {
                    activity.downloadinglistView.setDividerHeight(1);
                    activity.downloadinglistView
                            .setAdapter(activity.downloadingLlistViewAdapter);
                    DownloadListActivity.setListViewHeight(
                            activity.downloadinglistView, downloadListCount,
                            activity.downloadingLlistViewAdapter);
                } else {
                    activity.setDownloadingVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
            // Only a SUCCESS row, or a state not listed above, disables stop-all; cancel-all keeps
            // the enabled state set at the top.
            if (isPause) {
                activity.cancel_all.setEnabled(true);
                activity.stop_all.setEnabled(true);
            } else {
                activity.stop_all.setEnabled(false);
            }
        }

        /**
         * Pause/resume toggle for this row: active downloads are stopped, failed or cancelled ones
         * are resumed with a new callback and the list redrawn, and finished ones are ignored.
         */
        @OnClick(R.id.item_progress_show_img)
        public void stop(View view) {
            HttpHandler.State state = downloadInfo.getState();

            switch (state) {
            case WAITING:
            case STARTED:
            case LOADING:
                try {
                    activity.downloadManager.stopDownload(downloadInfo);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                break;
            case FAILURE:
            case CANCELLED:
                try {
                    activity.downloadManager.resumeDownload(downloadInfo,
                            new DownloadRequestCallBack(activity));
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                activity.downloadingLlistViewAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }

        /**
         * Used when a recycled view is bound to another position.
         */
        public void update(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }
    }

    /**
     * Reads rows straight from the activity's manager, so a notify is all it needs after the
     * manager changes.
     */
    static class DownloadListAdapter extends BaseAdapter {
        
        private final LayoutInflater mInflater;
        private final Context mContext;
        
        final DownloadListActivity activity;
        
        DownloadListAdapter(DownloadListActivity activity, Context context) {
            this.activity = activity;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Zero rows while the manager is null.
            return this.activity.downloadManager == null ? 0 : this.activity.downloadManager
                    .getDownloadInfoListCount();
        }

        @Override
        public Object getItem(int position) {
            return this.activity.downloadManager.getDownloadInfo(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, which is also the manager index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadItemViewHolder holder = null;
            DownloadInfo downloadInfo = this.activity.downloadManager.getDownloadInfo(position);
            // A new view gets a holder injected and stored in its tag; a recycled view reuses the
            // holder in its tag for the new download.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.download_item, null);
                holder = new DownloadItemViewHolder(this.activity, downloadInfo);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
                holder.refresh();
            } else {
                holder = (DownloadItemViewHolder) convertView.getTag();
                holder.update(downloadInfo);
            }

            // instanceof is false for null, so a download without a handler is not linked to any
            // row.
            HttpHandler handler = downloadInfo.getHandler();
            if (handler instanceof HttpHandler) {
                RequestCallBack callBack = handler.getRequestCallBack();
                // The manager's callback gets a DownloadRequestCallBack as its base only when it
                // has none, so binding a row again does not stack callbacks.
                if (callBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                    if (managerCallBack.getBaseCallBack() == null) {
                        managerCallBack.setBaseCallBack(new DownloadRequestCallBack(this.activity));
                    }
                }
                // The tag holds this row's holder weakly, so a recycled or discarded view can be
                // collected; the holder bound last wins.
                callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(holder));
            }

            return convertView;
        }
    }

    /**
     * Turns every transfer event into a redraw of the row held in the tag.
     */
    static class DownloadRequestCallBack extends RequestCallBack {

        final DownloadListActivity activity;
        
        DownloadRequestCallBack(DownloadListActivity activity) {
            this.activity = activity;
        }

        /**
         * userTag must be a WeakReference to a DownloadItemViewHolder; a null tag or a collected
         * holder leaves nothing to redraw.
         */
        private void refreshListItem() {
            if (userTag == null)
                return;
            DownloadItemViewHolder holder = ((WeakReference<DownloadItemViewHolder>) userTag)
                    .get();
            if (holder != null) {
                holder.refresh();
            }
        }

        @Override
        public void onCancelled() {
            refreshListItem();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshListItem();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Called on every progress step, so the row refreshes at that rate.
            refreshListItem();
        }

        @Override
        public void onStart() {
            refreshListItem();
        }

        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            refreshListItem();
        }
    }
}
