package com.lorratra.simplematrimony.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Adapters.MutiSelectAdapter;
import com.lorratra.simplematrimony.Models.ListObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen items joined by ",", or "Select" when none. A tap opens a dialog of checkable
 * rows (MutiSelectAdapter); rows flagged false in enabled are headers that cannot be picked.
 */
public class MultiSelectSpinner extends AppCompatTextView implements View.OnClickListener {

    String[] items = {};
    boolean[] enabled = {};
    boolean[] selection = {};

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        refresh();
    }

    @Override
    public void onClick(View v) {
        // The dialog works on a copy, so Cancel leaves the selection unchanged.
        final boolean[] checked = selection.clone();
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MutiSelectAdapter(getContext(), items, enabled, checked));
        new AlertDialog.Builder(getContext())
                .setView(recyclerView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selection = checked;
                        refresh();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** All rows pickable, none selected. */
    public void setItems(String[] items) {
        boolean[] enabled = new boolean[items.length];
        java.util.Arrays.fill(enabled, true);
        setList(getContext(), items, enabled);
    }

    /** enabled[i] false makes items[i] a header row. None selected. */
    public void setList(Context context, String[] items, boolean[] enabled) {
        this.items = items;
        this.enabled = enabled;
        this.selection = new boolean[items.length];
        refresh();
    }

    /** Selects exactly the items whose text is in names. */
    public void setSelections(String[] names) {
        for (int i = 0; i < items.length; i++) {
            selection[i] = false;
            for (String name : names) {
                if (items[i].equals(name))
                    selection[i] = true;
            }
        }
        refresh();
    }

    /** Selects exactly the items whose list entry (same index) has an id in ids. */
    public void setSelectionedids(String[] ids, ArrayList<ListObject> list) {
        for (int i = 0; i < items.length; i++) {
            selection[i] = false;
            for (String id : ids) {
                if (list.get(i).id.equals(id))
                    selection[i] = true;
            }
        }
        refresh();
    }

    public List<Integer> getSelectedIndicies() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i])
                indices.add(i);
        }
        return indices;
    }

    /** Selected items in list order joined by "," with no spaces; "" when none. */
    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        for (int i : getSelectedIndicies()) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append(items[i]);
        }
        return sb.toString();
    }

    void refresh() {
        String text = getSelectedItemsAsString();
        setText(text.isEmpty() ? "Select" : text);
    }
}
