/*
 * Process-wide singleton that wraps one LiveSocket and passes listener registration, emits,
 * connection and teardown through to it. release removes all listeners, disconnects, drops the
 * socket and clears the instance, so the next getInstance builds a fresh manager with a new
 * LiveSocket.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.LiveSocket;

import io.socket.emitter.Emitter;

import java.util.List;

/**
 * socket管理
 */
public class SocketManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SocketManager instance;
    private static Object instanceLock = new Object();
    private LiveSocket liveSocket;//socket连接

    private SocketManager() {
        liveSocket = new LiveSocket();
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    public void addListener(String type, Emitter.Listener listener) {
        if (liveSocket != null) {
            liveSocket.on(type, listener);
        }
    }

    public void emit(String type, Object... args) throws Throwable {
        if (liveSocket == null) {
            // Callers must catch Throwable, as QAManager.submitQA does.
            throw new Throwable("socket未初始化");
        }

        liveSocket.emit(type, args);
    }

    public void init(List<String> urlList, String cid) {
        liveSocket.init(urlList, cid);
    }

    public void connect() {
        liveSocket.conntect();
    }

    public void removeListener(String type, Emitter.Listener listener) {
        if (liveSocket != null) {
            liveSocket.off(type, listener);
        }
    }

    public boolean isConnected() {
        // A released socket reports false rather than throwing.
        return liveSocket == null ? false : liveSocket.connected();
    }

    public void disconnect() {
        if (liveSocket != null) {
            liveSocket.disConnect();
        }
    }

    public void removeAllListeners() {
        if (liveSocket != null) {
            liveSocket.off();
        }
    }

    /**
     * 释放资源，及connection断开连接
     */
    public void release() {
        if (liveSocket != null) {
            liveSocket.off();
            liveSocket.disConnect();
            liveSocket = null;
        }
        // The instance is cleared even when liveSocket was already null, so a fresh manager can
        // always be created afterwards.
        instance = null;
    }
}
