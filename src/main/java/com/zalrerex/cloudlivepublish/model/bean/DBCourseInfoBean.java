/*
 * Mutable record of a course as stored in the local database: id, title, an end time as a long, a
 * state, and total and finished sizes. Callers fill it once through the constructor and may change
 * single fields through the setters.
 */
package com.zalrerex.cloudlivepublish.model.bean;

/**
 * Describe 数据库实体Bean
 */

public class DBCourseInfoBean {
    private String courseId;
    private long totalSize;
    private long finishSize;
    private String title;
    /**
     * Here the end time is a long, while CourseBean carries end times as strings, so any
     * conversion happens outside this class.
     */
    private long endTime;
    private int state;

    /**
     * There is no no-arg constructor, so every instance needs all six values up front. Each value
     * is stored as given, with no range check, so finishSize may exceed totalSize or totalSize may
     * be 0.
     */
    public DBCourseInfoBean(String courseId, long totalSize, long finishSize, String title, long endTime, int state) {
        this.courseId = courseId;
        this.totalSize = totalSize;
        this.finishSize = finishSize;
        this.title = title;
        this.endTime = endTime;
        this.state = state;
    }


    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setFinishSize(long finishSize) {
        this.finishSize = finishSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Takes any int; the class does not limit it to a known set of state codes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getCourseId() {

        return courseId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFinishSize() {
        return finishSize;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalSize() {
        return totalSize;
    }


}
