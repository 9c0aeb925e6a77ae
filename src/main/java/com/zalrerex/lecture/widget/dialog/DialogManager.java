/*
 * Keeps at most one dialog opened through it on screen. Each show method first dismisses the
 * tracked dialog, then records and shows the new one. The wrappers in showAlert and showConfirm
 * clear the tracked dialog before calling the caller's listener. A callback that opens another
 * dialog is therefore not dismissed afterwards.
 */
package com.zalrerex.lecture.widget.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * 对话框管理，确认对话框和进度条对话框只有一个可见
 */
public class DialogManager {
    /**
     * Static, so it is shared by every caller in the process and outlives any one screen. It
     * refers to the last dialog shown until dismissCurrent runs.
     */
    private static DialogFragment current;

    public static void showProgress(FragmentManager manager) {
        dismissCurrent();

        current = ProgressDialogFragment.newInstance();
        current.show(manager, "progress");
    }

    /**
     * 该对话框关闭时调用DialogManager#dismissCurrent
     *
     * @param manager
     * @param title
     * @param message
     * @param listener
     */
    public static void showAlert(FragmentManager manager, String title, String message, final AlertDialogFragment.AlertListener listener) {
        dismissCurrent();

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(title, message);
        // dismissCurrent runs before the caller's callback. Reversing the order would close any
        // dialog that the callback opened.
        alertDialogFragment.setListener(new AlertDialogFragment.AlertListener() {
            @Override
            public void onConfirm() {
                dismissCurrent();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        current = alertDialogFragment;
        current.show(manager, "alert");
    }

    /**
     * 该对话框关闭时调用DialogManager#dismissCurrent
     *
     * @param manager
     * @param message
     * @param listener
     */
    public static void showConfirm(FragmentManager manager, String message, final ConfirmDialogFragment.ConfirmListener listener) {
        dismissCurrent();

        // An empty title makes the confirm dialog hide its title while keeping its space.
        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance("", message);
        confirmDialogFragment.setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                dismissCurrent();
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                dismissCurrent();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        current = confirmDialogFragment;
        current.show(manager, "confirm");
    }

    /**
     * 自定义参数确认框
     *
     * @param manager
     * @param title
     * @param message
     * @param leftText
     * @param rightText
     * @param listener
     */
    public static void showCustomConfirm(FragmentManager manager, String title, String message, String leftText, String rightText, ConfirmDialogFragment.ConfirmListener listener) {
        dismissCurrent();

        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(title, message, leftText, rightText);
        // The listener is passed through without a wrapper. After a button press, current still
        // refers to this fragment until the next dismissCurrent or show call.
        confirmDialogFragment.setListener(listener);

        current = confirmDialogFragment;
        current.show(manager, "confirm");
    }

    /**
     * Safe to call when nothing is shown. A confirm dialog loses its listener before dismissal, so
     * it can no longer send callbacks; an alert dialog keeps its own. dismissAllowingStateLoss
     * allows this after the host has saved its state.
     */
    public static void dismissCurrent() {
        if (current == null) {
            return;
        }
        if (current instanceof ConfirmDialogFragment) {
            ((ConfirmDialogFragment) current).setListener(null);
        }
        current.dismissAllowingStateLoss();
        current = null;
    }
}
