/*
 * Two-button confirm dialog with an optional title, a message and custom button texts. The
 * factories store these in the arguments through BaseDialogFragment. onCreateView applies them to
 * the views that ButterKnife binds. Either button first dismisses the dialog, then calls onConfirm
 * or onCancel on the listener set with setListener. The listener is cleared after one callback.
 */
package com.zalrerex.lecture.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;

/**
 * 自定义确认对话框
 * 包含取消和确认按钮，点击后关闭对话框并回调监听
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_confirm_title)
    TextView tvTitle;

    public static ConfirmDialogFragment newInstance(String title, String msg) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setStyle(STYLE_NORMAL, R.style.CustomDialog);

        Bundle bundle = new Bundle();
        putTitle(bundle, title);
        putMessage(bundle, msg);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * This variant is also non-cancelable, so back and outside touches do not close it and the
     * user has to press a button.
     */
    public static ConfirmDialogFragment newInstance(String title, String msg, String leftText, String rightText) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setStyle(STYLE_NORMAL, R.style.CustomDialog);
        dialog.setCancelable(false);

        Bundle bundle = new Bundle();
        putTitle(bundle, title);
        putMessage(bundle, msg);
        putLeftText(bundle, leftText);
        putRightText(bundle, rightText);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_confirm, container);
        ButterKnife.bind(this, view);

        // An empty title makes the title INVISIBLE, so it still takes up its space. The alert
        // dialog uses GONE instead.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }
        // An empty message leaves the layout's content text unchanged.
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }

        // Empty button texts keep the labels from the layout.
        if (!TextUtils.isEmpty(leftText)) {
            btnCancel.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            btnConfirm.setText(rightText);
        }

        return view;
    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View v) {
        // Dismissal happens before the callback. The callback may therefore open another dialog
        // without it being closed afterwards. Clearing the listener means it sees at most one of
        // onConfirm or onCancel.
        switch (v.getId()) {
            case R.id.btn_confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                    listener = null;
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                    listener = null;
                }
                break;
        }
    }

}
