/*
 * Covers course management: the course list, taking off and putting on sale, deletion, creation
 * with its field checks, the detail screen, editing and sharing. The static helpers give reusable
 * navigation: courseManagement logs in and opens the management screen, list waits for rows, open
 * taps a row's swipe surface and pickTime fills the date-time popup. Assertions pair shown rows
 * with server() records by course id, such as 301 for row 2 and 303 for row 0 of the management
 * list. Sharing goes through ShareAction, whose last() exposes the target URL and whose respond()
 * sets the outcome the share listener reports.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.umeng.socialize.ShareAction;
import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CoursesTest extends AppRun {
    static Activity courseManagement() {
        Activity main = login();
        click(main, R.id.layout_class_manage);
        return next(CourseManageActivity.class);
    }

    static RecyclerView list(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcv_course);
        // Returns only once the adapter reports at least one row, so callers can index rows at
        // once; an empty list keeps it waiting.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps a course row's surface. */
    static void open(RecyclerView list, int position) {
        ((com.daimajia.swipe.SwipeLayout) row(list, position).findViewById(R.id.swipe)).getSurfaceView().performClick();
        idle();
    }

    /** Picks a day and time in the screen's date-time popup. */
    static void pickTime(Activity screen, int field, Calendar when) {
        click(screen, field);
        View content = popup().getContentView();
        ((DatePicker) content.findViewById(R.id.date_picker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
                when.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) content.findViewById(R.id.time_picker)).setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) content.findViewById(R.id.time_picker)).setCurrentMinute(when.get(Calendar.MINUTE));
        content.findViewById(R.id.tv_picker_confirm).performClick();
        idle();
    }

    @Test
    public void courseListShowsPriceStatusAndSaleSign() {
        RecyclerView list = list(courseManagement());
        // Three courses: row 0 is a playback course, row 2 a live course priced 99.00 and marked
        // on sale.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("物理实验入门", rowText(list, 0, R.id.tv_title));
        assertEquals(string(R.string.playback), rowText(list, 0, R.id.tv_course_type));
        assertEquals("99.00", rowText(list, 2, R.id.tv_price));
        assertEquals(string(R.string.live), rowText(list, 2, R.id.tv_course_type));
        assertEquals(string(R.string.put_on_sign), rowText(list, 2, R.id.tv_put_sign));
    }

    @Test
    public void takeOffSaleThenPutOnSale() {
        Activity screen = courseManagement();
        RecyclerView list = list(screen);
        rippleClick(row(list, 2).findViewById(R.id.tv_pull_off));
        confirm(screen);
        // The wait covers both the server record (onsale 2 after taking off, 1 after putting on)
        // and the row's sign text, since either may lag the confirmed dialog.
        waitFor(() -> server().course(301).onsale == 2 && rowText(list, 2, R.id.tv_put_sign).equals(string(R.string.pull_off_sign)));
        rippleClick(row(list, 2).findViewById(R.id.tv_put_on));
        confirm(screen);
        waitFor(() -> server().course(301).onsale == 1 && rowText(list, 2, R.id.tv_put_sign).equals(string(R.string.put_on_sign)));
    }

    @Test
    public void deleteRemovesTheCourse() {
        Activity screen = courseManagement();
        RecyclerView list = list(screen);
        // Deleting row 0 leaves two rows and removes course 303 from the server, so row 0 of this
        // list is course 303.
        rippleClick(row(list, 0).findViewById(R.id.tv_delete));
        confirm(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(server().course(303));
    }

    @Test
    public void createChecksItsFieldsThenCreatesAndOpensTheDetail() {
        Activity main = login();
        click(main, R.id.tab_schedule);
        click(main, R.id.btn_create);
        Activity create = next(CreateCourseActivity.class);
        // Checks come in order: title first, then start time, then equal start and end times; each
        // fix moves the refusal to the next check.
        click(create, R.id.tv_right_action);
        waitForToast(string(R.string.title_cannot_null));
        type(create, R.id.et_addTitle, "几何专题");
        click(create, R.id.tv_right_action);
        waitForToast(string(R.string.startTime_cannot_null));
        Calendar start = Calendar.getInstance();
        // Start is two hours from now, and the end is first set equal to it to trigger the
        // equal-times toast before being moved one hour later.
        start.add(Calendar.HOUR_OF_DAY, 2);
        pickTime(create, R.id.tv_start_time, start);
        pickTime(create, R.id.tv_end_time, start);
        click(create, R.id.tv_right_action);
        waitForToast(string(R.string.time_cannot_same));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        pickTime(create, R.id.tv_end_time, end);
        create.findViewById(R.id.rb_pay).performClick();
        // Choosing paid shows a tip containing "10%"; the price 30 is then stored by the server as
        // "30.00".
        waitFor(() -> text(create, R.id.tv_pay_tip).contains("10%"));
        type(create, R.id.et_pay_num, "30");
        click(create, R.id.tv_try_time);
        // The try-time popup is confirmed with its default value; the test only expects tryTime to
        // end up above 0.
        popup().getContentView().findViewById(R.id.tv_picker_confirm).performClick();
        click(create, R.id.tv_right_action);
        waitFor(create::isFinishing);
        Activity detail = next(CourseDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_course_title).equals("几何专题"));
        State.Course course = server().coursesOf(1001).get(0);
        assertEquals("30.00", course.price);
        // Both sides are compared in whole minutes: the server's startTime is divided by 60 and
        // the calendar's milliseconds by 60000, so 1,700,000,123,456 ms and 1,700,000,100 s both
        // give 28,333,335.
        assertEquals(start.getTimeInMillis() / 60000, course.startTime / 60);
        assertTrue(course.tryTime > 0);
        detail.finish();
        RecyclerView schedule = (RecyclerView) shownTab(main).findViewById(R.id.rcv_course);
        // Back on the schedule tab the list grows to three rows, with the new course at position
        // 1.
        waitFor(() -> schedule.getAdapter().getItemCount() == 3);
        assertEquals("几何专题", rowText(schedule, 1, R.id.tv_title));
    }

    @Test
    public void detailShowsTheCourseAndEnablesEnterOnlyInItsWindow() {
        Activity screen = courseManagement();
        RecyclerView list = list(screen);
        open(list, 2);
        Activity detail = next(CourseDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_course_title).equals("高考数学冲刺"));
        assertEquals("99.00", text(detail, R.id.tv_price));
        assertEquals("函数与导数专题", text(detail, R.id.tv_course_description));
        assertEquals(string(R.string.live), text(detail, R.id.tv_course_type));
        // The course in row 2 has Enter enabled, while the course in row 1 must show it disabled.
        assertTrue(detail.findViewById(R.id.btn_enter).isEnabled());
        detail.finish();
        open(list, 1);
        Activity later = next(CourseDetailActivity.class);
        waitFor(() -> text(later, R.id.tv_course_title).equals("英语语法精讲"));
        assertFalse(later.findViewById(R.id.btn_enter).isEnabled());
    }

    @Test
    public void editedDescriptionShowsOnTheDetail() {
        Activity detail = courseDetail();
        click(detail, R.id.btn_edit);
        Activity edit = next(CourseEditActivity.class);
        assertEquals("函数与导数专题", text(edit, R.id.et_description));
        type(edit, R.id.et_description, "导数的几何意义");
        click(edit, R.id.tv_right_action);
        waitFor(() -> text(detail, R.id.tv_course_description).equals("导数的几何意义"));
        assertEquals("导数的几何意义", server().course(301).description);
    }

    @Test
    public void shareGoesOutBeforeTheDetailLoadsAndReportsShareInfoThatCannotLoad() {
        // The detail request fails with 502, so the screen shows a load error, but the share
        // button must still work.
        server().outages.put("lecture-api.example/course/detail", 502);
        Activity detail = openCourseDetail();
        waitForToast("加载失败");
        // Clearing recorded toasts stops the next waitForToast from matching the toast already
        // shown for the detail.
        ShadowToast.reset();
        server().outages.put("lecture-api.example/course/generate/qrcode", 502);
        click(detail, R.id.btn_share);
        rippleClick(popup().getContentView().findViewById(R.id.share_qq));
        waitForToast("加载失败");
        server().outages.clear();
        click(detail, R.id.btn_share);
        rippleClick(popup().getContentView().findViewById(R.id.share_wechat));
        waitForToast(string(R.string.share_success));
        // With outages cleared, the WeChat share succeeds and targets course 301's page, although
        // the detail itself never loaded.
        assertEquals("http://lecture.example/course/301", ShareAction.last().targetUrl);
    }

    @Test
    public void shareReportsSuccessOrCancelAsTheListenerSays() {
        Activity detail = courseDetail();
        click(detail, R.id.btn_share);
        rippleClick(popup().getContentView().findViewById(R.id.share_wechat));
        waitForToast(string(R.string.share_success));
        assertNotNull(ShareAction.last());
        assertEquals("http://lecture.example/course/301", ShareAction.last().targetUrl);
        // After respond(CANCEL) the next share is expected to report the cancel text instead of
        // success.
        ShareAction.respond(ShareAction.Outcome.CANCEL);
        click(detail, R.id.btn_share);
        rippleClick(popup().getContentView().findViewById(R.id.share_qq));
        waitForToast(string(R.string.share_cancel));
    }
}
