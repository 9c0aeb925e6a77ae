/*
 * Checks the three main tabs against the teacher and courses seeded on the fake server. Home shows
 * dashboard figures, reloads on pull and opens one screen per tile. Schedule pages in tens,
 * survives a failed page, stops at the end and refreshes from the top. Person keeps two switches
 * across a restart and opens its rows. shownText reads a TextView from whichever tab is showing,
 * so the same id can be read on home and on person. Other tests cover an expired session and
 * recreation keeping each tab fragment once.
 */
package com.zalrerex.lecture.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerex.cloudlivepublish.presenter.AppSettings;
import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.CourseDataListActivity;
import com.zalrerex.lecture.activity.CourseManageActivity;
import com.zalrerex.lecture.activity.IncomeDetailActivity;
import com.zalrerex.lecture.activity.LoginActivity;
import com.zalrerex.lecture.activity.PersonInfoActivity;
import com.zalrerex.lecture.activity.SettingActivity;
import com.zalrerex.lecture.activity.StudentManageActivity;
import com.zalrerex.lecture.activity.UploadActivity;

import org.junit.Test;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TabsTest extends AppRun {
    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
     * shown tab has no such view.
     */
    static String shownText(Activity main, int id) {
        return ((TextView) shownTab(main).findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheDashboardReloadsAndOpensItsTiles() {
        Activity main = login();
        waitFor(() -> shownText(main, R.id.tv_name).equals("王老师"));
        assertEquals("13", shownText(main, R.id.tv_sale_course_total));
        assertEquals("12", shownText(main, R.id.tv_member_num));
        assertEquals("816.20", shownText(main, R.id.tv_income));
        // The changed nickname can only appear after the pull, so the wait proves the tab reloaded
        // from the server.
        server().teacher(1001).nickname = "王芳老师";
        pullToRefresh(main.findViewById(R.id.scroll_view));
        waitFor(() -> shownText(main, R.id.tv_name).equals("王芳老师"));
        // tiles and screens are parallel arrays: clicking the i-th tile must start the i-th
        // activity class, read from the next started intent.
        int[] tiles = {R.id.layout_balance_item, R.id.layout_class_manage, R.id.layout_class_data, R.id.layout_student_manage};
        Class<?>[] screens = {IncomeDetailActivity.class, CourseManageActivity.class, CourseDataListActivity.class,
                StudentManageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity()
                    .getComponent().getClassName());
        }
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity main = login();
        waitFor(() -> shownText(main, R.id.tv_name).equals("王老师"));
        // Clearing sessions makes the server reject the current session, so the refresh must
        // finish the main screen and open login.
        server().sessions.clear();
        pullToRefresh(main.findViewById(R.id.scroll_view));
        waitFor(main::isFinishing);
        next(LoginActivity.class);
    }

    /**
     * Ids start at 900 so removeIf(c.id >= 900) drops them later; course i starts 2+i days ahead
     * and lasts an hour, e.g. i=0 starts 172800 s from now and ends 3600 s after that.
     */
    private static void addCourses(int count) {
        for (int i = 0; i < count; i++) {
            State.Course course = new State.Course();
            course.id = 900 + i;
            course.teacher = 1001;
            course.title = "加课 " + i;
            course.price = "9.00";
            course.startTime = System.currentTimeMillis() / 1000 + 86400 * (2 + i);
            course.endTime = course.startTime + 3600;
            server().courses.add(course);
        }
    }

    @Test
    public void scheduleListsPagesAndStopsAtTheEnd() {
        // The final refresh leaves 2 seeded courses, so with 12 added the list holds 14: the first
        // page brings 10, the next brings 4, and further scrolls change nothing.
        addCourses(12);
        Activity main = login();
        click(main, R.id.tab_schedule);
        RecyclerView list = (RecyclerView) shownTab(main).findViewById(R.id.rcv_course);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("高考数学冲刺", rowText(list, 0, R.id.tv_title));
        assertTrue(rowText(list, 0, R.id.tv_start_time).startsWith("即将开课"));
        assertTrue(row(list, 0).findViewById(R.id.tv_enter_course).isEnabled());
        assertFalse(row(list, 1).findViewById(R.id.tv_enter_course).isEnabled());
        // A 502 on the list request makes the first load-more fail with a toast; once cleared,
        // scrolling again must retry that page and bring the remaining 4.
        server().outages.put("lecture-api.example/teacher/course/kaijiang/list", 502);
        scrollToEnd(list);
        waitForToast("加载失败");
        server().outages.clear();
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        scrollToEnd(list);
        scrollToEnd(list);
        settleFor(500);
        assertEquals(14, list.getAdapter().getItemCount());
        server().courses.removeIf(c -> c.id >= 900);
        // Scrolls back to the top and lays the list out again so the swipe layout sees it at its
        // start and accepts the pull.
        list.scrollToPosition(0);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        pullToRefresh(shownTab(main).findViewById(R.id.swipe_refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theShownTabStaysAloneWhenTheScreenTurns() {
        Activity main = login();
        click(main, R.id.tab_schedule);
        Activity turned = recreate();
        android.view.ViewGroup tabs = (android.view.ViewGroup) turned.findViewById(R.id.fragment_container);
        // After recreation the container holds two tab fragments, not duplicates; choosing home
        // must hide the other child with GONE rather than remove it.
        assertEquals(2, tabs.getChildCount());
        assertTrue(turned.findViewById(R.id.tab_schedule).isSelected());
        assertTrue(shownTab(turned).findViewById(R.id.rcv_course) != null);
        click(turned, R.id.tab_home);
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
        assertTrue(shownTab(turned).findViewById(R.id.tv_sale_course_total) != null);
    }

    @Test
    public void scheduleShowsTheEmptyView() {
        server().courses.removeIf(c -> c.teacher == 1001);
        Activity main = login();
        click(main, R.id.tab_schedule);
        waitFor(() -> shownTab(main).findViewById(R.id.ll_noList).getVisibility() == View.VISIBLE);
    }

    @Test
    public void personShowsTheTeacherKeepsTheSwitchesAndOpensItsRows() {
        Activity main = login();
        // the person tab shows the teacher that the dashboard loaded
        waitFor(() -> shownText(main, R.id.tv_name).equals("王老师"));
        click(main, R.id.tab_person);
        waitFor(() -> shownText(main, R.id.tv_name).equals("王老师"));
        // Both switches are turned off here; the settings must stay off after a restart, and the
        // next launch finishes itself and moves on to the main screen.
        tap(shownTab(main).findViewById(R.id.sb_draw_switch));
        tap(shownTab(main).findViewById(R.id.sb_beauty_switch));
        assertFalse(AppSettings.isDrawEnabled());
        restart();
        assertFalse(AppSettings.isDrawEnabled());
        assertFalse(AppSettings.isSkinBlurEnabled());
        Activity again = launch();
        assertTrue(again.isFinishing());
        Activity main2 = next(com.zalrerex.lecture.activity.MainActivity.class);
        click(main2, R.id.tab_person);
        int[] rows = {R.id.rl_avatar, R.id.rl_goto_upload, R.id.rl_setting};
        Class<?>[] screens = {PersonInfoActivity.class, UploadActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main2, rows[i]);
            assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity()
                    .getComponent().getClassName());
        }
    }
}
