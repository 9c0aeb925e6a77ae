/*
 * Connects an AlertDialogFragment to its inflated dialog view. The constructor looks up the title
 * and content text views and stores them in the fragment's fields. It also routes clicks on the
 * confirm button to the fragment's onClick. unbind reverses each of these steps.
 */
package com.zalrerex.lecture.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class AlertDialogFragment_ViewBinding<T extends AlertDialogFragment> implements Unbinder {
  protected T target;

  private View viewBtnConfirm;

  @UiThread
  public AlertDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    // DebouncingOnClickListener ignores clicks that come in rapid succession, then forwards the
    // click view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;

    // Removing the click listener drops the button's reference to the fragment.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;

    this.target = null;
  }
}
