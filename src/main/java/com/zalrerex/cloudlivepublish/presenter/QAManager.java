/*
 * Presenter for live questions and replies. Construction registers AskListener and ReplyListener
 * on the shared SocketManager; these fill qaList, qaMap and newCount from socket events and notify
 * the UI. submitQA validates its input and emits "question:ask" with an AskAck for the server's
 * answer. loadQA unregisters both listeners and clears the callbacks and the socket reference,
 * after which events and acks for this instance are ignored.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.contract.QAContract;
import com.zalrerex.cloudlivepublish.model.bean.QABean;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 问题
 */
public class QAManager implements QAContract.QAPresenter {
    static final String TAG = QAManager.class.getName();
    private SocketManager socket; //socket连接

    /**
     * Package-visible so the listener and runnable classes can read it directly; it is set through
     * setQAListCallback.
     */
    QAContract.QAListCallback listener;
    QAContract.QACallback errorCallback;

    /**
     * Written from socket callbacks and read from UI-thread runnables.
     */
    ArrayList<QABean> qaList = new ArrayList<>();//问题/回答的集合
    /**
     * Keyed by question qid, so replies can be attached to their question by replyId.
     */
    Map<Integer, QABean> qaMap = new HashMap<>();
    /**
     * Size of the latest event batch; each listener resets it on every event.
     */
    int newCount = 0;  //最新问题／回答的数量

    public QAManager(@NonNull QAContract.QACallback callback) {
        errorCallback = callback;

        socket = SocketManager.getInstance();
        // Field initializers run before the constructor body, so askListener and replyListener are
        // already non-null here.
        socket.addListener("question:ask", askListener); //问题监听
        socket.addListener("question:reply", replyListener); //回复监听
    }


    @Override
    public void loadQA() {
        //关闭问题／评论的订阅监听
        socket.removeListener("question:ask", askListener);
        socket.removeListener("question:reply", replyListener);
        listener = null;
        errorCallback = null;
        // submitQA keeps working after this because it uses SocketManager.getInstance() rather
        // than this field.
        socket = null;
    }

    /**
     * 设置回调
     */
    @Override
    public void setQAListCallback(QAContract.QAListCallback listener) {
        this.listener = listener;
    }

    /**
     * 提交讨论
     */
    @Override
    public void submitQA(String content, String replyId, QAContract.QACallback callback) {
        // Validation errors go to the constructor's callback; the callback argument receives only
        // the send result, through AskAck.
        if (TextUtils.isEmpty(content)) {
            errorCallback.onQAError(-10001, "回复内容不能为空");
            return;
        }

        if (TextUtils.isEmpty(replyId)) {
            errorCallback.onQAError(-10001, "回复id不能为空");
            return;
        }

        // Error codes are -10001 for empty input and -10003 when the socket is not connected.
        if (!SocketManager.getInstance().isConnected()) {
            //socket没有连接上
            errorCallback.onQAError(-10003, "socket未连接");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("replyid", replyId);

            // emit throws when the socket has been released; the catch only prints the trace, so
            // no callback fires in that case.
            SocketManager.getInstance().emit("question:ask", jsonObject, new AskAck(this, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private Emitter.Listener askListener = new AskListener(this);
    private Emitter.Listener replyListener = new ReplyListener(this);
}
