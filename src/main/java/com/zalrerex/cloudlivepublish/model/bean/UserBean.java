/*
 * Gson model of the logged-in user: access token, identities, room and auth strings, stream fps
 * and bitrate, and websocket settings.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Describe : 配置项
 */
public class UserBean {

    /**
     * Snake-case JSON keys are mapped through these annotations.
     */
    @SerializedName("access_token")
    public String accessToken;
    public String nickname;
    public String xid;
    public int bid;
    @SerializedName("partner_id")
    public String partnerId;
    public String roomid;
    public String authtoken;
    /**
     * The fps and bitrate here are plain ints, 0 when missing.
     */
    public int fps;
    public int bitrate;
    public String websocket;
    /**
     * Kept as given; any unit is set by the server.
     */
    public int heartbeat;

    public static UserBean objectFromData(String str) {

        return new Gson().fromJson(str, UserBean.class);
    }
}
