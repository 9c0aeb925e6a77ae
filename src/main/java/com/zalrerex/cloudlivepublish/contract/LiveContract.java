package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.livepublish.listener.LiveStatus;

/**
 * 直播控制契约
 */
public interface LiveContract {
    interface LiveControl {
        void setMessageCallback(LiveMessageCallback callback);

        void setPlayerListener(LiveStatus listener);

        void setMuted(boolean muted);

        boolean isPublishing();

        void startPublish();

        void stopPublish();

        void pausePublish();

        void resumePublish();

        boolean isPaused();

        int getState();

        void release();

        boolean isMuted();

        boolean isCameraOn();

        boolean isMicOn();

        boolean isConnected();

        void switchCamera();

        void toggleBeauty();

        void toggleFlash();
    }

    interface LiveMessageCallback {
        void onStartSuccess();

        void onError(String msg);

        void onMessage(String msg);
    }
}
