/*
 * Lists photos, loading each image with Picasso from the uploads address joined with the photo's
 * file name. Taps on an image go to the listener with the adapter position and the ImageView. When
 * the adapter was built with has_delete, taps on the delete icon go to the listener with the
 * position and the Photo; otherwise the icon is hidden. Each row also registers itself to build a
 * context menu on long press.
 */
package com.lorratra.simplematrimony.Adapters;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.R;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder> {
    Context context;
    ArrayList<Photo> list=new ArrayList<>();
    OnItemClickListner listner;
    /**
     * Set once in the constructor; decides for every row whether the delete icon is wired or
     * hidden.
     */
    boolean has_delete;
    public PhotosAdapter(Context context, OnItemClickListner listner,boolean has_delete) {
        this.context=context;
        this.listner=listner;
        this.has_delete=has_delete;
    }


    public void setlist(ArrayList<Photo> list)
    {
        this.list=list;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Picasso loads asynchronously and, for a recycled row, replaces any earlier request aimed
        // at the same ImageView.
        Picasso.with(holder.context).load("https://app-host.example/public/uploads/"+list.get(position).getName()).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner!=null)
                {
                    listner.onClicked(holder.getAdapterPosition(),holder.image);
                }
            }
        });
        if (has_delete)
        {
            holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the list is being refreshed has no position.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Position and Photo are read from the same current position, so the listener
                    // gets a matching pair.
                    listner.onDeleteClicked(holder.getAdapterPosition(),list.get(holder.getAdapterPosition()));
                }
            });
        }else {
            holder.imageViewDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        Context context;
        ImageView image;
        AppCompatImageView imageViewDelete;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            image=itemView.findViewById(R.id.image);
            imageViewDelete=itemView.findViewById(R.id.imageViewDelete);
            // The holder itself builds the menu, so the long-press handler is registered once per
            // view rather than on every bind.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Both entries are in group 0 with order 0, so they appear in the order they are
            // added.
            menu.setHeaderTitle("Select The Action");
            menu.add(0, v.getId(), 0, "Call");//groupId, itemId, order, title
            menu.add(0, v.getId(), 0, "SMS");
        }
    }

    public interface OnItemClickListner
    {
        void onClicked(int position,ImageView imageView);
        void onDeleteClicked(int position,Photo photo);

    }
}
