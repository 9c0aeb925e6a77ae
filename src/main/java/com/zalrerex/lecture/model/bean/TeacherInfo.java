/*
 * Teacher profile with balance as a string and counts as ints. It is Serializable with a fixed
 * serialVersionUID and is built from JSON with Gson.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class TeacherInfo implements Serializable {
    private static final long serialVersionUID = 3842526923596804797L;

    public String nickname;
    public String avatar;
    public String balance;
    public int studentCount;
    public int saleTotal;

    public static TeacherInfo objectFromData(String str) {
        return new Gson().fromJson(str, TeacherInfo.class);
    }

}
