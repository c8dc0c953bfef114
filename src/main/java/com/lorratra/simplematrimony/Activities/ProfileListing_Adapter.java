/*
 * Binds ProfileModel rows to profile_items views: name, profile id, age, date of birth and place
 * as text, the picture loaded with Picasso from the uploads folder, and like and wish icons drawn
 * filled or empty from the model's flags. MyViewHolder looks the views up once per row view.
 * onBindViewHolder fills them and sets a click handler that passes the row's model to the
 * ItemClick given to the constructor. The adapter keeps the caller's list by reference.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Models.ProfileModel;
import com.lorratra.simplematrimony.R;

import java.util.List;

public class ProfileListing_Adapter extends RecyclerView.Adapter<ProfileListing_Adapter.MyViewHolder>{

    List<ProfileModel> itemList;
    Context context;
    ItemClick listener;
    LayoutInflater inflater;

    public ProfileListing_Adapter(Context context, List<ProfileModel> list, ItemClick listener){

        this.context = context;
        this.itemList = list;
        inflater = LayoutInflater.from(context);
        this.listener = listener;

        // A null list is only logged here; binding and getItemCount need a list to be present.
        if(itemList == null){
            Log.e("Adapter null", "itemList is null");
        }

    }

    @Override
    public ProfileListing_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent; RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.profile_items, null);
        return new ProfileListing_Adapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ProfileListing_Adapter.MyViewHolder holder, final int position) {

        Log.e("onBindViewHolder", "Position: "+ position + ", Name: " + itemList.get(position).getName());

       // Both branches set a drawable, so a reused holder never keeps the previous row's icon; the
       // wish icon below follows the same rule.
       if(itemList.get(position).like){
           holder.like.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_like_filled));
       }
       else{
           holder.like.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_like_empty));

       }
       if(itemList.get(position).wish){
           holder.wish.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_heart_filled));
       }
       else{
           holder.wish.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_heart_empty));
       }
        Log.e("name here", itemList.get(position).getName());
        holder.textViewName.setText(itemList.get(position).getName());
        holder.textViewProfile_id.setText(itemList.get(position).getProfile_id());
        holder.textViewAge.setText(itemList.get(position).getAge());
        holder.textViewDob.setText(itemList.get(position).getDate_of_birth());
        holder.textViewPlace.setText(itemList.get(position).getPlace());
        // The URL is the uploads base followed by the model's file name, and the placeholder shows
        // until the image arrives.
        Picasso.with(holder.context).load("https://profiles.example/public/uploads/"+itemList.get(position).getProfile_picture())
                .placeholder(R.drawable.empty_profile_image)
                .into(holder.roundedImageViewImage);
        // A tap on the row hands its profile to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                listener.onProfileClicked(itemList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface ItemClick{

        public void onProfileClicked(ProfileModel model);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView roundedImageViewImage;
        TextView textViewName, textViewProfile_id, textViewAge, textViewDob, textViewPlace;
        RelativeLayout layout;
        AppCompatImageView like,chat,wish;
        Context context;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Kept for Picasso, which needs a context when the row is bound.
            context = itemView.getContext();
            layout = itemView.findViewById(R.id.profile_view_item);
            like= itemView.findViewById(R.id.like);
            wish= itemView.findViewById(R.id.wish);
            chat= itemView.findViewById(R.id.chat);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewProfile_id = itemView.findViewById(R.id.textViewProfile_id);
            textViewAge = itemView.findViewById(R.id.textViewAge);
            textViewDob = itemView.findViewById(R.id.textViewDob);
            textViewPlace = itemView.findViewById(R.id.textViewPlace);
            roundedImageViewImage = itemView.findViewById(R.id.roundedImageViewImage);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the row at the same
        // position.
        return position;
    }
}
