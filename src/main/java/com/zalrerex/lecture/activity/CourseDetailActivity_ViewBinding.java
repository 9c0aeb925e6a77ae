/*
 * Wires CourseDetailActivity to its layout. The constructor looks up each required view under
 * source and assigns it to the activity's fields. It attaches debounced click listeners that all
 * forward to the activity's single OnClick method, which must then tell the views apart by id. The
 * four clickable views are also kept in this object's own fields so unbind can detach their
 * listeners later. After unbind, both the activity fields and the held views are null, and unbind
 * may run only once.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.RippleLayout;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener. tv_back and btn_edit have no activity field, so this
   * object holds the only reference to those two views.
   */
  private View viewBtnEdit;

  private View viewTvBack;

  private View viewBtnShare;

  private View viewBtnEnter;

  @UiThread
  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used here instead of findRequiredViewAsType because this view needs both
    // a field and a listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'OnClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", FrameLayout.class);
    viewBtnShare = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still pending
    // on the main thread, so a double tap does not call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
    target.bottomRippleLayout = Utils.findRequiredViewAsType(source, R.id.bottom_ripple_layout, "field 'bottomRippleLayout'", RippleLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_course_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvPutSign = Utils.findRequiredViewAsType(source, R.id.tv_put_sign, "field 'tvPutSign'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'tvType'", TextView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'tvEnterLive' and method 'OnClick'");
    target.tvEnterLive = Utils.castView(view, R.id.btn_enter, "field 'tvEnterLive'", TextView.class);
    viewBtnEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", FrameLayout.class);
    // Listener only: the back view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'OnClick'");
    viewBtnEdit = view;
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
    // A second call fails here instead of calling setOnClickListener on views that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnShare = null;
    target.layoutMain = null;
    target.bottomRippleLayout = null;
    target.tvTitle = null;
    target.ivThumbnail = null;
    target.tvPutSign = null;
    target.tvType = null;
    target.tvCourseTitle = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvDescription = null;
    target.tvEnterLive = null;
    target.layoutHead = null;

    // Removing the listeners drops the anonymous classes' captured reference to target, so the
    // views no longer keep the activity reachable.
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnEnter.setOnClickListener(null);
    viewBtnEnter = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;

    // Cleared last, because this null is the marker checked at the top.
    this.target = null;
  }
}
