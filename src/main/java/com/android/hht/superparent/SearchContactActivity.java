/*
 * Filters the contact list passed in the "contact" extra by nickname and shows the matches in a
 * SearchContactListAdapter. A search runs from the search button or from the keyboard's search
 * action, and both call searchContact. Matches are copied into one list that the adapter shares,
 * so later searches replace the contents and notify the adapter instead of building a new one.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.adapter.SearchContactListAdapter;
import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

import java.util.ArrayList;

public class SearchContactActivity extends RootActivity implements View.OnClickListener {

    private ListView lvData;
    private EditText searchEdit;
    /**
     * The adapter is built on this same instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList mIMAddressEntityList = new ArrayList();
    /**
     * Null when the "contact" extra is missing. In that case every search ends in the no-result
     * toast.
     */
    private ArrayList mFriendListEntity = null;
    private SearchContactListAdapter mAdapter;

    private void initView() {
        CommonUtils.hideKeyboardOnEnter(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        Button backBtn = (Button)findViewById(R.id.btn_back);
        TextView searchBtn = (TextView) findViewById(R.id.tv_search);
        lvData = (ListView) findViewById(R.id.showContact);

        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search. Returning false keeps the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideKeyboard(SearchContactActivity.this);
                    searchContact();
                }
                return false;
            }
        });
    }

    /**
     * 搜索联系人
     */
    final void searchContact() {
        String search = searchEdit.getText().toString();
        // Covers both null and empty text, which show a toast instead of searching.
        if (!TextUtils.isEmpty(search)) {
            ArrayList searchFriendList = new ArrayList();
            if (mFriendListEntity != null && mFriendListEntity.size() > 0) {
                for (int i = 0; i < mFriendListEntity.size(); i++) {
                    IMAddressEntity entity = (IMAddressEntity) mFriendListEntity.get(i);
                    // A case-sensitive substring match through String.contains. For example, "Li"
                    // matches "Lily" but not "lily".
                    if (entity.strNickName.contains(search)) {
                        searchFriendList.add(entity);
                    }
                }
            }

            // With no matches only a toast appears, and the earlier results stay on screen.
            if (searchFriendList.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_search_result), Toast.LENGTH_LONG).show();
            } else {
                mIMAddressEntityList.clear();
                mIMAddressEntityList.addAll(searchFriendList);
                // The adapter is created on the first non-empty result only. After that it is just
                // notified.
                if (mAdapter == null) {
                    mAdapter = new SearchContactListAdapter(this, mIMAddressEntityList);
                    lvData.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_str_search_file_text_is_null), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_search:
                searchContact();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The extra must be a serialized ArrayList of IMAddressEntity, because searchContact casts
        // each element.
        mFriendListEntity = (ArrayList) getIntent().getSerializableExtra("contact");

        initView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
