/*
 * Binds CourseEditActivity's fields to views in source and routes clicks on the thumbnail, back,
 * right-action and select-image views to the activity's onClick through debounced listeners. Those
 * four views are held here so unbind can remove their listeners. unbind then sets every bound
 * field to null and may be called only once.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class CourseEditActivity_ViewBinding<T extends CourseEditActivity> implements Unbinder {
  protected T target;

  /**
   * Held only for unbind. The select-image button has no activity field, so viewBtnSelectImage is
   * the only reference to it here.
   */
  private View viewIvThumbnail;

  private View viewTvBack;

  private View viewTvRightAction;

  private View viewBtnSelectImage;

  @UiThread
  public CourseEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutThumbnail = Utils.findRequiredViewAsType(source, R.id.layout_thumbnail, "field 'layoutThumbnail'", FrameLayout.class);
    // One lookup serves both the ivThumbnail field and its click listener.
    view = Utils.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail' and method 'onClick'");
    target.ivThumbnail = Utils.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    viewIvThumbnail = view;
    // Debouncing ignores a repeated click that arrives before the first has been handled, so the
    // picker is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    // Listener only: the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_select_image, "method 'onClick'");
    viewBtnSelectImage = view;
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
    // Guards against a second unbind, which would otherwise reach the view fields after they were
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutThumbnail = null;
    target.ivThumbnail = null;
    target.tvBack = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.etDescription = null;

    // Detaching the listeners releases the captured target, so the views stop referencing the
    // activity.
    viewIvThumbnail.setOnClickListener(null);
    viewIvThumbnail = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvRightAction.setOnClickListener(null);
    viewTvRightAction = null;
    viewBtnSelectImage.setOnClickListener(null);
    viewBtnSelectImage = null;

    this.target = null;
  }
}
