/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * FilterGroup: several GL filters applied one after another.
 */
package com.zalrerex.livestreaming.filter.base;

import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends HardVideoFilter {
    private final List<BaseFilter> filters;

    public FilterGroup(List<BaseFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }
}
