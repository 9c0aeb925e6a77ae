/*
 * Declares the question-and-answer presenter. The list listener is registered separately from
 * loadQA, while each submit carries content and a reply id and gets its own result callback.
 */
package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.cloudlivepublish.model.bean.QABean;

import java.util.ArrayList;

/**
 * 问答模块契约
 */
public interface QAContract {
    interface QAPresenter {
        void loadQA();

        void setQAListCallback(QAListCallback listener);

        void submitQA(String content, String replyId, QACallback callback);
    }

    interface QACallback {
        void onQASuccess();

        void onQAError(int code, String msg);
    }

    interface QAListCallback {
        void onQALoaded(ArrayList<QABean> list, int newCount);
    }
}
