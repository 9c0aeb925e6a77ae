/*
 * Lists the eight connection callbacks a publisher reports to. listener.LiveStatus gives every one
 * of them a default.
 */
package com.zalrerex.livepublish.status;

/**
 * 推流连接状态（由推流器回调）
 */
public interface LiveStatus {
    void onConnected();

    void onReconnected();

    void onReconnecting();

    void onConnectFailed();

    void onReconnectFailed();

    void onStreamInterrupted();

    void onDisconnected();

    void onDisconnectFailed();
}
