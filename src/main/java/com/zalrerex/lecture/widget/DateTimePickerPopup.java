/*
 * Dimmed popup that pairs a date picker with a 24-hour time picker. Confirm builds a Date from
 * both and hands it to the listener, and setDate preloads the pickers.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zalrerex.lecture.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择面板
 */
public class DateTimePickerPopup extends DimmingPopupWindow {
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePickerPopup(Context context, final OnDateSelectedListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_date_time_picker, null);
        setContentView(view);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        view.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar months, so the values pass
                // through unchanged. Seconds are zeroed here and milliseconds next, so the result
                // is a whole minute.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The popup closes before the callback runs, so the listener sees it already
                // dismissed.
                dismiss();
                listener.onDateSelected(calendar.getTime());
            }
        });
        bindOutsideTouchDismiss(view);
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY matches the 24-hour picker, and the date's seconds are not carried into the
        // pickers.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }
}
