/*
 * Bridges the document download to WhiteBoardPresenter's handler. Completion adds the document to
 * DocumentManager and stores the result before queueing message 1. Failure queues message 2 with
 * an ErrorInfo. Progress is handled at once as message 0.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.PPTModel;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;

class DownloadDocCallback implements PPTModel.DownLoadDocResCallback {
    private WhiteBoardPresenter presenter;
    private DocDetailBean doc;

    DownloadDocCallback(WhiteBoardPresenter whiteBoardPresenter, DocDetailBean docBean) {
        presenter = whiteBoardPresenter;
        doc = docBean;
    }

    @Override
    public void onDownLoadComplete() {
        // documentInfo is assigned before the message is queued, so the handler reads the new
        // value.
        presenter.documentInfo = DocumentManager.getInstance().addDocument(doc);

        presenter.handler.obtainMessage(1, null).sendToTarget();
    }

    @Override
    public void onDownLoadFailed(int resultCode, String err) {
        presenter.handler.obtainMessage(2,
                WhiteBoardPresenter.ErrorInfo.create(resultCode, err)).sendToTarget();
    }

    @Override
    public void onDownLoadProgress(String progress) {
        // 已在主线程：当即显示，不排在其后的失败消息之后
        presenter.handler.dispatchMessage(presenter.handler.obtainMessage(0, progress));
    }
}
