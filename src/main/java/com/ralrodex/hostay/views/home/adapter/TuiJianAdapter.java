/*
 * Binds recommended listings: an item whose type equals "buy" is a purchase request, and every
 * other type is treated as a sale listing. The two branches build the title, price text, image and
 * click target differently. Buy items open BuyDetailsActivity and sale items open
 * SellDetailsActivity, both through IntentUtil.startToLogin with the item id in a Bundle. Sale
 * items also get one tag view per comma-separated tag. Both branches end with the years-of-use
 * line from getLife. Numeric fields are parsed with Double.parseDouble and formatted by
 * LvNumberUtil.maxKeepTwoDecimalPlaces.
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
import com.ralrodex.hostay.bean.MainMessageBean;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.views.home.activity.BuyDetailsActivity;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;

import java.util.List;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.TuijianViewHolder> {
  private List<MainMessageBean.HostelBean> list;
  private Context context;

  public void setData(List<MainMessageBean.HostelBean> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  @Override
  public TuijianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // The parent's context is kept for Glide, tag inflation and starting activities; tap handlers
    // cast it to Activity.
    context = parent.getContext();
    view = LayoutInflater.from(context).inflate(R.layout.tuijian_item, parent, false);
    return new TuijianViewHolder(view);
  }

  @Override
  public void onBindViewHolder(TuijianViewHolder holder, final int position) {
    MainMessageBean.HostelBean bean = list.get(position);
    // Recycled holders still carry the tag views of their previous item.
    holder.linBbq.removeAllViews();
    if (bean.getType().equals("buy")) {
      String s = bean.getCategory_name();
      // Splitting on "/" and rejoining with "/" gives back the original text, except that
      // String.split drops trailing empty parts: "A/B/" becomes "A/B".
      String[] split = s.split("/");
      StringBuffer bf = new StringBuffer();
      for (int i=0;i<split.length;i++){
        bf.append(split[i]);
        if (i<split.length-1){
          bf.append("/");
        }
      }
      holder.tvTitile.setText("求购"+bean.getDistrict_name() +bf.toString());
      String price = "";
      // Price and rent are optional. With both present the text is the price with its unit, then
      // the "或" joiner, then the rent with its per-year unit; with neither it is empty.
      if (LvEmptyUtil.isNotEmpty(bean.getPrice())){
        price =  LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(bean.getPrice()))+ "万";
      }
      if (LvEmptyUtil.isNotEmpty(bean.getYear_rent())){
        if (LvEmptyUtil.isNotEmpty(price)){
          price = price + "或";
        }
        price = price +  LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(bean.getYear_rent())) + "元/年";
      }
      Glide.with(context).load(bean.getDefault_image()).into(holder.ivTuijian);
      holder.tvPrice.setText(price);
      holder.linTuijian.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putString("id", list.get(position).getId());
          IntentUtil.startToLogin((Activity) context, BuyDetailsActivity.class, bundle);
        }
      });
    } else {
      holder.tvTitile.setText("出售" + bean.getDistrict_name() + bean.getCategory_name());
      // Sale price text depends on the mode name. An unrecognised mode sets no price text on this
      // bind.
      if (bean.getMode_type_name().equals("面议")) {
        holder.tvPrice.setText("面议");
      } else if (bean.getMode_type_name().equals("一口价")) {
        holder.tvPrice.setText(LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(bean.getPrice())) + "万元");
      } else if (bean.getMode_type_name().equals("年租金")) {
        holder.tvPrice.setText(LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(bean.getPrice())) + "元/年");
      }
      // Only the first URL of the comma-separated image list is loaded.
      Glide.with(context).load(bean.getImages().split(",")[0]).into(holder.ivTuijian);
      String tags = list.get(position).getTag();
      if (LvEmptyUtil.isNotEmpty(tags)) {
        holder.linBbq.setVisibility(View.VISIBLE);
        // Each comma-separated tag gets its own inflated tag view. A tag string of "a,b" adds two
        // views.
        String[] split = tags.split(",");
        for (int i = 0; i < split.length; i++) {
          View view = LayoutInflater.from(context).inflate(R.layout.tag_item, holder.linBbq, false);
          TextView tv = (TextView) view.findViewById(R.id.tv_tags);
          tv.setText(split[i]);
          holder.linBbq.addView(view);
        }
      } else {
        // Listings without tags hide the tag row entirely rather than leaving an empty strip.
        holder.linBbq.setVisibility(View.GONE);
      }
      holder.linTuijian.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putString("id", list.get(position).getId());
          IntentUtil.startToLogin((Activity) context, SellDetailsActivity.class, bundle);
        }
      });
    }
    // getLife is concatenated as-is, so a null value appears as the text "null".
    holder.tvYear.setText(bean.getLife() + "年使用权");

  }

  @Override
  public int getItemCount() {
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
