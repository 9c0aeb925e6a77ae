/*
 * Checks a remote JSON version record, downloads a newer APK and opens the installer, keeping all
 * state in static fields behind a singleton. checkUpdate reads the record on a background thread
 * and posts it to UpdateHandler. There handleVersionInfo compares version codes and sets
 * downloadUrl. forceUpdate or silentUpdate then passes downloadUrl to DownloadHelper, whose
 * callback saves the version info, copies the file to apkPath and, unless silent, posts INSTALL.
 * setDownloadPath must run before any step that builds a File from apkPath, because apkPath starts
 * null.
 */
package com.zalrerex.lecture.upgrade.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrerex.lecture.upgrade.download.DownloadHelper;
import com.zalrerex.lecture.update.AppUtils;
import com.zalrerex.lecture.update.UpdateConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zalrerex.lecture.upgrade.download.DownloadConstants.APK_FILE_NAME;
import static com.zalrerex.lecture.upgrade.download.DownloadConstants.DOWNLOADS_URI;
import static com.zalrerex.lecture.upgrade.download.DownloadConstants.KEY_URL;
import static com.zalrerex.lecture.upgrade.download.DownloadConstants.KEY_VER_CODE;
import static com.zalrerex.lecture.upgrade.download.DownloadConstants.KEY_VER_NAME;

/**
 * 进行升级检测
 */
public class UpdateManager {
    private static final String APK_URI = DOWNLOADS_URI + "/" + APK_FILE_NAME;
    //单例
    private static UpdateManager instance;

    private static UpdateListener listener;
    /**
     * False during silent updates, which hides download progress, download failures and the
     * install prompt from the listener.
     */
    private static boolean enabled = true;
    private static Context context;

    /**
     * Holds -1 until checkUpdate stores the installed code.
     */
    private static int localVerCode = -1;

    private static String apkPath = null;
    private static String remoteVerCode;
    private static String remoteVerName;
    private static String remoteUrl;
    /**
     * Null until a check finishes. An empty string means no newer version, and the field is left
     * unchanged when an APK downloaded earlier is found.
     */
    private static String downloadUrl;

    /**
     * Created when the class initializes, so it binds to that thread's Looper, and every listener
     * call made from handleMessage runs there.
     */
    private final static UpdateHandler handler = new UpdateHandler();

    private UpdateManager(Context context) {
        UpdateManager.context = context.getApplicationContext();
    }

    /**
     * 获取单例对象
     *
     * @param context 上下文
     * @return UpdateManager对象
     */
    public static UpdateManager getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance until
        // release clears it.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置保存下载的Apk的路径.
     *
     * @param parentDir    保存目录
     * @param downloadName 存储名称
     */
    public void setDownloadPath(String parentDir, String downloadName) {
        if (parentDir == null || parentDir.length() <= 0) {
            // The field is set to the default downloads URI before the exception, so it is
            // non-null even though the call fails.
            apkPath = APK_URI;
            throw new IllegalThreadStateException("illegal file path");
        }
        File dir = new File(parentDir);
        if (!dir.exists() || !dir.isDirectory()) {
            // The directory is created before the name is checked, so an empty name still leaves
            // it in place.
            dir.mkdirs();
        }
        if (downloadName != null && downloadName.length() > 0) {
            DownloadHelper.getInstance(context).setFileName(downloadName);
            // E.g. "/sdcard/lecture" and "Lecture.apk" give "/sdcard/lecture/Lecture.apk", the
            // path copied to and installed from.
            apkPath = parentDir + "/" + downloadName;
        } else {
            throw new IllegalThreadStateException("illegal file name");
        }
    }

    /**
     * 设置升级监听
     *
     * @param listener 监听
     */
    public void setListener(UpdateListener listener) {
        UpdateManager.listener = listener;
    }

    private static void setEnabled(boolean enabled) {
        UpdateManager.enabled = enabled;
    }

    /**
     * 检查更新，通过设置的更新地址访问服务器返回json后，解析数据，根据版本情况确定提示更新等操作
     */
    public void checkUpdate() {
        if (listener != null) {
            listener.onCheckStart();
        }
        localVerCode = AppUtils.getVersionCode(context);
        // A negative code reports an error and skips the network check.
        if (localVerCode < 0) {
            if (listener != null) {
                listener.onError("version code is less than 0");
            }

        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchVersionInfo();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        // 4 is UpdateHandler.ERROR_MSG. fetchVersionInfo catches its own failures,
                        // so this catch is reached only when closing the stream throws.
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }
            };

