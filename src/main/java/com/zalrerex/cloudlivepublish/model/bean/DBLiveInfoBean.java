/*
 * Mutable row of one live recording in the local database. It ties a courseId and liveId to a
 * state, total and finished sizes, and a local file path. It also holds the host, port, api and
 * codes of a server, the same field names that UploadServerBean parses from JSON.
 */
package com.zalrerex.cloudlivepublish.model.bean;

/**
 * Describe ：数据库里的直播Bean，读取数据库时封装成此对象
 */
public class DBLiveInfoBean {
    /**
     * A course can own several of these rows, one per liveId; UploadInfoBean keeps a list of them
     * for a course.
     */
    private String courseId;
    private String liveId;
    private int state;
    private long totalSize;
    private long finishSize;
    private String filePath;
    private String host;
    /**
     * Kept as an int with no range check; 0 is the default after the no-arg constructor.
     */
    private int port;
    private String api;
    private String codes;

    /**
     * Leaves strings null and numbers 0, so a caller reading a database row fills the fields one
     * setter at a time.
     */
    public DBLiveInfoBean() {
    }

    /**
     * Positional constructor: the order is courseId, liveId, state, totalSize, finishSize,
     * filePath, host, port, api, codes. Swapping the two long sizes or the two leading strings
     * compiles without error, so callers must keep this order.
     */
    public DBLiveInfoBean(String courseId, String liveId, int state, long totalSize, long finishSize, String filePath, String host, int port, String api, String codes) {
        this.courseId = courseId;
        this.liveId = liveId;
        this.state = state;
        this.totalSize = totalSize;
        this.finishSize = finishSize;
        this.filePath = filePath;
        this.host = host;
        this.port = port;
        this.api = api;
        this.codes = codes;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setFinishSize(long finishSize) {
        this.finishSize = finishSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getState() {
        return state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFinishSize() {
        return finishSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getApi() {
        return api;
    }

    public String getCodes() {
        return codes;
    }
}
