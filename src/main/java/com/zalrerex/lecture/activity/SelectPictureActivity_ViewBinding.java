/*
 * Connects SelectPictureActivity's annotated view fields and its onClick handler to the inflated
 * layout, and undoes that in unbind. The constructor finds each required view by id and casts it
 * to the field's type. For the two clickable views it also keeps a private reference and installs
 * a debouncing listener that forwards to target.onClick. unbind clears the fields, the listeners
 * and then target, so a second call throws IllegalStateException.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class SelectPictureActivity_ViewBinding<T extends SelectPictureActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listener after those fields
   * are nulled.
   */
  private View layoutSelectFoldView;

  private View tvBackView;

  @UiThread
  public SelectPictureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field for the error raised when the id is missing or the view has the
    // wrong type.
    target.rcvPicture = Utils.findRequiredViewAsType(source, R.id.rcv_picture, "field 'rcvPicture'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_select_fold, "field 'layoutSelectFold' and method 'onClick'");
    target.layoutSelectFold = Utils.castView(view, R.id.layout_select_fold, "field 'layoutSelectFold'", LinearLayout.class);
    layoutSelectFoldView = view;
    // The debouncing listener filters out rapid repeat clicks before target.onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFoldName = Utils.findRequiredViewAsType(source, R.id.tv_fold_name, "field 'tvFoldName'", TextView.class);
    target.layoutFold = Utils.findRequiredViewAsType(source, R.id.fold_layout, "field 'layoutFold'", FrameLayout.class);
    target.rcvFold = Utils.findRequiredViewAsType(source, R.id.rcv_fold, "field 'rcvFold'", RecyclerView.class);
    target.ivGalleryTip = Utils.findRequiredViewAsType(source, R.id.gallery_tip, "field 'ivGalleryTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvPicture = null;
    target.layoutSelectFold = null;
    target.tvFoldName = null;
    target.layoutFold = null;
    target.rcvFold = null;
    target.ivGalleryTip = null;
    target.tvBack = null;

    // Listeners are removed through the saved views, because the target's fields are already null
    // at this point.
    layoutSelectFoldView.setOnClickListener(null);
    layoutSelectFoldView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}
