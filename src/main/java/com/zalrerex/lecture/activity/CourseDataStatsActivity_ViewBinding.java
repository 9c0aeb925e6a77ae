/*
 * Binds CourseDataStatsActivity's view fields to views found under a source view and routes clicks
 * on tv_back to the activity's OnClick. The constructor does every lookup at once, each requiring
 * a view with the given id and type. unbind reverses this by clearing the fields, the click
 * listener and the target, so a second unbind throws IllegalStateException.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zalrerex.lecture.R;

public class CourseDataStatsActivity_ViewBinding<T extends CourseDataStatsActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks bindings that are already released.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public CourseDataStatsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'tvMemberNum'", TextView.class);
    target.tvLivePlayNum = Utils.findRequiredViewAsType(source, R.id.tv_live_play_num, "field 'tvLivePlayNum'", TextView.class);
    target.tvPlaybackPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_playback_play_num, "field 'tvPlaybackPlayNum'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'pieChart'", PieChart.class);
    target.rewardTable = Utils.findRequiredViewAsType(source, R.id.table_reward_list, "field 'rewardTable'", TableLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivThumbnail = null;
    target.tvCourseTitle = null;
    target.tvMemberNum = null;
    target.tvLivePlayNum = null;
    target.tvPlaybackPlayNum = null;
    target.pieChart = null;
    target.rewardTable = null;
    target.swipeRefreshLayout = null;

    // The anonymous listener holds the target, so removing it drops that reference along with the
    // fields.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
