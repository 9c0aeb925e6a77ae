package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.livepublish.listener.LiveStatus;

/**
 * 推流控制契约
 */
public interface PlaybackContract {
    interface PlaybackControl {
        void setPlaybackListener(LiveStatus listener);

        void setPlaybackMuted(boolean muted);

        boolean isPlaying();

        void startPlayback();

        void stopPlayback();

        int getPlaybackState();

        void pausePlayback();

        boolean isPaused();

        boolean isBuffering();

        void seekForward();

        void seekBackward();

        boolean isMuted();

        boolean isFullscreen();

        void toggleFullscreen();

        void reloadPlayback();

        void releasePlayback();
    }
}
