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

        void showDoc(DocDetailBean doc, DocSaveCallback callback);

        void bindWhiteBoard(WhiteBoardView whiteBoardView);

        void uploadPages(List<String> paths, DocLoadCallback callback);

        boolean isReady();

        boolean isPageValid(int index);

        boolean hasNextPage();

        int getCurrentPage();

        int getPageCount();

        void clearDoc();
    }

    interface DocSaveCallback {
        void onSavedPath(String progress);

        void onSaved(DocumentInfoBean info);

        void onSaveError(int code, String msg);
    }

    interface DocLoadCallback {
        void onDownloaded(String progress);

        void onLoaded(DocumentInfoBean info);

        void onLoadError(int code, String msg);
    }
}
