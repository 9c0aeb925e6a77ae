/*
 * Wires the register screen's views into RegisterActivity's fields and sends clicks on four views
 * to its onClick, then undoes this in unbind. The constructor finds each view by id under source
 * and fails if one is missing or of the wrong type. Every click passes the clicked view through,
 * so onClick can switch on its id. unbind nulls the fields and listeners and may run only once.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept, like the next three fields, so unbind can remove click listeners without finding the
   * views again.
   */
  private View viewSendCaptcha;

  private View viewRegister;

  private View viewAgreement;

  private View viewBack;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    // Found once and used both as the field and as the click source; the description text goes
    // into the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_send_captcha, "field 'tvSendCapthcha' and method 'onClick'");
    target.tvSendCapthcha = Utils.castView(view, R.id.tv_send_captcha, "field 'tvSendCapthcha'", TextView.class);
    viewSendCaptcha = view;
    // The debouncing listener ignores more clicks for a short time after one is handled, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The register button is only a click source and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_argeement, "method 'onClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // A second call to unbind fails here instead of reaching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etPhoneNumber = null;
    target.etCaptcha = null;
    target.tvSendCapthcha = null;
    target.etPassword = null;
    target.etName = null;

    // Removing listeners ends the references from the views to the listeners, which call into the
    // activity.
    viewSendCaptcha.setOnClickListener(null);
    viewSendCaptcha = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
