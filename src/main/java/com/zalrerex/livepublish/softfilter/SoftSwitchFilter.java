package com.zalrerex.livepublish.softfilter;

import com.zalrerex.livestreaming.filter.soft.SoftVideoFilter;

/**
 * 关闭摄像头时替换画面的滤镜（CPU路径）
 */
public class SoftSwitchFilter extends SoftVideoFilter {
}
