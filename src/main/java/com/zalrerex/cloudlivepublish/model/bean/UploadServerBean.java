package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;

/**
 * Describe : 上传服务器信息
 */
public class UploadServerBean {

    public String api;
    public paramsData params;
    public int code;
    public String host;
    public String codes;
    public int port;


    public static UploadServerBean objectFromData(String str) {

        return new f_2().a(str, UploadServerBean.class);
    }

    public class paramsData {
        public String bid;
        public String liveid;
    }


}
