/*
 * Implements the document viewer contract as a thin front over the DocumentManager singleton and a
 * PPTModel. Downloads and uploads run through PPTModel with callback objects that update
 * documentInfo and post codes to the PPTHandler. The handler then calls whichever view callback is
 * stored at that moment. DocumentManager loads no images until bindWhiteBoard has bound a context,
 * and clearDoc drops the callbacks and releases the manager.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.os.Handler;

import com.zalrerex.cloudlivepublish.contract.DocViewContract;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.PPTModel;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.bean.DocumentInfoBean;
import com.zalrerex.cloudlivepublish.view.WhiteBoardView;

import java.util.List;

public class WhiteBoardPresenter implements DocViewContract.DocViewer {
    private final PPTModel model;

    /**
     * The last result from addDocument or addUploadedImages, read by the handler.
     */
    DocumentInfoBean documentInfo;
    Handler handler;

    DocViewContract.DocDownloadCallback downloadCallback;
    /**
     * Replaced on each showDoc or uploadPages call, so events from an earlier operation reach the
     * latest callback.
     */
    DocViewContract.PageUploadCallback uploadCallback;

    public WhiteBoardPresenter() {
        handler = new PPTHandler(this);
        model = new PPTModel();
    }

    @Override
    public void attach(Context activity) {
        // Sends the current page and its shapes again before fetching the upload parameters.
        DocumentManager.getInstance().pushCurrentDoc();

        model.getUploadParams(activity);
    }

    @Override
    public void showDoc(DocDetailBean docInfo, DocViewContract.DocDownloadCallback pptCallback) {
        downloadCallback = pptCallback;

        model.downloadImage(docInfo, new DownloadDocCallback(this, docInfo));
    }

    @Override
    public void bindWhiteBoard(WhiteBoardView whiteBoardView) {
        DocumentManager.getInstance().bindWhiteBoard(whiteBoardView);
    }

    @Override
    public void uploadPages(List<String> paths, DocViewContract.PageUploadCallback pptCallback) {
        uploadCallback = pptCallback;
        // Requires DataRepository.liveCourse and userBean to be set before uploading.
        model.upLoadImage(DataRepository.liveCourse.courseId, DataRepository.userBean
                .authtoken, paths, new UploadImageCallback(this));
    }

    @Override
    public boolean nextPage() {
        return DocumentManager.getInstance().showNextStep();
    }

    @Override
    public boolean showPage(int pid) {
        // The argument is used as a page index with isFromStart set, so a page with several URLs
        // opens at its last one.
        return DocumentManager.getInstance().showPage(pid, true, false, true);
    }

    @Override
    public boolean previousPage() {
        return DocumentManager.getInstance().showPreviousStep();
    }

    @Override
    public int getCurrentPage() {
        return DocumentManager.getInstance().getCurrentDocIndex();
    }

    @Override
    public int getPageCount() {
        return DocumentManager.getInstance().getDocCount();
    }

    @Override
    public void clearDoc() {
        downloadCallback = null;
        uploadCallback = null;

        // Once released, the manager is rebuilt on next use and needs bindWhiteBoard again.
        DocumentManager.getInstance().release();
    }

    static class ErrorInfo{
        public int code;
        public String message;

        private ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static ErrorInfo create(int code, String message){
            return new ErrorInfo(code, message);
        }
    }
}
