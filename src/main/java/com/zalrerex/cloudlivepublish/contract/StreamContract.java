/*
 * Declares the lower-level publishing control: start and stop of the stream, audio mute, camera
 * switch and toggle, preview pause and resume, and release. Push states are reported to a
 * LiveStatus listener, and the interface has no message callback or course state.
 */
package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.livepublish.listener.LiveStatus;

/**
 * 推流控制契约
 */
public interface StreamContract {
    interface StreamControl {
        void setPublishListener(LiveStatus listener);

        void setAudioMuted(boolean muted);

        boolean isStreaming();

        void startPublish();

        void stopPublish();

        int getCurrentRate();

        void swapCamera();

        boolean isAudioMuted();

        boolean toggleAudioMuted();

        void stopCamera();

        void startCamera();

        boolean isCameraStopped();

        boolean toggleCamera();

        void resumePreview();

        void pausePreview();

        void release();
    }
}
