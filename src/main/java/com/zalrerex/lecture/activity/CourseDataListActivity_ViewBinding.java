/*
 * Binds CourseDataListActivity's views. The constructor fills the title, refresh layout, empty
 * view, list, back button and right-action fields from source, and routes back clicks to
 * target.OnClick. unbind clears every field and the listener, and throws if called a second time.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class CourseDataListActivity_ViewBinding<T extends CourseDataListActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  @UiThread
  public CourseDataListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llNoList = Utils.findRequiredViewAsType(source, R.id.ll_noList, "field 'llNoList'", LinearLayout.class);
    target.rcvCourse = Utils.findRequiredViewAsType(source, R.id.rcv_course, "field 'rcvCourse'", RecyclerView.class);
    // The back view is looked up once and serves as both the tvBack field and the click source;
    // castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'OnClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Kept so unbind can remove the listener after the target's fields are cleared.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // tv_right_action is bound as a field, but this binding gives it no listener.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right_action, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.llNoList = null;
    target.rcvCourse = null;
    target.tvBack = null;
    target.tvRight = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
