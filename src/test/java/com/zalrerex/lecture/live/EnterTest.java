/*
 * Covers entering the live room and what it runs while open: entry from the schedule or a course
 * detail, the broadcast permission check before the course is initialised, the heartbeat and its
 * end on leaving, the bad-network bar, sharing, and the SDK managers called directly.
 * server().gatewayCalls records calls in order, so tests can assert which came first. Outages and
 * teacher flags on the fake server are changed between clicks to reach each branch.
 */
package com.zalrerex.lecture.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.contract.UserContract;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;
import com.zalrerex.cloudlivepublish.presenter.CourseManager;
import com.zalrerex.cloudlivepublish.presenter.CreateCoursePresenter;
import com.zalrerex.cloudlivepublish.presenter.HeartbeatManager;
import com.zalrerex.cloudlivepublish.presenter.UserManager;
import com.zalrerex.lecture.LiveRun;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.LiveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnterTest extends LiveRun {
    @Test
    public void enterFromTheScheduleOpensTheRoom() {
        LiveActivity room = enterFromSchedule();
        assertEquals("高考数学冲刺", text(room, R.id.tv_title));
        // The permission call must come before course.init for cl301, no gateway request may go in
        // cleartext, and the start guide popup must show.
        int broadcasting = server().gatewayCalls.indexOf("user.broadcasting");
        assertTrue(broadcasting >= 0 && server().gatewayCalls.indexOf("course.init cl301") > broadcasting);
        assertTrue(server().cleartext.toString(), server().cleartext.stream().noneMatch(request -> request.contains("gateway")));
        assertTrue("the start guide points at the start button", popup().isShowing());
    }

    @Test
    public void accountThatMayNotBroadcastStaysOnTheSchedule() {
        Activity main = login();
        click(main, R.id.tab_schedule);
        RecyclerView list = (RecyclerView) shownTab(main).findViewById(R.id.rcv_course);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A failing permission call gives the entry-failure toast and a teacher without rights
        // gets its own toast; neither starts an activity or initialises the course.
        server().outages.put("user.broadcasting", 502);
        row(list, 0).findViewById(R.id.tv_enter_course).performClick();
        waitForToast("进入直播失败");
        server().outages.clear();
        server().teacher(1001).broadcast = false;
        row(list, 0).findViewById(R.id.tv_enter_course).performClick();
        waitForToast("该账号未开通直播权限");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(!server().gatewayCalls.contains("course.init cl301"));
    }

    @Test
    public void enterFromTheCourseDetail() {
        Activity detail = courseDetail();
        // Waits until the detail screen enables its enter button before clicking it.
        waitFor(() -> detail.findViewById(R.id.btn_enter).isEnabled());
        click(detail, R.id.btn_enter);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LiveActivity room = next(LiveActivity.class);
        assertEquals("高考数学冲刺", text(room, R.id.tv_title));
        assertTrue(server().gatewayCalls.contains("course.init cl301"));
    }

    @Test
    public void heartbeatRunsWhileTheRoomIsOpen() throws Exception {
        LiveActivity room = enterFromSchedule();
        waitFor(() -> server().heartbeats.stream().anyMatch(b -> b.teacher == 1001));
        click(room, R.id.btn_back);
        confirm(room);
        waitFor(room::isFinishing);
        // Reads the private scheduledExecutor by reflection; after leaving through back and
        // confirm it must be null.
        Field executor = HeartbeatManager.class.getDeclaredField("scheduledExecutor");
        executor.setAccessible(true);
        assertNull(executor.get(HeartbeatManager.getInstance()));
    }

    @Test
    public void networkBarFollowsTheConnection() {
        LiveActivity room = enterFromSchedule();
        View bar = room.findViewById(R.id.ll_bad_netStatus);
        assertEquals(View.GONE, bar.getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the original mobile NetworkInfo; a disconnected one plus a connectivity broadcast
        // must show the bar, and restoring the original must hide it again.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void shareTheLiveLesson() {
        LiveActivity room = enterFromSchedule();
        click(room, R.id.iv_share);
        rippleClick(popup().getContentView().findViewById(R.id.share_moments));
        waitForToast(string(R.string.share_success));
        // last() gives the latest share, whose target URL must be the lesson page; respond with
        // CANCEL makes the next share report cancel, checked by the second toast.
        assertEquals("http://lecture.example/live/301", ShareAction.last().targetUrl);
        ShareAction.respond(ShareAction.Outcome.CANCEL);
        click(room, R.id.iv_share);
        rippleClick(popup().getContentView().findViewById(R.id.share_weibo));
        waitForToast(string(R.string.share_cancel));
    }

    @Test
    public void sdkCallsLogInListCoursesAndCreateOne() {
        login();
        UserBean[] user = new UserBean[1];
        // A password login while a session is already active must still return the teacher's user.
        UserManager.getInstance().loginWithPassword(app(), "1001", PASSWORD, new UserContract.UserCallback() {
            @Override
            public void onUserLoaded(UserBean bean) {
                user[0] = bean;
            }

            @Override
            public void onUserError(int code, String msg) {
            }
        });
        waitFor(() -> user[0] != null);
        assertEquals("王老师", user[0].nickname);
        List<CourseBean> courses = new ArrayList<>();
        new CourseManager().requestCourseList(new CourseContract.CourseListCallback() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onCoursesLoaded(List<CourseBean> loaded) {
                courses.addAll(loaded);
            }
        });
        // Three courses come back; the first has status 3 and the third status 1.
        waitFor(() -> courses.size() == 3);
        assertEquals(3, courses.get(0).status);
        assertEquals(1, courses.get(2).status);
        boolean[] created = new boolean[1];
        // The two times are one hour apart, which gives the expected 60 minutes; the new course
        // must be the first in teacher 1001's list.
        new CreateCoursePresenter().createCourse("SDK 课程", "2030-01-02 10:00", "2030-01-02 09:00", new CourseContract.CourseCreateCallback() {
            @Override
            public void onCreateError(int code, String msg) {
            }

            @Override
            public void onCreated() {
                created[0] = true;
            }
        });
        waitFor(() -> created[0]);
        State.Course course = server().coursesOf(1001).get(0);
        assertEquals("SDK 课程", course.title);
        assertEquals(60, course.minutes);
    }
}
