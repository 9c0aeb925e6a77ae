/*
 * Deferred upload start used while a course is still being compressed: when the archive finishes
 * it submits the course, unless all uploads were paused, and then clears itself from the manager
 * so it runs once.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;

class ResumeUploadTask implements UploadManager.ResumeCallback {
    private UploadManager manager;
    private UploadInfoBean info;

    ResumeUploadTask(UploadManager manager, UploadInfoBean info) {
        this.manager = manager;
        this.info = info;
    }
    @Override
    public void onResume() {
        if (manager.paused) {
            return;
        }
        manager.submitUpload(info);
        manager.resumeCallback = null;
    }
}
