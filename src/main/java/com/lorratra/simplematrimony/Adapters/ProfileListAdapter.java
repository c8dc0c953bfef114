/*
 * Shows a paged list of profile cards with like, interest and chat buttons, followed by a progress
 * row while more pages may come. The list given to the constructor is used directly: addItems
 * appends pages to it, and removeLoading or setHasLoading drops the trailing row once no more
 * pages are expected. Like and interest taps post the profile id and the signed-in user's id to
 * the server through the shared Volley queue. On success they change both the ProfileObject and
 * the icon. The host forwards results from a profile screen to onActivityResult, so a row's flags
 * follow changes made there.
 */
package com.lorratra.simplematrimony.Adapters;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Models.ProfileObject;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.MyViewHolder> {
    Context context;
    /**
     * Position of the last bound row, compared in setAnimation to choose the entry animation. It
     * starts at -1 so the first bind counts as scrolling down.
     */
    int lastposition=-1;
    /**
     * View types returned by getItemViewType. LOADING is only ever the row just after the last
     * profile.
     */
    private static final int NORMAL=0;
    private static final int LOADING=1;
    /**
     * While true, one extra row past the end of a non-empty list shows a progress indicator.
     */
    boolean hasLoading=true;
    ArrayList<ProfileObject> list;
    /**
     * Reassigned each time a bounce plays, so every tap starts a new Animation.
     */
    Animation pop;
    User user;
    OnProfileClickedListner listner;

    public ProfileListAdapter(ArrayList<ProfileObject> list, Context context,OnProfileClickedListner listner) {
        this.list = list;
        this.pop = AnimationUtils.loadAnimation(context, R.anim.bounce);
        this.context=context;
        // The user is read once here. Its id goes into every like and interest request this
        // adapter sends.
        user= SharedPrefManager.getInstance(context).getUser();
        this.listner=listner;

    }

    public void addItems(ArrayList<ProfileObject> list)
    {
        // Appends into the list this adapter holds, which is the constructor's list until
        // clearList swaps it.
        this.list.addAll(list);
        // The new items sit at the end, so they start at the new size minus the added count.
        // Example: 10 profiles plus a page of 5 gives a size of 15 and notifies rows 10 to 14; the
        // loading row moves from 10 to 15.
        notifyItemRangeInserted(this.list.size()-list.size(),list.size());
    }

    /**
     * Swaps in a new empty list and tells the view. The list given to the constructor is no longer
     * touched.
     */
    public void clearList()
    {
        this.list=new ArrayList<>();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=null;
        switch(viewType) {
            case NORMAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_profile_items, parent, false);
                break;
            case LOADING:
                // The progress layout has none of the card's views, so the holder's fields stay
                // null for it. onBindViewHolder touches them only for NORMAL rows.
                view=LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_layout,parent,false);
                break;
            default:
                view=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_profile_items, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (getItemViewType(position)==NORMAL)
        {
            // Icons are set from the model on every bind, for both states, because a recycled
            // holder still shows the previous profile's icons.
            if (list.get(position).like)
            {
                holder.like.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_like_filled));
            }else {
                holder.like.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_like_empty));
            }

            if (list.get(position).wish)
            {
                holder.wish.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_heart_filled));
            }else {
                holder.wish.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_heart_empty));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so one must be supplied. A tap
                    // while the list is being refreshed has no position.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listner.onProfileClicked(holder.getAdapterPosition(),list.get(holder.getAdapterPosition()));
                }
            });

            holder.wish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    // The request asks for the opposite of the current flag. The flag itself flips
                    // only when the server confirms.
                    if (list.get(holder.getAdapterPosition()).wish)
                    {
                        onwishbuttonClicked(holder.getAdapterPosition(), holder, false);
                    }
                    else {
                        onwishbuttonClicked(holder.getAdapterPosition(), holder, true);
                    }
                }
            });
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    if (list.get(holder.getAdapterPosition()).like)
                    {
                        onlikebuttonClicked(holder.getAdapterPosition(), holder, false);
                    }
                    else {
                        onlikebuttonClicked(holder.getAdapterPosition(), holder, true);
                    }
                }
            });
            // The chat button only plays the bounce animation here.
            holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    holder.chat.startAnimation(pop);
                }
            });
            holder.textViewName.setText(list.get(position).name);
            holder.textViewProfile_id.setText(list.get(position).profile_id);
            holder.textViewAge.setText(list.get(position).age);
            holder.textViewDob.setText(getFormatedDate(list.get(position).date_of_birth));
            holder.textViewPlace.setText(list.get(position).place);
            // The picture is the uploads base plus the stored file name. The placeholder shows
            // until Picasso has loaded the image.
            Picasso.with(holder.context).load("https://app-host.example/public/uploads/"+list.get(position).profile_picture).placeholder(R.drawable.empty_profile_image).into(holder.roundedImageViewImage);
        }

        // Runs for loading rows too, so the progress row animates in like a card.
        setAnimation(holder.itemView, position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        // Stops a running entry animation when the view leaves the screen, so a recycled view is
        // not reused mid-animation.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the progress row. Example: 10 profiles with
        // hasLoading give 11 rows, the last at position 10; with hasLoading false they give 10.
        if (list.size()==0)
        {
            return 0;
        }else
        {
            if (hasLoading)
            {
                return list.size()+1;
            }
            else {
                return list.size();
            }
        }

    }

    private void setAnimation(View viewToAnimate, int position) {

        // scrolling upwards uses the top-entry animation
        if (lastposition > position) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.recycler_item_animatetop));
        } else {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.recycler_item_animate));
        }

        lastposition = position;

    }

    @Override
    public int getItemViewType(int position) {

        // Must agree with getItemCount: the only extra row sits at index list.size().
        if (position==list.size() && hasLoading)
        {
            return LOADING;
        }else {
                return NORMAL;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        Context context;
        CardView layout;
        AppCompatImageView like,wish,chat;
        TextView textViewName,textViewProfile_id,textViewAge,textViewDob,textViewPlace;
        ImageView roundedImageViewImage;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            layout=itemView.findViewById(R.id.profile_view_item);
            like=itemView.findViewById(R.id.like);
            wish=itemView.findViewById(R.id.wish);
            chat=itemView.findViewById(R.id.chat);
            textViewName=itemView.findViewById(R.id.textViewName);
            textViewProfile_id=itemView.findViewById(R.id.textViewProfile_id);
            textViewAge=itemView.findViewById(R.id.textViewAge);
            textViewDob=itemView.findViewById(R.id.textViewDob);
            textViewPlace=itemView.findViewById(R.id.textViewPlace);
            roundedImageViewImage=itemView.findViewById(R.id.roundedImageViewImage);
        }

    }

    public void removeLoading()
    {
        // The flag changes before the notify, so the count the view reads afterwards is already
        // one smaller. Index list.size() is where the progress row was; with 10 profiles, row 10
        // is removed.
        hasLoading=false;
        notifyItemRemoved(list.size());
        System.out.println("removed");
    }

    /**
     * Changes only the flag. The row count moves by one without the view being notified.
     */
    public void setHasLoading(boolean hasLoading) {
        this.hasLoading = hasLoading;
    }

    /**
     * Sends a like (likeflag true) or a dislike to the server for the profile at pos. When the
     * server confirms, it sets the model flag and, if the holder still shows that profile, swaps
     * the icon and bounces it. pos must be a valid index in the current list.
     */
    public void onlikebuttonClicked(final int pos, @NonNull final ProfileListAdapter.MyViewHolder holder, final boolean likeflag)
    {
        // The profile is held from the tap: by the answer the row may show another profile, or the
        // list may have been replaced.
        final ProfileObject profile=list.get(pos);
        String url=likeflag?"https://app-host.example/simple_app_ctrl/set_profile_liked":"https://app-host.example/simple_app_ctrl/set_profile_disliked";

        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A "status" of true means the change was recorded. A missing key throws
                    // JSONException, which is only printed.
                    if (jsonObject.getBoolean("status"))
                    {
                        // Updating the model keeps the icon right when the row is bound again. A row
                        // that shows another profile by now keeps its icon.
                        profile.like=likeflag;
                        if (holder.getAdapterPosition()!=list.indexOf(profile))
                            return;
                        if (!likeflag)
                        {
                            holder.like.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_like_empty));
                            pop = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            holder.like.startAnimation(pop);

                        }else {
                            holder.like.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_like_filled));
                            pop = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            holder.like.startAnimation(pop);
                        }
                    }else {
                        // On refusal, only an explicit limit_status of false shows the upgrade
                        // message. A limit_status of true, or no such key, shows the general
                        // failure.
                        if (jsonObject.has("limit_status"))
                        {
                            if (!jsonObject.getBoolean("limit_status"))
                            {
                                Toast.makeText(context, "Please Upgrade your Package to Like more", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "Request Failed", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(context, "Request Failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, timeouts and error status codes all end here with the same
                // message.
                Toast.makeText(context, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("user_id",String.valueOf(user.getId()));
                map.put("profile_id",profile.id);
                return map;
            }
        };

        // Allows 20 s per try, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Same flow as onlikebuttonClicked, but for the interest (heart) button, using the interested
     * and disinterested endpoints and the wish flag.
     */
    public void onwishbuttonClicked(final int pos, @NonNull final ProfileListAdapter.MyViewHolder holder,final boolean wishflag)
    {
        final ProfileObject profile=list.get(pos);
        String url=wishflag?"https://app-host.example/simple_app_ctrl/set_profile_intrested":"https://app-host.example/simple_app_ctrl/set_profile_disintrested";

        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getBoolean("status"))
                    {
                        // Updating the model keeps the icon right when the row is bound again. A row
                        // that shows another profile by now keeps its icon.
                        profile.wish=wishflag;
                        if (holder.getAdapterPosition()!=list.indexOf(profile))
                            return;
                        if (!wishflag)
                        {
                            holder.wish.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_heart_empty));
                            pop = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            holder.wish.startAnimation(pop);

                        }else {
                            holder.wish.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_heart_filled));
                            pop = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            holder.wish.startAnimation(pop);
                        }
                    }else {
                        // Same refusal handling as for likes, with the interest upgrade message.
                        if (jsonObject.has("limit_status"))
                        {
                            if (!jsonObject.getBoolean("limit_status"))
                            {
                                Toast.makeText(context, "Please Upgrade your Package to Interest more", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "Request Failed", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(context, "Request Failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("user_id",String.valueOf(user.getId()));
                map.put("profile_id",profile.id);
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
    /**
     * Turns "1995-04-23" into "23-04-1995". Locale.ENGLISH keeps parsing and output independent of
     * the device language. A date in another form, or none, is printed and shown as it is.
     */
    public String getFormatedDate(String date)
    {
        DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        Date date1=null;
        try {
            date1=sourceFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        return dateFormat.format(date1);
    }


    public interface OnProfileClickedListner
    {
        void onProfileClicked(int position,ProfileObject profileObject);
    }

    /**
     * RecyclerView.Adapter has no result callback of its own, so the host must call this. Only
     * request code 1 with RESULT_OK is handled. A missing "position" falls back to row 0, and each
     * status extra is applied only if present and only if that row exists. Example: position 3
     * with like_status true in a list of 2 is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                int pos=data.getIntExtra("position",0);
                if (data.hasExtra("like_status"))
                {
                    boolean like_status=data.getBooleanExtra("like_status",false);
                    if (list.size()>pos)
                    {
                        list.get(pos).like=like_status;
                        // Rebinding the row redraws its icons from the updated model.
                        notifyItemChanged(pos);
                    }
                }
                if (data.hasExtra("interest_status"))
                {
                    boolean interest_status=data.getBooleanExtra("interest_status",false);
                    if (list.size()>pos)
                    {
                        list.get(pos).wish=interest_status;
                        notifyItemChanged(pos);
                    }
                }
            }
        }

    }

}
