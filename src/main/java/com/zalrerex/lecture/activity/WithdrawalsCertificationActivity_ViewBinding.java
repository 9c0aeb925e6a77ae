/*
 * Binds the captcha screen's views for ButterKnife: it fills the title, phone, captcha input and
 * resend fields on a WithdrawalsCertificationActivity. It sends taps on back, resend and confirm
 * to that activity's onClick(View), which branches on the view id. unbind reverses the binding,
 * nulling each field and removing each listener, and may run only once.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class WithdrawalsCertificationActivity_ViewBinding<T extends WithdrawalsCertificationActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  private View tvSendCaptchaView;

  private View btnConfirmView;

  @UiThread
  public WithdrawalsCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back and resend are both fields and click targets, so each is found once as a View and then
    // cast for its field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_captcha, "field 'tvSendCaptcha' and method 'onClick'");
    target.tvSendCaptcha = Utils.castView(view, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
    tvSendCaptchaView = view;
    // The activity enables and disables this same view during the countdown; the listener stays
    // attached while it is disabled, but a disabled view does not deliver clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Confirm needs no field, since the activity only reacts to its clicks.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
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
    // A second unbind throws instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvPhoneNumber = null;
    target.etCaptcha = null;
    target.tvSendCaptcha = null;

    // Listener removal drops the views' references to the activity held by the anonymous
    // listeners.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvSendCaptchaView.setOnClickListener(null);
    tvSendCaptchaView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
