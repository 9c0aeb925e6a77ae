/*
 * Sets up the process. It creates a crash handler with a log directory, initialises the API
 * service, data repository, settings and user session, and starts the playback upload service with
 * a course limit. It also tracks every created activity through lifecycle callbacks, so
 * postExitEvent can finish them all.
 */
package com.zalrerex.lecture.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalrerex.cloudlivepublish.presenter.AppSettings;
import com.zalrerex.cloudlivepublish.presenter.UserManager;
import com.zalrerex.cloudlivepublish.service.PlaybackServiceManager;
import com.zalrerex.lecture.model.ApiService;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.utils.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LectureApplication extends Application {
    /** 上传列表最多保留的课程数 */
    private static final int MAX_UPLOAD_COURSES = 10;
    /**
     * An activity is in this list from onActivityCreated until onActivityDestroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        new CrashHandler(this, getLogDir());
        ApiService.init(this);
        LectureDataRepository.init(this);
        AppSettings.setApplication(this);
        UserManager.getInstance().restoreSession(this);
        PlaybackServiceManager.getInstance(this).startService(MAX_UPLOAD_COURSES, true);
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    private String getLogDir() {
        File dir = getExternalFilesDir("log");
        // getExternalFilesDir returns null when shared storage is unavailable; in that case "log"
        // under the internal files directory is used instead.
        return (dir != null ? dir : new File(getFilesDir(), "log")).getAbsolutePath();
    }

    /**
     * 关闭所有页面，应用随即退出
     */
    public void postExitEvent() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Only the created and destroyed callbacks change the list; the others do nothing.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
