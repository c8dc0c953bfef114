/*
 * Shows purchasable packages as cards in a RecyclerView, each card filled with one PackageObject's
 * texts: name, amount, the counts of requests, interests, likes, messages, profile and horoscope
 * views, service charge, renewal and validity. The owner passes a click listener at construction
 * and later hands in the data through setlist, which redraws every row. When more than one package
 * is present, each card is narrowed to part of the parent's width so the row can be scrolled
 * sideways. A tap on a card reports its PackageObject to the listener.
 */
package com.lorratra.simplematrimony.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratra.simplematrimony.Models.PackageObject;
import com.lorratra.simplematrimony.R;

import java.util.ArrayList;

public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyViewHolder> {
    Context context;
    ArrayList<PackageObject> packagelist=new ArrayList<>();
    OnItemClickListner listner;

    public PackagesAdapter(Context context,OnItemClickListner listner) {
        this.context=context;
        this.listner=listner;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to it show once the view
     * is notified again; notifyDataSetChanged rebinds all rows.
     */
    public  void setlist(ArrayList<PackageObject> packagelist)
    {
        this.packagelist=packagelist;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package,parent,false);
        // The width rule is judged on the list as it is when each view is made. A single package
        // keeps the layout's own width. Example: a parent measured at 1080 px gives cards of
        // (int)(1080 * 0.7) = 756 px.
        if (packagelist.size()!=1)
        {
            // with several packages each card takes 70% of the width so the next one peeks in
            int itemwidth = (int)(parent.getMeasuredWidth() * 0.7);
            view.getLayoutParams().width=itemwidth;
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.textViewPackageName.setText(packagelist.get(position).package_name);
        holder.textViewAmount.setText(packagelist.get(position).amount);
        holder.textViewContactView.setText(packagelist.get(position).available_requests);
        holder.textViewInterests.setText(packagelist.get(position).available_interests);
        holder.textViewLikes.setText(packagelist.get(position).available_likes);
        holder.textViewMessages.setText(packagelist.get(position).available_messages);
        holder.textViewProfileViews.setText(packagelist.get(position).profile_views);
        holder.textViewHoroscopeViews.setText(packagelist.get(position).horoscope_views);
        holder.textViewServiceCharge.setText(packagelist.get(position).service_charge);
        holder.textViewPackageRenewal.setText(packagelist.get(position).package_renewal);
        holder.textViewValidity.setText(packagelist.get(position).validity);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner!=null)
                {
                    // The position is read at tap time, not captured at bind time, so the item
                    // matches the row's current place in the list.
                    listner.onClicked(packagelist.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return packagelist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        Context context;
        TextView textViewPackageName,textViewAmount,textViewContactView,textViewInterests,textViewLikes
        ,textViewMessages,textViewProfileViews,textViewHoroscopeViews,textViewServiceCharge,
                textViewPackageRenewal,textViewValidity;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textViewPackageName=itemView.findViewById(R.id.textViewPackageName);
            textViewAmount=itemView.findViewById(R.id.textViewAmount);
            textViewContactView=itemView.findViewById(R.id.textViewContactView);
            textViewInterests=itemView.findViewById(R.id.textViewInterests);
            textViewLikes=itemView.findViewById(R.id.textViewLikes);
            textViewMessages=itemView.findViewById(R.id.textViewMessages);
            textViewProfileViews=itemView.findViewById(R.id.textViewProfileViews);
            textViewHoroscopeViews=itemView.findViewById(R.id.textViewHoroscopeViews);
            textViewServiceCharge=itemView.findViewById(R.id.textViewServiceCharge);
            textViewPackageRenewal=itemView.findViewById(R.id.textViewPackageRenewal);
            textViewValidity=itemView.findViewById(R.id.textViewValidity);
        }

    }

    /**
     * Receives the whole PackageObject of the tapped card. The listener passed to the constructor
     * may be null, in which case taps do nothing.
     */
    public interface OnItemClickListner
    {
        public void onClicked(PackageObject object);
    }

}
