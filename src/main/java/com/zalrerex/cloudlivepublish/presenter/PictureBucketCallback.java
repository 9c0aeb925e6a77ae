/*
 * Passes the picture buckets found by DevicePictureManager straight to the caller's bucket
 * callback, which must be non-null. The presenter argument is not kept.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.DocContract;
import com.zalrerex.cloudlivepublish.model.DevicePictureManager;
import com.zalrerex.cloudlivepublish.model.bean.DevicePictureBucket;

import java.util.List;

class PictureBucketCallback implements DevicePictureManager.LoadResultCallback {

    private DocContract.PictureBucketCallback callback;

    PictureBucketCallback(DocumentPresenter documentPresenter, DocContract.PictureBucketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadResult(List<DevicePictureBucket> buckets) {
        callback.onBucketsLoaded(buckets);
    }
}
