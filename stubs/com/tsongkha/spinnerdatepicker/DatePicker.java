// Stands in for com.tsongkha.spinnerdatepicker.DatePicker (a date picker made of spinners), which the
// registry does not serve: day, month and year NumberPickers that never go past the latest date.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker day, month, year;
    private final Calendar maxDate;
    Runnable onChange;

    DatePicker(Context context, boolean showDay, Calendar date, Calendar maxDate) {
        super(context);
        this.maxDate = maxDate;
        day = add(1, 31);
        day.setVisibility(showDay ? VISIBLE : GONE);
        month = add(0, 11);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12));
        // This stub always starts the years at 1900, while the library's picker takes its lower
        // bound from a minimum date that the caller passes in.
        year = add(1900, maxDate.get(Calendar.YEAR));
        set(date);
    }

    static Calendar date(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar;
    }

    private NumberPicker add(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * The picked date; a day past the month's end falls back to its last day.
     */
    Calendar get() {
        Calendar calendar = date(year.getValue(), month.getValue(), 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private void set(Calendar calendar) {
        if (calendar.after(maxDate))
            calendar = maxDate;
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH));
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        if (onChange != null)
            onChange.run();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        set(get());
    }
}
