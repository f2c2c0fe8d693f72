/*
 * Shows a list of BaseSellBean items as single text rows in a RecyclerView, each row displaying
 * the item's name. Tapping a row hands that name and its position to the CallBackOne passed at
 * construction. The list is kept by reference, so changes the caller makes appear once the adapter
 * is notified.
 */
package com.ralrodex.hostay.views.fabu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.bean.BaseSellBean;

import java.util.List;

public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.MyViewHolder> {
    private List<BaseSellBean> list;
    private CallBackOne callBackOne;

    public SimpleStringAdapter(List<BaseSellBean> list,CallBackOne callBackOne) {
        this.list=list;
        this.callBackOne=callBackOne;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_string_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows.
        holder.tvSimple.setText(list.get(position).getName());
        holder.tvSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; rows must be rebound after the list
                // changes for it to stay accurate.
                callBackOne.callback(list.get(position).getName(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSimple;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSimple = (TextView) itemView.findViewById(R.id.tv_simple);
        }
    }
}
