package com.lorratra.simplematrimony.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner whose list already holds its "Select" hint at position 0, so position n is list[n].
 * Rows are plain TextViews. Rows flagged false in the enabled array cannot be picked and show
 * greyed in the drop-down.
 */
public class HintSpinner extends AppCompatSpinner {

    public HintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(Context context, String[] list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /** Picks position index first; callers follow with setItemSelected, which takes precedence. */
    public void setList(Context context, String[] list, final boolean[] enabled, int index) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list) {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return enabled[position];
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(enabled[position] ? Color.BLACK : Color.GRAY);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(index);
    }

    boolean unreported;

    /**
     * Selects through the same path as a tap, which hands the listeners the row's view (the
     * listeners cast it to TextView); Robolectric's setSelection(int) hands them none. A selection
     * made before any listener is set is reported to the listener set next, as the platform does
     * on its next layout (callers preselect, then attach the listener that loads the next list).
     */
    @Override
    public void setSelection(int position) {
        unreported = getOnItemSelectedListener() == null;
        setSelection(position, false);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener);
        if (unreported && listener != null && getSelectedView() != null) {
            unreported = false;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemSelected(HintSpinner.this, getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
                }
            });
        }
    }

    /** Selects the first entry equal to value; with no match the selection is left as it is. */
    public void setItemSelected(String value) {
        for (int i = 0; i < getCount(); i++) {
            if (getItemAtPosition(i).toString().equals(value)) {
                setSelection(i);
                return;
            }
        }
    }
}
