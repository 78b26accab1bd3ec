/*
 * Shows a full-screen popup with a title, a text field and OK and cancel buttons for entering a
 * name. The constructor builds the popup, and initWindowUI then fills it by window type; type 1
 * splits a file name into an editable base and a kept extension. showPopWindow displays the popup
 * and raises the keyboard. OK hands the entered text, with the extension added back, to the
 * registered InputPopUpOKListener.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superproject.g.CommonUtils;

/** 输入文字Window
 *
 */
public class InputPopWindow implements View.OnClickListener{
    Context mContext;
    
    private View mView;
    
    private int mWindowType;
    
    private PopupWindow mPopWindow;
    
    private TextView mTittleView;
    
    private TextView mOKView;
    
    private TextView mCancelView;
    
    private EditText mNameEditView;
    
	private InputPopUpOKListener mOKListener;

	private String mInitName = "";
	
	private String fileExt = "";
    
    public InputPopWindow(Context context, int type){
        mContext = context;
        mWindowType = type;
        initPopupWindow();
    }
    
    /**初始化PopupWindow
     */
    private void initPopupWindow(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.mooc_delete_tail,null);
        // The last argument makes the popup focusable, so the text field can take keyboard input.
        mPopWindow = new PopupWindow(mView,LayoutParams.MATCH_PARENT,
                LayoutParams.FILL_PARENT,true);
        
        mTittleView = (TextView) mView.findViewById(R.id.delete_tip_tittle);
        mCancelView = (TextView) mView.findViewById(R.id.delete_tip_cance);
        mOKView = (TextView) mView.findViewById(R.id.delete_tip_ok);
        mNameEditView = (EditText) mView.findViewById(R.id.delete_tip_content);
        
        // Resizing lets the popup shrink above the keyboard instead of being covered by it.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            
        mCancelView.setOnClickListener(this);
        mOKView.setOnClickListener(this);
    }
    
    public int getWindowType(){
        return mWindowType;
    }
    
    /**根据类型
     * @param name
     */
	public void initWindowUI(String name) {
        
		// type 1: rename a file, keeping its extension
		if(1 == mWindowType){
			
			// "notes.txt" gives last 5, fileExt ".txt" and name "notes". "a.tar.gz" keeps only
			// ".gz", and a name with no dot leaves fileExt empty.
			int last = name.lastIndexOf(".");
			if(last < 0)
			{
				fileExt = "";
			}
			else{
				fileExt = name.substring(last, name.length());
				name = name.substring(0, last);
			}
			
            mTittleView.setText(R.string.rename_file);
                        
            mNameEditView.setText(name);
            mNameEditView.setHint(R.string.input_newfile);
                        
            // Puts the cursor after the base name.
            mNameEditView.setSelection(name.length());
            
            mInitName = name;
        }else{
        	// Other types only clear the field, and the title, fileExt and mInitName keep their
        	// previous values.
        	mNameEditView.setText("");
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete_tip_cance:
            mPopWindow.dismiss();
            break;
        case R.id.delete_tip_ok:
            
        	String inputName = mNameEditView.getText().toString();
        	
        	// An empty or unchanged name leaves the popup open with no callback.
        	if(inputName.isEmpty() || inputName.equals(mInitName)){
        		break;
        	}
        	
        	if(inputName.contains("/")){
        		CommonUtils.showToast(mContext, R.string.filename_invalid);
        		break;
        	}
        	
        	// "report" with fileExt ".txt" becomes "report.txt".
        	inputName += fileExt;
        	
            // setInputPopUpOKListener must be called before OK can be pressed.
            mOKListener.inputPopUpOK(inputName);
            mPopWindow.dismiss();
            break;

        default:
            break;
        }
    }
    
    public void setInputPopUpOKListener(InputPopUpOKListener listener){
        mOKListener = listener;
    }
        
    /**
     * Only the stored type changes, so initWindowUI must run again for the fields to follow it.
     */
    public void setWindowType(int type){
        mWindowType = type;
    }
    /**显示Window
     */
    public void showPopWindow() {       
        // The Handler is bound to the calling thread's looper, so this must run on a thread that
        // has one. The keyboard toggles 20 ms later, after the popup is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 20);

        mPopWindow.showAtLocation(mView, Gravity.CENTER,0,0);
        mNameEditView.requestFocus();       
    }
    
    /**重命名确定回调接口
     */
    public interface InputPopUpOKListener{
		/**
		 * Receives the final name, extension included.
		 */
		void inputPopUpOK(String inputName);
	}
}
