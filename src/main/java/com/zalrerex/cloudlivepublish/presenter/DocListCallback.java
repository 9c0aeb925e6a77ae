/*
 * Turns DocumentModel's document-list results into calls on the caller's list callback, logging
 * each outcome under DocumentPresenter's tag. A loaded list is copied and passed on. A load
 * failure and unavailable data are both reported as onDocsLoaded(null), so the receiver must treat
 * null as no documents.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.support.annotation.NonNull;

import com.zalrerex.cloudlivepublish.contract.DocContract;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.DocumentModel;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;

import java.util.ArrayList;
import java.util.List;

class DocListCallback implements DocumentModel.LoadDocumentListCallback {

    private DocContract.DocListCallback callback;

    DocListCallback(DocumentPresenter documentPresenter, DocContract.DocListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadFail(int errCode, String errMsg) {
        if (callback != null) {
            Logger.debug(DocumentPresenter.TAG, errMsg);
            // The error code is dropped; only the message is logged.
            callback.onDocsLoaded(null);
        }
    }

    @Override
    public void onDataLoaded(@NonNull List<DocDataBean> data) {
        if (callback != null) {
            List<DocDataBean> documents = new ArrayList<>(data);
            Logger.debug(DocumentPresenter.TAG, "load document list");
            callback.onDocsLoaded(documents);
        }
    }

    @Override
    public void onDataNotAvailable() {
        if (callback != null) {
            Logger.debug(DocumentPresenter.TAG, "document data not available");
            callback.onDocsLoaded(null);
        }
    }
}
