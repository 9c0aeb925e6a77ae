/*
 * Connects LiveActivity's view fields to views in the source hierarchy and routes clicks from
 * eleven views to its single onClick method. The constructor resolves each id in turn and throws
 * if any is missing or has the wrong type, so the layout must contain all of them. Views with a
 * click handler are also kept in private fields, including four that have no field in the
 * activity, so unbind can remove their listeners. unbind clears every field and listener and then
 * drops target; calling it again throws.
 */
package com.zalrerex.lecture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class LiveActivity_ViewBinding<T extends LiveActivity> implements Unbinder {
  protected T target;

  /**
   * These private View fields hold the clickable views only so unbind can detach their listeners.
   */
  private View viewTopLayout;

  private View viewIvExchange;

  private View viewIvToggleVoice;

  private View viewIvToggleCamera;

  private View viewIvSwapCamera;

  private View viewIvStartOrStop;

  private View viewBtnInput;

  private View viewBtnBack;

  private View viewTitleBar;

  private View viewBtnSend;

  private View viewIvShare;

  @UiThread
  public LiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup uses the id linearLayout even though the field is called rootLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'rootLayout'", LinearLayout.class);
    // topLayout is both a field and a click source. findRequiredView followed by castView lets one
    // lookup serve both.
    view = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout' and method 'onClick'");
    target.topLayout = Utils.castView(view, R.id.top_layout, "field 'topLayout'", FrameLayout.class);
    viewTopLayout = view;
    // Every listener in this constructor forwards to the same target.onClick, so the view passed
    // in is the only thing that distinguishes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.whiteBoardLayout = Utils.findRequiredViewAsType(source, R.id.white_board_layout, "field 'whiteBoardLayout'", FrameLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
    target.btViewPager = Utils.findRequiredViewAsType(source, R.id.vp_bottom_pager, "field 'btViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The id mixes upper and lower case and must match the layout's id exactly.
    target.tvStartOrStopLiveTip = Utils.findRequiredViewAsType(source, R.id.tv_startOrStop_live, "field 'tvStartOrStopLiveTip'", TextView.class);
    target.badNetStatusLayout = Utils.findRequiredViewAsType(source, R.id.ll_bad_netStatus, "field 'badNetStatusLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_exchange, "field 'ivExchange' and method 'onClick'");
    target.ivExchange = Utils.castView(view, R.id.iv_exchange, "field 'ivExchange'", ImageView.class);
    viewIvExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toggle_voice, "field 'ivToggleVoice' and method 'onClick'");
    target.ivToggleVoice = Utils.castView(view, R.id.iv_toggle_voice, "field 'ivToggleVoice'", ImageView.class);
    viewIvToggleVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toggle_camera, "field 'ivToggleCamera' and method 'onClick'");
    target.ivToggleCamera = Utils.castView(view, R.id.iv_toggle_camera, "field 'ivToggleCamera'", ImageView.class);
    viewIvToggleCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_swap_camera, "field 'ivSwapCamera' and method 'onClick'");
    target.ivSwapCamera = Utils.castView(view, R.id.iv_swap_camera, "field 'ivSwapCamera'", ImageView.class);
    viewIvSwapCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler use the single-step typed lookup and are not kept here for
    // unbind.
    target.ivVoiceToast = Utils.findRequiredViewAsType(source, R.id.iv_voice_open_toast, "field 'ivVoiceToast'", ImageView.class);
    target.llOperationTip = Utils.findRequiredViewAsType(source, R.id.ll_operation_tip, "field 'llOperationTip'", LinearLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_startOrStop, "field 'ivStartOrStop' and method 'onClick'");
    target.ivStartOrStop = Utils.castView(view, R.id.iv_startOrStop, "field 'ivStartOrStop'", ImageView.class);
    viewIvStartOrStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Bound as a ViewGroup, so any container type in the layout passes the cast.
    target.inputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'inputBar'", ViewGroup.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_input, "field 'btnInput' and method 'onClick'");
    target.btnInput = Utils.castView(view, R.id.btn_input, "field 'btnInput'", ImageButton.class);
    viewBtnInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVoiceMode = Utils.findRequiredViewAsType(source, R.id.iv_voice_mode, "field 'ivVoiceMode'", ImageView.class);
    // btn_back has no field in LiveActivity; its view is kept only in viewBtnBack for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // title_bar also has no activity field; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.title_bar, "method 'onClick'");
    viewTitleBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_send and iv_share below follow the same pattern: a listener only, with the view kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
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
    // A second call throws, because the first call cleared target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here, 21 in all. A field added to the
    // constructor needs a matching line here.
    target.rootLayout = null;
    target.topLayout = null;
    target.whiteBoardLayout = null;
    target.videoLayout = null;
    target.btViewPager = null;
    target.tabLayout = null;
    target.tvStartOrStopLiveTip = null;
    target.badNetStatusLayout = null;
    target.ivExchange = null;
    target.ivToggleVoice = null;
    target.ivToggleCamera = null;
    target.ivSwapCamera = null;
    target.ivVoiceToast = null;
    target.llOperationTip = null;
    target.barLayout = null;
    target.ivStartOrStop = null;
    target.tvTitle = null;
    target.inputBar = null;
    target.edtInput = null;
    target.btnInput = null;
    target.ivVoiceMode = null;

    // Each listener captures target, so a listener left attached would keep the activity reachable
    // from its view. The listener is removed before the reference is dropped.
    viewTopLayout.setOnClickListener(null);
    viewTopLayout = null;
    viewIvExchange.setOnClickListener(null);
    viewIvExchange = null;
    viewIvToggleVoice.setOnClickListener(null);
    viewIvToggleVoice = null;
    viewIvToggleCamera.setOnClickListener(null);
    viewIvToggleCamera = null;
    viewIvSwapCamera.setOnClickListener(null);
    viewIvSwapCamera = null;
    viewIvStartOrStop.setOnClickListener(null);
    viewIvStartOrStop = null;
    viewBtnInput.setOnClickListener(null);
    viewBtnInput = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTitleBar.setOnClickListener(null);
    viewTitleBar = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;

    // Clearing target last is what makes the null check at the top reject a repeat call.
    this.target = null;
  }
}
