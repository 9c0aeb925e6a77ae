/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * StreamMuxer: writes encoded video (track 0) and audio (track 1) into an MP4 file.
 */
package com.zalrerex.livestreaming.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class StreamMuxer {
    private final MediaMuxer muxer;
    private final int[] tracks = {-1, -1};
    private boolean started;

    public StreamMuxer(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public synchronized void addTrack(int trackIndex, MediaFormat format) {
        tracks[trackIndex] = muxer.addTrack(format);
        if (tracks[0] >= 0 && tracks[1] >= 0) {
            muxer.start();
            started = true;
        }
    }

    public synchronized void writeData(MediaPacket packet) {
        if (started) {
            muxer.writeSampleData(tracks[packet.trackIndex], packet.buffer, packet.info);
        }
    }

    public static class MediaPacket {
        final int trackIndex;
        final ByteBuffer buffer;
        final MediaCodec.BufferInfo info;

        private MediaPacket(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            this.trackIndex = trackIndex;
            this.buffer = buffer;
            this.info = info;
        }

        public static MediaPacket create(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            return new MediaPacket(trackIndex, buffer, info);
        }
    }
}
