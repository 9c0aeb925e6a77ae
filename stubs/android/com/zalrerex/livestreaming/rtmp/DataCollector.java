/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * DataCollector: where the encoders hand their packets.
 */
package com.zalrerex.livestreaming.rtmp;

public interface DataCollector {
    void collect(RtmpPacket packet, int type);
}
