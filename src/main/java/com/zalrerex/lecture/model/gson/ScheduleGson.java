/*
 * Response body: status code, message, and a list of schedule items.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.ScheduleItem;

import java.util.List;

public class ScheduleGson {
    public int code;
    public String msg;
    public List<ScheduleItem> data;
}
