/*
 * Response body: status code, message, and the user under user.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.User;

public class LoginGson {
    public int code;
    public String msg;
    public User user;
}
