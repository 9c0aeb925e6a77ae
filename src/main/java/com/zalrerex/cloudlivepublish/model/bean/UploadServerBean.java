/*
 * Gson model of the upload server reply: host, port, api, codes, a numeric code, and nested
 * params.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;

/**
 * Describe : 上传服务器信息
 */
public class UploadServerBean {

    public String api;
    /**
     * Params holds bid and liveid strings; absent in JSON, it stays null.
     */
    public paramsData params;
    public int code;
    public String host;
    public String codes;
    public int port;


    public static UploadServerBean objectFromData(String str) {

        return new Gson().fromJson(str, UploadServerBean.class);
    }

    public class paramsData {
        public String bid;
        public String liveid;
    }


}
