/*
 * Response body: status code, message, and course statistics under data.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.CourseStatsData;

public class CourseDataStatsGson {
    public int code;
    public String msg;
    public CourseStatsData data;
}
