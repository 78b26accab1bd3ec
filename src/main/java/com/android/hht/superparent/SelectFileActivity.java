/*
 * Browses the files under a SuperParent folder on external storage and lets the user pick files,
 * returning their paths as a String array. getFileDir lists one folder: hidden entries, the cache
 * and log folders, and files excluded for the current SelectFilePurpose are dropped. Subfolders
 * are shown first and files after, each group sorted by name ignoring case, and a new
 * SelectFileAdapter is built for every listing. Tapping a folder descends into it. Back climbs to
 * the parent folder until rootPath is reached, then cancels. The chosen paths live in
 * mStrSelectFilePath, one list handed to every adapter, so it outlasts moves between folders.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.adapter.SelectFileAdapter;
import com.android.hht.superparent.entity.SelectFileItemEntity;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.c.SelectFilePurpose;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectFileActivity extends RootActivity implements View.OnClickListener{
	
	/**
	 * Both roots resolve to the same folder and are computed once, when the class loads.
	 */
	private final static String WORK_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + "SuperParent";
	private final static String IM_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + "SuperParent";
	
	private ListView listview = null; 
	SelectFileAdapter mAdapter = null; 
    private String rootPath = null;  //默认起始路径
    private String mStrCurPath = null;//当前路径                                  
    private Button mBtnBack = null; //返回按钮
    /**
     * -1 when the caller passes no "SelectFileActivity.MaxFileNumber" extra. It is handed
     * unchanged to each adapter.
     */
    private int mIntMaxSelectNum = -1;
    private int mIntCurSelectNum = 0; 
    /**
     * The same instance goes to every adapter created in getFileDir and is read on confirm, so it
     * survives each rebuild of the list.
     */
    private ArrayList mStrSelectFilePath = new ArrayList();
    private SelectFilePurpose mSelectFileType = SelectFilePurpose.WORK;
    private TextView mvTips = null;
    
	final void getFileDir(String filePath) {
		// Recorded first, because the back button compares the current path with rootPath to
		// decide between climbing up and cancelling.
		mStrCurPath = filePath;
		ArrayList fileList = new ArrayList(); 
        ArrayList FilesList = new ArrayList(); 
        ArrayList subPathList = new ArrayList(); 
        SelectFileItemEntity mItemEntity = null; 
		
		File curFile = new File(filePath);
		File[] files = curFile.listFiles();
		// listFiles returns null when the path is not a readable folder, and this is treated as an
		// empty folder.
		if (files == null) {
			files = new File[0];
		}
		for (File file : files) {
			mItemEntity = new SelectFileItemEntity();
			// The entity stores the parent folder and the name separately. They are joined with
			// "/" again when the entity is tapped.
			mItemEntity.path = mStrCurPath;
			mItemEntity.name = file.getName();
			if(file.isHidden()) 
                continue; 
            if (file.isDirectory()) { 
                mItemEntity.type = 0; 
                // Builds "parent/name/" with a trailing slash and compares it, ignoring case, with
                // the cache and log paths. A folder is hidden only when its path matches one of
                // them in that exact form.
                String tempCurPath = mItemEntity.path + "/" + mItemEntity.name + "/";
                if (!SuperConstants.CACHE_DATA_PATH.equalsIgnoreCase(tempCurPath)  
                        && !SuperConstants.LOG_DATA_PATH.equalsIgnoreCase(tempCurPath)
                        ) {
                    subPathList.add(mItemEntity); 
                }
                
            } else { 
            	mItemEntity.type = 1; 
                String fileExName = mItemEntity.name; 
                // Whether a file is offered depends on its name and the current purpose.
                if (!com.android.hht.superproject.g.FileUtils.isExcluded(fileExName, mSelectFileType)) {
                    FilesList.add(mItemEntity); 
                }
            } 
		}
        
        // The two groups are sorted separately and joined as folders then files. Folders therefore
        // always come first, whatever the names.
        Collections.sort(FilesList, new FileComparator(this)); 
        Collections.sort(subPathList, new FileComparator(this)); 
        int subPathLen = subPathList.size(); 
        for (int i = 0; i < subPathLen; i++) { 
        	mItemEntity = (SelectFileItemEntity)subPathList.get(i); 
        	fileList.add(mItemEntity); 
        } 
        int FilesLen = FilesList.size(); 
        for (int i = 0; i < FilesLen; i++) { 
        	mItemEntity = (SelectFileItemEntity)FilesList.get(i); 
        	fileList.add(mItemEntity); 
        } 
        
        // A new adapter is built for each folder and gets the max count, the current count and the
        // shared selection list.
        mAdapter = new SelectFileAdapter(SelectFileActivity.this, fileList, mIntMaxSelectNum, mIntCurSelectNum, mStrSelectFilePath, mSelectFileType);
        listview.setAdapter(mAdapter); 
        
	}

	/**
	 * 通过比较文件名来进行排序 
	 */ 
	class FileComparator implements Comparator<SelectFileItemEntity> {    
		final SelectFileActivity activity;	
	    FileComparator(SelectFileActivity activity) {    
	      this.activity = activity;  
	    }  
	    @Override 
	    public int compare(SelectFileItemEntity lhs, SelectFileItemEntity rhs) {    
	      int result =0;  
	      // Any exception while comparing is printed, and the pair is treated as equal, which
	      // returns 0.
	      try {
	    	  result = lhs.name.compareToIgnoreCase(rhs.name);    
		} catch (Exception e) {
			e.printStackTrace();
		}
	      return result; 
	    } 
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // At rootPath, back cancels and closes. Anywhere else it lists the parent folder from
            // File.getParent.
            if (rootPath.equals(mStrCurPath)) { 
                setResult(RESULT_CANCELED); 
                finish(); 
            } else  { 
                File goCurFile = new File(mStrCurPath);
                String tempPath = goCurFile.getParent(); 
                getFileDir(tempPath); 
            } 
            
            break;
        case R.id.baseinfo_finish:
            // Confirming with no paths chosen only shows a toast, and the screen stays open.
            if (mStrSelectFilePath == null || mStrSelectFilePath.isEmpty()) { 
                Toast.makeText(SelectFileActivity.this, getString(R.string.need_to_choose_file), Toast.LENGTH_SHORT).show(); 
            } else { 
                int len = mStrSelectFilePath.size(); 
                // The cast to String[] needs every element of the list to be a String.
                String[] filesPath = (String[]) mStrSelectFilePath.toArray(new String[len]); 
                //返回路径 
                Intent in = new Intent(); 
                in.putExtra("SelectFileActivity.selectedFilePath", filesPath); 
                setResult(RESULT_OK, in); 
                finish(); 
            }
            break;
        default:
            break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.file_selector);
		
		mvTips = (TextView) findViewById(R.id.txt_file_select_tips);
		Intent mIntent = getIntent(); 
	    mIntMaxSelectNum = mIntent.getIntExtra("SelectFileActivity.MaxFileNumber", -1);
	    mIntCurSelectNum = mIntent.getIntExtra("SelectFileActivity.selectedFileNumber", 0);
	    mSelectFileType = (SelectFilePurpose) mIntent.getSerializableExtra("type");
	    // TEACHER_CIRCLE falls through into default, which sets the same root and hides the tips
	    // just the same. Only IM shows the tips view.
	    switch (mSelectFileType) {
			case WORK:
				rootPath = WORK_ROOT_PATH;
				mvTips.setVisibility(View.GONE);
				break;
			case IM:
				rootPath = IM_ROOT_PATH;
				mvTips.setVisibility(View.VISIBLE);
				break;
			case TEACHER_CIRCLE:
				rootPath = WORK_ROOT_PATH;
				mvTips.setVisibility(View.GONE);
			default:
				rootPath = WORK_ROOT_PATH;
				mvTips.setVisibility(View.GONE);
				break;
		}
	    
	    TextView title = (TextView)findViewById(R.id.txt_title);
	    title.setText(getString(R.string.title_class_work_upload));
	    mBtnBack = (Button)findViewById(R.id.btn_back);
	    mBtnBack.setOnClickListener(this);
	    
	    TextView commitBtn = (TextView) findViewById(R.id.baseinfo_finish);
	    commitBtn.setText(R.string.add);
	    commitBtn.setVisibility(View.VISIBLE);
	    commitBtn.setOnClickListener(this);
	    
	    listview = (ListView) findViewById(R.id.fileListView); 
	    // The root is listed before the click listener is attached, so mAdapter already exists
	    // when the first tap arrives.
	    getFileDir(rootPath);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	    	@Override 
	    	public void onItemClick(AdapterView<?> parent, View view, 
	    			int position, long id) {    
	    		if (mAdapter != null) { 
	    			ArrayList tempFiles = mAdapter.getListData(); 
	    			if (tempFiles != null) { 
	    				// position indexes the current adapter's list, which getFileDir replaces
	    				// on every folder change.
	    				SelectFileItemEntity tempItem = (SelectFileItemEntity)tempFiles.get(position); 
	    				// Only type 0 (folder) entries are handled here. Tapping one lists it, and
	    				// tapping a file does nothing in this listener.
	    				switch(tempItem.type) { 
	    				case 0: 
	    					try { 
	    						String dotPath = tempItem.path + "/" + tempItem.name; 
	    						getFileDir(dotPath); 
	    					} catch (Exception e) { 
	    						e.printStackTrace(); 
	    					} 
	    					break; 
	    				default:
	    					break;
	    				} 
	    			}
	    		}
	    	} 
	    });
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
