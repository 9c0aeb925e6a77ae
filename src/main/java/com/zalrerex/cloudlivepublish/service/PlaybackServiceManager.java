/*
 * Process-wide facade that binds PlaybackResService, forwards upload commands to it and routes
 * upload broadcasts to listeners. startService writes upload settings, starts the asynchronous
 * bind and registers a receiver. Until PlaybackConnection fills the service field, commands do
 * nothing and queries return null or false. Each broadcast goes to the observer for its course id,
 * then possibly to the single state listener, and unbind releases both the binding and the
 * receiver.
 */
package com.zalrerex.cloudlivepublish.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.zalrerex.cloudlivepublish.config.UploadConfig;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;

import java.util.HashMap;
import java.util.List;

public class PlaybackServiceManager {
    private static PlaybackServiceManager instance;
    /**
     * Set and cleared only by PlaybackConnection; null before the bind completes and after a
     * disconnect, which every forwarding method checks.
     */
    PlaybackResService service = null;
    private ServiceConnection connection = new PlaybackConnection(this);
    private Context context;
    /**
     * Must be keyed by course id, since onReceive looks observers up by info.courseId; a second
     * put under the same key replaces the first observer.
     */
    private HashMap<String, UploadObserver> observers = new HashMap<>();
    private UploadStateListener stateListener;
    private UploadNotifyReceiver receiver;
    /**
     * When true, the state listener hears only broadcasts whose info.isEnd is set.
     */
    private boolean notifyOnlyOnEnd = true;


    private PlaybackServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlaybackServiceManager getInstance(Context context){
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if(instance == null) {
            synchronized(PlaybackServiceManager.class){
                if(instance == null) {
                    instance = new PlaybackServiceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /***
     * 设置上传重试次数
     * @param retryLimit 最高重试次数
     */
    public void setUploadMode(int retryLimit) {
        UploadConfig.RETRY_LIMIT = retryLimit;
    }
    /***
     * 启动服务
     */
    public void startService(int maxCourses, boolean deleteUploaded) {
        UploadConfig.MAX_COURSES = maxCourses;
        UploadConfig.DELETE_UPLOADED = deleteUploaded;
        Intent intent = new Intent(context, PlaybackResService.class);
        // Binding is asynchronous: service stays null until onServiceConnected runs, so commands
        // issued right after this call are dropped.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        //绑定广播用于上传通知
        receiver = new UploadNotifyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalrerex.cloudlive.uploadNotify");
        context.registerReceiver(receiver, filter);
    }

    /***
     * 移除某个上传课程
     * @param courseId 课程ID
     */
    public void removeUpload(String courseId) {
        if (service != null) {
            service.removeUpload(courseId);
        }
    }

    public synchronized void addObserver(String path, UploadObserver observer) {
        if (observer == null) {
            // Rejects null observers so every stored entry can be called; a duplicate path
            // replaces the earlier observer.
            throw new NullPointerException("observer == null");
        }
        if(observers != null) {
            observers.put(path, observer);
        }
    }



    public void unbind(){
        if(connection != null) {
            // Nulling each field after release makes a repeated unbind skip the framework calls,
            // which throw IllegalArgumentException for an unknown connection or receiver.
            context.unbindService(connection);
            connection = null;
        }
        if(receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /***
     * 设置上传状态监听, 仅用于通知全局状态变化, 进度请使用addObserver替代
     * @param notifyOnlyOnEnd true表示仅当完成或错误时才通知, 默认为只通知完成或错误
     * @param listener
     */
    public void setStateListener(boolean notifyOnlyOnEnd, UploadStateListener listener){
        this.stateListener = listener;
        this.notifyOnlyOnEnd = notifyOnlyOnEnd;
    }

    /***
     * 设置是否开启自动上传
     */
    public boolean setAutoUpload(boolean endedOnly) {
        // Returns false while unbound, so callers cannot tell that case from a false returned by
        // the service.
        if(service != null) return service.setAutoUpload(endedOnly);
        return false;
    }

    /***
     * 开始上传回放资源
     */
    public void startUpload() {
        // All four values must be present; if any is null or the service is unbound, the request
        // is silently skipped.
        if (service != null && DataRepository.mediaConfig != null && DataRepository.liveCourse != null && DataRepository.uploadServerBean != null) {
            service.startUpload(DataRepository.mediaConfig.getLiveId(), DataRepository.liveCourse, DataRepository.uploadServerBean);
        }
    }

    /***
     * 恢复单个上传
     */
    public void resumeUpload(String courseId){
        if(service != null) {
            service.resumeUpload(courseId);
        }
    }

    public List<UploadInfoBean> getUploadInfos() {
        // Returns null rather than an empty list when unbound, so callers must null-check.
        return service != null ? service.getUploadInfos() : null;
    }

    /***
     * 判断是否存在该上传
     * @param courseId
     */
    public boolean hasUpload(String courseId) {
        return service != null ? service.hasUpload(courseId) : false;
    }

    /***
     * 停止所有上传
     */
    public void pauseAll(){
        if(service != null) {
            service.pauseAll();
        }
    }

    /***
     * 取消上传
     */
    public void cancelUpload(String courseId) {
        if(service != null) {
            service.cancelUpload(courseId);
        }
    }

    /***
     * 暂停所有上传
     */
    public void stopAll() {
        if(service != null) {
            service.stopAll();
        }
    }

    public synchronized void removeObserver(String courseId) {
        if (observers.containsKey(courseId)) {
            observers.remove(courseId);
        }
    }

    /***
     * 是否有上传任务正在进行
     */
    public boolean isUploading(){
        return service != null ? service.isUploading() : false;
    }


    public void clearObservers() {
        observers.clear();
    }

    public class UploadNotifyReceiver extends BroadcastReceiver{
        private PlaybackServiceManager manager;

        public UploadNotifyReceiver() {
            manager = PlaybackServiceManager.this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras or without an uploadInfo parcel are ignored.
            if (bundle == null) {
                return;
            }
            UploadInfoBean info = bundle.getParcelable("uploadInfo");
            if (info == null) {
                return;
            }

            UploadObserver observer = manager.observers.get(info.courseId);
            if(observer != null) {
                //通知观察者
                observer.onProgress(info);
            }

            //通知上传状态变化监听
            if(manager.stateListener != null && (!manager.notifyOnlyOnEnd || info.isEnd)) {
                // Reached only when a listener is set and either notifyOnlyOnEnd is false or
                // info.isEnd is true. Example: with the default mode, a finished course's isEnd
                // update has a state other than UPLOADING, so the listener gets isUploading(),
                // which is true if the service still reports an active upload and false when
                // unbound; an UPLOADING state reports true without asking.
                if(info.state != UploadInfoBean.State.UPLOADING){
                    manager.stateListener.onStateChanged(manager.isUploading());
                }else {
                    manager.stateListener.onStateChanged(true);
                }
            }
        }
    }

    /**
     * Per-course progress callback, registered with addObserver and called from onReceive for each
     * matching broadcast.
     */
    public interface UploadObserver {
        void onProgress(UploadInfoBean infoBean);
    }

    public interface UploadStateListener {
        void onStateChanged(boolean isUploading);
    }
}
