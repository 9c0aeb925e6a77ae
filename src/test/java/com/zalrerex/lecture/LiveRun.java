package com.zalrerex.lecture;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;

import com.zalrerex.lecture.activity.LiveActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowCamera;

/** Tests that go into the live room of the seeded course that starts in ten minutes. */
public abstract class LiveRun extends AppRun {
    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Schedule tab, the first course's "enter", then the live room. */
    public static LiveActivity enterFromSchedule() {
        Activity main = login();
        click(main, R.id.tab_schedule);
        RecyclerView list = (RecyclerView) shownTab(main).findViewById(R.id.rcv_course);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.tv_enter_course).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        return next(LiveActivity.class);
    }
}
