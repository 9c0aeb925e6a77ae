/*
 * Supplies the document screen with picture buckets from the device, the office document list of
 * the current live course, and the details of one document. The remote loads read the auth token,
 * and for the list also the course id, from DataRepository. Results come back through
 * DocListCallback and DocDetailCallback, and picture buckets through PictureBucketCallback.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.contract.DocContract;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.DevicePictureManager;
import com.zalrerex.cloudlivepublish.model.DocumentModel;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;

public class DocumentPresenter implements DocContract.DocPresenter {

    /**
     * Log tag, also used by DocListCallback.
     */
    static String TAG = DocumentPresenter.class.getName();
    private Context context;
    private DocumentModel documentModel;

    public DocumentPresenter(@NonNull Context context) {
        this.context = context;
        documentModel = new DocumentModel();
    }

    @Override
    public void loadDocs() {
        // Only cancels any pending device picture loading; it starts nothing.
        DevicePictureManager.cancel();
    }

    @Override
    public void loadPictureBuckets(DocContract.PictureBucketCallback callback) {
        DevicePictureManager.getPictureBuckets(context, true,
                new PictureBucketCallback(this, callback));
    }

    @Override
    public void loadDocList(DocContract.DocListCallback callback) {
        // The list also needs a live course. Without a user, token or course the callback gets
        // null, the same value DocListCallback sends on failure.
        if (DataRepository.userBean == null || TextUtils.isEmpty(DataRepository.userBean.authtoken)
                || DataRepository.liveCourse == null) {
            callback.onDocsLoaded(null);
            return;
        }

        String authToken = DataRepository.userBean.authtoken;
        String courseId = DataRepository.liveCourse.courseId;
        documentModel.loadOfficeDocumentList(courseId, authToken,
                new DocListCallback(this, callback));
    }

    @Override
    public void loadDocDetail(DocDataBean document, DocContract.DocDetailCallback callback) {
        // A null document is reported with the same missing-user message as a missing token.
        if (DataRepository.userBean == null || TextUtils.isEmpty(DataRepository.userBean.authtoken) || document == null) {
            if (callback != null) {
                callback.onDetailError(-10004, "获取不到用户信息");
            }
            return;
        }

        String authToken = DataRepository.userBean.authtoken;
        documentModel.loadDocument(document.id, authToken, new DocDetailCallback(this, callback));
    }
}
