package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;

/**
 * Describe 配置项
 */

public class StreamSetting {


    public int width, height, fps, bitrate;

    public static StreamSetting objectFromData(String str) {
        return new f_2().a(str, StreamSetting.class);
    }
}
