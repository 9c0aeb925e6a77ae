/*
 * Runs a job on a new thread behind a progress dialog that closes when the job ends or the
 * activity is destroyed.
 */
package com.zalrerex.picturepicker.crop;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * 裁剪工具
 */
public class CropUtils {

    /**
     * 在后台线程执行任务，期间显示进度对话框，任务结束或页面销毁时关闭
     */
    public static void startBackgroundJob(final CropBaseActivity activity, String title, String message,
                                          final Runnable job, final Handler handler) {
        // Indeterminate and not cancelable.
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                activity.removeDestroyListener(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        activity.addDestroyListener(dismiss);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    // Posted from finally so the dialog closes on the handler's thread even if the
                    // job throws. The isShowing check covers a dialog already closed by onDestroy.
                    handler.post(dismiss);
                }
            }
        }).start();
    }
}
