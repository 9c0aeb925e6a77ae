/*
 * Filter built on BaseFilter that stores a sampling step fixed at construction.
 */
package com.zalrerex.livepublish.filter;

import com.zalrerex.livestreaming.filter.base.BaseFilter;

/**
 * 磨皮滤镜，stepScale 为采样步长
 */
public class BlurFilter extends BaseFilter {
    private final int stepScale;

    public BlurFilter(int stepScale) {
        this.stepScale = stepScale;
    }
}
