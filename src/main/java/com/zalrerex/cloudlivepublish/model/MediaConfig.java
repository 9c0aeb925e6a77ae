package com.zalrerex.cloudlivepublish.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.model.gson.LiveGson;

public class MediaConfig {
    public final static String PUSH_MODE_DNS = "dns";
    public final static String PUSH_MODE_NGB = "ngb";
    public final static String PUSH_MODE_IP = "ip";

    // 当前使用的摄像头顺序
    public static int currentCameraVideIndex = 1;

    private LiveGson.LiveData liveData;
    /**
     * For example, index 1 gives "video_1_1".
     */
    public static String getCameraRecordID()
    {
        return "video_1_"+currentCameraVideIndex;
    }
    /**
     * rtmpServer and its pushMode must be non-null, since equals is called on pushMode below.
     */
    public MediaConfig(@NonNull LiveGson.LiveData data) {
        liveData = data;

        //初始化tcurl
        pushHost = liveData.rtmpServer.push;
        pushMode = liveData.rtmpServer.pushMode;
        ngbIP = liveData.rtmpServer.ip;

        // The node host is built only in "ip" mode; in other modes ngbPushHost stays null until
        // setNGBIP is called.
        if (pushMode.equals(PUSH_MODE_IP)) {
            if (TextUtils.isEmpty(ngbIP)) {
                pushMode = PUSH_MODE_DNS;
            } else {
                ngbPushHost = "rtmp://" + ngbIP + "/live";
            }
        }

    }

    private String ngbIP;
    private String ngbPushHost;

    public String getNgbIP() {
        return ngbIP;
    }

    /**
     * A null or empty IP clears the node host and forces "dns", so getRtmpPushUrl falls back to
     * pushHost.
     */
    public void setNGBIP(String ngbIP) {
        this.ngbIP = ngbIP;
        if (!TextUtils.isEmpty(this.ngbIP)) {
            ngbPushHost = "rtmp://" + this.ngbIP + "/live";
        } else {
            ngbPushHost = "";
            pushMode = PUSH_MODE_DNS;
        }
    }

    public String getLiveId() {
        return liveData.liveid;
    }

    private String pushHost;//推流地址
    private String pushMode;//推流模式

    public String getPushMode() {
        return pushMode;
    }

    public void setPushMode(String pushMode) {
        this.pushMode = pushMode;
    }

    /**
     * 获取推流地址
     * @return
     */
    public String getRtmpPushUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        if ((pushMode.equals(PUSH_MODE_NGB) || liveData.rtmpServer.pushMode.equals(PUSH_MODE_IP)) && !TextUtils.isEmpty(ngbPushHost)) {
            stringBuilder.append(ngbPushHost).append("/").append(getRtmpID_Camere()).append("?").append("wsiphost=ipdbm&").append("wsHost=").append(liveData.rtmpServer.push.replace("rtmp://", ""));
        } else {
            stringBuilder.append(pushHost).append("/").append(getRtmpID_Camere());
        }
        return stringBuilder.toString();
    }

    /**
     * ngb推流地址
     * @return
     */
    public String getRtmpNgbIPPushHost() {
        return ngbPushHost;
    }

    /**
     * 推流地址
     * @return
     */
    public String getRtmpPushHost() {
        return pushHost;
    }

    /**
     * 获取拉流地址
     * @return
     */
    public String getRtmpPullHost() {
        return liveData.rtmpServer.get;
    }

    /**
     * 获取摄像头推流的RtmpId
     * @return
     */
    public String getRtmpID_Camere() {
        // The stream name is rtmpPath plus "_video"; for example, "p" gives "p_video".
        return liveData.rtmpPath + "_video";
    }

    /**
     * 获取获取就近节点的ip接口
     * @return
     */
    public String getRequestNGBIPUrl() {
        String url = liveData.rtmpServer.ngbpush;
        url = url.replace("rtmp", "http");
        StringBuilder builder = new StringBuilder(url);
        builder.append("/channel?");
        long time = System.currentTimeMillis();
        builder.append("r=");
        builder.append(time);
        builder.append("&get_url=0");
        return builder.toString();
    }
}
