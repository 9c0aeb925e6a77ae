/*
 * Binds ScheduleFragment's fields to the schedule layout's views and routes taps on the create
 * button and the title-bar right action to its onClick. The two clickable views are stored here so
 * that unbind can detach their listeners. unbind then nulls every field and finally target, which
 * makes a repeated unbind throw.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class ScheduleFragment_ViewBinding<T extends ScheduleFragment> implements Unbinder {
    protected T target;
    private View createButtonView;
    private View rightActionView;

    @UiThread
    public ScheduleFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent or the view
        // has a different type.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.llNoList = Utils.findRequiredViewAsType(view, R.id.ll_noList, "field 'llNoList'", LinearLayout.class);
        target.llCourseList = Utils.findRequiredViewAsType(view, R.id.ll_course_list, "field 'llCourseList'", LinearLayout.class);


        // Looked up once, because the button is both a field and a click source.
        View v = Utils.findRequiredView(view, R.id.btn_create, "field 'btnCreate' and method 'onClick'");
        target.btnCreate = Utils.castView(v, R.id.btn_create, "field 'btnCreate'", Button.class);
        createButtonView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.rcvCourse = Utils.findRequiredViewAsType(view, R.id.rcv_course, "field 'rcvCourse'", RecyclerView.class);
        target.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", TextView.class);


        // Same pattern for the right action; onClick sends both ids to startCreateCourse.
        v= Utils.findRequiredView(view, R.id.tv_right_action, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(v, R.id.tv_right_action, "field 'tvRight'", TextView.class);
        rightActionView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound as a plain View, since only its background color is set.
        target.fakeStatusBar = Utils.findRequiredView(view, R.id.fake_status_bar, "field 'fakeStatusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reached on a second unbind, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.swipeRefreshLayout = null;
        target.llNoList = null;
        target.llCourseList = null;
        target.btnCreate = null;
        target.rcvCourse = null;
        target.tvBack = null;
        target.tvRight = null;
        target.fakeStatusBar = null;

        // Detaching the listeners releases the anonymous classes that capture target.
        createButtonView.setOnClickListener(null);
        createButtonView = null;
        rightActionView.setOnClickListener(null);
        rightActionView = null;

        this.target = null;
    }
}
