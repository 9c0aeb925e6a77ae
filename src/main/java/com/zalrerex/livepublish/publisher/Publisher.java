/*
 * Streaming client that builds a camera source, an audio client and an RTMP sender, then starts
 * and stops them together under syncLock. The required order is prepare, then startStreaming or
 * startRecording, then stopStreaming. Capture clients send their packets through an RtmpCallback,
 * which feeds them to the sender. Filters set before prepare are stored and applied to the video
 * client once it exists. Optionally, an extra file recording runs alongside the stream.
 */
package com.zalrerex.livepublish.publisher;

import android.hardware.Camera;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalrerex.livepublish.config.PublishConfig;
import com.zalrerex.livestreaming.client.AudioClient;
import com.zalrerex.livestreaming.client.BaseStreamingClient;
import com.zalrerex.livestreaming.core.FileRecorder;
import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;
import com.zalrerex.livestreaming.filter.soft.SoftVideoFilter;
import com.zalrerex.livestreaming.model.StreamingConfig;
import com.zalrerex.livestreaming.rtmp.RtmpSender;

import java.io.File;

public final class Publisher extends BaseStreamingClient {

    /**
     * Kept here so that prepare can apply a filter that was set before the video client was
     * created.
     */
    private HardVideoFilter hardVideoFilter = null;
    private SoftVideoFilter softVideoFilter = null;

    public final Camera getCamera() {
        // The cast holds only because prepare always creates the video client as a CameraSource.
        return this.videoClient == null ? null : ((CameraSource) this.videoClient).getCamera();
    }

    @Override
    public final void setHardVideoFilter(HardVideoFilter hardVideoFilter) {
        this.hardVideoFilter = hardVideoFilter;
        if (this.videoClient != null) {
            this.videoClient.setHardVideoFilter(hardVideoFilter);
        }
    }

    @Override
    public final void setSoftVideoFilter(SoftVideoFilter softVideoFilter) {
        this.softVideoFilter = softVideoFilter;
        if (this.videoClient != null) {
            this.videoClient.setSoftVideoFilter(softVideoFilter);
        }
    }

    public final void setUrl(String url) {
        // Only takes effect after prepare, because prepare overwrites rtmpUrl from the config, and
        // the start methods read it at start time.
        this.coreParameters.rtmpUrl = url;
    }

    public final void sendEvent(String key, String value) {
        synchronized (this.syncLock) {
            if (this.rtmpSender != null) {
                this.rtmpSender.sendEvent(key, value, (int) SystemClock.uptimeMillis());
            }
        }
    }

    @Override
    public final boolean prepare(StreamingConfig config) {
        synchronized (this.syncLock) {
            initConfig(config);
            this.coreParameters.filterMode = config.getFilterMode();
            this.coreParameters.rtmpUrl = config.getRtmpUrl();
            config.isPrintDetailMsg();
            this.coreParameters.senderQueueLength = 100;
            this.videoClient = new CameraSource(this.coreParameters);
            this.audioClient = new AudioClient(this.coreParameters);
            // A failure returns false with the clients created but rtmpSender and dataCollector
            // still unset, so the start methods must not be called afterwards.
            if (!this.videoClient.prepare(config)) {
                this.coreParameters.toString();
                return false;
            }
            if (!this.audioClient.prepare(config)) {
                this.coreParameters.toString();
                return false;
            }
            // Filters are applied only after the video client has prepared successfully.
            if (this.hardVideoFilter != null) {
                this.videoClient.setHardVideoFilter(this.hardVideoFilter);
            }
            if (this.softVideoFilter != null) {
                this.videoClient.setSoftVideoFilter(this.softVideoFilter);
            }
            this.rtmpSender = new RtmpSender();
            this.rtmpSender.prepare(this.coreParameters);
            // Both clients share this collector, so every audio and video packet is passed to the
            // one sender.
            this.dataCollector = new RtmpCallback(this);
            this.coreParameters.toString();
            return true;
        }
    }

    @Override
    public final void startStreaming() {
        synchronized (this.syncLock) {
            // Connects the sender before the clients begin producing, so that it exists when the
            // first packets are fed to it.
            this.rtmpSender.start(this.coreParameters.rtmpUrl);
            this.videoClient.start(this.dataCollector);
            this.audioClient.start(this.dataCollector);
        }
    }

    public final void startRecording(String path) {
        synchronized (this.syncLock) {
            // Writes a file only when a path is given and PublishConfig.recordToFile is set.
            // Otherwise this behaves the same as startStreaming.
            if (!TextUtils.isEmpty(path) && PublishConfig.recordToFile) {
                File pf = new File(path).getParentFile();
                if (!pf.exists()) {
                    pf.mkdirs();
                }
                FileRecorder.start(path);
            }
            this.rtmpSender.start(this.coreParameters.rtmpUrl);
            this.videoClient.start(this.dataCollector);
            this.audioClient.start(this.dataCollector);
        }
    }

    @Override
    public final void stopStreaming() {
        synchronized (this.syncLock) {
            // Stops the producers first, then the sender, then the file recorder, which is stopped
            // even if none was started.
            this.videoClient.stop();
            this.audioClient.stop();
            this.rtmpSender.stop(true);
            FileRecorder.stop();
        }
    }

    public final void disconnect() {
        synchronized (this.syncLock) {
            this.rtmpSender.disconnect();
        }
    }

    /**
     * Restarts only the sender, against the current URL, and leaves the capture clients running.
     * Unlike the other methods, it does not take syncLock.
     */
    public final void restartSender() {
        this.rtmpSender.start(this.coreParameters.rtmpUrl);
    }
}
