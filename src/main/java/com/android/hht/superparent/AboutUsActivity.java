/*
 * Builds the about screen: onCreate inflates activity_about, and initView fills in the title, a
 * version line formatted from CommonUtils.versionName and a build-time line whose suffix depends
 * on a fixed channel string. It then wires the cancel button to onClick, which closes the
 * activity.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

public class AboutUsActivity extends RootActivity implements View.OnClickListener {

    /**
     * Shown in time_tv, sometimes with a suffix appended; the field itself is never reassigned.
     */
    private String dateTime = "2017-05-12 14:58";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        Button finishButton = (Button) findViewById(R.id.btn_cancel);
        TextView titleTextView = (TextView) findViewById(R.id.title_name);
        titleTextView.setText(R.string.fragment_person_about);
        TextView version = (TextView) findViewById(R.id.version);
        // about_version is a format pattern, so it must keep a specifier that matches the type of
        // CommonUtils.versionName.
        version.setText(String.format(getResources().getString(R.string.about_version),
                CommonUtils.versionName));
        TextView time_tv = (TextView) findViewById(R.id.time_tv);
        // release channel; beta and stage builds get a suffix on the build time
        final String logo = "cn";
        // With logo fixed to "cn", neither the "net" branch nor the "com.cn" branch matches, so
        // time_tv shows dateTime with no suffix.
        if("net".equals(logo)){
            time_tv.setText(dateTime + "_Beta");
        } else if("com.cn".equals(logo)){
            time_tv.setText(dateTime + "_Stage");
        } else {
            time_tv.setText(dateTime);
        }
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btn_cancel is the only view registered with this listener, so the default branch does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            default:
                break;
        }
    }

}
