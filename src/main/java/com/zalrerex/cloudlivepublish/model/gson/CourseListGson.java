/*
 * Parses a JSON course-list response with a new Gson per call, matching the code, msg and data
 * keys to these public fields by name.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

import java.util.List;

public class CourseListGson {
    public int code;
    public String msg;

    public List<CourseBean> data;

    public static CourseListGson objectFromData(String str) {
        return new Gson().fromJson(str, CourseListGson.class);
    }
}
