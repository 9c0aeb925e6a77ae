/*
 * Timer task that, on each run, writes the upload's finishSize to CourseDatabase while the upload
 * is in the UPLOADING state, so progress is saved between file completions.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CourseDatabase;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;

import java.util.TimerTask;

/**
 * 定时保存上传进度
 */
class ProgressSaveTask extends TimerTask {
    private UploadInfoBean uploadInfo;

    ProgressSaveTask(UploadManager.UploadTask uploadTask, UploadInfoBean uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    @Override
    public void run() {
        if (uploadInfo.state == UploadInfoBean.State.UPLOADING) {
            // Only finishSize comes from the upload here; the other two values are passed as -1.
            CourseDatabase.getInstance(UploadManager.appContext).updateCourseProgress(uploadInfo.courseId, -1L, uploadInfo.finishSize, -1);
            Logger.debug("定时更新保存进度,完成大小" + uploadInfo.finishSize);
        }
    }
}
