/*
 * Mutable holder for one video entry: two int values, a stream name, a float time and a URL. Every
 * accessor stores or returns its field unchanged with no checks, so unset strings stay null and
 * unset numbers stay zero.
 */
package com.zalrerex.cloudlivepublish.model.bean.xml;

public class XmlVideoBean {
    private int type;
    private int obs;
    private String streamName;
    private float time;
    private String url;

    public int getObs() {
        return obs;
    }

    public void setObs(int obs) {
        this.obs = obs;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
