/*
 * Response body: status code, message, a total count and a list of students.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.StudentInfo;

import java.util.List;

public class StudentInfoGson {
    public int code;
    public String msg;
    public int total;
    public List<StudentInfo> data;
}
