/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * BaseFilter: the base of the GL filters that a FilterGroup chains.
 */
package com.zalrerex.livestreaming.filter.base;

import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;

public class BaseFilter extends HardVideoFilter {
}
