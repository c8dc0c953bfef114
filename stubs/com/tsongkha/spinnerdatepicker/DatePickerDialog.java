// Stands in for com.tsongkha.spinnerdatepicker.DatePickerDialog, which the registry does not serve:
// a dialog holding a DatePicker that hands the date to OnDateSetListener on OK.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Unlike the library's dialog, this stub takes no minimum date and no cancel listener, so
     * Cancel only closes it and tells the caller nothing.
     */
    DatePickerDialog(Context context, int spinnerTheme, final OnDateSetListener callback, boolean showTitle,
                     boolean showDay, Calendar defaultDate, Calendar maxDate) {
        super(context);
        final DatePicker picker = new DatePicker(new ContextThemeWrapper(context, spinnerTheme), showDay, defaultDate, maxDate);
        setView(picker);
        if (showTitle) {
            picker.onChange = new Runnable() {
                @Override
                public void run() {
                    setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(picker.get().getTime()));
                }
            };
            picker.onChange.run();
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar date = picker.get();
                callback.onDateSet(picker, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
