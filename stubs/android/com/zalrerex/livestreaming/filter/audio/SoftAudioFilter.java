/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * SoftAudioFilter: a filter over each frame of 16-bit PCM before encoding.
 */
package com.zalrerex.livestreaming.filter.audio;

public abstract class SoftAudioFilter {
    protected int frameSize;

    public void onInit(int frameSize) {
        this.frameSize = frameSize;
    }

    /** @return true when the filter wrote its result elsewhere, false when it changed the frame in place */
    public abstract boolean filter(byte[] pcm);
}
