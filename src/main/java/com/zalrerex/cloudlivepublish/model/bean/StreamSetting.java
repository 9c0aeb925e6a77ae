/*
 * Gson model of stream settings: width, height, fps and bitrate as ints.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;

/**
 * Describe 配置项
 */

public class StreamSetting {


    /**
     * Missing JSON keys leave 0, so callers must handle zero sizes or rates.
     */
    public int width, height, fps, bitrate;

    public static StreamSetting objectFromData(String str) {
        return new Gson().fromJson(str, StreamSetting.class);
    }
}
