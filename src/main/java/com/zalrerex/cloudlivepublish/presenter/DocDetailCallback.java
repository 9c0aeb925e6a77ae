/*
 * Relays the result of loading one document's details to the caller's detail callback. The loaded
 * bean goes to onDetailLoaded, and a failure's code and message go to onDetailError. Nothing
 * happens when the callback is null, and the presenter argument is not kept.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.DocContract;
import com.zalrerex.cloudlivepublish.model.DocumentModel;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;

class DocDetailCallback implements DocumentModel.LoadDocumentCallback {
    private DocContract.DocDetailCallback callback;

    DocDetailCallback(DocumentPresenter presenter, DocContract.DocDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadFail(int errCode, String errMsg) {
        if (callback != null) {
            callback.onDetailError(errCode, errMsg);
        }
    }

    @Override
    public void onDataLoaded(DocDetailBean data) {
        if (callback != null) {
            callback.onDetailLoaded(data);
        }
    }
}
