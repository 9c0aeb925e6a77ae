/*
 * Default methods chain the raw connection callbacks into fewer live events. onConnected leads to
 * onLiveStarted, while connect failure, stream interruption and reconnect failure all reach
 * onLiveFailed through onPublishFailed. Overriding a middle method, such as onPublishFailed, cuts
 * off the chain below it unless the override calls on. onReconnected, onReconnecting and
 * onDisconnected do nothing by default.
 */
package com.zalrerex.livepublish.listener;

/**
 * 直播状态监听。推流器的连接状态（status.LiveStatus）在此转成推流事件，
 * 推流事件（StreamPublisher 上报）再转成直播事件（LivePublisher 与页面接收），
 * 实现者只需覆写所关心的方法。
 */
public interface LiveStatus extends com.zalrerex.livepublish.status.LiveStatus {

    // 推流器连接状态 → 推流事件

    @Override
    default void onConnected() {
        // onPushResumed runs before the start chain, so an override of it runs before
        // onPublishStarted and onLiveStarted.
        onPushResumed();
        onPublishStarted();
    }

    @Override
    default void onReconnected() {
    }

    @Override
    default void onReconnecting() {
    }

    @Override
    default void onConnectFailed() {
        onPushInterrupted();
    }

    @Override
    default void onReconnectFailed() {
        onPublishFailed();
    }

    @Override
    default void onStreamInterrupted() {
        onPushInterrupted();
    }

    @Override
    default void onDisconnected() {
    }

    @Override
    default void onDisconnectFailed() {
        // A failed disconnect is treated like a successful one.
        onDisconnected();
    }

    /** 推流中断 */
    default void onPushInterrupted() {
        onPublishFailed();
    }

    /** 推流恢复 */
    default void onPushResumed() {
    }

    // 推流事件 → 直播事件

    default void onPublishStarted() {
        onLiveStarted();
    }

    default void onPublishStopped() {
        onLiveEnded();
    }

    default void onPublishFailed() {
        onLiveFailed();
    }

    default void onConnecting() {
        onLiveConnecting();
    }

    default void onStreamResumed() {
        // Ends in onReconnected, which is empty unless overridden.
        onReconnected();
    }

    // 直播事件

    /** 开始直播 */
    default void onLiveStarted() {
    }

    default void onBackground() {
    }

    default void onLiveConnecting() {
    }

    /** 直播失败 */
    default void onLiveFailed() {
    }

    /** 直播结束 */
    default void onLiveEnded() {
    }
}
