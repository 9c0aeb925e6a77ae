/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * AudioClient: holds the soft audio filter that each 16-bit PCM frame would pass through.
 * It records nothing.
 */
package com.zalrerex.livestreaming.client;

import com.zalrerex.livestreaming.filter.audio.SoftAudioFilter;
import com.zalrerex.livestreaming.model.CoreParameters;
import com.zalrerex.livestreaming.model.StreamingConfig;
import com.zalrerex.livestreaming.rtmp.DataCollector;

import java.util.concurrent.locks.ReentrantLock;

public class AudioClient {
    /** 1024 samples of 16-bit mono PCM */
    private static final int FRAME_SIZE = 2048;
    private SoftAudioFilter filter;
    private final ReentrantLock filterLock = new ReentrantLock();

    public AudioClient(CoreParameters parameters) {
    }

    public boolean prepare(StreamingConfig config) {
        return true;
    }

    public void start(DataCollector collector) {
    }

    public void stop() {
    }

    void setSoftAudioFilter(SoftAudioFilter filter) {
        filterLock.lock();
        if (filter != null) {
            filter.onInit(FRAME_SIZE);
        }
        this.filter = filter;
        filterLock.unlock();
    }

    SoftAudioFilter acquireSoftAudioFilter() {
        filterLock.lock();
        return filter;
    }

    void releaseSoftAudioFilter() {
        filterLock.unlock();
    }
}
