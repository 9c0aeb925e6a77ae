/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * CoreParameters: what the clients and the sender share once prepared.
 */
package com.zalrerex.livestreaming.model;

public class CoreParameters {
    public String rtmpUrl;
    public int filterMode;
    public int senderQueueLength;
    public Size videoSize = new Size(320, 240);

    @Override
    public String toString() {
        return "CoreParameters{rtmpUrl=" + rtmpUrl + ", filterMode=" + filterMode + ", videoSize="
                + videoSize.getWidth() + "x" + videoSize.getHeight() + "}";
    }
}
