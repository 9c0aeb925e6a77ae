package com.zalrerex.livepublish.hardfilter;

import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;

/**
 * 关闭摄像头时替换画面的滤镜（GL路径）
 */
public class HardSwitchFilter extends HardVideoFilter {
}
