/*
 * Adapts notifications to a paged RecyclerView list: rows show who liked the profile or expressed
 * interest in it, and an extra progress row can follow the last item while more pages load. The
 * caller fills the list with setList or clearList, appends pages with addItems and calls
 * removeLoading when none remain. Row clicks go to the OnNotificationListner passed in. hasLoading
 * decides whether the extra row exists, and getItemViewType places it at position list.size().
 */
package com.lorratra.simplematrimony.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.CustomViews.RoundedImageView;
import com.lorratra.simplematrimony.Models.Notification;
import com.lorratra.simplematrimony.R;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder>
{

    private Context context;
    private ArrayList<Notification> list;

    OnNotificationListner listner;

    /**
     * NORMAL rows show a notification, while LOADING is the single progress row after the last
     * item.
     */
    private static final int
            NORMAL = 0,
            LOADING = 1;

    /**
     * Starts true, so a progress row appears as soon as the list holds anything.
     */
    boolean hasLoading = true;

    public NotificationsAdapter(Context context,OnNotificationListner listner)
    {
        this.context = context;
        list = new ArrayList<>();
        this.listner = listner;
    }

    public void setList(ArrayList<Notification> list)
    {
        // Keeps the caller's list object itself, so later addItems calls append into that same
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Notification> list)
    {
        this.list.addAll(list);
        // The start is the old size: 10 items plus 5 new ones gives a size of 15, so rows 10 to 14
        // are reported as inserted and the progress row moves down behind them.
        notifyItemRangeInserted(this.list.size()-list.size(),list.size());
    }

    public void clearList() {
        // A fresh empty list makes getItemCount return 0, which also hides the progress row.
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        switch (viewType) {
            case NORMAL:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_notification, parent, false);
                break;
            case LOADING:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_layout, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_notification, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The progress row needs no binding, so only notification rows are filled.
        if (getItemViewType(position) == NORMAL)
        {
            SpannableString spannableString =  new SpannableString(list.get(position).getName());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);

            // Action 1 is shown as a like and 0 as an expression of interest; for any other value
            // the title text is left as it was.
            if (list.get(position).getAction() == 1) {
                holder.title.setText(spannableString);
                holder.title.append("  likes your profile");
            }
            else if (list.get(position).getAction() == 0) {
                holder.title.setText(spannableString);
                holder.title.append("  expressed interest");
            }
            holder.date.setText(list.get(position).getDate());
            holder.textViewProfileId.setText(list.get(position).getProfile_id());
            // Viewed notifications get a white background and unviewed ones a light grey.
            if (list.get(position).isIsviewed())
                holder.layoutNotification.setBackgroundColor(Color.WHITE);
            else
                holder.layoutNotification.setBackgroundColor(Color.parseColor("#f1f1f1"));

            // Without an image name the default empty-profile picture is set, so a recycled row
            // does not keep the photo from its earlier item.
            if (!TextUtils.isEmpty(list.get(position).getProfile_image()))
                Picasso.with(holder.context).load("https://matrimony.example/public/uploads/"+list.get(position).getProfile_image())
                    .into(holder.roundedImageView);
            else
                holder.roundedImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.empty_profile_image));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up at click time through getAdapterPosition, so the click
                    // follows the row even after rows are inserted above it.
                    listner.OnClicked(list.get(holder.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, not even the progress row. Otherwise one extra row is
        // counted while hasLoading is true, so 20 items give 21 rows.
        if (list.size() == 0)
            return 0;

        if (hasLoading)
            return list.size()+1;
        else
            return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView title,date,textViewProfileId;
        RoundedImageView roundedImageView;
        LinearLayout layoutNotification;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            date = itemView.findViewById(R.id.textViewDate);
            title = itemView.findViewById(R.id.textViewTitle);
            textViewProfileId = itemView.findViewById(R.id.textViewProfileId);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            layoutNotification = itemView.findViewById(R.id.layoutNotification);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == list.size() && hasLoading) ? LOADING : NORMAL;
    }

    public void removeLoading() {
        hasLoading = false;
        // Reports the removal at list.size(), the position the progress row held.
        notifyItemRemoved(list.size());
        System.out.println("removed");
    }

    /**
     * Does not notify the adapter, so the change shows only at the next refresh, such as setList.
     */
    public void setHasLoading(boolean hasLoading) {
        this.hasLoading = hasLoading;
    }


    public interface OnNotificationListner
    {
        void OnClicked(Notification notification);
    }
}
