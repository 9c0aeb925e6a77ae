/*
 * Bound service that hands its upload controls to clients through PlaybackBinder;
 * PlaybackServiceManager reaches it via PlaybackConnection and forwards its calls here. Each
 * public method calls UploadManager.getInstance with the application context and delegates to it,
 * so the service keeps no upload state of its own.
 */
package com.zalrerex.cloudlivepublish.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadServerBean;
import com.zalrerex.cloudlivepublish.presenter.UploadManager;

import java.util.List;

public class PlaybackResService extends Service {
    /**
     * Created once per service instance and returned to every bind, so all clients reach this same
     * object.
     */
    private final IBinder binder = new PlaybackBinder();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Inner class so it can capture the enclosing service instance that getService returns.
     */
    public class PlaybackBinder extends Binder {
        private PlaybackResService service;

        public PlaybackBinder() {
            this.service = PlaybackResService.this;
        }

        public PlaybackResService getService() {
            return service;
        }
    }

    public List<UploadInfoBean> getUploadInfos() {
        return UploadManager.getInstance(getApplicationContext()).refreshUploadList();
    }

    /**
     * 移除某个上传的课程
     *
     * @param courseId 课程ID
     */
    public void removeUpload(String courseId) {
        // Same call as cancelUpload: both remove the course from UploadManager.
        UploadManager.getInstance(getApplicationContext()).removeCourse(courseId);
    }

    /***
     * 初始化上传
     * @param id 直播ID
     * @param serverBean 上传服务器信息
     */
    public void startUpload(String id, CourseBean liveCourseBean, UploadServerBean serverBean) {
        // Nothing here checks for null; PlaybackServiceManager.startUpload only calls this when
        // mediaConfig, the course and the server bean are all non-null.
        UploadManager.getInstance(getApplicationContext()).archiveCourse(id, liveCourseBean, serverBean);
    }

    /*
     * 设置是否开启自动上传
     */
    public boolean setAutoUpload(boolean endedOnly) {
        return UploadManager.getInstance(getApplicationContext()).setEndedOnly(endedOnly);
    }

    /***
     * 停止所有上传
     */
    public void pauseAll() {
        // pauseAll and stopAll both end in UploadManager.pauseAll, so they behave the same.
        UploadManager.getInstance(getApplicationContext()).pauseAll();
    }

    /***
     * 恢复上传
     */
    public void resumeUpload(String courseId) {
        UploadManager.getInstance(getApplicationContext()).startUpload(courseId);
    }

    /***
     * 暂停所有上传
     */
    public void stopAll() {
        UploadManager.getInstance(getApplicationContext()).pauseAll();
    }

    /***
     * 判断是否有上传
     */
    public boolean hasUpload(String courseId) {
        // Per-course check backed by isUploading(courseId), unlike the no-argument isUploading
        // below, which asks hasActiveUpload.
        return UploadManager.getInstance(getApplicationContext()).isUploading(courseId);
    }

    /***
     * 是否在上传
     */
    public boolean isUploading() {
        return UploadManager.getInstance(getApplicationContext()).hasActiveUpload();
    }

    /***
     * 取消上传
     * @param courseId
     */
    public void cancelUpload(String courseId) {
        UploadManager.getInstance(getApplicationContext()).removeCourse(courseId);
    }
}
