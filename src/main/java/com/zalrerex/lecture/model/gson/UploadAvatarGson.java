/*
 * Response body: status code, message, and the uploaded avatar's URL.
 */
package com.zalrerex.lecture.model.gson;

public class UploadAvatarGson {
    public int code;
    public String msg;
    public String url;
}
