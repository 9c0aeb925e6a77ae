/*
 * Declares the document presenter and one callback per load method: picture buckets, the document
 * list and a single document's detail. Only the detail callback can report an error code and
 * message.
 */
package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.cloudlivepublish.model.bean.DevicePictureBucket;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;

import java.util.List;

/**
 * 文档模块契约
 */
public interface DocContract {
    interface DocPresenter {
        void loadDocs();

        void loadPictureBuckets(PictureBucketCallback callback);

        void loadDocList(DocListCallback callback);

        /**
         * Takes the list entry whose detail is wanted; the detail or the failure comes back
         * through the given callback.
         */
        void loadDocDetail(DocDataBean document, DocDetailCallback callback);
    }

    interface PictureBucketCallback {
        void onBucketsLoaded(List<DevicePictureBucket> buckets);
    }

    interface DocListCallback {
        void onDocsLoaded(List<DocDataBean> documents);
    }

    interface DocDetailCallback {
        void onDetailLoaded(DocDetailBean detail);

        void onDetailError(int code, String msg);
    }
}
