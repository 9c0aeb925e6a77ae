package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;
import com.a.a.a.c_2;

public class CourseBean {
    public static final int BEFORE_STATUS = 1;//直播开始之前
    public static final int TIMEING_STATUS = 2;//直播中
    public static final int TIME_OUT_STATUS = 3;//直播已结束

    @c_2(a = "start_time_detail")
    public String detailStratTime;
    @c_2(a = "start_time")
    public String startTime;
    @c_2(a = "end_time_detail")
    public String detailEndTime;
    @c_2(a = "end_time")
    public String endTime;

    @c_2(a = "course_id")
    public String courseId;
    @c_2(a = "course_name")
    public String courseName;

    public int status;

    public static CourseBean objectFromData(String str) {

        return new f_2().a(str, CourseBean.class);
    }

}
