/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * BaseStreamingClient: ties the camera client, the audio client and the RTMP sender together.
 */
package com.zalrerex.livestreaming.client;

import android.graphics.SurfaceTexture;

import com.zalrerex.livestreaming.core.listener.ConnectionListener;
import com.zalrerex.livestreaming.filter.audio.SoftAudioFilter;
import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;
import com.zalrerex.livestreaming.filter.soft.SoftVideoFilter;
import com.zalrerex.livestreaming.model.CoreParameters;
import com.zalrerex.livestreaming.model.Size;
import com.zalrerex.livestreaming.model.StreamingConfig;
import com.zalrerex.livestreaming.rtmp.DataCollector;
import com.zalrerex.livestreaming.rtmp.RtmpSender;

public class BaseStreamingClient {
    protected VideoClient videoClient;
    protected AudioClient audioClient;
    protected CoreParameters coreParameters = new CoreParameters();
    protected final Object syncLock = new Object();
    protected DataCollector dataCollector;
    public RtmpSender rtmpSender;

    protected void initConfig(StreamingConfig config) {
        coreParameters.videoSize = config.getTargetVideoSize();
    }

    public boolean prepare(StreamingConfig config) {
        initConfig(config);
        return true;
    }

    public void startStreaming() {
        rtmpSender.start(coreParameters.rtmpUrl);
    }

    public void stopStreaming() {
        rtmpSender.stop(true);
    }

    public void setHardVideoFilter(HardVideoFilter filter) {
        videoClient.setHardVideoFilter(filter);
    }

    public void setSoftVideoFilter(SoftVideoFilter filter) {
        videoClient.setSoftVideoFilter(filter);
    }

    public boolean swapCamera() {
        synchronized (syncLock) {
            return videoClient != null && videoClient.swapCamera();
        }
    }

    public SoftAudioFilter acquireSoftAudioFilter() {
        return audioClient.acquireSoftAudioFilter();
    }

    public void releaseSoftAudioFilter() {
        audioClient.releaseSoftAudioFilter();
    }

    public void setSoftAudioFilter(SoftAudioFilter filter) {
        audioClient.setSoftAudioFilter(filter);
    }

    public HardVideoFilter acquireHardVideoFilter() {
        return videoClient.acquireHardVideoFilter();
    }

    public void releaseHardVideoFilter() {
        videoClient.releaseFilter();
    }

    public SoftVideoFilter acquireSoftVideoFilter() {
        return videoClient.acquireSoftVideoFilter();
    }

    public void releaseSoftVideoFilter() {
        videoClient.releaseFilter();
    }

    public void setConnectionListener(ConnectionListener listener) {
        rtmpSender.setConnectionListener(listener);
    }

    public Size getVideoSize() {
        return coreParameters.videoSize;
    }

    public float getSendRate() {
        return rtmpSender == null ? 0 : rtmpSender.getSendRate();
    }

    public void attachPreview(SurfaceTexture texture, int width, int height) {
        videoClient.startPreview(texture);
    }

    public void detachPreview(boolean release) {
        videoClient.stopPreview();
    }

    public void resizePreview(int width, int height) {
    }

    public void destroy() {
        synchronized (syncLock) {
            if (videoClient != null) {
                videoClient.destroy();
            }
            if (rtmpSender != null) {
                rtmpSender.stop(false);
            }
        }
    }
}
