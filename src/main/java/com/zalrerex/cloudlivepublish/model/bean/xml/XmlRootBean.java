/*
 * Mutable holder for a root record's width, height, rank, version, timing and compress values. The
 * fields are read and written only through getters and setters that store and return each value
 * unchanged. No setter checks its input, so a negative size or an end time before the start time
 * is kept as given.
 */
package com.zalrerex.cloudlivepublish.model.bean.xml;

public class XmlRootBean {
    private int width;
    private int height;
    private int rank;
    private String version;
    /**
     * Kept as a float, apart from the long start and end times; nothing here derives one from the
     * others.
     */
    private float totalTime;
    private long endTime;
    private long startTime;
    private int compress;

    public int getCompress() {
        return compress;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