            new Thread(runnable).start();
        }
    }

    /**
     * 执行强制下载
     */
    public void forceUpdate() {
        setEnabled(true);
        if (downloadUrl != null && downloadUrl.length() > 0) {
            startDownload(downloadUrl);
        } else if (new File(apkPath).exists()) {
            handler.sendEmptyMessage(UpdateHandler.INSTALL);
        } else {
            if (listener != null) {
                listener.onError("apk url is null");
            }
        }
    }

    /**
     * 执行静默下载
     */
    public void silentUpdate() {
        setEnabled(false);
        // Unlike forceUpdate, this has no fallback to an existing file.
        if (downloadUrl != null && downloadUrl.length() > 0) {
            startDownload(downloadUrl);
        } else {
            if (listener != null) {
                listener.onError("apk url is null");
            }
        }
    }

    private void fetchVersionInfo() throws IOException {
        InputStream is = null;
        try {
            URL url = new URL(UpdateConfig.updateUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting may take 15 seconds and each read 10 seconds before an exception ends the
            // check with ERROR_MSG.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                Message msg = Message.obtain();
                msg.obj = readStream(is);
                msg.what = UpdateHandler.SHOW_APK_INFO;
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                // A non-200 status is reported as no update, not as an error.
                msg.what = UpdateHandler.NO_APK_FILE;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = Message.obtain();
            // The exception message may be null, in which case onError receives null.
            msg.obj = e.getMessage();
            msg.what = UpdateHandler.ERROR_MSG;
            handler.sendMessage(msg);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    private String readStream(InputStream is) throws IOException {
        // Decodes as UTF-8 and joins lines without separators; line breaks between JSON tokens
        // carry no meaning, so parsing is unaffected.
        BufferedReader is_r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String tmp;
        while ((tmp = is_r.readLine()) != null) {
            sb.append(tmp);
        }
        return sb.toString();
    }

    private static int getSavedVerCode() {
        SharedPreferences sp = context.getSharedPreferences(UpdateConfig.versionInfoKey, Context.MODE_PRIVATE);
        // Returns -1 when nothing has been saved yet.
        return sp.getInt(KEY_VER_CODE, -1);
    }

    private static void saveVersionInfo() {
        SharedPreferences sp = context.getSharedPreferences(UpdateConfig.versionInfoKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as an int so getSavedVerCode can compare it at the next check; apply writes in
        // the background.
        editor.putInt(KEY_VER_CODE, Integer.valueOf(remoteVerCode));
        editor.putString(KEY_VER_NAME, remoteVerName);
        editor.putString(KEY_URL, remoteUrl);
        editor.apply();
    }

    private static void startDownload(String url) {
        DownloadHelper.getInstance(context).setCallback(downloadCallback);
        // The previous APK at apkPath is deleted before the new download is queued.
        deleteApkFile();
        DownloadHelper.getInstance(context).enqueue(Uri.parse(url));
    }

    /**
     * 取消下载，同时调用onCancel()方法。
     */
    public void cancelDownload() {
        DownloadHelper.getInstance(context).cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static DownloadHelper.DownloadCallback downloadCallback = new DownloadHelper.DownloadCallback() {
        @Override
        public void onProgress(int percent) {
            if (enabled) {
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }
        }

        @Override
        public void onComplete(final String url) {
            // Saving first makes the next check find this code cached. A finished silent download
            // is therefore later offered with onUpdateAvailable(true) and installed by
            // forceUpdate.
            saveVersionInfo();
            // Copying runs on its own thread; INSTALL is posted back to the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String mUrl = Uri.parse("file://" + url).getPath();
                    File sourceFile = new File(mUrl);
                    if (!copyFile(sourceFile, new File(apkPath))) {
                        // A failed copy is reported as an error whose message is the downloaded
                        // file's location.
                        onFailed(url);
                        return;
                    }
                    if (sourceFile.exists()) {
                        sourceFile.delete();
                    }
                    if (enabled) {
                        Message msg = Message.obtain();
                        msg.what = UpdateHandler.INSTALL;
                        handler.sendMessage(msg);
                    }
                }
            }).start();

        }

        @Override
        public void onFailed(String url) {
            // Silent downloads fail without telling the listener.
            if (enabled) {
                Message msg = Message.obtain();
                msg.obj = url;
                msg.what = UpdateHandler.ERROR_MSG;
                handler.sendMessage(msg);
            }
        }
    };

    private static void deleteApkFile() {
        String tmp = Uri.parse("file://" + apkPath).getPath();
        File file = new File(tmp);
        if (file.exists()) {
            file.delete();
        }
    }

    private static void now2Install() {
        //提示安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String tmp = "file://" + apkPath;
        intent.setDataAndType(Uri.parse(tmp), "application/vnd.android.package-archive");
        // The context is an application context, and starting an activity from outside an Activity
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean copyFile(File sourceFile, File desFile) {
        // Returns false without touching the destination when the source is missing, not a regular
        // file, or unreadable.
        if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead()) {
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }
            if (desFile.exists()) {
                desFile.delete();
            }

            try {
                FileInputStream in = new FileInputStream(sourceFile);
                FileOutputStream out = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }

                in.close();
                out.close();
                return true;
            } catch (Exception e) {
                // Any I/O failure falls through to return false.
                e.printStackTrace();
            }
        }
        return false;
    }

    public void release() {
        // Only these three fields are cleared: downloadUrl, apkPath, enabled and the version
        // fields keep their values. getInstance must be called again before further use, because
        // context is now null.
        listener = null;
        context = null;
        instance = null;
    }

    /**
     * 用于更新操作，处理网络访问返回的结果信息
     */
    static class UpdateHandler extends Handler {
        /**
         * SHOW_APK_INFO and NO_APK_FILE come from fetchVersionInfo, ERROR_MSG also from
         * checkUpdate and downloadCallback, and INSTALL from forceUpdate and downloadCallback.
         */
        private static final int SHOW_APK_INFO = 2;
        private static final int ERROR_MSG = 4;
        private static final int NO_APK_FILE = 3;
        private static final int INSTALL = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case SHOW_APK_INFO:
                        String str = (String) msg.obj;
                        // An empty body reports nothing to the listener, and neither does invalid
                        // JSON, which returns from the catch.
                        if (!TextUtils.isEmpty(str)) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(str);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            handleVersionInfo(obj);
                        }
                        break;
                    case ERROR_MSG:
                        String msgStr = (String) msg.obj;
                        if (listener != null) {
                            listener.onError(msgStr);
                        }
                        break;
                    case NO_APK_FILE:
                        if (listener != null) {
                            listener.onNoUpdate();
                        }
                        break;
                    case INSTALL:
                        now2Install();
                        if (listener != null) {
                            listener.onInstall();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        private static void handleVersionInfo(JSONObject json) {
            // optString returns "" for a missing key, so a record without a version code counts as
            // no update.
            remoteVerCode = json.optString(KEY_VER_CODE);
            remoteVerName = json.optString(KEY_VER_NAME);
            remoteUrl = json.optString(KEY_URL);
            if (TextUtils.isEmpty(remoteVerCode)) {
                if (listener != null) {
                    listener.onNoUpdate();
                }
                return;
            }
            int remoteVer = Integer.valueOf(remoteVerCode);
            int cacheVer = getSavedVerCode();
            String url = "";
            // E.g. local 5, remote 7 and saved 7 with the APK present gives
            // onUpdateAvailable(true). Remote 7 with saved -1 takes the record's url and reports
            // onUpdateAvailable(false) if it is non-empty. Remote 5 leaves url "", so downloadUrl
            // becomes "" and onNoUpdate fires.
            if (remoteVer > localVerCode) {
                //该版本已下载过且apk仍存在
                if (remoteVer == cacheVer && new File(apkPath).exists() && listener != null) {
                    listener.onUpdateAvailable(true);
                    return;
                }
                url = json.optString(KEY_URL);
            }
            downloadUrl = url;
            if (listener != null) {
                if (TextUtils.isEmpty(url)) {
                    listener.onNoUpdate();
                } else {
                    listener.onUpdateAvailable(false);
                }
            }
        }
    }
}
