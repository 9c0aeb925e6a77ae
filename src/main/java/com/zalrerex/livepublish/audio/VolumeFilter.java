/*
 * Audio filter that rewrites a frame of 16-bit PCM samples in place, writing zero for each sample
 * while muted and otherwise multiplying it by the volume factor.
 */
package com.zalrerex.livepublish.audio;

import com.zalrerex.livestreaming.filter.audio.SoftAudioFilter;

public final class VolumeFilter extends SoftAudioFilter {

    private float volume = 1.0f;
    private boolean muted = false;

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    @Override
    public final boolean filter(byte[] bytes) {
        // Samples are 16-bit little-endian PCM
        for (int i = 0; i < this.frameSize; i += 2) {
            // Rebuilds a signed sample from high byte i+1 and low byte i. Masking the low byte
            // keeps its sign bit from spreading, so bytes 0x34 and 0x12 give 0x1234.
            short s2 = (short) (bytes[i + 1] << 8 | bytes[i] & 0xff);
            s2 = this.muted ? 0 : (short) (s2 * this.volume);
            bytes[i + 1] = (byte) (s2 >> 8);
            bytes[i] = (byte) s2;
        }
        return false;
    }
}
