/*
 * Bridges image upload results to WhiteBoardPresenter's handler. Completion inserts the uploaded
 * images into DocumentManager and stores the result before queueing message 4. Failure queues
 * message 5 with an ErrorInfo, and progress queues message 3.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.PPTModel;
import com.zalrerex.cloudlivepublish.model.bean.UploadImageDataBean;

import java.util.ArrayList;

class UploadImageCallback implements PPTModel.UpLoadImageCallback {
    private WhiteBoardPresenter presenter;

    UploadImageCallback(WhiteBoardPresenter whiteBoardPresenter) {
        presenter = whiteBoardPresenter;
    }

    @Override
    public void onUpLoadComplete(ArrayList<UploadImageDataBean> uploadImageData) {
        presenter.documentInfo = DocumentManager.getInstance().addUploadedImages(uploadImageData);

        presenter.handler.obtainMessage(4, null).sendToTarget();
    }

    @Override
    public void onUpLoadFailed(int resultCode, String err) {
        presenter.handler.obtainMessage(5,
                WhiteBoardPresenter.ErrorInfo.create(resultCode, err)).sendToTarget();
    }

    @Override
    public void onUpLoadProgress(String progress) {
        // Unlike download progress, upload progress is queued, so it arrives in order with the
        // other messages.
        presenter.handler.obtainMessage(3, progress).sendToTarget();
    }
}
