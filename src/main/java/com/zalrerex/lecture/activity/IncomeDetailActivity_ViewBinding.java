/*
 * Connects IncomeDetailActivity's annotated fields to views in the given source hierarchy and
 * routes clicks on the back button and the withdrawals layout to its onClick. The constructor
 * looks up each id and throws if one is missing or has the wrong type. It keeps the two clickable
 * views so that unbind can detach their listeners. unbind clears the fields and the listeners and
 * can run only once; a second call throws.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class IncomeDetailActivity_ViewBinding<T extends IncomeDetailActivity> implements Unbinder {
  protected T target;

  private View viewTvBack;

  private View viewLayoutWithdrawals;

  @UiThread
  public IncomeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the requested class. The quoted text names
    // the field in that error.
    target.rcvIncome = Utils.findRequiredViewAsType(source, R.id.rcv_income, "field 'rcvIncome'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so rapid taps on
    // back do not reach onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_withdrawals has no field in the activity. The view is kept here only so its listener
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.layout_withdrawals, "method 'onClick'");
    viewLayoutWithdrawals = view;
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
    // A null target means unbind has already run, because the last step of unbind clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvIncome = null;
    target.swipeRefreshLayout = null;
    target.tvTotalIncome = null;
    target.tvTitle = null;
    target.tvBack = null;

    // Removing the listeners releases their hold on target, so the views no longer keep the
    // activity reachable.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewLayoutWithdrawals.setOnClickListener(null);
    viewLayoutWithdrawals = null;

    this.target = null;
  }
}
