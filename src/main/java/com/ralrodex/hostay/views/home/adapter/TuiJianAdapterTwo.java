/*
 * Shows sale offers as cards in tuijian_item. setData stores the list and redraws.
 * onBindViewHolder builds each card's title, a price chosen by sale mode, the first image, a row
 * of tag chips and the years of use, and sets a click that opens SellDetailsActivity with the
 * offer's id. The context kept from onCreateViewHolder is used for Glide, for inflating tag views
 * and, cast to Activity, for the click. Both branches of the image step and both branches of the
 * tag step set those views, so a recycled card never shows the previous offer's image or tags.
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
import com.dorsabex.library.utils.LvEmptyUtil;
import com.dorsabex.library.utils.LvNumberUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.SellListBean;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;

import java.util.List;

/**
出售列表适配器
*/
public class TuiJianAdapterTwo extends RecyclerView.Adapter<TuiJianAdapterTwo.TuijianViewHolder> {
    private List<SellListBean> list;

    public void setData(List<SellListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private Context context;

    @Override
    public TuijianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.tuijian_item, parent, false);
        return new TuijianViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TuijianViewHolder holder, final int position) {
        SellListBean sellListBean = list.get(position);

        holder.tvTitile.setText("出售" + sellListBean.getDistrict_name() + sellListBean.getCategory_name());
        // The mode name must not be null. It selects one of three price texts: 面议 shows no number,
        // and 一口价 shows "一口价 ", then the price formatted by LvNumberUtil, then "万元".
        if (sellListBean.getMode_type_name().equals("面议")) {
            holder.tvPrice.setText("面议");
        } else if (sellListBean.getMode_type_name().equals("一口价")) {
            holder.tvPrice.setText("一口价 " + LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(sellListBean.getPrice())) + "万元");
        } else if (sellListBean.getMode_type_name().equals("年租金")) {
            // For 年租金 the same price field is shown as a yearly amount followed by "元/年". The
            // price must parse as a number, because Double.parseDouble throws on null or
            // non-numeric text.
            holder.tvPrice.setText(LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(sellListBean.getPrice())) + "元/年");
        }
        // Only the first comma-separated image is loaded, so "a.jpg,b.jpg" loads "a.jpg". When
        // there are no images, the layout's empty picture is shown.
        if (sellListBean.getImages() != null && sellListBean.getImages().length() > 0) {
            Glide.with(context).load(sellListBean.getImages().split(",")[0]).into(holder.ivTuijian);
        } else {
            // Clearing first cancels any Glide load still pending for this recycled view, so that
            // load cannot later replace the placeholder.
            Glide.clear(holder.ivTuijian);
            holder.ivTuijian.setImageResource(R.mipmap.empty2);
        }


        // Tags arrive as one comma-separated string, so "a,b" adds two tag_item views showing "a"
        // and "b".
        String tagText = list.get(position).getTag();
        if (LvEmptyUtil.isNotEmpty(tagText)) {
            holder.linBbq.setVisibility(View.VISIBLE);
            String[] split = tagText.split(",");
            // Old chips are removed before new ones are added, so a recycled card does not keep
            // the previous offer's tags next to the new ones.
            holder.linBbq.removeAllViews();
            for (int j = 0; j < split.length; j++) {
                View inflate1 = LayoutInflater.from(context).inflate(R.layout.tag_item, holder.linBbq, false);
                TextView tags = (TextView) inflate1.findViewById(R.id.tv_tags);
                tags.setText(split[j]);
                holder.linBbq.addView(inflate1);
            }
        } else {
            // Hiding the row is enough, because the row is rebuilt from scratch whenever tags are
            // present.
            holder.linBbq.setVisibility(View.GONE);
        }

        // The life value is shown followed by "年使用权", so 20 gives "20年使用权".
        holder.tvYear.setText(sellListBean.getLife() + "年使用权");
        holder.linTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is read from list at click time, using the position captured when the
                // card was bound, and is sent under the key "id".
                bundle.putString("id", list.get(position).getSell_id());
                IntentUtil.startToLogin((Activity) context, SellDetailsActivity.class, bundle);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the adapter can be attached before setData is called.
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
