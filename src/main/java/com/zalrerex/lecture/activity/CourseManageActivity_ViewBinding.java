/*
 * Binds CourseManageActivity's title, refresh layout, empty-state layout, create button, recycler
 * view and title-bar views from source. Clicks on the create button and the back and right-action
 * views go to the activity's onClick through debounced listeners. Those three views are also held
 * here so unbind can detach their listeners after setting every field to null; a second unbind
 * throws.
 */
package com.zalrerex.lecture.activity;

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

public class CourseManageActivity_ViewBinding<T extends CourseManageActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these views also lives in an activity field, but unbind sets those to null first, so
   * this copy is what still lets it reach the view to remove the listener.
   */
  private View viewBtnCreate;

  private View viewTvBack;

  private View viewTvRightAction;

  @UiThread
  public CourseManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llNoList = Utils.findRequiredViewAsType(source, R.id.ll_noList, "field 'llNoList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    viewBtnCreate = view;
    // All three listeners call the same onClick, which switches on the view id. Repeated taps that
    // arrive before the first is handled are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rcvCourse = Utils.findRequiredViewAsType(source, R.id.rcv_course, "field 'rcvCourse'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_action, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right_action, "field 'tvRight'", TextView.class);
    viewTvRightAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind before it uses the view fields that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.llNoList = null;
    target.btnCreate = null;
    target.rcvCourse = null;
    target.tvBack = null;
    target.tvRight = null;

    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvRightAction.setOnClickListener(null);
    viewTvRightAction = null;

    // Cleared last so the guard above recognises a finished unbind.
    this.target = null;
  }
}
