/*
 * Stand-in for Umeng social share's WXCallbackActivity, the screen WeChat calls back into
 * after a share; with no WeChat here it only closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
