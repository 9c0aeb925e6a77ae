/*
 * One reward entry with student, price and time, all held as strings.
 */
package com.zalrerex.lecture.model.bean;

public class CourseDataReward {
    public String student;
    public String price;
    public String rewardTime;

}
