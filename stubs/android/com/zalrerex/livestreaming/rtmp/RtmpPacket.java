/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * RtmpPacket: one FLV tag on its way to the RTMP sender.
 */
package com.zalrerex.livestreaming.rtmp;

public class RtmpPacket {
    public int dts;
    public byte[] data;

    public RtmpPacket(int dts, byte[] data) {
        this.dts = dts;
        this.data = data;
    }
}
