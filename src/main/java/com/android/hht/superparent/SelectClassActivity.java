/*
 * Lists the classes passed in the "contact" extra, marks the one whose uid equals the "selectedId"
 * extra, and returns the selected class IDs and names as an activity result when confirmed. The
 * "which" extra picks the wording: when it is empty the screen is about choosing a class,
 * otherwise about choosing attention. Back returns RESULT_CANCELED, and confirming with nothing
 * selected shows a toast and keeps the screen open.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.SelectClassAdapter;
import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectClassActivity 选择班级界面
 * @Description:
 *
 */
public class SelectClassActivity extends RootActivity implements View.OnClickListener {

    private ListView classLV;
    private List classInfoList = new ArrayList();
    private SelectClassAdapter scAdapter = null;
    /**
     * Replaced in onCreate by the "selectedId" extra before initClassLV compares it with each
     * entity's uid.
     */
    private String selectedId = "";
    /**
     * Replaced in onCreate by the "which" extra before initView reads it. Null or empty selects
     * the class-selection title and toast.
     */
    private String type = "";

    private void initClassLV() {
        // Null when the "contact" extra is missing. Then no adapter is created, and confirming
        // always ends in the toast.
        if (classInfoList != null) {
            int len = classInfoList.size();
            for (int i = 0; i < len; i++) {
                IMAddressEntity entity = (IMAddressEntity) classInfoList.get(i);
                // An exact string match against one uid, so only entities with exactly that uid
                // start out selected.
                if (selectedId.equals(entity.uid)) {
                    entity.setSelected(true);
                }
            }
            scAdapter = new SelectClassAdapter(this, classInfoList, true);
            classLV.setAdapter(scAdapter);
        }
    }

    private void initView() {
        Button backBtn = (Button) findViewById(R.id.btn_back);
        TextView commitBtn = (TextView) findViewById(R.id.baseinfo_finish);
        TextView title = (TextView)findViewById(R.id.txt_title);

        classLV = (ListView) findViewById(R.id.class_listview);

        commitBtn.setVisibility(View.VISIBLE);
        commitBtn.setText(R.string.title_ok);

        if (TextUtils.isEmpty(type)) {
            title.setText(R.string.select_class);
        } else {
            title.setText(R.string.select_attention);
        }

        backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.baseinfo_finish:

                if (scAdapter != null) {
                    String selectedClassName = scAdapter.getSelectClassName();// 获取当前选中的班级名称
                    String selectedUserIDs = scAdapter.getSelectClassID();// 获取当前选中的班级ID
                    // An empty ID string means nothing is selected, and control falls through to
                    // the toast. The break inside this block leaves the switch right after
                    // finish().
                    if (!TextUtils.isEmpty(selectedUserIDs)) {
                        Intent in = new Intent();
                        in.putExtra("SelectClassActivity.selectedID", selectedUserIDs);
                        in.putExtra("SelectClassActivity.selectedName", selectedClassName);
                        setResult(RESULT_OK, in);
                        finish();
                        break;
                    }
                }

                if (TextUtils.isEmpty(type)) {
                    CommonUtils.showToast(this, R.string.dialog_alert_must_select_class);
                } else {
                    CommonUtils.showToast(this, R.string.select_attention);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_select_class);

        // The extras are read before initView and initClassLV because both depend on them.
        // initClassLV must come after initView, which assigns classLV.
        classInfoList = (ArrayList) getIntent().getSerializableExtra("contact");
        selectedId = getIntent().getStringExtra("selectedId");
        type = getIntent().getStringExtra("which");
        
        initView();
        initClassLV();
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
