/*
 * Binds the FAQ screen for ButterKnife: it sets the list and title fields on a
 * WithdrawalsFQAActivity and sends taps on the back view to its onClick(View). unbind undoes both
 * and may run only once.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class WithdrawalsFQAActivity_ViewBinding<T extends WithdrawalsFQAActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  @UiThread
  public WithdrawalsFQAActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time, with the field name taken from
    // the string.
    target.rvFQA = Utils.findRequiredViewAsType(source, R.id.rv_fqa, "field 'rvFQA'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // Back is only a click target, so it is looked up untyped and kept just for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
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
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvFQA = null;
    target.tvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}
