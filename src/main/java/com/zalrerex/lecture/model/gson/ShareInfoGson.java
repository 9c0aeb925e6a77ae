/*
 * Response body: status code, message, and share info under data.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.ShareInfo;

public class ShareInfoGson {
    public int code;
    public String msg;
    public ShareInfo data;
}
