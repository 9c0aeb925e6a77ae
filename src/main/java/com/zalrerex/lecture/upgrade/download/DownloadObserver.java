/*
 * Watches the download table and turns each change into a Message for the handler. Passing the
 * handler to the superclass makes onChange run on that handler's thread. Each call queries the row
 * for downloadId and posts one of three reports. Progress goes as what 1 with a percent in arg1,
 * completion as what 2 with the local path in obj, and failure as what 3 with the text "failed" in
 * obj. The notified flag limits completion to one report per observer.
 */
package com.zalrerex.lecture.upgrade.download;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class DownloadObserver extends ContentObserver {
    private DownloadManager downloadManager;
    private long downloadId;
    private DownloadHelper.DownloadHandler handler;
    private boolean notified = false;

    public DownloadObserver(DownloadManager downloadManager, long downloadId, DownloadHelper.DownloadHandler handler) {
        super(handler);
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.handler = handler;
        notified = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String status = "failed";
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // A null cursor returns at once; an empty one sends nothing but is still closed.
        if (cursor == null) {
            return;
        } else if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int statusVal = cursor.getInt(columnIndex);
            // The message keeps what 0 for paused, pending and unknown statuses and for repeated
            // successes, and it is still sent.
            Message message = new Message();
            switch (statusVal) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    message.what = 1;
                    //计算下载进度
                    int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int so_far = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // E.g. 512 of 2048 bytes gives 0.25 * 100 = 25; dividing as double avoids
                    // integer division, which would give 0.
                    message.arg1 = (int) ((so_far / (double) total) * 100);

                    Log.d("tony", "percent : " + message.arg1);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (!notified) {
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                        // Turns the file URI into a plain filesystem path.
                        url = Uri.parse(url).getPath();
                        message.what = 2;
                        message.obj = url;
                        //此状态可能重复发送广播，为确保只触发一次，需要添加标识判断
                        notified = true;
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    // A partial file is deleted before the failure is reported; a null local URI
                    // skips the delete.
                    File file = url == null ? null : new File(Uri.parse(url).getPath());
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    message.what = 3;
                    message.obj = status;
                    break;
                default:
                    break;
            }
            handler.sendMessage(message);
        }
        cursor.close();
    }
}
