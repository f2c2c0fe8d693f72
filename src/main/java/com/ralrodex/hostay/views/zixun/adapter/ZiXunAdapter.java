/*
 * Binds a list of ZiXunBean items to rows showing a title and thumbnail, and opens
 * ZXDetailsActivity with the tapped item. setData replaces the list and redraws every row; until
 * it is called the adapter reports zero items. The context used by Glide and for starting the
 * activity is taken from the parent in onCreateViewHolder, so binding depends on a holder having
 * been created first.
 */
package com.ralrodex.hostay.views.zixun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.ZiXunBean;
import com.ralrodex.hostay.views.zixun.activity.ZXDetailsActivity;

import java.util.List;

public class ZiXunAdapter extends RecyclerView.Adapter<ZiXunAdapter.ZXViewHolder> {
    private List<ZiXunBean> list;
    private Context context;

    public void setData(List<ZiXunBean> list) {
        // Keeps the caller's list object itself, so later changes to it appear at the next bind or
        // notify.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ZXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder and the click listener, which have no parent to take it
        // from.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.zuxun_item, parent, false);
        return new ZXViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZXViewHolder holder, final int position) {
        holder.tvZixun.setText(list.get(position).getTitle());
        Glide.with(context).load(list.get(position).getThumb()).into(holder.ivZixun);
        holder.reaZixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZXDetailsActivity.class);
                // ZiXunBean is Serializable. The key must match what ZXDetailsActivity reads.
                intent.putExtra("ziXunBean", list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero before setData is called or after setData(null).
        return list != null ? list.size() : 0;
    }


    /**
     * Looks up the three row views once per holder so binding does not repeat findViewById.
     */
    public class ZXViewHolder extends RecyclerView.ViewHolder {
        private TextView tvZixun;
        private ImageView ivZixun;
        private RelativeLayout reaZixun;

        public ZXViewHolder(View view) {
            super(view);
            reaZixun = (RelativeLayout) view.findViewById(R.id.rea_zixun);
            tvZixun = (TextView) view.findViewById(R.id.tv_zixun);
            ivZixun = (ImageView) view.findViewById(R.id.iv_zixun);
        }
    }

}
