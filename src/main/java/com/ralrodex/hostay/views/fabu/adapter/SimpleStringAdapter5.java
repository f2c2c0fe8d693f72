/*
 * Shows each BaseSellBean name as a CheckBox row and tracks the checked rows as a set of adapter
 * positions, not ids. A tap toggles its position in that set and reports the name, the state
 * before the tap (1 if it was checked, 0 if not) and the position through the registered
 * CallBackOne. setChecked preselects rows from a comma-separated id string, and clear empties the
 * selection. Binding reads the set so that reused rows show the right state.
 */
package com.ralrodex.hostay.views.fabu.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.bean.BaseSellBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleStringAdapter5 extends RecyclerView.Adapter {

    private CallBackOne callBackOne;
    /**
     * Positions of the checked rows, stored as Integer in a raw Set so each position appears at
     * most once.
     */
    private Set set=new HashSet();
    private boolean isadd=false;
    private List<BaseSellBean>list;
    public SimpleStringAdapter5(List<BaseSellBean>list) {
        this.list=list;
    }

    public void clear(){
        set.clear();
        notifyDataSetChanged();
    }

    public void setCallBack(CallBackOne callBackOne){
        this.callBackOne=callBackOne;
    }

    /**
     * Checks every row whose id equals one of the comma-separated ids and refreshes that row. For
     * example, "3,7" with id "7" at position 0 and id "3" at position 2 gives the set {2, 0}. Ids
     * that match no row are ignored, and a repeated id adds nothing.
     */
    public void setChecked(String ids){
        String[] str=ids.split(",");
        for (int i=0;i<str.length;i++){
            for (int j=0;j<list.size();j++){
                if(list.get(j).getId().equals(str[i])){
                    set.add(j);
                    Log.e("ssssssssss",str[i]+"-----"+list.get(j).getId());
                    notifyItemChanged(j);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        MyViewHolder holder= (MyViewHolder) holder2;
        holder.tvSimple.setText(list.get(position).getName());
        holder.tvSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before the set changes, so the flag it sends describes the
                // row before this tap.
                if(set.contains(position)){
                    callBackOne.callback(list.get(position).getName(),1,position);
                    set.remove(position);
                }else {
                    callBackOne.callback(list.get(position).getName(),0,position);
                    set.add(position);
                }

            }
        });
        // The checked state is set on every bind, in both branches, because a reused holder would
        // otherwise keep the previous row's state.
        if(set.contains(position)){
            holder.tvSimple.setChecked(true);
        }else {
            holder.tvSimple.setChecked(false);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox tvSimple;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvSimple= (CheckBox) itemView.findViewById(R.id.tv_simple);
        }
    }
}
