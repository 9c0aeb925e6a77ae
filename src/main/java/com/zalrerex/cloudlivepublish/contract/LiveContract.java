/*
 * Declares the live class control used by the room screen: publishing, camera and audio toggles,
 * preview pause and resume, and release. Compared with StreamControl it adds a course-ended query
 * and a LiveMessageCallback for start success, errors and plain messages. Push connection states
 * go to a separate LiveStatus listener.
 */
package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.livepublish.listener.LiveStatus;

/**
 * 直播控制契约
 */
public interface LiveContract {
    interface LiveControl {
        void setMessageCallback(LiveMessageCallback callback);

        void setLiveListener(LiveStatus listener);

        void setMuted(boolean muted);

        boolean isCourseEnded();

        void startPublish();

        void stopPublish();

        void stopCamera();

        void startCamera();

        boolean isStreaming();

        int getCurrentRate();

        void swapCamera();

        boolean isMuted();

        boolean toggleMuted();

        boolean isCameraStopped();

        boolean toggleCamera();

        void resumePreview();

        void pausePreview();

        void release();
    }

    interface LiveMessageCallback {
        void onStartSuccess();

        void onError(String msg);

        void onMessage(String msg);
    }
}
