/*
 * Handles incoming "question:ask" socket events on the socket's thread. Each argument is parsed
 * into a QABean, appended to the manager's list and indexed by qid, and the UI is then notified
 * through AskNotifyRunnable.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.QABean;

import io.socket.emitter.Emitter;

/**
 * 监听方法 提问方法
 */
class AskListener implements Emitter.Listener {
    final QAManager qaManager;

    AskListener(QAManager qaManager) {
        this.qaManager = qaManager;
    }

    @Override
    public void call(Object... args) {
        Logger.debug(QAManager.TAG, "question:ask");
        if (args != null && args.length > 0) {
            // newCount is reset on every event, so it counts only this batch; an event with two
            // arguments leaves it at 2.
            qaManager.newCount = 0;
            for (Object arg : args) {
                QABean qaBean = QABean.objectFromData(arg.toString());
                qaManager.qaList.add(qaBean);
                // The map lets ReplyListener find a question by id; a repeated qid overwrites the
                // map entry while the list keeps both beans.
                qaManager.qaMap.put(qaBean.qid, qaBean);
                qaManager.newCount++;
            }

            DisplayUtils.runOnUiThread(new AskNotifyRunnable(this));
        }
    }
}
