/*
 * Catches uncaught exceptions for the whole process, writes a crash report to a file and ends the
 * process. Creating an instance installs it as the default handler and remembers the previous one.
 * On a crash, uncaughtException calls handleException, which shows a toast on a new looper thread
 * and appends the report through saveCrashLog, with getDeviceInfo supplying the header. The
 * crashing thread then sleeps for a second, notifies the application and kills its own process.
 */
package com.zalrerex.lecture.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.zalrerex.lecture.application.LectureApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局未捕获异常处理，记录崩溃日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * The handler that was installed before this one, kept so a crash can be passed on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    LectureApplication application;
    static final String crashFileName = "/crash.txt";

    /**
     * Directory for the crash file. The path is logDir plus "/crash.txt", so "/sdcard/app" gives
     * "/sdcard/app/crash.txt".
     */
    private String logDir;

    public CrashHandler(LectureApplication application, String logDir) {
        // This must be read before setDefaultUncaughtExceptionHandler; read afterwards, it would
        // return this instance itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.application = application;
        this.logDir = logDir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true on every path, so execution always reaches the
        // sleep-and-kill branch.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The one-second pause gives the toast thread time to show its message before the
                // process is killed.
                Thread.sleep(1000);
                application.postExitEvent();
                Process.killProcess(Process.myPid());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        ex.printStackTrace();
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on the calling thread, and the crashing thread may not
                // have a running one. So a new thread prepares its own Looper and loops until the
                // process dies.
                Looper.prepare();
                ToastUtils.show(application.getApplicationContext(), "应用发生异常，即将退出！");
                Looper.loop();
            }
        }.start();

        saveCrashLog(ex);

        return true;
    }

    private void saveCrashLog(Throwable e) {
        StackTraceElement[] stackElements = e.getStackTrace();
        String message = e.getMessage();

        // The file is opened in append mode, so each crash adds one entry: a timestamp line, a
        // blank line, device info, the exception message (written as "null" when absent), one line
        // per stack frame, then a blank separator line.
        File file = new File(logDir + crashFileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
            writer.write(sDateFormat.format(new Date()) + "\r\n\r\n");
            String deviceInfo = getDeviceInfo();
            if (!TextUtils.isEmpty(deviceInfo)) {
                writer.write(deviceInfo + "\r\n");
            }
            writer.write(message + "\r\n");
            for (int i = 0; i < stackElements.length; i++) {
                writer.write(stackElements[i].toString() + "\r\n");
            }
            writer.write("\r\n");
            writer.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private String getDeviceInfo() {
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packageInfo;
        try {
            // A failed lookup returns null, which saveCrashLog skips via TextUtils.isEmpty.
            packageInfo = packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("App Version: " + packageInfo.versionName + "_" + packageInfo.versionCode + "\r\n");
        sb.append("OS Version: " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "\r\n");
        sb.append("Vendor: " + Build.MANUFACTURER + "\r\n");
        sb.append("Model: " + Build.MODEL + "\r\n" + "CPU ABI: " + Build.CPU_ABI);
        return sb.toString();
    }
}
