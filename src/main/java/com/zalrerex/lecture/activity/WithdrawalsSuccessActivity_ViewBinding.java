/*
 * Binds the success screen for ButterKnife: it fills the back, title, card, amount and fee text
 * fields on a WithdrawalsSuccessActivity and sends confirm taps to its onClick(View). unbind
 * clears them again and may run only once.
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

public class WithdrawalsSuccessActivity_ViewBinding<T extends WithdrawalsSuccessActivity> implements Unbinder {
  protected T target;

  private View btnConfirmView;

  @UiThread
  public WithdrawalsSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Back is bound as a field only, with no listener, because the activity hides it.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    View view;
    // Confirm is the only click target, so it is the only view kept for unbind.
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
    // Fails on a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvCardNumber = null;
    target.tvAmount = null;
    target.tvFee = null;

    // Removing the listener stops the button from holding a reference to the activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
