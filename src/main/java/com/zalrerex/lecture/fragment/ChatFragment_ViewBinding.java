/*
 * Connects a ChatFragment to its layout: the constructor finds the video container, the two chat
 * lists and the online-member label by id inside the given root view, casts each to its expected
 * type and stores it in the fragment's field, and unbind later clears those fields.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
    target.rvSimpleChat = Utils.findRequiredViewAsType(source, R.id.rv_simple_chat, "field 'rvSimpleChat'", RecyclerView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.tvOnlineMember = Utils.findRequiredViewAsType(source, R.id.tv_online_member, "field 'tvOnlineMember'", TextView.class);
  }

  /**
   * Works once per binding; a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoLayout = null;
    target.rvSimpleChat = null;
    target.rvChat = null;
    target.tvOnlineMember = null;

    this.target = null;
  }
}
