/*
 * Holds streaming parameters in one lazily created instance shared across the process. Setters
 * write fields inherited from StreamingConfig, such as filterMode, rtmpUrl and targetVideoSize.
 * They also write fields of this class, such as bitrate and fps.
 */
package com.zalrerex.livepublish.config;

import com.zalrerex.livestreaming.model.Size;
import com.zalrerex.livestreaming.model.StreamingConfig;

/**
 * 推流参数（单例）
 */
public class PublishConfig extends StreamingConfig {
    /** 推流时同时录制到本地文件 */
    public static boolean recordToFile = true;
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PublishConfig instance;
    private int orientation;
    private int frontCameraDirection;
    private int backCameraDirection;
    private int bitrate;
    private int fps;
    private int keyFrameInterval;
    private int quality;

    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized PublishConfig getInstance() {
        if (instance == null) {
            instance = new PublishConfig();
        }
        return instance;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFrontCameraDirection(int direction) {
        frontCameraDirection = direction;
    }

    public void setBackCameraDirection(int direction) {
        backCameraDirection = direction;
    }

    public void setTargetVideoSize(Size size) {
        targetVideoSize = size;
    }

    public void setRtmpUrl(String url) {
        rtmpUrl = url;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setKeyFrameInterval(int seconds) {
        keyFrameInterval = seconds;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setDefaultCamera(int cameraId) {
        defaultCamera = cameraId;
    }

    public void setHdPreview(boolean hd) {
        hdPreview = hd;
    }
}
