/*
 * Statistics for one course: income figures as floats, counts, and the list of CourseDataReward
 * entries.
 */
package com.zalrerex.lecture.model.bean;

import java.util.List;

public class CourseStatsData {

    public String image;
    public String title;
    public float courseIncome;
    public float incomeTotal;
    public float rewardIncome;
    public int studentTotal;
    public String liveTotal;
    public String playbackTotal;

    public List<CourseDataReward> rewardList;

}
