/*
 * Connects a WhiteBoardFragment to the views of its inflated layout and routes their taps to its
 * onClick. The constructor looks up each view by id, casts it to the field's type and assigns it
 * to the target. It attaches a debouncing click listener to five clickable views, keeping each of
 * them in a private field. unbind later nulls the target's fields, detaches those listeners and
 * clears the target, so it may succeed only once.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.cloudlivepublish.view.WhiteBoardView;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.HorizontalScrollListView;

public class WhiteBoardFragment_ViewBinding<T extends WhiteBoardFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners; btn_select_doc has no field in the fragment, so
   * viewSelectDoc is its only reference here.
   */
  private View viewLoadTip;

  private View viewPrePage;

  private View viewNextPage;

  private View viewWhiteBoard;

  private View viewSelectDoc;

  @UiThread
  public WhiteBoardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.whiteBoardLayout = Utils.findRequiredViewAsType(source, R.id.layout_white_board, "field 'whiteBoardLayout'", RelativeLayout.class);
    target.lvThumbImage = Utils.findRequiredViewAsType(source, R.id.lv_thumbImage_list, "field 'lvThumbImage'", HorizontalScrollListView.class);
    // The description string names the field and method in the error ButterKnife raises when this
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_load_tip, "field 'tvLoadTip' and method 'onClick'");
    target.tvLoadTip = Utils.castView(view, R.id.tv_load_tip, "field 'tvLoadTip'", TextView.class);
    viewLoadTip = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeated
    // taps do not all reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llThumbListLayout = Utils.findRequiredViewAsType(source, R.id.ll_thumbList_layout, "field 'llThumbListLayout'", LinearLayout.class);
    target.rlLoadTip = Utils.findRequiredViewAsType(source, R.id.rl_load_tip, "field 'rlLoadTip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pre_page, "field 'ivPrePage' and method 'onClick'");
    target.ivPrePage = Utils.castView(view, R.id.iv_pre_page, "field 'ivPrePage'", ImageView.class);
    viewPrePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_page, "field 'ivNextPage' and method 'onClick'");
    target.ivNextPage = Utils.castView(view, R.id.iv_next_page, "field 'ivNextPage'", ImageView.class);
    viewNextPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNoDocLayout = Utils.findRequiredViewAsType(source, R.id.ll_noDoc_layout, "field 'llNoDocLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.white_board, "field 'whiteBoardView' and method 'onClick'");
    target.whiteBoardView = Utils.castView(view, R.id.white_board, "field 'whiteBoardView'", WhiteBoardView.class);
    viewWhiteBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_doc, "method 'onClick'");
    viewSelectDoc = view;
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
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.whiteBoardLayout = null;
    target.lvThumbImage = null;
    target.tvLoadTip = null;
    target.llThumbListLayout = null;
    target.rlLoadTip = null;
    target.ivPrePage = null;
    target.ivNextPage = null;
    target.llNoDocLayout = null;
    target.whiteBoardView = null;

    // Listeners are removed through the saved views because the target's own view fields were
    // already nulled above.
    viewLoadTip.setOnClickListener(null);
    viewLoadTip = null;
    viewPrePage.setOnClickListener(null);
    viewPrePage = null;
    viewNextPage.setOnClickListener(null);
    viewNextPage = null;
    viewWhiteBoard.setOnClickListener(null);
    viewWhiteBoard = null;
    viewSelectDoc.setOnClickListener(null);
    viewSelectDoc = null;

    // Clearing the target last is what the null check at the top of unbind relies on.
    this.target = null;
  }
}
