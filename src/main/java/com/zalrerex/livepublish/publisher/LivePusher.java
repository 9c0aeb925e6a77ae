/*
 * Wraps a Publisher with the settings, preview and reconnection handling of a live push. Most
 * setters write into the config from PublishConfig.getInstance(), which start() hands to
 * Publisher.prepare. start() then attaches a PushConnectionListener, sizes the preview and
 * installs a VolumeFilter used for muting. That listener reads and writes the package-private
 * connection fields, and reconnect() counts retries against maxReconnectCount before reporting
 * failure to liveStatus. stopStream() clears the retry state, and release() tears down the
 * publisher, texture listener and preview.
 */
package com.zalrerex.livepublish.publisher;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.TextureView;

import com.zalrerex.livepublish.audio.VolumeFilter;
import com.zalrerex.livepublish.config.PublishConfig;
import com.zalrerex.livepublish.hardfilter.HardSwitchFilter;
import com.zalrerex.livepublish.preview.PreviewController;
import com.zalrerex.livepublish.softfilter.SoftSwitchFilter;
import com.zalrerex.livepublish.status.LiveStatus;
import com.zalrerex.livepublish.view.AspectTextureView;
import com.zalrerex.livestreaming.filter.audio.SoftAudioFilter;
import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;
import com.zalrerex.livestreaming.filter.soft.SoftVideoFilter;
import com.zalrerex.livestreaming.log.LogUtil;
import com.zalrerex.livestreaming.model.Size;

public final class LivePusher {

    protected Publisher publisher;

    /**
     * Package-private so PushConnectionListener can report to it; set through setLiveStatus.
     */
    LiveStatus liveStatus;
    boolean reconnectEnabled;
    /**
     * Retries made since the last successful open or stopStream; both reset it to 0.
     */
    int reconnectCount;
    int reconnectDelaySec;
    /**
     * Set on the first retry and cleared by a successful open or stopStream. While it is set,
     * write errors start no further reconnect and close results go unreported.
     */
    boolean reconnecting;
    /**
     * Whether an open has succeeded since the last stop or give-up. It decides between
     * first-connect and reconnect events.
     */
    boolean connectedBefore;
    /**
     * new Handler() binds to the looper of the thread that constructs the pusher, so delayed
     * reconnect tasks run there.
     */
    protected Handler handler;
    /**
     * Set by startStream or startRecording and cleared by stopStream. isStreaming returns it, and
     * write errors trigger a reconnect only while it is set.
     */
    protected boolean started = false;
    private Context context;
    private PublishConfig settings;
    private TextureView textureView;
    private PreviewController preview;
    private boolean mirror;
    /**
     * Set once start() succeeds; until then resumePreview calls start() again.
     */
    boolean previewing;
    private int maxReconnectCount;
    private HardVideoFilter hardSwitchFilter;
    private SoftVideoFilter softSwitchFilter;
    /**
     * Filters taken out by switchFilter and put back by restoreFilter, one for each slot.
     */
    private HardVideoFilter savedHardFilter;
    private SoftVideoFilter savedSoftFilter;

    public LivePusher(Context context) {
        this.reconnectEnabled = true;
        this.reconnectCount = 0;
        // By default there are at most 20 retries, spaced 3 seconds apart; PushConnectionListener
        // applies the delay.
        this.maxReconnectCount = 20;
        this.reconnectDelaySec = 3;
        this.reconnecting = false;
        this.connectedBefore = false;
        this.handler = new Handler();
        this.mirror = true;
        this.previewing = false;
        this.savedHardFilter = null;
        this.savedSoftFilter = null;
        this.context = context;
        this.publisher = new Publisher();
        this.settings = PublishConfig.getInstance();
        // Any filter mode other than 1, including this 2, makes the filter methods below use the
        // SoftVideoFilter slot.
        this.settings.setFilterMode(2);
    }

