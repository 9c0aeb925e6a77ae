/*
 * Registration response: status code, message, and a data object with account fields such as
 * phone, nickname, avatar, type and token.
 */
package com.zalrerex.lecture.model.gson;

public class RegisterGson {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String username;
        public String avatar;
        public String type;
        public String token;
        public String phone;
        public String captcha;
        public String password;
        public String nickname;
    }
}
