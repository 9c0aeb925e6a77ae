/*
 * Activity that runs registered callbacks when it is destroyed; CropUtils uses this to close its
 * progress dialog.
 */
package com.zalrerex.picturepicker.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 裁剪页面基类：在页面销毁时通知后台任务
 */
public class CropBaseActivity extends Activity {
    private final ArrayList<Runnable> destroyListeners = new ArrayList<>();

    void addDestroyListener(Runnable listener) {
        destroyListeners.add(listener);
    }

    void removeDestroyListener(Runnable listener) {
        destroyListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Iterates over a copy because a callback may remove itself while running, as the dismiss
        // callback in CropUtils does.
        for (Runnable listener : new ArrayList<>(destroyListeners)) {
            listener.run();
        }
    }
}
