/*
 * Shows a list of strings, one text view per item from zm_item. A tap on an item is reported to
 * the MyOnclickListener given in the constructor, with the tapped text converted to lower case.
 */
package com.ralrodex.hostay.views.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.views.home.inter.MyOnclickListener;

import java.util.ArrayList;

public class ZMAdapter extends RecyclerView.Adapter<ZMAdapter.ZMViewholder>{
    private Context context;
    /**
     * Starts empty, so the adapter shows zero items before setData runs. setData swaps in the
     * caller's list by reference.
     */
    private   ArrayList<String> list=new ArrayList<>();
    private MyOnclickListener listener;
    public ZMAdapter(MyOnclickListener listener) {
        this.listener=listener;
    }
    public void setData(  ArrayList<String> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public ZMViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.zm_item, parent,false);
        return new ZMViewholder(inflate);
    }

    @Override
    public void onBindViewHolder(ZMViewholder holder, final int position) {
        holder.tvZm.setText(list.get(position));
        holder.tvZm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toLowerCase uses the default locale, so an entry "A" reaches the listener as
                // "a". The listener passed to the constructor must not be null when an item is
                // tapped.
                listener.onClick(list.get(position).toLowerCase());
            }
        });
    }

    @Override
    public int getItemCount() {
        // This also covers a null list passed to setData.
        return list!=null?list.size():0;
    }

    public class ZMViewholder extends RecyclerView.ViewHolder{
        private TextView tvZm;
        public ZMViewholder(View itemView) {
            super(itemView);
            tvZm = (TextView) itemView.findViewById(R.id.tv_zm);
        }
    }
}
