package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;
import com.a.a.a.c_2;

/**
 * Describe 数据源
 */
public class ChatBean {

    public String nickname;
    public String avatar;
    public int xid;
    public String uid;
    public String role;
    public int gender;
    public String msg;
    @c_2(a = "chat")
    public ChatState state;
    public int time;


    public static ChatBean objectFromData(String str) {

        return new f_2().a(str, ChatBean.class);
    }

    public static class ChatState {

        public int grant;
        public int enable;

        public static ChatState objectFromData(String str) {

            return new f_2().a(str, ChatState.class);
        }
    }

}
