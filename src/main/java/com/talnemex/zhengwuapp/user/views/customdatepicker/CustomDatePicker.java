/*
 * Builds a dialog of five number wheels for year, month, day, hour and minute, with the year wheel
 * limited to the years of the two bounds. Changing the year or month resets the top of the day
 * wheel to that month's length. The OK button clamps the day once more, pulls the result back
 * inside the bounds, and passes it to the handler in the same pattern used to parse the inputs.
 * show seeds the wheels from a time string before the dialog appears.
 */
package com.talnemex.zhengwuapp.user.views.customdatepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.talnemex.zhengwuapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog that picks a "yyyy-MM-dd HH:mm" time between two bounds and hands it to its handler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Field initializers run before the constructor body, so parse can already use this when the
     * constructor reads the two bounds.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Dialog mDialog;
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private final Calendar mStart, mEnd;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mStart = parse(startDate);
        mEnd = parse(endDate);
        mDialog = new Dialog(context);
        View view = View.inflate(context, R.layout.custom_date_picker, null);
        mDialog.setContentView(view);
        mYear = picker(view, R.id.dp_year, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        mMonth = picker(view, R.id.dp_month, 1, 12);
        mDay = picker(view, R.id.dp_day, 1, 31);
        mHour = picker(view, R.id.dp_hour, 0, 23);
        mMinute = picker(view, R.id.dp_minute, 0, 59);
        // selected(1) builds the first of the chosen month, so getActualMaximum gives that month's
        // length: February 2024 gives 29, and the picker pulls a day of 31 down to 29.
        NumberPicker.OnValueChangeListener fixDays = (picker, oldVal, newVal) -> mDay.setMaxValue(selected(1).getActualMaximum(Calendar.DAY_OF_MONTH));
        mYear.setOnValueChangedListener(fixDays);
        mMonth.setOnValueChangedListener(fixDays);
        view.findViewById(R.id.dp_cancel).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.dp_ok).setOnClickListener(v -> {
            // Clamped again because setValue in setSelectedTime does not notify fixDays. For
            // example, 2024-02-29 with an end in 2023 leaves the year wheel at 2023 and the day at
            // 29, which becomes 28 here.
            Calendar time = selected(Math.min(mDay.getValue(), selected(1).getActualMaximum(Calendar.DAY_OF_MONTH)));
            // A pick outside the range snaps to the bound's exact time.
            if (time.before(mStart)) {
                time = mStart;
            } else if (time.after(mEnd)) {
                time = mEnd;
            }
            handler.handle(sdf.format(time.getTime()));
            mDialog.dismiss();
        });
    }

    private static NumberPicker picker(View view, int id, int min, int max) {
        NumberPicker picker = view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    /**
     * A string that does not match the pattern is logged and leaves the calendar at the current
     * time, so a bad bound or initial time acts as now.
     */
    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * clear() zeroes seconds and milliseconds, so comparisons with the bounds work at minute
     * precision. The month wheel runs 1 to 12, while Calendar months start at 0.
     */
    private Calendar selected(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, day, mHour.getValue(), mMinute.getValue());
        return calendar;
    }

    /**
     * Hidden wheels still feed selected(), so the hour and minute seeded by setSelectedTime stay
     * in the result.
     */
    public void showSpecificTime(boolean show) {
        mHour.setVisibility(show ? View.VISIBLE : View.GONE);
        mMinute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    public void show(String time) {
        setSelectedTime(time);
        mDialog.show();
    }

    /**
     * setValue clamps to each wheel's range, so a year outside the bounds lands on the nearest
     * bound year. The day's top is set before its value, so that a day such as 31 is not cut to
     * the previous month's shorter length.
     */
    public void setSelectedTime(String time) {
        Calendar calendar = parse(time);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(calendar.get(Calendar.MINUTE));
    }
}
