/*
 * Gson model for one live course: its id, name, start and end times, and a status code, parsed
 * from JSON by objectFromData.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CourseBean {
    /**
     * Three live phases as int codes, from before start to ended.
     */
    public static final int BEFORE_STATUS = 1;//直播开始之前
    public static final int TIMEING_STATUS = 2;//直播中
    public static final int TIME_OUT_STATUS = 3;//直播已结束

    /**
     * Both the detailed and the plain start and end times stay as raw strings; nothing here parses
     * them into dates.
     */
    @SerializedName("start_time_detail")
    public String detailStratTime;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time_detail")
    public String detailEndTime;
    @SerializedName("end_time")
    public String endTime;

    @SerializedName("course_id")
    public String courseId;
    @SerializedName("course_name")
    public String courseName;

    /**
     * A status missing from the JSON reads as 0, which none of the three constants above uses.
     */
    public int status;

    public static CourseBean objectFromData(String str) {

        return new Gson().fromJson(str, CourseBean.class);
    }

}
