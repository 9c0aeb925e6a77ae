package com.zalrerex.cloudlivepublish.model;

import static org.junit.Assert.assertEquals;

import com.zalrerex.cloudlivepublish.model.bean.ChatBean;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;
import com.zalrerex.cloudlivepublish.model.gson.LiveGson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gateway's JSON field names reach the SDK's beans, and the push URL is built from them. */
@RunWith(RobolectricTestRunner.class)
public class CloudLiveBeansTest {

    @Test
    public void gatewayFieldNamesMapOntoTheBeans() {
        UserBean user = UserBean.objectFromData("{\"access_token\":\"tok\",\"partner_id\":\"p9\",\"xid\":\"7\",\"bid\":3,"
                + "\"authtoken\":\"auth\",\"heartbeat\":60,\"websocket\":\"[\\\"http://room\\\"]\"}");
        assertEquals("tok", user.accessToken);
        assertEquals("p9", user.partnerId);
        assertEquals(3, user.bid);
        assertEquals("[\"http://room\"]", user.websocket);

        CourseBean course = CourseBean.objectFromData("{\"course_id\":\"c1\",\"course_name\":\"Math\","
                + "\"start_time_detail\":\"2026-12-10 09:00:00\",\"end_time_detail\":\"2026-12-10 10:00:00\",\"status\":2}");
        assertEquals("c1", course.courseId);
        assertEquals("Math", course.courseName);
        assertEquals("2026-12-10 09:00:00", course.detailStratTime);
        assertEquals("2026-12-10 10:00:00", course.detailEndTime);

        ChatBean chat = ChatBean.objectFromData("{\"nickname\":\"Li\",\"msg\":\"hi\",\"chat\":{\"grant\":1,\"enable\":0}}");
        assertEquals(1, chat.state.grant);
    }

    @Test
    public void pushUrlFollowsThePushMode() {
        String live = "{\"code\":0,\"data\":{\"rtmpPath\":\"abc\",\"liveid\":\"42\",\"rtmpServer\":"
                + "{\"push\":\"rtmp://push.example/live\",\"get\":\"rtmp://pull.example/live\",\"pushMode\":\"%s\","
                + "\"ip\":\"%s\",\"ngbpush\":\"rtmp://ngb.example\"}}}";
        MediaConfig dns = new MediaConfig(LiveGson.objectFromData(String.format(live, "dns", "")).data);
        assertEquals("rtmp://push.example/live/abc_video", dns.getRtmpPushUrl());

        MediaConfig ngb = new MediaConfig(LiveGson.objectFromData(String.format(live, "ngb", "")).data);
        ngb.setNGBIP("10.1.2.3");
        assertEquals("rtmp://10.1.2.3/live/abc_video?wsiphost=ipdbm&wsHost=push.example/live", ngb.getRtmpPushUrl());

        MediaConfig ipWithoutIp = new MediaConfig(LiveGson.objectFromData(String.format(live, "ip", "")).data);
        assertEquals(MediaConfig.PUSH_MODE_DNS, ipWithoutIp.getPushMode());
    }
}
