package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;
import com.a.a.a.c_2;

/**
 * Describe : 配置项
 */
public class UserBean {

    @c_2(a = "access_token")
    public String accessToken;
    public String nickname;
    public String xid;
    public int bid;
    @c_2(a = "partner_id")
    public String partnerId;
    public String roomid;
    public String authtoken;
    public int fps;
    public int bitrate;
    public String websocket;
    public int heartbeat;

    public static UserBean objectFromData(String str) {

        return new f_2().a(str, UserBean.class);
    }
}
