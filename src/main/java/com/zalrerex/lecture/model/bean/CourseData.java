/*
 * Plain public fields for one course's title, image, income and student count.
 */
package com.zalrerex.lecture.model.bean;

public class CourseData {
    public String cid;
    public String title;
    public String image;
    public String courseIncome;
    public int studentTotal;


}
