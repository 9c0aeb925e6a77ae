/*
 * Singleton that keeps the recorded courses waiting for upload and drives their upload to an FTP
 * server. Course and live rows come from the course database; each course gets an UploadInfoBean
 * held both in uploadList, newest first and capped at MAX_COURSES, and in the uploadInfos map by
 * course id. Uploads run as UploadTask jobs on the shared thread pool, packing each live into a
 * zip first when needed, and state changes are sent as a broadcast carrying the UploadInfoBean. A
 * course being archived is marked COMPRESSING and its upload is deferred through resumeCallback
 * until the archive is done.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.content.Intent;

import com.zalrerex.cloudlivepublish.command.CourseDatabase;
import com.zalrerex.cloudlivepublish.command.ThreadPoolManager;
import com.zalrerex.cloudlivepublish.config.UploadConfig;
import com.zalrerex.cloudlivepublish.ftp.FtpUploader;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.ApiService;
import com.zalrerex.cloudlivepublish.model.MediaConfig;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.DBCourseInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.DBLiveInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadServerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description 上传管理器
 */
public class UploadManager {
    private static UploadManager instance;
    /**
     * Set only by the constructor and used by the static queryLiveInfos, so getInstance must have
     * run before that is called.
     */
    static Context appContext;
    /**
     * Set by pauseAll and cleared when archiving or packing starts; ResumeUploadTask does nothing
     * while it is set.
     */
    boolean paused = false;
    /**
     * Course currently being archived; startUpload defers this course while it is COMPRESSING, and
     * CourseProgressListener resets it to an empty string.
     */
    String currentCourseId;
    /**
     * Holds at most one deferred upload; a newer startUpload for a compressing course replaces it.
     */
    public ResumeCallback resumeCallback;
    /**
     * When true, resumeUploads and hasActiveUpload consider only courses whose end time has
     * passed.
     */
    private boolean endedOnly = false;
    final ThreadPoolManager executor;
    /**
     * Concurrent map by course id, shared with the archive thread and the upload tasks.
     */
    Map<String, UploadInfoBean> uploadInfos;
    /**
     * Copy-on-write list, so it can be iterated while entries are removed, as refreshUploadList
     * does through removeCourse.
     */
    private List<UploadInfoBean> uploadList;

