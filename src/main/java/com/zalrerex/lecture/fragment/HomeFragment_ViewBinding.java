/*
 * Binds the home layout's views to HomeFragment fields and routes taps on four clickable layouts
 * to its onClick, then undoes all of it in unbind. The constructor looks up each view by id in the
 * given root, casts it to the field's type and stores it on the target. The clickable views are
 * also kept here so that unbind can detach their listeners. Construction happens once per inflated
 * view and unbind at most once after that, because a second unbind finds target null and throws.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.CircularImageView;
import com.zalrerex.lecture.widget.PullScaleScrollView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;
    /**
     * These clickable views are kept only so unbind can remove their listeners; balanceItem is
     * also exposed on the target as a RelativeLayout.
     */
    private View balanceItemView;
    private View classManageView;
    private View classDataView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing from view
        // or the view has a different type, so the layout and the fields must stay in step.
        target.ivHeadBg = Utils.findRequiredViewAsType(view, R.id.background_img, "field 'ivHeadBg'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollView'", PullScaleScrollView.class);
        target.civAvatar = Utils.findRequiredViewAsType(view, R.id.civ_avatar, "field 'civAvatar'", CircularImageView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSaleTotal = Utils.findRequiredViewAsType(view, R.id.tv_sale_course_total, "field 'tvSaleTotal'", TextView.class);
        target.tvMemberNum = Utils.findRequiredViewAsType(view, R.id.tv_member_num, "field 'tvMemberNum'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(view, R.id.tv_income, "field 'tvBalance'", TextView.class);
        // This view is looked up once because it serves as both a field and a click source; the
        // cast that follows checks its type separately.
        View v = Utils.findRequiredView(view, R.id.layout_balance_item, "field 'balanceItem' and method 'onClick'");
        target.balanceItem = Utils.castView(v, R.id.layout_balance_item, "field 'balanceItem'", RelativeLayout.class);
        balanceItemView = v;
        // The debouncing listener drops rapid repeat taps, so a quick double tap reaches
        // target.onClick only once.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These three layouts have no field on the target and only their click is bound. All four
        // share one onClick, which must tell them apart by view id.
        v = Utils.findRequiredView(view, R.id.layout_class_manage, "method 'onClick'");
        classManageView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        v = Utils.findRequiredView(view, R.id.layout_class_data, "method 'onClick'");
        classDataView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        v = Utils.findRequiredView(view, R.id.layout_student_manage, "method 'onClick'");
        studentManageView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * It is assigned in the constructor like the other click views, even though it is declared
     * here.
     */
    private View studentManageView;

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reached on a second unbind, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from holding on to the old view tree after its
        // view is gone.
        target.ivHeadBg = null;
        target.scrollView = null;
        target.civAvatar = null;
        target.tvName = null;
        target.tvSaleTotal = null;
        target.tvMemberNum = null;
        target.tvBalance = null;
        target.balanceItem = null;

        // Removing the listeners means the views no longer reference the anonymous classes that
        // capture target.
        balanceItemView.setOnClickListener(null);
        balanceItemView = null;
        classManageView.setOnClickListener(null);
        classManageView = null;
        classDataView.setOnClickListener(null);
        classDataView = null;
        studentManageView.setOnClickListener(null);
        studentManageView = null;

        // Cleared last; its null value is what the guard above treats as an already-spent binding.
        this.target = null;
    }
}
