/*
 * Binds the first reset screen's views into ResetPasswordActivity and sends clicks on the
 * send-captcha text, next-step button and back view to its onClick. The constructor finds each
 * view by id under source and fails if it is missing or of the wrong type. unbind clears the
 * fields and listeners and throws if it is called twice.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind checks it to detect a second call.
   */
  protected T target;

  private View viewSendCaptcha;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View viewNextStep;

  private View viewBack;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_reset_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_reset_captcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_send_captcha, "field 'tvSendCapthcha' and method 'onClick'");
    target.tvSendCapthcha = Utils.castView(view, R.id.tv_reset_send_captcha, "field 'tvSendCapthcha'", TextView.class);
    viewSendCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The next-step button is both a field and a click source, so it is found once and cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view is only a click source and has no activity field.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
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
    // Throws when the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etPhoneNumber = null;
    target.etCaptcha = null;
    target.tvSendCapthcha = null;
    target.btnNextStep = null;

    // Removing the listeners drops their references to the activity.
    viewSendCaptcha.setOnClickListener(null);
    viewSendCaptcha = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
