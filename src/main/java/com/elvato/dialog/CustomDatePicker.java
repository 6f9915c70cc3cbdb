package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.elvato.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框: year, month and day wheels (hour and minute too when precise time is shown), each
 * kept inside the begin and end times ("yyyy-MM-dd HH:mm") it is given. 确定 hands the picked time
 * to the callback as milliseconds.
 */
public class CustomDatePicker extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Callback callback;
    private Calendar begin;
    private Calendar end;
    private boolean canShowPreciseTime;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;
    private NumberPicker dpYear, dpMonth, dpDay, dpHour, dpMinute;

    public CustomDatePicker(Context context, Callback callback, String beginTime, String endTime) {
        super(context, R.style.testDialog);
        this.callback = callback;
        begin = parse(beginTime);
        end = parse(endTime);
        if (begin == null || end == null || begin.after(end)) {
            throw new IllegalArgumentException("时间范围有误: " + beginTime + " - " + endTime);
        }
    }

    private static Calendar parse(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_date_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dpYear = wheel(R.id.dp_year);
        dpMonth = wheel(R.id.dp_month);
        dpDay = wheel(R.id.dp_day);
        dpHour = wheel(R.id.dp_hour);
        dpMinute = wheel(R.id.dp_minute);
        dpYear.setMinValue(begin.get(Calendar.YEAR));
        dpYear.setMaxValue(end.get(Calendar.YEAR));
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private NumberPicker wheel(int id) {
        NumberPicker picker = findViewById(id);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        picker.setOnValueChangedListener(this);
        return picker;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Shows the wheels at the given time; a time that cannot be read, or lies outside the range,
     * gives the nearest end of the range (so any text that is no time starts at the begin).
     */
    public void show(String time) {
        create();
        Calendar selected = parse(time);
        if (selected == null || selected.before(begin)) {
            selected = begin;
        } else if (selected.after(end)) {
            selected = end;
        }
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.dp_hour, R.id.dp_hour_unit, R.id.dp_minute, R.id.dp_minute_unit}) {
            findViewById(id).setVisibility(visibility);
        }
        getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        dpYear.setWrapSelectorWheel(scrollLoop);
        // Wheel by wheel, so each one is set inside the range that the ones before it leave.
        NumberPicker[] wheels = {dpYear, dpMonth, dpDay, dpHour, dpMinute};
        int[] values = {selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE)};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setValue(values[i]);
            linkage();
        }
        show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        linkage();
    }

    /**
     * Narrows each wheel to what the wheels before it leave inside the range: at the begin year the
     * months start at the begin month, at the begin day the hours start at the begin hour, and so
     * on; the days end at the month's length.
     */
    private void linkage() {
        int year = dpYear.getValue();
        boolean atBegin = year == begin.get(Calendar.YEAR);
        boolean atEnd = year == end.get(Calendar.YEAR);
        range(dpMonth, atBegin ? begin.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12);
        atBegin = atBegin && dpMonth.getValue() == begin.get(Calendar.MONTH) + 1;
        atEnd = atEnd && dpMonth.getValue() == end.get(Calendar.MONTH) + 1;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year, dpMonth.getValue() - 1, 1);
        range(dpDay, atBegin ? begin.get(Calendar.DAY_OF_MONTH) : 1, atEnd ? end.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
        atBegin = atBegin && dpDay.getValue() == begin.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && dpDay.getValue() == end.get(Calendar.DAY_OF_MONTH);
        range(dpHour, atBegin ? begin.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23);
        atBegin = atBegin && dpHour.getValue() == begin.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && dpHour.getValue() == end.get(Calendar.HOUR_OF_DAY);
        range(dpMinute, atBegin ? begin.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59);
    }

    private void range(NumberPicker picker, int min, int max) {
        int value = Math.max(min, Math.min(max, picker.getValue()));
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
    }

    /**
     * The picked time; without precise time it is the picked day at 00:00, or the begin when that
     * is earlier.
     */
    private long selectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dpYear.getValue(), dpMonth.getValue() - 1, dpDay.getValue(),
                canShowPreciseTime ? dpHour.getValue() : 0, canShowPreciseTime ? dpMinute.getValue() : 0);
        if (calendar.before(begin)) {
            return begin.getTimeInMillis();
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            callback.onTimeSelected(selectedTime());
        }
        dismiss();
    }
}
