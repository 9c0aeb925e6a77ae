/*
 * Connects SettingActivity's tvCache and tvTitle fields and adds debouncing click listeners on
 * four views that forward to its OnClick handler. The four clickable views are not fields on the
 * activity and are kept only as private references here. unbind nulls the fields, removes the four
 * listeners and clears target, so a second call throws IllegalStateException.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View clearCacheView;

  private View logoutView;

  private View backView;

  private View aboutUsView;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field for the error raised when the view is missing or has the wrong
    // type.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCache'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // This view only gets a listener; it is saved here so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'OnClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'OnClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'OnClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCache = null;
    target.tvTitle = null;

    // All four listeners are removed through the saved views, which are then dropped.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;

    this.target = null;
  }
}
