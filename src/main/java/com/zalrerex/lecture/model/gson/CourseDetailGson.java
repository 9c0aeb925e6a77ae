/*
 * Response body: status code, message, and one course's detail.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.CourseDetailInfo;

public class CourseDetailGson {
    public int code;
    public String msg;
    public CourseDetailInfo data;
}
