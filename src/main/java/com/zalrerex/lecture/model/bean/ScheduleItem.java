/*
 * One schedule entry parsed from JSON with Gson, which can turn itself into a CourseBean for the
 * live-publish side.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduleItem {

    public static ScheduleItem objectFromData(String str) {

        return new Gson().fromJson(str, ScheduleItem.class);
    }


    public String start_time_detail;
    public String end_time_detail;
    public String title;
    public String image;
    public String openid;
    public String date;
    public String start;
    public String id;
    public long startTime;
    public long endTime;

    /**
     * Uses the same status rule as CourseDetailInfo.createLiveCourseBase, with startTime and
     * endTime in seconds: a start more than 1800 s ahead gives 1, a reached end gives 3, and
     * anything else gives 2. Unlike that method, detailEndTime is copied from the end_time_detail
     * string instead of being formatted from endTime. Example: now 10000 and endTime 9000 give 3.
     */
    public CourseBean createLiveCourseBase(){
        SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd HH:mm");
        CourseBean courseBean = new CourseBean();
        courseBean.courseId = this.openid;
        courseBean.courseName = this.title;
        courseBean.startTime = formatDate.format(new Date(this.startTime*1000));
        Date endDate = new Date(this.endTime*1000);
        courseBean.endTime = formatDate.format(endDate);
        long now = System.currentTimeMillis() / 1000;
        if(this.startTime > now+30*60) {
            courseBean.status = 1;//预播
        }
        else if(this.endTime <= now) {
            courseBean.status = 3;//结束
        }else {
            courseBean.status = 2;//开播
        }
        courseBean.detailEndTime = this.end_time_detail;

        return courseBean;
    }

}
