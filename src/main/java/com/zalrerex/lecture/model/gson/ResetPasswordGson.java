/*
 * Reset-password response: status code, message, and data holding the old, new and confirmed
 * passwords.
 */
package com.zalrerex.lecture.model.gson;

public class ResetPasswordGson {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String oldPassword;
        public String password;
        public String passwordConfirm;
    }
}
