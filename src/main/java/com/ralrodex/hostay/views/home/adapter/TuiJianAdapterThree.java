/*
 * Shows buy requests as cards. setData stores the list and redraws. onCreateViewHolder inflates
 * tuijian_item and keeps the parent's context. onBindViewHolder fills each card's image, title and
 * price and sets a click that opens BuyDetailsActivity with the request's id. The context saved in
 * onCreateViewHolder is shared by every bind and every click, so it must belong to an Activity for
 * the cast in the click handler to succeed.
 */
package com.ralrodex.hostay.views.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsabex.library.utils.LvNumberUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.BuyListBean;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.views.home.activity.BuyDetailsActivity;

import java.util.List;

/**
求购列表适配器
*/
public class TuiJianAdapterThree extends RecyclerView.Adapter<TuiJianAdapterThree.TuijianViewHolder> {
    /**
     * The caller's list is held by reference and is null until setData runs; getItemCount reports
     * a null list as zero items.
     */
    private List<BuyListBean> list;

    public void setData(List<BuyListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private Context context;

    @Override
    public TuijianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept here because onBindViewHolder has no other context for Glide or for the Activity
        // cast in the click handler.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.tuijian_item, parent, false);
        return new TuijianViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TuijianViewHolder holder, final int position) {
        BuyListBean buyListBean = list.get(position);
        String name = buyListBean.getCategory_name();
        // Splitting on "/" and rejoining drops trailing empty parts, so "A/B/" becomes "A/B",
        // while "A//B" splits into "A", "" and "B" and comes back unchanged.
        String[] split = name.split("/");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            stringBuffer.append(split[i]);
            if (i < split.length - 1) {
                stringBuffer.append("/");
            }

        }
        Glide.with(context).load(buyListBean.getDefault_image()).into(holder.ivTuijian);
        // The title is "求购" followed by the district and the rejoined category, so district "X"
        // with category "Y/Z" gives "求购XY/Z".
        holder.tvTitile.setText("求购" + buyListBean.getDistrict_name() + stringBuffer.toString());

        // getPrice and getYear_rent must be numeric strings. Double.parseDouble throws
        // NullPointerException on null and NumberFormatException on other text.
        holder.tvPrice.setText( LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(buyListBean.getPrice())) + "万或" + LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(buyListBean.getYear_rent()))+"元/年");
        holder.linTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from list when the click happens, using the position captured at
                // bind time. It goes under the key "id" to IntentUtil.startToLogin together with
                // BuyDetailsActivity.
                Bundle bundle=new Bundle();
                bundle.putString("id",list.get(position).getBuy_id());
                IntentUtil.startToLogin((Activity) context,BuyDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning zero for null lets the adapter be attached to the RecyclerView before any data
        // arrives.
        return list != null ? list.size() : 0;
    }

    public class TuijianViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linTuijian;
        private ImageView ivTuijian;
        private TextView tvTitile;
        private TextView tvPrice;
        private TextView tvYear;
        private LinearLayout linBbq;

        public TuijianViewHolder(View itemView) {
            super(itemView);
            linTuijian = (LinearLayout) itemView.findViewById(R.id.lin_tuijian);
            ivTuijian = (ImageView) itemView.findViewById(R.id.iv_tuijian);
            tvTitile = (TextView) itemView.findViewById(R.id.tv_titile);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvYear = (TextView) itemView.findViewById(R.id.tv_year);
            linBbq = (LinearLayout) itemView.findViewById(R.id.lin_bbq);
        }
    }
}
