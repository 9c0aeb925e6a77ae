/*
 * Delivers download and upload events to the presenter's current callbacks. Codes 0 to 2 are
 * download progress, completion and error, and codes 3 to 5 are the same for upload. The default
 * Handler constructor binds it to the looper of the thread that creates WhiteBoardPresenter, so
 * queued messages run on that thread.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.os.Handler;
import android.os.Message;

class PPTHandler extends Handler {
    private WhiteBoardPresenter presenter;

    PPTHandler(WhiteBoardPresenter whiteBoardPresenter) {
        presenter = whiteBoardPresenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Object object = null;

        if(msg.obj != null){
            object = msg.obj;
        }

        switch (msg.what) {
            case 0:
                // When the callback has been cleared, as clearDoc does, the message is dropped
                // silently.
                if(presenter.downloadCallback == null) return;

                if (object != null && (object instanceof String))
                    presenter.downloadCallback.onDownloadProgress((String) object);

                break;

            case 1:
                if(presenter.downloadCallback == null) return;

                // documentInfo is read when the message is handled, not when it was queued.
                presenter.downloadCallback.onDownloaded(presenter.documentInfo);

                break;

            case 2:
                if(presenter.downloadCallback == null) return;

                // Without an ErrorInfo payload, a download error falls back to code -10001 and a
                // generic message; case 5 does the same for uploads.
                if (object != null && (object instanceof WhiteBoardPresenter.ErrorInfo)) {
                    presenter.downloadCallback.onDownloadError(((WhiteBoardPresenter.ErrorInfo)object).code, ((WhiteBoardPresenter.ErrorInfo)object).message);
                } else {
                    presenter.downloadCallback.onDownloadError(-10001, "加载失败，请重新加载");
                }
                break;

            case 3:
                if(presenter.uploadCallback == null) return;

                if (object != null && (object instanceof String))
                    presenter.uploadCallback.onUploadProgress((String) object);

                break;
            case 4:
                if(presenter.uploadCallback == null) return;

                // Uploads report through the same documentInfo field as downloads.
                presenter.uploadCallback.onUploaded(presenter.documentInfo);
                break;

            case 5:
                if(presenter.uploadCallback == null) return;

                if (object != null && (object instanceof WhiteBoardPresenter.ErrorInfo)) {
                    presenter.uploadCallback.onUploadError(((WhiteBoardPresenter.ErrorInfo)object).code, ((WhiteBoardPresenter.ErrorInfo)object).message);
                } else {
                    presenter.uploadCallback.onUploadError(-10001, "上传失败，请重新上传");
                }
                break;
        }
    }


}
