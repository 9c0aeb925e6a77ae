/*
 * Base activity that tints the status bar on Android 5.0 and later, where Window.setStatusBarColor
 * exists; older versions keep the default colour. exitActivity closes the current screen.
 */
package com.zalrerex.lecture.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalrerex.lecture.R;

/**
 * 页面基类：统一状态栏颜色
 */
public class StatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
    }

    /**
     * 关闭当前页面
     */
    public void exitActivity() {
        finish();
    }
}
