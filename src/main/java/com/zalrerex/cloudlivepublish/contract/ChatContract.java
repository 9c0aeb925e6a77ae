/*
 * Declares the chat presenter and its two callbacks: loading history reports the message list with
 * a count of new messages, and sending reports success or an error code and message.
 */
package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.cloudlivepublish.model.bean.ChatBean;

import java.util.List;

/**
 * 聊天模块契约
 */
public interface ChatContract {
    interface ChatPresenter {
        void loadHistory(ChatLoadCallback callback);

        void sendMessage(String text, ChatSendCallback callback);

        void stop();
    }

    interface ChatLoadCallback {
        void onChatLoaded(List<ChatBean> messages, int newCount);
    }

    interface ChatSendCallback {
        void onSuccess();

        void onError(int code, String msg);
    }
}
