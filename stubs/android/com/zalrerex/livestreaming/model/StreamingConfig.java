/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * StreamingConfig: the settings the engine is prepared with.
 */
package com.zalrerex.livestreaming.model;

public class StreamingConfig {
    protected int filterMode = 2;
    protected String rtmpUrl;
    protected int defaultCamera;
    protected boolean hdPreview;
    protected Size targetVideoSize = new Size(320, 240);

    public int getFilterMode() {
        return filterMode;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public boolean isPrintDetailMsg() {
        return false;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public boolean isHdPreview() {
        return hdPreview;
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }
}