    /**
     * Runs on a write error and, through the posted task, after a failed open. It disconnects
     * first, then either reports failure or restarts the sender and counts the attempt. It returns
     * true only when a retry was started.
     */
    final boolean reconnect() {
        try {
            // Disconnect errors are only printed, so a broken link still reaches the retry logic.
            this.publisher.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!this.reconnectEnabled) {
            // With reconnection off, the loss is reported as onStreamInterrupted and nothing is
            // retried.
            this.liveStatus.onStreamInterrupted();
        } else {
            LogUtil.log(String.format("reconnectCount:%d,maxReconnectCount:%d", this.reconnectCount, this.maxReconnectCount));
            // A limit of 0 or less means no limit. The comparison is strict, so with the default
            // of 20, counts 0 through 20 each restart the sender (21 tries) and the next call
            // gives up.
            if (this.maxReconnectCount > 0 && this.reconnectCount > this.maxReconnectCount) {
                // A link that had worked before reports onReconnectFailed; one that never opened
                // reports onConnectFailed.
                if (this.connectedBefore) {
                    if (this.liveStatus != null) {
                        this.liveStatus.onReconnectFailed();
                    }
                } else if (this.liveStatus != null) {
                    this.liveStatus.onConnectFailed();
                }
                this.connectedBefore = false;
            } else {
                // onReconnecting fires only on the first retry of an episode, because reconnecting
                // stays true afterwards.
                if (!this.reconnecting && this.liveStatus != null) {
                    this.liveStatus.onReconnecting();
                }
                this.reconnecting = true;
                try {
                    this.publisher.restartSender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.reconnectCount = this.reconnectCount + 1;
                return true;
            }
        }
        return false;
    }

    public final void setOrientation(int orientation) {
        // If a camera lookup throws, the values not yet read stay 0 and take the non-90 branch
        // below.
        int front = 0;
        int back = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(0, cameraInfo);
            back = cameraInfo.orientation;
            Camera.getCameraInfo(1, cameraInfo);
            front = cameraInfo.orientation;
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }
        this.settings.setOrientation(orientation);
        // Orientation 1 picks one pair of direction flags and any other value picks the other. In
        // each pair the choice depends on whether that camera's sensor is at 90 degrees, and the
        // front value always carries bit 1.
        if (orientation == 1) {
            this.settings.setFrontCameraDirection((front == 90 ? 128 : 32) | 1);
            this.settings.setBackCameraDirection(back == 90 ? 32 : 128);
            return;
        }
        this.settings.setBackCameraDirection(back == 90 ? 16 : 64);
        this.settings.setFrontCameraDirection((front == 90 ? 64 : 16) | 1);
    }

    public final void setResolution(int width, int height) {
        this.settings.setTargetVideoSize(new Size(width, height));
    }

    public final void setTextureView(TextureView textureView) {
        this.textureView = textureView;
        if (this.textureView != null) {
            // The surface listener is given this pusher; release() detaches it again.
            this.textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
        }
    }

    public final void setLiveStatus(LiveStatus liveStatus) {
        this.liveStatus = liveStatus;
    }

    public final void setHardVideoFilter(HardVideoFilter filter) {
        this.publisher.setHardVideoFilter(filter);
    }

    public final void setUrl(String url) {
        // The URL goes to both the config and the existing publisher.
        this.settings.setRtmpUrl(url);
        this.publisher.setUrl(url);
    }

    public final void sendEvent(String eventID, String eventType) {
        this.publisher.sendEvent(eventID, eventType);
    }

    public final void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public final boolean swapCamera() {
        Camera camera;
        boolean swapped = this.publisher.swapCamera();
        // After a successful swap the preview is pointed at the publisher's new camera. Without a
        // preview or camera, only the swap happens.
        if (swapped && this.preview != null && (camera = this.publisher.getCamera()) != null) {
            this.preview.updateCamera(camera);
        }
        return swapped;
    }

    public final void setBitrate(int bitrate) {
        this.settings.setBitrate(bitrate);
    }

    public final void startRecording(String recordFilePath) {
        this.started = true;
        this.publisher.startRecording(recordFilePath);
    }

    public final void setAudioMuted(boolean mute) {
        // Each acquire is followed by a release whatever the filter's type; a null filter fails
        // the instanceof check and is simply released.
        SoftAudioFilter softAudioFilter = this.publisher.acquireSoftAudioFilter();
        if (softAudioFilter != null && (softAudioFilter instanceof VolumeFilter)) {
            ((VolumeFilter) softAudioFilter).setMuted(mute);
        }
        this.publisher.releaseSoftAudioFilter();
    }

    public final boolean isAudioMuted() {
        boolean muted = false;
        SoftAudioFilter softAudioFilter = this.publisher.acquireSoftAudioFilter();
        if (softAudioFilter != null && (softAudioFilter instanceof VolumeFilter)) {
            muted = ((VolumeFilter) softAudioFilter).isMuted();
        }
        this.publisher.releaseSoftAudioFilter();
        return muted;
    }

    public final void setFps(int fps) {
        this.settings.setFps(fps);
    }

    public final void setReconnectEnabled(boolean enable) {
        this.reconnectEnabled = enable;
    }

    public final boolean start() {
        // If prepare rejects the settings, start returns false and attaches nothing.
        if (!this.publisher.prepare(this.settings)) {
            return false;
        }
        this.publisher.setConnectionListener(new PushConnectionListener(this));
        Size size = this.publisher.getVideoSize();
        // The view's aspect ratio follows the prepared video size, for example 1280×720 gives
        // 1.777….
        if (this.textureView instanceof AspectTextureView) {
            ((AspectTextureView) this.textureView).setAspectRatio(2, ((double) size.getWidth()) / ((double) size.getHeight()));
        }
        Camera cam = this.publisher.getCamera();
        // A preview controller is made only when the publisher has a camera. Without one, the
        // preview methods below do nothing.
        if (cam != null) {
            this.preview = new PreviewController(this.context, this.mirror, this.textureView, cam);
        }
        this.publisher.setSoftAudioFilter(new VolumeFilter());
        this.previewing = true;
        return true;
    }

