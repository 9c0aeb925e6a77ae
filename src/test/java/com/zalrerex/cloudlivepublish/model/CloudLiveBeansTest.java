/*
 * Parses one gateway start response in three push modes and checks the push URL or push mode that
 * MediaConfig derives from it.
 */
package com.zalrerex.cloudlivepublish.model;

import static org.junit.Assert.assertEquals;

import com.zalrerex.cloudlivepublish.model.gson.LiveGson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push URL is built from the gateway's answer to a start, after its push mode. */
@RunWith(RobolectricTestRunner.class)
public class CloudLiveBeansTest {

    @Test
    public void pushUrlFollowsThePushMode() {
        // pushMode and ip are left as %s so each case can fill them in. The rtmpPath "abc" appears
        // in the URL with a _video suffix.
        String live = "{\"code\":0,\"data\":{\"rtmpPath\":\"abc\",\"liveid\":\"42\",\"rtmpServer\":"
                + "{\"push\":\"rtmp://push.example/live\",\"get\":\"rtmp://pull.example/live\",\"pushMode\":\"%s\","
                + "\"ip\":\"%s\",\"ngbpush\":\"rtmp://ngb.example\"}}}";
        MediaConfig dns = new MediaConfig(LiveGson.objectFromData(String.format(live, "dns", "")).data);
        // In dns mode the push address and the path are joined with a slash.
        assertEquals("rtmp://push.example/live/abc_video", dns.getRtmpPushUrl());

        MediaConfig ngb = new MediaConfig(LiveGson.objectFromData(String.format(live, "ngb", "")).data);
        ngb.setNGBIP("10.1.2.3");
        // In ngb mode the IP set through setNGBIP replaces the push host, and the original push
        // address moves into the wsHost query parameter.
        assertEquals("rtmp://10.1.2.3/live/abc_video?wsiphost=ipdbm&wsHost=push.example/live", ngb.getRtmpPushUrl());

        MediaConfig ipWithoutIp = new MediaConfig(LiveGson.objectFromData(String.format(live, "ip", "")).data);
        // An ip mode whose ip is empty is expected to report PUSH_MODE_DNS instead.
        assertEquals(MediaConfig.PUSH_MODE_DNS, ipWithoutIp.getPushMode());
    }
}
