/*
 * Keeps siblings entered on a form, shows each one's name and marital status, and drops a row when
 * its remove icon is tapped. Entries come in one at a time through addData. getSiblingDetails
 * turns the whole list, in display order, into a JSON array with Gson for whoever submits the
 * form.
 */
package com.lorratra.simplematrimony.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorratra.simplematrimony.Models.Siblings;
import com.lorratra.simplematrimony.R;

import java.util.ArrayList;

public class SiblingsAdapter extends RecyclerView.Adapter<SiblingsAdapter.MyViewHolder> {
    ArrayList<Siblings> list=new ArrayList<>();
    Context context;
    public SiblingsAdapter(Context context) {
        this.context=context;
    }

    public void setlist()
    {

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sibling_list_item,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.textViewName.setText(list.get(position).name);
        // String.valueOf hands setText text whatever the field's type.
        holder.textViewMaritalStatus.setText(String.valueOf(list.get(position).marital_status));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                // Redraws every row, so the rows after the removed one move up by one place.
                notifyDataSetChanged();
            }
        });
    }

    public void addData(Siblings siblings)
    {
        // Only appends to the list. The new row appears once the view is next notified.
        list.add(siblings);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView textViewName,textViewMaritalStatus;
        ImageView imageView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textViewName=itemView.findViewById(R.id.textViewName);
            textViewMaritalStatus=itemView.findViewById(R.id.textViewMaritalStatus);
            imageView=itemView.findViewById(R.id.imageViewRemove);
        }
    }
    public String getSiblingDetails()
    {
        // An empty list gives "[]".
        return new Gson().toJson(list);
    }
}
