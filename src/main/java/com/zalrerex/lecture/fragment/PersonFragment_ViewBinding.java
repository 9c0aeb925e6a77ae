/*
 * Connects PersonFragment's fields to views in the inflated person layout and sends taps on the
 * avatar, upload and setting rows to its OnClick. The constructor does all lookups by id and keeps
 * the three clickable views. unbind nulls the fragment's fields, detaches those listeners and
 * clears target, after which any further unbind throws.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.CircularImageView;
import com.zalrerex.lecture.widget.SwitchButton;

public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
    protected T target;
    private View rlAvatarView;
    private View gotoUploadView;
    private View settingView;

    @UiThread
    public PersonFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // The avatar row is both a field and a click source, so it is looked up once and then
        // cast. A missing id or a wrong type throws an exception naming rlAvatar.
        View v = Utils.findRequiredView(view, R.id.rl_avatar, "field 'rlAvatar' and method 'OnClick'");
        target.rlAvatar = Utils.castView(v, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
        rlAvatarView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.civAvatar = Utils.findRequiredViewAsType(view, R.id.civ_avatar, "field 'civAvatar'", CircularImageView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // Kept as a plain View, since the fragment only sets its background color.
        target.fakeStatusBar = Utils.findRequiredView(view, R.id.fake_status_bar, "field 'fakeStatusBar'");
        target.sbDrawSwitch = Utils.findRequiredViewAsType(view, R.id.sb_draw_switch, "field 'sbDrawSwitch'", SwitchButton.class);
        target.sbBeautySwitch = Utils.findRequiredViewAsType(view, R.id.sb_beauty_switch, "field 'sbBeautySwitch'", SwitchButton.class);
        // The upload and setting rows have no field on the fragment; only their clicks are wired.
        v = Utils.findRequiredView(view, R.id.rl_goto_upload, "method 'OnClick'");
        gotoUploadView = v;
        // Debouncing drops a rapid second tap, so a quick double tap on the row starts its
        // activity only once.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        v = Utils.findRequiredView(view, R.id.rl_setting, "method 'OnClick'");
        settingView= v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reached on a second unbind, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlAvatar = null;
        target.civAvatar = null;
        target.tvName = null;
        target.tvBack = null;
        target.tvTitle = null;
        target.fakeStatusBar = null;
        target.sbDrawSwitch=null;
        target.sbBeautySwitch=null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // target.
        rlAvatarView.setOnClickListener(null);
        rlAvatarView = null;
        gotoUploadView.setOnClickListener(null);
        gotoUploadView = null;
        settingView.setOnClickListener(null);
        settingView = null;

        this.target = null;
    }
}
