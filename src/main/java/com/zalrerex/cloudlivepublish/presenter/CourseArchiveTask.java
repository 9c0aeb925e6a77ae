/*
 * Archives one finished live recording on a background thread. It records the course and the live
 * in the course database, registers the course with the upload manager, packs the recording
 * directory into a zip and stores the zip size. The live is saved before the course is added,
 * because addCourse reads both back from the database and skips a course that has no lives. While
 * it runs, currentCourseId marks the course as busy, so UploadManager.startUpload defers an upload
 * of it through resumeCallback, which is fired here once the zip is done. Any failure marks the
 * course FAIL_UPLOAD and broadcasts it.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CourseDatabase;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.DBCourseInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.DBLiveInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadServerBean;

import java.io.File;

class CourseArchiveTask implements Runnable {
    private UploadManager manager;
    private CourseBean course;
    private String recordId;
    private UploadServerBean server;
    private UploadManager.ProgressListener progressListener;

    CourseArchiveTask(UploadManager manager,
            CourseBean course, String recordId, UploadServerBean server,
                      UploadManager.ProgressListener progressListener) {
        this.manager = manager;
        this.course = course;
        this.recordId = recordId;
        this.server = server;
        this.progressListener = progressListener;
    }
    @Override
    public void run() {
        try {
            File vodPlayFile = FileUtils.getLiveFile(course.courseId,
                    recordId, "vod_1.xml");
            File destFile = FileUtils.getLiveFile(course.courseId, recordId,
                    recordId+"_1.zip");
            // The -1 sizes are read back as 0 by UploadManager.createUploadInfo and
            // loadUploadList.
            DBCourseInfoBean courseInfo = new DBCourseInfoBean(course.courseId, -1l, -1l, course.courseName,
                    TimeUtils.parseTime(course.detailEndTime),
                    7);
            // The live row keeps the zip path and the upload server's host, port, api and codes,
            // which UploadManager later uses to connect and to report the finished upload.
            DBLiveInfoBean liveInfo = new DBLiveInfoBean(course.courseId, recordId, 7,
                    -1l, -1l, destFile.getAbsolutePath(),
                    server.host, server.port,
                    server.api, server.codes);
            CourseDatabase.getInstance(UploadManager.appContext).saveLive(liveInfo);
            CourseDatabase.getInstance(UploadManager.appContext).saveCourse(courseInfo);
            manager.addCourse(course.courseId);
            manager.currentCourseId = course.courseId;
            // The play list file is deleted before compressing so that it is not packed into the
            // zip.
            FileUtils.deleteFile(vodPlayFile.getPath());
            FileUtils.compressDir(FileUtils.getLiveDir(course.courseId, recordId), destFile);
            // State 9 marks the zip as built; UploadManager.packRecordFile reuses a zip in that
            // state instead of packing again.
            CourseDatabase.getInstance(UploadManager.appContext).
                    updateLiveTotalSize(recordId, destFile.length(), 9);
            CourseDatabase.getInstance(UploadManager.appContext)
                    .updateCourseProgress(course.courseId, destFile.length(), -1L, 1);
            // The listener runs before the resume callback, so currentCourseId is cleared and the
            // state moved off COMPRESSING before a deferred upload is submitted; in the other
            // order submitUpload would ignore the course.
            if (progressListener != null) {
                progressListener.onProgress(destFile.length());
            }
            if (manager.resumeCallback != null) {
                manager.resumeCallback.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the in-memory info is marked failed; the database rows saved above stay as they
            // are.
            UploadInfoBean uploadInfo = manager.uploadInfos.get(course.courseId);
            if (uploadInfo != null) {
                uploadInfo.state = UploadInfoBean.State.FAIL_UPLOAD;
                manager.broadcastProgress(uploadInfo);
            }
        }
    }
}
