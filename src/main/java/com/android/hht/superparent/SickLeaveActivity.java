/*
 * Shows a child's leave requests in two tabs, index 0 for requests and 1 for history, each built
 * by MyLeaveListView and swapped into one FrameLayout. onCreate reads the child id from child_info
 * and the isConfirm extra, then initView picks the starting tab. The make-leave button opens
 * RequestLeaveActivity with request code 0, and a RESULT_OK answer switches back to tab 0 with a
 * freshly built list.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.view.MyLeaveListView;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.SharedPrefs;

/**
 * @ClassName:   SickLeaveActivity
 * @Function:    请假列表
 */
public class SickLeaveActivity extends RootActivity implements OnClickListener,
        OnCheckedChangeListener {

    private RadioButton todayBtn, historyBtn;
    private Button silde;
    /**
     * Holds the last built view for each tab; every showLeaveMessageList call builds a new one and
     * overwrites the slot.
     */
    private View[] mLeaveListView = new View[2];
    private FrameLayout mFlContainer;
    /**
     * Null when child_info has no child_id; passed on as-is to the list views and the request
     * screen.
     */
    private String strChildUid = null;
    private Context mContext;
    private Button make_leave;
    /**
     * Only CONFIRM (1) starts on the history tab; any other value starts on tab 0.
     */
    private int isConfirm = 0;
    private Intent mIntent = null;
    private final static int UNCONFIRM = 0;
    private final static int CONFIRM = 1;
    private void initView() {
    	Bundle bundle = new Bundle();
        bundle.putString("name", getString(R.string.leave_msg));
        // Passes the leave-message label to the callback registered under IMMsgView for the
        // unread-message type.
        CallbackUtils.callCallback("IMMsgView",CallbackBundleType.CALLBACK_UNREAD_MSG,bundle);
    	
        RadioGroup radioGroupType = (RadioGroup) findViewById(R.id.rg_leave_segment);
        radioGroupType.setOnCheckedChangeListener(this);
        todayBtn = (RadioButton) findViewById(R.id.rb_makeleave_today);
        historyBtn = (RadioButton) findViewById(R.id.rb_sick_leave_history);
        silde = (Button) findViewById(R.id.silde);
        make_leave = (Button) findViewById(R.id.btn_make_leave);
        mFlContainer = (FrameLayout) findViewById(R.id.flContainer5);

        silde.setOnClickListener(this);

        make_leave.setBackgroundResource(R.drawable.bg_make_leave);
        make_leave.setOnClickListener(this);
        
        // performClick checks the history radio, which fires onCheckedChanged and builds list 1;
        // the other path builds list 0 directly without checking any radio.
        if(isConfirm == CONFIRM){
            historyBtn.performClick();
        }else{
    		showLeaveMessageList(0);
    	}
        
        // Sets tab labels and the back icon after the starting tab is chosen.
        initViewData();
    }
    
    private void initViewData() {
		todayBtn.setText(this.getResources().getString(R.string.request_leave));
		historyBtn.setText(this.getResources().getString(R.string.history_leave));
		silde.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.return_back_image, 0, 0, 0);
	}

    /**
     * index must be 0 or 1 to fit mLeaveListView; a new list view is built on every call.
     */
    private void showLeaveMessageList(int index) {
        mLeaveListView[index] = (new MyLeaveListView(mContext, index,
                strChildUid)).getView();
        // Clearing first keeps only one list in the container.
        mFlContainer.removeAllViews();
        mFlContainer.addView(mLeaveListView[index]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when opening RequestLeaveActivity.
        switch (requestCode) {
        case 0:
            switch (resultCode) {
            case RESULT_OK:
                todayBtn.setTextColor(mContext.getResources().getColor(
                        R.color.title_color));
                historyBtn.setTextColor(mContext.getResources().getColor(
                        R.color.title_color_deep));
                todayBtn.setBackgroundResource(R.drawable.bg_segment_left_checked);
                historyBtn.setBackgroundResource(R.drawable.bg_segment_right_normal);
                // If today was not already checked, this also fires onCheckedChanged, which builds
                // list 0 and applies its own backgrounds.
                todayBtn.setChecked(true);
                showLeaveMessageList(0);
                break;
            default:
                break;
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Both cases set the same select backgrounds; only the text colours differ to mark the
        // active tab.
        switch (checkedId) {
        case R.id.rb_makeleave_today:
            todayBtn.setTextColor(mContext.getResources().getColor(
                    R.color.title_color));
            historyBtn.setTextColor(mContext.getResources().getColor(
                    R.color.title_color_deep));
            todayBtn.setBackgroundResource(R.drawable.bg_segment_left_select);
            historyBtn.setBackgroundResource(R.drawable.bg_segment_right_select);
            showLeaveMessageList(0);
            break;
        case R.id.rb_sick_leave_history:
            todayBtn.setTextColor(mContext.getResources().getColor(
                    R.color.title_color_deep));
            historyBtn.setTextColor(mContext.getResources().getColor(
                    R.color.title_color));
            todayBtn.setBackgroundResource(R.drawable.bg_segment_left_select);
            historyBtn.setBackgroundResource(R.drawable.bg_segment_right_select);
            showLeaveMessageList(1);
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.silde:
            finish();
            break;
        case R.id.btn_make_leave:
            Intent intent = new Intent(this, RequestLeaveActivity.class);
            // childID may be null when no child is stored.
            intent.putExtra("childID", strChildUid);
            startActivityForResult(intent, 0);
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkmessage);
        mContext = this;
        strChildUid = new SharedPrefs(mContext, "child_info")
                .getString("child_id", null);
        mIntent = getIntent();
        // Missing extra defaults to 0, the UNCONFIRM value.
        isConfirm = mIntent.getIntExtra("isConfirm", 0);
        initView();
    }

    
}
