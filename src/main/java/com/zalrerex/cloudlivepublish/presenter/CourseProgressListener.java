/*
 * Progress listener for one archive run: when the zip is built it adds the zip size to the
 * course's upload total, reloads the course's lives from the database, moves a COMPRESSING course
 * to UN_UPLOAD, broadcasts the change and clears the manager's currentCourseId so uploads of this
 * course are no longer deferred.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;

class CourseProgressListener implements UploadManager.ProgressListener {
    private UploadManager manager;
    private CourseBean course;
    CourseProgressListener(UploadManager manager, CourseBean course) {
        this.manager = manager;
        this.course = course;
    }
    @Override
    public void onProgress(long size) {
        UploadInfoBean uploadInfo = manager.uploadInfos.get(course.courseId);
        uploadInfo.totalSize += size;
        uploadInfo.liveInfoList.clear();
        uploadInfo.liveInfoList = UploadManager.queryLiveInfos(course.courseId);
        if (uploadInfo.state == UploadInfoBean.State.COMPRESSING) {
            uploadInfo.state = UploadInfoBean.State.UN_UPLOAD;
        }
        manager.broadcastProgress(uploadInfo);
        manager.currentCourseId = "";
    }
}
