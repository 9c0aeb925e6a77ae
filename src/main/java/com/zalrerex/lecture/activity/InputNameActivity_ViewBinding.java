/*
 * Wires InputNameActivity's four view fields from the source hierarchy and sends clicks on the
 * back and right-action views to its onClick. A missing or mistyped id throws at bind time, and
 * the message names the field. unbind nulls the fields, detaches both listeners and can run only
 * once.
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
import com.zalrerex.lecture.widget.ClearEditText;

public class InputNameActivity_ViewBinding<T extends InputNameActivity> implements Unbinder {
  protected T target;

  private View viewTvBack;

  private View viewTvRightAction;

  @UiThread
  public InputNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    // One lookup serves both the field and the click listener. The message names both, so a
    // failure points to each use.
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
    // Rapid taps on save are filtered by the debouncing listener, so a quick double tap does not
    // send two nickname updates back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call cleared target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.tvBack = null;
    target.tvRight = null;
    target.tvTitle = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvRightAction.setOnClickListener(null);
    viewTvRightAction = null;

    this.target = null;
  }
}
