/*
 * Connects SelectPictureAlbumActivity's rvAlbum, tvTitle and tvBack fields to the layout and
 * routes back-button clicks to its OnClick. unbind clears the fields and the listener and then
 * target, so calling it twice throws IllegalStateException.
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

public class SelectPictureAlbumActivity_ViewBinding<T extends SelectPictureAlbumActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after tvBack is nulled.
   */
  private View tvBackView;

  @UiThread
  public SelectPictureAlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'OnClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Debouncing listener that filters rapid repeat clicks before calling target.OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvAlbum = null;
    target.tvTitle = null;
    target.tvBack = null;

    // The listener is removed through the saved view, because target.tvBack is already null here.
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}
