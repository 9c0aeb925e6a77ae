/*
 * Response body: status code, message, and a list of course data.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.CourseData;

import java.util.List;

public class CourseDataListGson {
    public int code;
    public String msg;
    public List<CourseData> data;
}
