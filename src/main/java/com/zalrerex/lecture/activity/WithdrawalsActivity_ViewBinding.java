/*
 * Connects the withdrawal screen's views to a WithdrawalsActivity instance for ButterKnife and
 * clears those links again on unbind. The constructor looks up each view by id from the source
 * view, stores the typed views in the activity's fields, and sends taps on five views to the
 * activity's single onClick(View) method. The activity reads which view was tapped from the view
 * id it receives. The constructor must run before the activity touches its bound fields, and
 * unbind may run only once.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.BankCardEditText;

public class WithdrawalsActivity_ViewBinding<T extends WithdrawalsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here only so unbind can remove their listeners later; none of them is
   * read anywhere else.
   */
  private View tvBackView;

  private View btnExtractView;

  private View tvArgeementView;

  private View ivFaqView;

  private View tvAllExtractView;

  @UiThread
  public WithdrawalsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_back is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and reused for the listener; the string only labels the error thrown when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so onClick is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", BankCardEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    // The refresh layout and the edit texts are fields only and get no listener.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The extract, agreement, FAQ and withdraw-all views are click targets with no field on the
    // activity, so they are looked up untyped.
    view = Utils.findRequiredView(source, R.id.btn_extract, "method 'onClick'");
    btnExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_argeement, "method 'onClick'");
    tvArgeementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_faq, "method 'onClick'");
    ivFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_extract, "method 'onClick'");
    tvAllExtractView = view;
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
    // Calling unbind a second time fails fast here instead of setting fields on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvTotalAmount = null;
    target.etCardNumber = null;
    target.etName = null;
    target.etAmount = null;
    target.swipeRefreshLayout = null;

    // Detaching each listener breaks the link from the view back to the activity through the
    // anonymous listener, so the views no longer keep it reachable.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnExtractView.setOnClickListener(null);
    btnExtractView = null;
    tvArgeementView.setOnClickListener(null);
    tvArgeementView = null;
    ivFaqView.setOnClickListener(null);
    ivFaqView = null;
    tvAllExtractView.setOnClickListener(null);
    tvAllExtractView = null;

    this.target = null;
  }
}
