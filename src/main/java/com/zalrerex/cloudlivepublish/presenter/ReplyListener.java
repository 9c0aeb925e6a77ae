/*
 * Handles "question:reply" socket events. Each JSON argument is attached as a ReplyBean to the
 * question in qaMap whose qid equals its "replyId", and the UI is then notified through
 * ReplyNotifyRunnable.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.model.bean.QABean;
import com.zalrerex.cloudlivepublish.model.bean.ReplyBean;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * 监听方法 回复方法
 */
class ReplyListener implements Emitter.Listener {
    final QAManager qaManager;

    ReplyListener(QAManager qaManager) {
        this.qaManager = qaManager;
    }

    @Override
    public void call(Object... args) {

        if (args != null && args.length > 0) {
            qaManager.newCount = 0;
            for (Object arg : args) {
                JSONObject reply = (JSONObject) arg;
                if (reply != null) {
                    // optInt returns 0 when "replyId" is missing, so such a reply matches only a
                    // question with qid 0.
                    QABean qa = qaManager.qaMap.get(reply.optInt("replyId"));
                    if (qa != null) {
                        qa.addReplyBean(ReplyBean.objectFromData(arg.toString()));
                    }

                    // The count rises for every non-null reply, including replies whose question
                    // was not found.
                    qaManager.newCount ++;
                }
            }

            DisplayUtils.runOnUiThread(new ReplyNotifyRunnable(this));
        }
    }
}
