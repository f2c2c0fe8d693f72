/*
 * Shows a list of strings as checkbox rows followed by one extra add row, and reports taps to
 * CallBackOne. A string row reports its text with 1 when it goes from checked to unchecked and
 * with 0 when it becomes checked. The add row reports a fixed text with 2. Checked state lives in
 * set, keyed by position, and each bind copies it onto the CheckBox. Until the first tap every
 * bound string row is added to set, and addData marks a new row checked too.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleAdapter1 extends RecyclerView.Adapter {
    private List<String> list;

    private CallBackOne callBackOne;
    /**
     * A raw set of Integer positions. Set has only remove(Object), so set.remove(position)
     * autoboxes the int and removes that value rather than treating it as an index.
     */
    private Set set = new HashSet();
    /**
     * This is only used in this class. While it is below 2, that is until the user taps a row,
     * every bind of a string row marks that row checked.
     */
    private int isFirst=0;
    public SimpleAdapter1(CallBackOne callBackOne) {
        this.callBackOne = callBackOne;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * The old size is the index the new string takes, so with three items the new one lands at 3
     * and is marked checked first. setData must have run with a modifiable list.
     */
    public void addData(String str) {
        set.add(list.size());
        list.add(str);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 1 is a string row, and any other type is the trailing add row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item2, parent, false);
            holder = new MyViewHolderTwo(view);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) baseHolder;
            holder.tvSimple.setText(list.get(position));
            if (isFirst<2){
                set.add(position);
                holder.tvSimple.setChecked(true);
            }
            holder.tvSimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From the first tap on, the rows show what set holds.
                    isFirst = 2;
                    // The callback carries the state before the change: 1 when the row leaves set,
                    // 0 when it joins. The CheckBox toggles itself on click, so set and the box
                    // stay in step.
                    if (set.contains(position)) {
                        callBackOne.callback(list.get(position), 1);
                        set.remove(position);
                    } else {

                        callBackOne.callback(list.get(position), 0);
                        set.add(position);
                    }

                }
            });

            // Runs on every bind so a recycled CheckBox shows this position's state rather than
            // the previous row's.
            if (set.contains(position)) {
                holder.tvSimple.setChecked(true);
            } else {
                holder.tvSimple.setChecked(false);
            }
        } else {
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
        // Adds one slot for the add row. With no list, nothing is shown, not even the add row.
        return list == null ? 0 : list.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last string get type 2, the add row. RecyclerView only asks for
        // positions below getItemCount, which is 0 when list is null.
        return position < list.size() ? 1 : 2;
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
