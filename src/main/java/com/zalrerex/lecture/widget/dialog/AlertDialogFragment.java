/*
 * Shows a one-button alert with an optional title and a message. newInstance stores both strings
 * in the fragment's arguments through the BaseDialogFragment helpers. BaseDialogFragment.onCreate
 * reads them back, and onCreateView applies them to the views bound by ButterKnife. Pressing
 * confirm runs the listener set with setListener, then closes the dialog.
 */
package com.zalrerex.lecture.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;

/**
 * 自定义提示对话框
 * 点击确认后回调监听并关闭当前对话框
 */
public class AlertDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public static AlertDialogFragment newInstance(String title, String msg) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        // Applies the CustomDialog theme before the dialog is shown.
        dialog.setStyle(STYLE_NORMAL, R.style.CustomDialog);

        Bundle bundle = new Bundle();
        putTitle(bundle, title);
        putMessage(bundle, msg);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_alert, container);
        ButterKnife.bind(this, view);

        // When the message is null or empty, the content view keeps the text from the layout.
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }

        // A missing title removes the title view completely (GONE), so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(leftText)) {

        }

        return view;
    }

    private AlertListener listener;

    public void setListener(AlertListener listener) {
        this.listener = listener;
    }

    public interface AlertListener {
        void onConfirm();
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The listener is cleared after it runs, so it fires at most once per setListener
                // call. dismiss still runs when no listener is set.
                if (listener != null) {
                    listener.onConfirm();
                    listener = null;
                }
                dismiss();
                break;
        }
    }
}
