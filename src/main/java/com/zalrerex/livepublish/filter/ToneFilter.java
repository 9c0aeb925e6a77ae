package com.zalrerex.livepublish.filter;

import com.zalrerex.livestreaming.filter.base.BaseFilter;

/**
 * 美白（色调）滤镜
 */
public class ToneFilter extends BaseFilter {
}
