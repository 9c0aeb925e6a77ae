/*
 * Share card details such as course name, QR code URL, description and page URL, parsed from a
 * JSON string with Gson.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;

public class ShareInfo {

    public String courseName;
    public String qrcode_url;
    public String description;
    public String nickname;
    public String image;
    public String time;
    public String url;

    public static ShareInfo objectFromData(String str) {

        return new Gson().fromJson(str, ShareInfo.class);
    }
    
    
}
