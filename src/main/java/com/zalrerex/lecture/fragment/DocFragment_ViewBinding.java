/*
 * Connects a DocFragment to its layout and its click handling. The constructor finds each required
 * view by id within the given root and casts it into the matching fragment field. For the two tab
 * buttons, the load button and the album label, it also installs a click listener that forwards to
 * the fragment's onClick. Those four views are kept in this object's own fields so unbind can
 * detach their listeners after clearing the fragment's references.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class DocFragment_ViewBinding<T extends DocFragment> implements Unbinder {
  protected T target;

  private View btnDocSelectView;

  private View btnPicSelectView;

  private View btnLoadView;

  private View tvPicAlbumView;

  @UiThread
  public DocFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, using the quoted text to name
    // the field and method in the error; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_doc_select, "field 'btnDocSelect' and method 'onClick'");
    target.btnDocSelect = Utils.castView(view, R.id.btn_doc_select, "field 'btnDocSelect'", Button.class);
    btnDocSelectView = view;
    // DebouncingOnClickListener collapses rapid repeated taps on a bound view into a single
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pic_select, "field 'btnPicSelect' and method 'onClick'");
    target.btnPicSelect = Utils.castView(view, R.id.btn_pic_select, "field 'btnPicSelect'", Button.class);
    btnPicSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_load, "field 'btnLoad' and method 'onClick'");
    target.btnLoad = Utils.castView(view, R.id.btn_load, "field 'btnLoad'", Button.class);
    btnLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvDoc = Utils.findRequiredViewAsType(source, R.id.rv_doc, "field 'rvDoc'", RecyclerView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvPic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_album, "field 'tvPicAlbum' and method 'onClick'");
    target.tvPicAlbum = Utils.castView(view, R.id.tv_select_album, "field 'tvPicAlbum'", TextView.class);
    tvPicAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fragment's fields first, then removes each listener through the saved view
   * references; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnDocSelect = null;
    target.btnPicSelect = null;
    target.btnLoad = null;
    target.rvDoc = null;
    target.rvPic = null;
    target.tvPicAlbum = null;

    btnDocSelectView.setOnClickListener(null);
    btnDocSelectView = null;
    btnPicSelectView.setOnClickListener(null);
    btnPicSelectView = null;
    btnLoadView.setOnClickListener(null);
    btnLoadView = null;
    tvPicAlbumView.setOnClickListener(null);
    tvPicAlbumView = null;

    this.target = null;
  }
}
