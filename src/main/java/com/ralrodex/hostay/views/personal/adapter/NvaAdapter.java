/*
 * Shows navigation entries as rows, each with an icon loaded by Glide from its font URL and a
 * name. Each row's height is derived from the screen width stored in ShareManager. The context
 * comes from the constructor rather than from the parent view. Row taps are forwarded with the
 * adapter position to the listener given to setMyOnItemClickListener.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.MyOnItemClickListener;
import com.ralrodex.hostay.customer.UserNva;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.List;

public class NvaAdapter extends RecyclerView.Adapter<NvaAdapter.MyViewHolder> {
    private List<UserNva.UserNavBean.NavBean> list;
    private Context context;
    private MyOnItemClickListener listener;

    public NvaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes a raw List and stores it unchecked as the NavBean list, so elements are only cast when
     * onBindViewHolder reads them.
     */
    public void setData(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any row is tapped, because the row click handler calls it with no null
     * check.
     */
    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nvaadapter_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        UserNva.UserNavBean.NavBean bean = list.get(position);
        // Each item is a quarter of the screen width tall
        ViewGroup.LayoutParams layoutParams1 = holder.rea.getLayoutParams();
        // Integer division of the stored width, so a width of 1080 gives 270 and 1081 also gives
        // 270.
        layoutParams1.height = ShareManager.getInstance().getWidth() / 4;
        holder.rea.setLayoutParams(layoutParams1);

        // A null bean leaves the recycled row's icon and title untouched. A null name keeps the
        // previous title, while a null URL is still passed to Glide, which shows the error image.
        if (bean != null) {
            String imageurl = list.get(position).getFont_url();
            String titname = list.get(position).getName();
            Glide.with(context).load(imageurl).placeholder(R.mipmap.empty2).error(R.mipmap.empty2).into(holder.ivNvaimag);
            if (titname != null) {
                holder.tvNvtitle.setText(list.get(position).getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivNvaimag;
        private TextView tvNvtitle;
        private RelativeLayout rea;

        public MyViewHolder(View view) {
            super(view);
            rea = (RelativeLayout) view.findViewById(R.id.rea_nva);
            ivNvaimag = (ImageView) view.findViewById(R.id.iv_nvaimag);
            tvNvtitle = (TextView) view.findViewById(R.id.tv_nvtitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place.
                    // RecyclerView returns NO_POSITION (-1) while an update is pending.
                    listener.itemClick(getAdapterPosition());
                }
            });
        }
    }
}
