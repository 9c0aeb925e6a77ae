/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * SoftVideoFilter: a filter over camera frames on the CPU path.
 */
package com.zalrerex.livestreaming.filter.soft;

public class SoftVideoFilter {
}