    private UploadManager(Context context) {
        appContext = context;
        // The map and executor are set before loadUploadList, which fills the map and may call
        // removeCourse; uploadList is still null then, which findUploadInfo treats as no match.
        uploadInfos = new ConcurrentHashMap<>();
        executor = ThreadPoolManager.getInstance();
        uploadList = loadUploadList();
    }

    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    // Only the application context is kept, since the instance lives for the whole
                    // process; the first caller's context wins.
                    instance = new UploadManager(context.getApplicationContext());
                }
            }
        }
        return instance;

    }

    static ArrayList<DBLiveInfoBean> queryLiveInfos(String courseId) {
        return CourseDatabase.getInstance(appContext).listLives(courseId);
    }

    void reportUploadSuccess(DBLiveInfoBean liveInfo, String result) {
        // Reports one uploaded live to the api address saved on its row, along with its codes and
        // the given result.
        ApiService.notifyUploadSuccess(liveInfo.getApi(), liveInfo.getLiveId(), 1, liveInfo.getCodes(), result);
    }

    synchronized void removeCourseFiles(String liveId, String courseId) {
        // Drops one live: its database row and its directory under save/<courseId>/<liveId>.
        CourseDatabase.getInstance(appContext).deleteLive(liveId);
        FileUtils.deleteFile(FileUtils.getRootDir()+"/save/"+ courseId +"/"+ liveId);
    }
    synchronized void broadcastProgress(UploadInfoBean uploadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zalrerex.cloudlive.uploadNotify");
        // The finished size is clamped before sending, e.g. 120 of 100 bytes is sent as 100, and a
        // successful upload shows as complete.
        if (uploadInfo.finishSize > uploadInfo.totalSize || uploadInfo.state == UploadInfoBean.State.SUCCESS_UPLOAD) {
            uploadInfo.finishSize = uploadInfo.totalSize;
        }
        intent.putExtra("uploadInfo", uploadInfo);
        appContext.sendBroadcast(intent);
    }

    private UploadInfoBean findUploadInfo(String courseId) {
        // Linear search of uploadList, which is null while the list is still being loaded.
        if (uploadList == null) {
            return null;
        }
        for (UploadInfoBean uploadInfoBean : uploadList) {
            if (uploadInfoBean.courseId.equals(courseId)) {
                return uploadInfoBean;
            }
        }
        return null;
    }

    public UploadInfoBean createUploadInfo(DBCourseInfoBean courseInfo) {
        UploadInfoBean uploadInfo = new UploadInfoBean();
        uploadInfo.courseId = courseInfo.getCourseId();
        uploadInfo.liveInfoList = UploadManager.queryLiveInfos(courseInfo.getCourseId());
        // A course with no live rows gets no upload info, and null is returned.
        if (uploadInfo.liveInfoList.size() == 0) {
            return null;
        }
        // -1 sizes from the database become 0.
        uploadInfo.totalSize = courseInfo.getTotalSize() == -1 ? 0 : courseInfo.getTotalSize();
        uploadInfo.finishSize = courseInfo.getFinishSize() == -1 ? 0 : courseInfo.getFinishSize();
        uploadInfo.title = courseInfo.getTitle();
        // A course counts as ended once its end time is before now.
        uploadInfo.isEnd = courseInfo.getEndTime() < System.currentTimeMillis();
        // New info starts as COMPRESSING and replaces any earlier map entry for the course.
        uploadInfo.state = UploadInfoBean.State.COMPRESSING;
        uploadInfos.put(courseInfo.getCourseId(), uploadInfo);
        return uploadInfo;
    }

    /**
     * Returns the zip to upload for one live, or null to skip it. If the camera recording is
     * missing or empty the live is deleted. A zip is rebuilt unless the row is in state 9 and the
     * file at its saved path exists and is non-empty; after rebuilding, the row is set to state 9,
     * the zip length is added to the course total and saved, and the course moves to UN_UPLOAD.
     * Any exception gives null.
     */
    public File packRecordFile(DBLiveInfoBean liveInfo, UploadInfoBean uploadInfo) {
        File destFile;
        try {
            //1、如果录制文件不存在或者长度为零，则删除该直播记录
            File srcFile = FileUtils.getLiveFile(liveInfo.getCourseId(), liveInfo.getLiveId(), MediaConfig.getCameraRecordID() + ".mp4");
            if (srcFile == null || !srcFile.exists() || srcFile.length() <= 0) {
                removeCourseFiles(liveInfo.getLiveId(), liveInfo.getCourseId());
                return null;
            }
            destFile = new File(liveInfo.getFilePath());
            if (liveInfo.getState() != 9 || !destFile.exists() || destFile.length() <= 0) {
                // The stale or empty zip is removed before packing again; the new zip is written
                // to <liveId>_1.zip in the live directory.
                destFile.delete();
                paused = false;
                uploadInfo.state = UploadInfoBean.State.COMPRESSING;
                // Broadcast so that listeners see the course as compressing while the zip is
                // built.
                broadcastProgress(uploadInfo);
                //2、打包ZIP
                destFile = FileUtils.getLiveFile(liveInfo.getCourseId(), liveInfo.getLiveId(), liveInfo.getLiveId()+"_1.zip");
                FileUtils.compressDir(FileUtils.getLiveDir(liveInfo.getCourseId(), liveInfo.getLiveId()), destFile);
                //3、更新直播状态
                CourseDatabase.getInstance(appContext).updateLiveTotalSize(liveInfo.getLiveId(), destFile.length(), 9);
                liveInfo.setState(9);
                long totalSize = destFile.length();
                uploadInfo.totalSize += totalSize;
                uploadInfo.state = UploadInfoBean.State.UN_UPLOAD;
                CourseDatabase.getInstance(appContext).updateCourseProgress(liveInfo.getCourseId(), totalSize, -1l, 1);
                return destFile;
            }
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<UploadInfoBean> refreshUploadList() {
        // Marks courses whose end time has passed as ended, and with DELETE_UPLOADED removes ended
        // courses that were already uploaded; the same list is returned.
        for (UploadInfoBean info : uploadList) {
            if (!info.isEnd && CourseDatabase.getInstance(appContext).queryCourse(info.courseId).getEndTime() < System.currentTimeMillis()) {
                info.isEnd = true;
            }
            if (info.isEnd && info.state == UploadInfoBean.State.SUCCESS_UPLOAD) {
                if (UploadConfig.DELETE_UPLOADED) {
                    removeCourse(info.courseId);
                }
            }
        }
        return uploadList;
    }


    public void submitUpload(UploadInfoBean uploadInfo) {
        // The task is created once and reused, unless retry has replaced it.
        if (uploadInfo.task == null) {
            uploadInfo.task = new UploadTask(uploadInfo);
        }
        // A course already queued, running or compressing is left alone so it is not queued twice.
        if (uploadInfo.state == UploadInfoBean.State.UPLOADING || uploadInfo.state == UploadInfoBean.State.WAITING_UPLOAD || uploadInfo.state == UploadInfoBean.State.COMPRESSING) {
            return;
        }
        uploadInfo.state = UploadInfoBean.State.WAITING_UPLOAD;
        broadcastProgress(uploadInfo);
        executor.execute(uploadInfo.task);
    }
    /**
     * Puts a course from the database at the front of uploadList with freshly built info. If the
     * course is new and the list is full, the entry at index MAX_COURSES - 1 is removed first;
     * e.g. with a cap of 10 and 10 entries, index 9, the oldest, goes.
     */
    public void addCourse(String courseId) {
        DBCourseInfoBean courseInfo = CourseDatabase.getInstance(appContext).queryCourse(courseId);
        if (courseInfo == null) {
            return;
        }
        UploadInfoBean uploadInfo = findUploadInfo(courseId);
        if (uploadInfo == null) {
            if (uploadList.size() >= UploadConfig.MAX_COURSES) {
                String tempCourseId = uploadList.get(UploadConfig.MAX_COURSES - 1).courseId;
                removeCourse(tempCourseId);
            }
        } else {
            uploadList.remove(uploadInfo);
        }
        uploadInfo = createUploadInfo(courseInfo);
        if (uploadInfo == null) {
            return;
        }
        uploadList.add(0, uploadInfo);
    }
    /**
     * Clears the paused flag, marks an existing entry as compressing and archives on a new thread,
     * so the caller does not wait for the zip.
     */
    public void archiveCourse(String recordId, CourseBean course, UploadServerBean server) {
        this.paused = false;
        UploadInfoBean uploadInfo = findUploadInfo(course.courseId);
        if (uploadInfo != null) {
            uploadInfo.state = UploadInfoBean.State.COMPRESSING;
        }
        ProgressListener progressListener = new CourseProgressListener(this, course);
        new Thread(new CourseArchiveTask(this, course, recordId, server, progressListener)).start();
    }


    /**
     * Stores the filter and reports whether any course remains under it: false for an empty list,
     * true when the filter is off, otherwise true only if some course has ended.
     */
    public boolean setEndedOnly(boolean flag) {
        endedOnly = flag;
        if (uploadList.size() <= 0) {
            return false;
        }
        if (!flag) {
            return true;
        }
        for (UploadInfoBean uploadInfo : uploadList) {
            if (uploadInfo.isEnd) {
                return true;
            }
        }
        return false;
    }



    /**
     * Builds the list from all database courses in the order listCourses returns them. Once
     * MAX_COURSES entries are kept, each further course is deleted with its files; courses without
     * lives are skipped and do not count toward the cap. The saved state is restored as it is.
     */
    public List<UploadInfoBean> loadUploadList() {
        List<UploadInfoBean> uploadList = new CopyOnWriteArrayList<>();
        for (DBCourseInfoBean courseInfo : CourseDatabase.getInstance(appContext).listCourses()) {
            if (uploadList.size() >= UploadConfig.MAX_COURSES) {
                removeCourse(courseInfo.getCourseId());
                continue;
            }
            UploadInfoBean uploadInfo = new UploadInfoBean();
            uploadInfo.totalSize = courseInfo.getTotalSize() == -1 ? 0 : courseInfo.getTotalSize();
            uploadInfo.finishSize = courseInfo.getFinishSize() == -1 ? 0 : courseInfo.getFinishSize();
            uploadInfo.courseId = courseInfo.getCourseId();
            uploadInfo.title = courseInfo.getTitle();

            uploadInfo.liveInfoList = CourseDatabase.getInstance(appContext).listLives(courseInfo.getCourseId());
            if (uploadInfo.liveInfoList.size() == 0) {
                continue;
            }
            uploadInfo.isEnd = courseInfo.getEndTime() < System.currentTimeMillis();

            uploadInfo.state = courseInfo.getState();
            uploadList.add(uploadInfo);
            uploadInfos.put(uploadInfo.courseId, uploadInfo);
        }
        return uploadList;
    }

    /**
     * Pauses an active upload first. A course still COMPRESSING in the map is left untouched, so
     * its archive is not deleted while being built; otherwise the course leaves the map, the list,
     * both tables and save/<courseId> on disk.
     */
    public synchronized void removeCourse(String courseId) {
        if (isUploading(courseId)) {
            pauseUpload(courseId);
        }
        if (uploadInfos != null && uploadInfos.containsKey(courseId)) {
            if(uploadInfos.get(courseId).state == UploadInfoBean.State.COMPRESSING){
                return;
            }
            uploadInfos.remove(courseId);
        }
        UploadInfoBean uploadInfo = findUploadInfo(courseId);
        if (uploadInfo != null) {
            uploadList.remove(uploadInfo);
        }
        CourseDatabase.getInstance(appContext).deleteCourse(courseId);
        CourseDatabase.getInstance(appContext).deleteLivesByCourse(courseId);
        FileUtils.deleteFile(FileUtils.getRootDir() + "/save/" + courseId);
    }
    /**
     * Starts every course not excluded by endedOnly, not already uploaded and not queued or
     * running.
     */
    public void resumeUploads() {
        for (int i = 0; i < uploadList.size(); i++) {
            UploadInfoBean uploadInfo = uploadList.get(i);
            String courseId = uploadInfo.courseId;
            if (endedOnly && !uploadInfo.isEnd) {
            } else if (uploadInfo.state == UploadInfoBean.State.SUCCESS_UPLOAD || isUploading(courseId)) {
            } else {
                startUpload(courseId);
            }
        }
    }

    /**
     * Submits the course unless it is the one being archived and still compressing; that case
     * waits in resumeCallback until CourseArchiveTask finishes.
     */
    public void startUpload(String courseId) {
        Logger.e("courseId---->>>"+courseId);
        UploadInfoBean uploadInfo = uploadInfos.get(courseId);
        if (uploadInfo == null) {
            return;
        }
        if (uploadInfo.state != UploadInfoBean.State.COMPRESSING || !courseId.equals(currentCourseId)) {
            submitUpload(uploadInfo);
        } else {
            resumeCallback = new ResumeUploadTask(this, uploadInfo);
        }
    }
    /**
     * Pauses every known course, then sets paused so a deferred ResumeUploadTask does not start
     * later.
     */
    public void pauseAll() {
        if (uploadInfos != null) {
            Set<String> courseIds = uploadInfos.keySet();
            for (String courseId : courseIds) {
                pauseUpload(courseId);
            }
        }
        paused = true;
    }
    /**
     * Compressing courses cannot be paused. A running task is cancelled and a queued one marked
     * paused; if a task exists it is also taken off the executor and, unless already uploaded, the
     * course is marked paused and broadcast.
     */
    public void pauseUpload(String courseId) {
        if (uploadInfos == null) {
            return;
        }
        UploadInfoBean uploadInfo = uploadInfos.get(courseId);
        if (uploadInfo == null || uploadInfo.state == UploadInfoBean.State.COMPRESSING) {
            return;
        }
        if (uploadInfo.state == UploadInfoBean.State.UPLOADING) {
            uploadInfo.task.cancel();
            uploadInfo.state = UploadInfoBean.State.PAUSE_UPLOAD;
        }
        if (uploadInfo.state == UploadInfoBean.State.WAITING_UPLOAD) {
            uploadInfo.state = UploadInfoBean.State.PAUSE_UPLOAD;
        }
        if (uploadInfo.task != null) {
            executor.removeTask(uploadInfo.task);
            if (uploadInfo.state != UploadInfoBean.State.SUCCESS_UPLOAD) {
                uploadInfo.state = UploadInfoBean.State.PAUSE_UPLOAD;
            }
            broadcastProgress(uploadInfo);
        }
    }

    /**
     * True if any course is queued or uploading and passes the endedOnly filter.
     */
    public boolean hasActiveUpload() {
        if (uploadInfos == null) {
            return false;
        }
        for (Map.Entry<String, UploadInfoBean> entry : uploadInfos.entrySet()) {
            UploadInfoBean uploadInfoBean = entry.getValue();
            if (uploadInfoBean.state != UploadInfoBean.State.UPLOADING && uploadInfoBean.state != UploadInfoBean.State.WAITING_UPLOAD) {
                continue;
            }
            if (!endedOnly || (endedOnly && uploadInfoBean.isEnd)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Queued counts as uploading here, which removeCourse and resumeUploads rely on.
     */
    public boolean isUploading(String courseId) {
        if (uploadInfos == null) {
            return false;
        }
        UploadInfoBean uploadInfo = uploadInfos.get(courseId);
        if (uploadInfo != null) {
            return uploadInfo.state == UploadInfoBean.State.UPLOADING || uploadInfo.state == UploadInfoBean.State.WAITING_UPLOAD;
        }
        return false;
    }

    /**
     * Uploads all lives of one course in list order through one FtpUploader, saving progress every
     * 5 seconds and ending with a broadcast of the final state.
     */
    public class UploadTask implements Runnable {
        final UploadManager uploadManager = UploadManager.this;
        UploadInfoBean info;
        private FtpUploader uploader = null;
        /**
         * Runs ProgressSaveTask; cancelled by finish, fail and cancel.
         */
        private Timer timer;

        public UploadTask(UploadInfoBean uploadInfo) {
            info = uploadInfo;
        }
        private void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * Stops the transfer and the save timer; does nothing before the uploader exists.
         */
        public void cancel() {
            if (uploader != null) {
                uploader.cancel();
                cancelTimer();
            }
        }

        /**
         * Broadcasts the final state, stops the timer and the watchdog, and disconnects.
         */
        public void finish(UploadInfoBean uploadInfo) {
            broadcastProgress(uploadInfo);
            cancelTimer();
            uploader.stopWatchdog();
            if (uploader != null) {
                uploader.disconnect();
            }
        }
        /**
         * Replaces this task with a fresh one for the same course and marks it paused, so a later
         * submitUpload accepts it and runs the new instance.
         */
        public void retry() {
            UploadManager.UploadTask task = new UploadManager.UploadTask(info);
            info.task = null;
            info.task = task;
            info.state = UploadInfoBean.State.PAUSE_UPLOAD;
            broadcastProgress(info);
        }
        /**
         * Broadcasts the failure and saves the finished size to the database so it survives a
         * reload by loadUploadList.
         */
        public void fail(UploadInfoBean uploadInfo) {
            broadcastProgress(uploadInfo);
            CourseDatabase.getInstance(appContext).updateCourseProgress(uploadInfo.courseId, -1L, uploadInfo.finishSize, -1);
            cancelTimer();
            uploader.stopWatchdog();
        }
        @Override
        public synchronized void run() {
            // The method is synchronized on the task, so two runs of the same task do not overlap.
            info.state = UploadInfoBean.State.UPLOADING;
            broadcastProgress(info);
            UploadInfoBean uploadInfo = info;
            cancelTimer();
            timer = new Timer();
            // First save after 5000 ms, then every 5000 ms until the timer is cancelled.
            timer.schedule(new ProgressSaveTask(this, uploadInfo), 5000L, 5000L);

            for (int i = 0; i < info.liveInfoList.size(); i++) {
                DBLiveInfoBean liveInfo = info.liveInfoList.get(i);

                Logger.debug("课程：大小："+info.liveInfoList.size()+"id:"+info.courseId+"上传直播id"+liveInfo.getLiveId());


                try {
                    // The uploader is created from the first live's host and port and reused for
                    // each later live of the course.
                    if (this.uploader == null)
                        this.uploader = new FtpUploader(liveInfo.getHost(), liveInfo.getPort());
                    this.uploader.setMaxRetries(UploadConfig.RETRY_LIMIT);
                    // Packs the zip when needed; a null or missing result skips this live.
                    File destFile = packRecordFile(liveInfo, info);
                    if (destFile == null || !destFile.exists()) {
                        continue;
                    }
                    // A pause during packing stops the run here, before the transfer starts.
                    if (info.state == UploadInfoBean.State.PAUSE_UPLOAD) {
                        broadcastProgress(info);
                        return;
                    }
                    uploader.upload(destFile, "/" + destFile.getName(), new FtpUploadListener(this, i, liveInfo));
                    // After upload returns, the state must still be UPLOADING or be
                    // SUCCESS_UPLOAD; anything else, such as PAUSE_UPLOAD set by pauseUpload, ends
                    // the run through fail.
                    if (info.state != UploadInfoBean.State.UPLOADING && info.state != UploadInfoBean.State.SUCCESS_UPLOAD) {
                        fail(info);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    info.state = UploadInfoBean.State.FAIL_UPLOAD;
                    fail(info);
                    return;
                }
            }
            // A loop that ends without success, e.g. with every live skipped, leaves the course
            // paused.
            if (info.state != UploadInfoBean.State.SUCCESS_UPLOAD) {
                info.state = UploadInfoBean.State.PAUSE_UPLOAD;
            }
            // Ended and fully uploaded courses are deleted when DELETE_UPLOADED is set.
            if (info.isEnd && info.state == UploadInfoBean.State.SUCCESS_UPLOAD && UploadConfig.DELETE_UPLOADED) {
                removeCourse(info.courseId);
            }
            finish(info);
        }
    }
    /**
     * Receives the zip size when an archive finishes.
     */
    public interface ProgressListener {
        void onProgress(long size);
    }
    /**
     * Called by CourseArchiveTask after an archive finishes.
     */
    public interface ResumeCallback {
        void onResume();
    }
    public static class EmptyMarker {}
}
