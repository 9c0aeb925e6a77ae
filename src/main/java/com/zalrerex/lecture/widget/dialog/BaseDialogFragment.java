/*
 * Base dialog fragment that carries its texts as arguments. The static put helpers write title,
 * message and button texts into a Bundle under fixed keys. onCreate reads them back into protected
 * fields, which subclasses use in onCreateView. show adds the fragment with a commit that
 * tolerates saved state.
 */
package com.zalrerex.lecture.widget.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 自定义dialog fragment基类
 * 重写show方法，使用commitAllowingStateLoss提交
 */
public class BaseDialogFragment extends DialogFragment {
    private static final String TITLE_KEY = "extra_dialog_title_key";
    private static final String MESSAGE_KEY = "extra_dialog_message_key";
    private static final String LEFT_TEXT_KEY = "extra_dialog_leftText_key";
    private static final String RIGHT_TEXT_KEY = "extra_dialog_rightText_key";

    /**
     * A field is null when its key was never put into the arguments.
     */
    protected String title, message, leftText, rightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before onCreate. A null Bundle makes loadArguments throw. Every
        // factory in this package sets a Bundle, and the progress dialog sets an empty one.
        Bundle arguments = getArguments();
        loadArguments(arguments);
    }

    @NonNull
    static protected void putTitle(Bundle bundle, String title) {
        bundle.putString(TITLE_KEY, title);
    }

    @NonNull
    static protected void putMessage(Bundle bundle, String msg) {
        bundle.putString(MESSAGE_KEY, msg);
    }

    @NonNull
    static protected void putLeftText(Bundle bundle, String leftText) {
        bundle.putString(LEFT_TEXT_KEY, leftText);
    }

    @NonNull
    static protected void putRightText(Bundle bundle, String rightText) {
        bundle.putString(RIGHT_TEXT_KEY, rightText);
    }

    protected void loadArguments(Bundle arguments) {
        message = arguments.getString(MESSAGE_KEY);
        title = arguments.getString(TITLE_KEY);
        leftText = arguments.getString(LEFT_TEXT_KEY);
        rightText = arguments.getString(RIGHT_TEXT_KEY);
    }

    //重写show方法，使用commitAllowingStateLoss提交事务
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show be called after the host has saved its state without
        // throwing IllegalStateException. If that state is later restored, the added dialog may be
        // lost.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
