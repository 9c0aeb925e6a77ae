/*
 * Connects AskFragment to its inflated layout: it assigns the rvQa field and routes debounced
 * clicks on rl_ask_layout to the fragment's onClick. unbind clears the field, the click listener
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.zalrerex.lecture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrerex.lecture.R;

public class AskFragment_ViewBinding<T extends AskFragment> implements Unbinder {
    protected T target;

    private View askLayoutView;

    @UiThread
    public AskFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails with an exception naming rvQa if the layout has no RecyclerView with that id.
        target.rvQa = Utils.findRequiredViewAsType(source, R.id.rv_qa, "field 'rvQa'", RecyclerView.class);
        View view;
        // The view is kept in askLayoutView so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.rl_ask_layout, "method 'onClick'");
        askLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvQa = null;

        askLayoutView.setOnClickListener(null);
        askLayoutView = null;

        this.target = null;
    }
}
