/*
 * Dimmed popup with a number picker over fixed trial lengths in minutes. Confirm closes it and
 * reports the chosen minutes along with the label shown.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zalrerex.lecture.R;

/**
 * 试听时长选择面板
 */
public class TryTimePickerPopup extends DimmingPopupWindow {
    private static final int[] MINUTES = {1, 3, 5, 10, 15, 20, 30};

    public TryTimePickerPopup(Context context, final OnTryTimeSelectedListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_try_time_picker, null);
        setContentView(view);
        // Labels share indices with MINUTES, so the picker's value indexes both arrays.
        final String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = MINUTES[i] + "分钟";
        }
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.try_time_picker);
        picker.setMinValue(0);
        // A range of 0 to 6 keeps the value a valid index into both arrays.
        picker.setMaxValue(MINUTES.length - 1);
        picker.setDisplayedValues(labels);
        // Starts on index 2, which is 5 minutes.
        picker.setValue(2);
        view.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onTryTimeSelected(MINUTES[picker.getValue()], labels[picker.getValue()]);
            }
        });
        bindOutsideTouchDismiss(view);
    }

    public interface OnTryTimeSelectedListener {
        void onTryTimeSelected(int minute, String display);
    }
}
