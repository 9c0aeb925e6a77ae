/*
 * Binds CreateCourseActivity's views and click handling. The constructor looks up each required
 * view in source by id, casts it, stores it in the activity's field, and routes clicks on five of
 * the views to the activity's onClick. Those five views are also kept here so unbind can detach
 * their listeners. unbind clears every bound field and listener and can run only once per binding.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class CreateCourseActivity_ViewBinding<T extends CreateCourseActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Views that have click listeners, kept only so unbind can remove those listeners.
   */
  private View startTimeView;

  private View endTimeView;

  private View rightActionView;

  private View backView;

  private View tryTimeView;

  @UiThread
  public CreateCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so a single lookup serves both the field assignment and the
    // click binding.
    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type, so layout ids and field types must stay in step.
    target.etAddTitle = Utils.findRequiredViewAsType(source, R.id.et_addTitle, "field 'etAddTitle'", EditText.class);
    target.tvLimitSize = Utils.findRequiredViewAsType(source, R.id.tv_limitSize, "field 'tvLimitSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onClick, which keeps
    // a double tap on create from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_action, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_right_action, "field 'tvNext'", TextView.class);
    rightActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.etPayNum = Utils.findRequiredViewAsType(source, R.id.et_pay_num, "field 'etPayNum'", EditText.class);
    target.tvPayTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip, "field 'tvPayTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_try_time, "field 'tvTryTime' and method 'onClick'");
    target.tvTryTime = Utils.castView(view, R.id.tv_try_time, "field 'tvTryTime'", TextView.class);
    tryTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTryTime = Utils.findRequiredViewAsType(source, R.id.ll_try_time, "field 'llTryTime'", LinearLayout.class);
    target.rlPayFrame = Utils.findRequiredViewAsType(source, R.id.rl_pay_frame, "field 'rlPayFrame'", RelativeLayout.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etAddTitle = null;
    target.tvLimitSize = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvNext = null;
    target.tvTitle = null;
    target.tvBack = null;
    target.radioGroup = null;
    target.etPayNum = null;
    target.tvPayTip = null;
    target.tvTryTime = null;
    target.llTryTime = null;
    target.rlPayFrame = null;
    target.layoutMain = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // target.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    rightActionView.setOnClickListener(null);
    rightActionView = null;
    backView.setOnClickListener(null);
    backView = null;
    tryTimeView.setOnClickListener(null);
    tryTimeView = null;

    this.target = null;
  }
}
