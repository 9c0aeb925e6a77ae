/*
 * Holds one course's details, parsed from JSON with Gson, and derives its live state from
 * startTime and endTime, both in Unix seconds. Both methods below treat a course as started from
 * 30 minutes before its start time.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CourseDetailInfo {
    public String id;
    public String title;
    public String image;
    public String price;
    public int onsale;
    public int duration;
    public int status;
    public long startTime;
    public long endTime;
    public String time;
    public String description;
    public String cid;
    public String openid;//云直播模型的course_id

    public static CourseDetailInfo objectFromData(String str) {

        return new Gson().fromJson(str, CourseDetailInfo.class);
    }


    /**
     * Returns true only when status is 1, the start is less than 1800 seconds away or already
     * past, and the end is still ahead. Example: now 10000, startTime 11000 (below 11800) and
     * endTime 12000 give true.
     */
    public boolean isTimeLiving(){
        long now = System.currentTimeMillis() / 1000;
        if (status == 1 && startTime < now + 30 * 60 && now < endTime) {
            return true;
        }
        return false;
    }

    /**
     * Seconds are multiplied by 1000 for Date, and formatting uses the device's default time zone.
     * The status set here ignores the status field: a start more than 1800 s ahead gives 1, a
     * reached end gives 3, and anything else gives 2. Example: now 10000 and startTime 12000 give
     * 1.
     */
    public CourseBean createLiveCourseBase(){
        SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat detailFormatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CourseBean courseBean = new CourseBean();
        courseBean.courseId = this.openid;
        courseBean.courseName = this.title;
        courseBean.startTime = formatDate.format(new Date(this.startTime*1000));
        Date endDate = new Date(this.endTime*1000);
        courseBean.endTime = formatDate.format(endDate);
        courseBean.detailEndTime = detailFormatDate.format(endDate);
        long now = System.currentTimeMillis() / 1000;
        if(this.startTime > now+30*60) {
            courseBean.status = 1;//预播
        }
        else if(this.endTime <= now) {
            courseBean.status = 3;//结束
        }else {
            courseBean.status = 2;//开播
        }

        return courseBean;
    }

}
