/*
 * Shows a modal message box whose icon and buttons come from bit flags, and blocks the calling
 * code until a button is pressed. The constructor builds the content from the style. showDialog
 * fills in the title and text, shows the dialog and runs a nested message loop. A button click
 * calls endDialog, which dismisses the box, stores the result and posts a message; the message's
 * handler quits the main looper, so the nested loop ends and showDialog returns the stored result.
 * showDialog must run before any button click, since endDialog uses the handler that showDialog
 * creates.
 */
package com.android.hht.superparent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.hht.superparent.R;

public class MessageBox extends Dialog {
	 
    public static final int IDOK = 1; 
    public static final int IDCANCEL = 2; 
    public static final int IDABORT = 3; 
    public static final int IDRETRY = 4; 
    public static final int IDIGNORE = 5; 
    public static final int IDYES = 6; 
    public static final int IDNO = 7; 
    public static final int IDCLOSE = 8; 
    public static final int IDHELP = 9; 
 
    public static final int MB_OK = 1; 
    public static final int MB_OKCANCEL = 2; 
    public static final int MB_YESNO = 4; 
    public static final int MB_YESNOCANCEL = 8; 
 
    /**
     * The three error names share bit 0x80, the warning pair 0x10 and the information pair 0x20,
     * so names within a group are interchangeable.
     */
    public static final int MB_ICONHAND = 0x80; 
    public static final int MB_ICONERROR = 0x80; 
    public static final int MB_ICONSTOP = 0x80; 
    public static final int MB_ICONEXCLAMATION = 0x10; 
    public static final int MB_ICONWARNING = 0x10; 
    public static final int MB_ICONINFORMATION = 0x20; 
    public static final int MB_ICONASTERISK = 0x20; 
    public static final int MB_ICONQUESTION  = 0x40; 
 
    /**
     * Returned when no button set another result.
     */
    private int iDialogResult = IDOK; 
    private Handler mHandler = null;
 
    public MessageBox(Activity parentActivity, int iStyle) { 
        super(parentActivity, R.style.dialog); 
        if (parentActivity != null) { 
            setOwnerActivity(parentActivity); 
        } 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // Runs after requestWindowFeature, which has to come before the setContentView call inside
        // onCreate.
        onCreate(iStyle); 
    }
 
    /**
     * Storing the result before posting the message matters: the handler's quit ends the loop in
     * showDialog, which then returns iDialogResult straight away.
     */
    final void endDialog(int iResult) { 
    	this.dismiss();
		this.setiDialogResult(iResult);
		Message msg = mHandler.obtainMessage();
		mHandler.sendMessage(msg);
    }
 
    private void onCreate(int iStyle) { 
        this.setContentView(R.layout.layout_messagebox); 
        // Neither the back key nor an outside touch closes the box; a button ends it through
        // endDialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Icons are tested in the order warning, information, question, error, so the first
        // matching bit wins; e.g. 0x10 | 0x40 shows the warning icon. With no icon bit the image
        // is hidden.
        if ((iStyle & MB_ICONEXCLAMATION) == MB_ICONEXCLAMATION) { 
            ((View)this.findViewById(R.id.msg_image)).setBackgroundResource(R.drawable.image_warning);
        } else if ((iStyle & MB_ICONINFORMATION) == MB_ICONINFORMATION) { 
            ((View)this.findViewById(R.id.msg_image)).setBackgroundResource(R.drawable.image_information); 
        } else if ((iStyle & MB_ICONQUESTION) == MB_ICONQUESTION) { 
            ((View)this.findViewById(R.id.msg_image)).setBackgroundResource(R.drawable.image_question); 
        } else if ((iStyle & MB_ICONHAND) == MB_ICONHAND) { 
            ((View)this.findViewById(R.id.msg_image)).setBackgroundResource(R.drawable.image_error); 
        } else {
        	((View)this.findViewById(R.id.msg_image)).setVisibility(View.GONE);
        }
 
        // The button row is likewise chosen by the first matching bit: OK, OK/Cancel, Yes/No,
        // Yes/No/Cancel; e.g. MB_OKCANCEL | MB_ICONQUESTION (0x42) shows the OK/Cancel row. If
        // none of these bits is set, no button row is made visible.
        if ((iStyle & MB_OK) == MB_OK) { 
            ((View)this.findViewById(R.id.layout_btn1)).setVisibility(View.VISIBLE); 
            ((View)this.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDOK); 
                } 
            }); 
        } else if ((iStyle & MB_OKCANCEL) == MB_OKCANCEL) {
        	((View)this.findViewById(R.id.layout_btn2)).setVisibility(View.VISIBLE); 
            ((View)this.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDOK); 
                } 
            }); 
            ((View)this.findViewById(R.id.btn3)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDCANCEL); 
                } 
            }); 
        } else if ((iStyle & MB_YESNO) == MB_YESNO) { 
        	((View)this.findViewById(R.id.layout_btn3)).setVisibility(View.VISIBLE); 
            ((View)this.findViewById(R.id.btn4)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDYES); 
                } 
            }); 
            ((View)this.findViewById(R.id.btn5)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDNO); 
                } 
            }); 
        } else if ((iStyle & MB_YESNOCANCEL) == MB_YESNOCANCEL) {
        	((View)this.findViewById(R.id.layout_btn4)).setVisibility(View.VISIBLE); 
            ((View)this.findViewById(R.id.btn6)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDYES); 
                } 
            }); 
            ((View)this.findViewById(R.id.btn7)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDNO); 
                } 
            }); 
            ((View)this.findViewById(R.id.btn8)).setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) { 
                    endDialog(IDCANCEL); 
                } 
            }); 
        } 
    } 
 
    private void setiDialogResult(int iDialogResult) {
		this.iDialogResult = iDialogResult;
	}

	public int showDialog(String strMsgBoxTitle, String strMsgBoxText) {
		((TextView)MessageBox.this.findViewById(R.id.msg_title)).setText(strMsgBoxTitle);
		((TextView)MessageBox.this.findViewById(R.id.msg_content)).setText(strMsgBoxText);
		// Created on each call, on the calling thread's looper; its only job is to stop the nested
		// loop once endDialog posts to it.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				Looper.getMainLooper().quit();
			}
			
		};
		super.show();
		
		// Blocks in a nested message loop until a button ends the dialog
		try{
			Looper.getMainLooper();
			// Runs the message loop re-entrantly, so the UI keeps handling events while this
			// method waits; the surrounding catch absorbs any RuntimeException the loop ends with
			// once the handler quits the looper.
			Looper.loop();
		}catch(RuntimeException e){}
		return iDialogResult;
	}
}
