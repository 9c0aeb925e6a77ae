/*
 * Declares how a whiteboard document viewer is driven. A DocViewer is attached to a Context and
 * bound to a WhiteBoardView, then either shows a document from a DocDetailBean or uploads local
 * page paths, and afterwards moves between pages by index. Download and upload each report
 * progress as a string, a DocumentInfoBean on success, or an int code with a message on failure.
 */
package com.zalrerex.cloudlivepublish.contract;

import android.content.Context;

import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.bean.DocumentInfoBean;
import com.zalrerex.cloudlivepublish.view.WhiteBoardView;

import java.util.List;

/**
 * 白板文档展示契约
 */
public interface DocViewContract {
    interface DocViewer {
        void attach(Context context);

        void showDoc(DocDetailBean doc, DocViewContract.DocDownloadCallback callback);

        void bindWhiteBoard(WhiteBoardView whiteBoardView);

        void uploadPages(List<String> paths, DocViewContract.PageUploadCallback callback);

        boolean nextPage();

        boolean showPage(int index);

        boolean previousPage();

        int getCurrentPage();

        int getPageCount();

        void clearDoc();
    }

    interface DocDownloadCallback {
        void onDownloadProgress(String progress);

        void onDownloaded(DocumentInfoBean info);

        void onDownloadError(int code, String msg);
    }

    interface PageUploadCallback {
        void onUploadProgress(String progress);

        void onUploaded(DocumentInfoBean info);

        void onUploadError(int code, String msg);
    }
}
