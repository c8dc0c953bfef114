/*
 * Adapts a string array to a RecyclerView list where each row shows a label and a checkbox. Each
 * checkbox's state lives in a boolean array supplied by the caller. Checkbox changes write
 * straight into that array, and getIsSelected hands the same array back, so the caller reads the
 * choices from it. All three arrays are indexed by row position and must be at least as long as
 * list, whose length sets the row count.
 */
package com.lorratra.simplematrimony.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.R;

public class MutiSelectAdapter extends RecyclerView.Adapter<MutiSelectAdapter.MyViewHolder>
{
    String[] list;
    /**
     * Both arrays are the caller's own objects: mselection is updated in place, and enabledlist
     * decides for each row whether it can be toggled.
     */
    boolean []mselection,enabledlist;
    Context context;

    public MutiSelectAdapter(Context context,String[] list,boolean[] enabledlist,boolean[] mselection)
    {
        this.list = list;
        this.enabledlist = enabledlist;
        this.context=context;
        this.mselection = mselection;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_multi_select_spinner_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(list[holder.getAdapterPosition()]);

        holder.checkBox.setChecked(mselection[holder.getAdapterPosition()]);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Indexes by the holder's current adapter position rather than the position it was
                // bound at, so the write lands on the row actually shown.
                mselection[holder.getAdapterPosition()] = isChecked;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a disabled row does nothing. On an enabled row the toggle fires the
                // checkbox listener above, so the selection array is updated as well.
                if (enabledlist[holder.getAdapterPosition()])
                {
                    if (holder.checkBox.isChecked())
                        holder.checkBox.setChecked(false);
                    else
                        holder.checkBox.setChecked(true);
                }
            }
        });

        if (enabledlist[position])
        {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
            holder.textView.setTextColor(Color.BLACK);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
            // Disabled rows get the primary colour, white text and a hidden checkbox, so they
            // offer nothing to tick.
            holder.textView.setTextColor(Color.WHITE);
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView;
        CheckBox checkBox;
        LinearLayout linearLayout;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            textView = itemView.findViewById(R.id.textView);
            checkBox = itemView.findViewById(R.id.checkBox);
            linearLayout = itemView.findViewById(R.id.linearLayout);

        }
    }

    public boolean[] getIsSelected() {
        return mselection;
    }
}
