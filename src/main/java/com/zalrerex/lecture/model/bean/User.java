/*
 * Logged-in user record. SharedPreferenceManager stores it as Gson JSON, and objectFromData reads
 * it back; it is also Serializable.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 4192357853246280292L;
    public String uid;
    public String token;
    public String avatar;
    public String username;
    public String type;

    public static User objectFromData(String str) {
        return new Gson().fromJson(str, User.class);
    }
}
