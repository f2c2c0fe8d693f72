/*
 * Binds hostel listings into tuijian_item rows and chooses a buy or a sale layout by the bean's
 * type. Buy rows build their title from mapped category codes, show both price and yearly rent,
 * clear any tags and open BuyDetailsActivity through IntentUtil.startToLogin. Sale rows take the
 * title, a price text chosen by mode type, the first image and tag labels from the bean, then open
 * SellDetailsActivity. The list comes only through setData, and the context comes from the latest
 * onCreateViewHolder.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.MainMessageBean;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.views.fabu.utils.StrMessage;
import com.ralrodex.hostay.views.home.activity.BuyDetailsActivity;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;

import java.util.List;

public class TuiJianAdapter5 extends RecyclerView.Adapter<TuiJianAdapter5.TuijianViewHolder> {
    private List<MainMessageBean.HostelBean> list;

    private Context context;

    /**
     * Stores the reference and redraws every row. A null list shows no rows, because getItemCount
     * returns 0.
     */
    public void setData(List<MainMessageBean.HostelBean> list) {
        this.list = list;

        notifyDataSetChanged();
    }


    @Override
    public TuijianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Replaced on every holder creation. Glide, the click handlers and the buy branch's cast
        // to Activity all use the latest value.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.tuijian_item, parent, false);
        return new TuijianViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TuijianViewHolder holder, final int position) {

        MainMessageBean.HostelBean bean = list.get(position);
        // Only the exact type "buy" takes this branch; every other type is rendered as a sale.
        if (bean.getType().equals("buy")) {
            // Category is a comma list of codes. Each code is mapped through StrMessage.getCat and
            // joined with slashes, so "1,3" gives getCat("1") + "/" + getCat("3").
            String[] split2 = bean.getCategory().split(",");
            StringBuffer buffer = new StringBuffer();
            for(int i=0;i<split2.length;i++){
                buffer.append(StrMessage.getInstance().getCat(split2[i]));
                // Adds no slash after the last entry.
                if(i<split2.length-1)
                    buffer.append("/");
            }
            holder.tvTitile.setText("求购" + bean.getDistrict_name() + buffer.toString());
            // Buy rows show the price and the yearly rent together, each with fixed unit text.
            holder.tvPrice.setText(bean.getPrice()+"万或"+ bean.getYear_rent()+"元/年");
            // A recycled holder may still show the tags and picture of a sale item.
            holder.linBbq.removeAllViews();
            Glide.with(context).load(bean.getDefault_image()).into(holder.ivTuijian);
            holder.linTuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",list.get(position).getId());
                    // The id goes in a Bundle handed to IntentUtil.startToLogin, not in an Intent
                    // extra as in the sale branch.
                    IntentUtil.startToLogin((Activity)  context, BuyDetailsActivity.class,bundle);
                }
            });
        } else {
            holder.tvTitile.setText("出售" + bean.getDistrict_name() + bean.getCategory_name());
            // Only these three mode names set a price text. Any other name clears it.
            if(bean.getMode_type_name().equals("面议")){
                holder.tvPrice.setText("面议");
            }else if(bean.getMode_type_name().equals("一口价")){
                holder.tvPrice.setText(bean.getPrice()+"万元");
            }else if(bean.getMode_type_name().equals("年租金")){
                holder.tvPrice.setText(bean.getPrice()+"元/年");
            }else{
                holder.tvPrice.setText("");
            }
            // Shows only the first entry of the comma-separated images string; a string without
            // commas is used whole.
            Glide.with(context).load(bean.getImages().split(",")[0]).into(holder.ivTuijian);
            // Inflates one tag_item per comma-separated tag, so "a,b" adds two labels.
            String[] split = list.get(position).getTag().split(",");
            View viewt = null;
            // Clearing first stops a rebound holder from keeping the previous item's tags next to
            // the new ones.
            holder.linBbq.removeAllViews();
            for (int i = 0; i < split.length; i++) {

                viewt = LayoutInflater.from(context).inflate(R.layout.tag_item, holder.linBbq, false);
                TextView tvtag = viewt.findViewById(R.id.tv_tags);
                tvtag.setText(split[i]);
                holder.linBbq.addView(viewt);
            }

            holder.linTuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SellDetailsActivity.class);
                    // Sale rows pass sell_id, not id, to SellDetailsActivity.
                    intent.putExtra("id", list.get(position).getSell_id());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Holder for one row; lin_bbq is the container that receives the inflated tag views.
     */
    public class TuijianViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linTuijian;
        private ImageView ivTuijian;
        private TextView tvTitile;
        private TextView tvPrice;
        private TextView tvYear;
        private LinearLayout linBbq;

        public TuijianViewHolder(View itemView) {
            super(itemView);
            linTuijian = itemView.findViewById(R.id.lin_tuijian);
            ivTuijian = itemView.findViewById(R.id.iv_tuijian);
            tvTitile = itemView.findViewById(R.id.tv_titile);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvYear = itemView.findViewById(R.id.tv_year);
            linBbq = itemView.findViewById(R.id.lin_bbq);

        }
    }
}
