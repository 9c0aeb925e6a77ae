/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * PublishConfig: encoder parameters for the MediaCodec helpers.
 */
package com.zalrerex.livestreaming.config;

public class PublishConfig {
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int videoFps;
    public int videoGop;
    public int videoColorFormat;
    public int audioAacProfile;
    public int audioSampleRate;
    public int audioChannelCount;
    public int audioBitrate;
    public int audioMaxInputSize;
}
