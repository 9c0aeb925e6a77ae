/*
 * Response body: status code, message, and the new course's id under data.
 */
package com.zalrerex.lecture.model.gson;

public class CreateCourseGson {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String courseID;
    }
}
