/*
 * Maps the FTP status strings for one file of a course upload onto the UploadInfoBean shared by
 * its task. Progress chunks are added into finishSize and broadcast. A successful file is reported
 * and its course row is updated in CourseDatabase. The whole task is marked successful only when
 * the file's index is the last one in liveInfoList. A stall status finishes the task and then
 * retries it.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CourseDatabase;
import com.zalrerex.cloudlivepublish.config.UploadConfig;
import com.zalrerex.cloudlivepublish.ftp.FtpUploader;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.DBLiveInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;

import java.io.File;

/**
 * ftp上传状态监听
 */
class FtpUploadListener implements FtpUploader.UploadListener {
    private UploadManager.UploadTask uploadTask;
    private DBLiveInfoBean liveInfo;
    /**
     * Position of this file within uploadTask.info.liveInfoList; it decides whether a success ends
     * the whole task.
     */
    private int liveIndex;

    FtpUploadListener(UploadManager.UploadTask uploadTask, int index, DBLiveInfoBean liveInfo) {
        this.uploadTask = uploadTask;
        this.liveIndex = index;
        this.liveInfo = liveInfo;
    }

    /**
     * ftp上传文件 监听
     *
     * @param status  上传状态
     * @param size    已上传大小
     * @param process 上传的文件
     */
    @Override
    public void onProgress(String status, long size, File process) {
        // The upload is logged only when the file exists on disk.
        if (process != null && process.exists()) { //上传过程日志
            Logger.info(status + ":文件大小：" + process.length() + ",完成进度:" + size);
        }
        if (status.equals("ftp连接失败") || status.equals("ftp文件上传失败")) {  //链接失败
            uploadTask.info.state = UploadInfoBean.State.FAIL_UPLOAD;
        } else if (status.equals("ftp文件停止上传")) {
            uploadTask.info.state = UploadInfoBean.State.PAUSE_UPLOAD;
        } else if (status.equals("ftp锁死") && uploadTask.info.state != UploadInfoBean.State.SUCCESS_UPLOAD) {//上传过程卡住
            uploadTask.finish(uploadTask.info);
            uploadTask.retry();
        } else if (status.equals("ftp文件上传成功")) { //上传成功
            // With three files only index 2 ends the task, and finishSize is then set to
            // totalSize, so final progress equals the total whatever the chunk sum was.
            if (liveIndex == uploadTask.info.liveInfoList.size() - 1) {  //最后一个文件上传成功，则整个上传任务结束
                uploadTask.info.state = UploadInfoBean.State.SUCCESS_UPLOAD;
                uploadTask.info.finishSize = uploadTask.info.totalSize;
            }
            uploadTask.uploadManager.reportUploadSuccess(liveInfo, liveInfo.getLiveId() + "_1.zip");

            //更新课程大小与进度
            CourseDatabase.getInstance(UploadManager.appContext).updateCourseProgress(uploadTask.info.courseId, -1L,
                    uploadTask.info.finishSize, uploadTask.info.state == UploadInfoBean.State.SUCCESS_UPLOAD ? UploadInfoBean.State.SUCCESS_UPLOAD : UploadInfoBean.State.UN_UPLOAD);

            //删除本地打包文件
            if (UploadConfig.DELETE_UPLOADED) {
                uploadTask.uploadManager.removeCourseFiles(liveInfo.getLiveId(), uploadTask.info.courseId);
            }

        } else if (status.equals("ftp文件正在上传")) {  //正在上传  累加已上传文件大小
            uploadTask.info.state = UploadInfoBean.State.UPLOADING;
            // size is added rather than assigned, so finishSize is the running sum of every
            // reported chunk.
            uploadTask.info.finishSize += size;
            uploadTask.uploadManager.broadcastProgress(uploadTask.info);
        }
    }
}
