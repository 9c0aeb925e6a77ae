/*
 * Singleton that runs one download at a time through the system DownloadManager into the app's
 * external Downloads folder. It relays progress, completion and failure to a single callback on
 * the main thread. enqueue first cancels any running download, then registers a DownloadObserver
 * on the downloads content URI. The observer posts messages to DownloadHandler, which clears the
 * observer and the download id on completion or failure.
 */
package com.zalrerex.lecture.upgrade.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 通过系统DownloadManager下载文件，并由DownloadObserver回报进度
 */
public class DownloadHelper {
    private static DownloadHelper instance;
    private final Context context;
    private final DownloadManager downloadManager;
    private final DownloadHandler handler = new DownloadHandler(this);
    private String fileName = DownloadConstants.APK_FILE_NAME;
    private DownloadCallback callback;
    private DownloadObserver observer;
    /**
     * -1 means no download is being tracked.
     */
    private long downloadId = -1;

    private DownloadHelper(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void enqueue(Uri uri) {
        // Removes any earlier download and its observer first, so at most one download is tracked
        // at a time.
        cancel();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file goes to the app-specific Downloads folder under fileName, so setFileName must
        // be called before enqueue.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadId = downloadManager.enqueue(request);
        observer = new DownloadObserver(downloadManager, downloadId, handler);
        // Passing true also notifies for descendant URIs, so changes to individual download rows
        // reach the observer.
        context.getContentResolver().registerContentObserver(Uri.parse(DownloadConstants.DOWNLOADS_URI), true, observer);
    }

    public void cancel() {
        unregister();
        if (downloadId != -1) {
            // DownloadManager.remove also deletes any partly or fully downloaded file.
            downloadManager.remove(downloadId);
            downloadId = -1;
        }
    }

    private void unregister() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public interface DownloadCallback {
        void onProgress(int percent);

        void onComplete(String localPath);

        void onFailed(String msg);
    }

    /**
     * 接收DownloadObserver的消息：1 进度，2 完成（obj为本地路径），3 失败
     */
    public static class DownloadHandler extends Handler {
        private final DownloadHelper helper;

        DownloadHandler(DownloadHelper helper) {
            // Bound to the main Looper, so the callbacks run on the UI thread whichever thread the
            // observer posts from.
            super(Looper.getMainLooper());
            this.helper = helper;
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadCallback callback = helper.callback;
            switch (msg.what) {
                case 1:
                    // arg1 carries the percent.
                    if (callback != null) callback.onProgress(msg.arg1);
                    break;
                case 2:
                    helper.unregister();
                    // Resetting the id keeps a later cancel from removing, and so deleting, the
                    // finished file.
                    helper.downloadId = -1;
                    if (callback != null) callback.onComplete((String) msg.obj);
                    break;
                case 3:
                    helper.unregister();
                    // A failed download stops observing and drops its id the same way before the
                    // failure message is delivered.
                    helper.downloadId = -1;
                    if (callback != null) callback.onFailed((String) msg.obj);
                    break;
            }
        }
    }
}
