/*
 * Tag picker: one checkable row per BiaoqianBean title plus a trailing "+ 添加" tile. The set
 * records which list positions are checked; a tap toggles membership and reports the title to
 * CallBackOne with code 0 when it becomes checked and 1 when it is cleared, while the tile reports
 * code 2. addBq appends a tag already checked, and clear unchecks all without touching the list.
 * getItemViewType and getItemCount together keep the add tile at the last position.
 */
package com.ralrodex.hostay.views.fabu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.bean.BiaoqianBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleStringAdapter3 extends RecyclerView.Adapter {
    private List<BiaoqianBean> list;
    private CallBackOne callBackOne;
    /**
     * Holds Integer positions, not titles, so marks follow items only while tags are appended and
     * none are removed or reordered.
     */
    private Set set=new HashSet();
    private boolean isadd=false;

    public SimpleStringAdapter3(List<BiaoqianBean> list, CallBackOne callBackOne) {
        this.list = list;
        this.callBackOne = callBackOne;
    }

    /**
     * Only the checked marks are reset; the rows stay in the list.
     */
    public void clear(){
        set.clear();
        notifyDataSetChanged();
    }

    public void addBq(BiaoqianBean biaoqianBean) {
        isadd=true;
        // list.size() before the add is the new item's index, so it starts checked; with 3 tags
        // the new one is index 3. The list is the caller's own object, so the caller sees the new
        // tag too.
        set.add(list.size());
        list.add(biaoqianBean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 is a tag row with a CheckBox, any other value the add tile; the values come from
        // getItemViewType.
        if (viewType==1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
            holder=new MyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item2, parent, false);
            holder=new MyViewHolderTwo(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) baseHolder;
            holder.tvSimple.setText(list.get(position).getTitle());
            holder.tvSimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code reports the state being left: 1 means the tag was checked and is
                    // now cleared, 0 means it is now checked.
                    if (set.contains(position)) {
                        callBackOne.callback(list.get(position).getTitle(), 1);
                        set.remove(position);
                    } else {
                        callBackOne.callback(list.get(position).getTitle(), 0);
                        set.add(position);
                    }
                }
            });
            // Both branches are needed because a recycled CheckBox keeps the state of the row it
            // showed before.
            if (set.contains(position)) {
                holder.tvSimple.setChecked(true);
            }else{
                holder.tvSimple.setChecked(false);
            }
        }else{
            MyViewHolderTwo holder = (MyViewHolderTwo) baseHolder;
            holder.tvSimple.setText("+ 添加");
            holder.tvSimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackOne.callback("添加", 2);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // One extra slot for the add tile; with no list only that tile shows.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 tags, positions 0 to 2 are type 1 and position 3 is the add tile, type 2.
        return list!=null&&position<list.size()?1:2;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox tvSimple;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSimple = (CheckBox) itemView.findViewById(R.id.tv_simple);
        }
    }
    public class MyViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView tvSimple;

        public MyViewHolderTwo(View itemView) {
            super(itemView);
            tvSimple = (TextView) itemView.findViewById(R.id.tv_simple);
        }
    }
}
