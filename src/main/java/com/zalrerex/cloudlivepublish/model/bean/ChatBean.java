/*
 * Gson model for one chat message: who sent it, the text, a time value, and a nested chat state.
 * objectFromData turns a JSON string into an instance, leaving fields absent from the JSON at null
 * or zero.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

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
    /**
     * The JSON key is "chat", not "state", so a rename here must keep this annotation.
     */
    @SerializedName("chat")
    public ChatState state;
    public int time;


    /**
     * Builds a new Gson per call; a malformed string makes Gson throw instead of returning null.
     */
    public static ChatBean objectFromData(String str) {

        return new Gson().fromJson(str, ChatBean.class);
    }

    /**
     * Only grant and enable are mapped, both as plain ints.
     */
    public static class ChatState {

        public int grant;
        public int enable;

        public static ChatState objectFromData(String str) {

            return new Gson().fromJson(str, ChatState.class);
        }
    }

}
