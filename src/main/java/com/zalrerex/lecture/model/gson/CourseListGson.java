/*
 * Response body: status code, message, and a list of courses.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.CourseInfo;

import java.util.List;

public class CourseListGson {
    public int code;
    public String msg;
    public List<CourseInfo> data;
}
