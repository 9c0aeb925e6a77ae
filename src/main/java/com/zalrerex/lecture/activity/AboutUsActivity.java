/*
 * Shows the About screen. After binding views it sets the title and writes the installed version
 * into the version label, and the back button closes the screen through exitActivity.
 */
package com.zalrerex.lecture.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.update.AppUtils;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends StatusBarActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.about_us));
        String versionName = AppUtils.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            // The layout text holds the placeholder 1.0.0, which is swapped for the real version
            // name. When no name is found, the layout text stays as it is.
            String currVersion = (String) tvVersion.getText();
            String formatVersion = currVersion.replace("1.0.0", versionName);
            tvVersion.setText(formatVersion);
        }
    }

    @OnClick(R.id.tv_back)
    void OnClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                exitActivity();
                break;
        }
    }
}