    public final void startStream() {
        this.started = true;
        this.publisher.startStreaming();
    }

    public final void setFilterType(int filterType) {
        this.settings.setFilterMode(filterType);
    }

    public final void setCameraId(int cameraId) {
        this.settings.setDefaultCamera(cameraId);
    }

    public final void setHdPreview(boolean hdPreview) {
        this.settings.setHdPreview(hdPreview);
    }

    public final boolean isStreaming() {
        return this.started;
    }

    public final void setKeyFrame(int keyFrame) {
        this.settings.setKeyFrameInterval(keyFrame);
    }

    public final void stopStream() {
        // The publisher is stopped only if started, but the retry state is always cleared. The
        // next stream therefore starts with a zero count and first-connect events.
        if (this.started) {
            try {
                this.publisher.stopStreaming();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.started = false;
        }
        this.connectedBefore = false;
        this.reconnecting = false;
        this.reconnectCount = 0;
    }

    public final void setQuality(int jpegQuality) {
        this.settings.setQuality(jpegQuality);
    }

    public final int getCurrentRate() {
        // getSendRate's value goes through Math.round, and the result is returned as an int, so it
        // is a float; for example, 1234.6 becomes 1235.
        return Math.round(this.publisher.getSendRate());
    }

    public final void setMaxReconnectCount(int maxReconnectCount) {
        this.maxReconnectCount = maxReconnectCount;
    }

    public final void switchFilter() {
        // In filter mode 1 the HardVideoFilter slot is switched, otherwise the SoftVideoFilter
        // slot. The current filter is saved, then replaced by a switch filter that is created once
        // and reused.
        if (this.settings.getFilterMode() == 1) {
            if (this.hardSwitchFilter == null) {
                this.hardSwitchFilter = new HardSwitchFilter();
            }
            this.savedHardFilter = this.publisher.acquireHardVideoFilter();
            this.publisher.releaseHardVideoFilter();
            this.publisher.setHardVideoFilter(this.hardSwitchFilter);
            return;
        }
        if (this.softSwitchFilter == null) {
            this.softSwitchFilter = new SoftSwitchFilter();
        }
        this.savedSoftFilter = this.publisher.acquireSoftVideoFilter();
        this.publisher.releaseSoftVideoFilter();
        this.publisher.setSoftVideoFilter(this.softSwitchFilter);
    }

    public final void restoreFilter() {
        // Puts back whatever switchFilter saved for the current mode's slot. Before any switch,
        // that saved value is null.
        if (this.settings.getFilterMode() == 1) {
            this.publisher.setHardVideoFilter(this.savedHardFilter);
        } else {
            this.publisher.setSoftVideoFilter(this.savedSoftFilter);
        }
    }

    public final boolean isFilterActive() {
        boolean active = true;
        // True only when the current mode's slot holds that mode's switch filter type; an empty
        // slot gives false.
        if (this.settings.getFilterMode() == 1) {
            HardVideoFilter hardFilter = this.publisher.acquireHardVideoFilter();
            this.publisher.releaseHardVideoFilter();
            if (!(hardFilter instanceof HardSwitchFilter)) {
                active = false;
            }
            return active;
        }
        SoftVideoFilter video = this.publisher.acquireSoftVideoFilter();
        this.publisher.releaseSoftVideoFilter();
        if (!(video instanceof SoftSwitchFilter)) {
            active = false;
        }
        return active;
    }

    public final boolean isReconnectEnabled() {
        return this.reconnectEnabled;
    }

    public final void pausePreview() {
        if (this.preview != null) {
            this.preview.pause();
        }
    }

    public final void resumePreview() {
        // Until a start() has succeeded, resuming retries start() instead of resuming a preview.
        if (!this.previewing) {
            start();
        } else if (this.preview != null) {
            this.preview.resume();
        }
    }

    public final void release() {
        // Streaming is stopped only if started, then the publisher is destroyed. The texture
        // listener is detached before the preview is released.
        if (this.publisher != null) {
            if (this.started) {
                this.publisher.stopStreaming();
            }
            this.publisher.destroy();
        }
        if (this.textureView != null) {
            this.textureView.setSurfaceTextureListener(null);
            this.textureView = null;
        }
        if (this.preview != null) {
            this.preview.release();
        }
        this.context = null;
    }
}
