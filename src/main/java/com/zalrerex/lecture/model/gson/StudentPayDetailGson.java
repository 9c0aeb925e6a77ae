/*
 * Response body: status code, message, and a list of payment records.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.PayData;

import java.util.List;

public class StudentPayDetailGson {
    public int code;
    public String msg;
    public List<PayData> data;
}
