/*
 * Response body: status code, message, and teacher info under data.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.TeacherInfo;

public class TeacherInfoGson {
    public int code;
    public String msg;
    public TeacherInfo data;
}
