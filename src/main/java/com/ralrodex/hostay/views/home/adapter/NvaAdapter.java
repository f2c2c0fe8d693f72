/*
 * Binds the home navigation tiles: each tile shows a name and an icon loaded with Glide from the
 * item's font URL. A tap dispatches on an exact match of the displayed name. One name opens
 * BuyListActivity, two open assessment and finance screens through IntentUtil.startToLogin, and
 * three show a PopHelperHome popup anchored on the tile. Any other name opens SellListActivity
 * with the name passed as the "cat" extra. The tap handlers cast the context to Activity, so the
 * list must sit in an Activity-hosted view.
 */
package com.ralrodex.hostay.views.home.adapter;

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
import com.ralrodex.hostay.views.fabu.activity.AssessmentActivity;
import com.ralrodex.hostay.views.home.activity.BuyListActivity;
import com.ralrodex.hostay.views.home.activity.FinanceActivity;
import com.ralrodex.hostay.views.home.activity.SellListActivity;
import com.ralrodex.hostay.views.home.util.PopHelperHome;

import java.util.List;

public class NvaAdapter extends RecyclerView.Adapter<NvaAdapter.MyViewHolderNva> {

  private List<MainMessageBean.NavigationBean> list;
  private Context context;

  /**
   * Unlike the other adapters, this does not call notifyDataSetChanged, so the caller must refresh
   * or attach the adapter afterwards.
   */
  public void setData(List<MainMessageBean.NavigationBean> data) {
    this.list = data;
  }
  @Override
  public MyViewHolderNva onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // The parent's context is kept for Glide loads and for starting activities from the tap
    // handlers.
    context = parent.getContext();
    view = LayoutInflater.from(context).inflate(R.layout.mainnva_item, parent, false);
    return new MyViewHolderNva(view);
  }

  @Override
  public void onBindViewHolder(final MyViewHolderNva holder, int position) {
    // The name is final so the click listener can match on it later.
    final String name = list.get(position).getName();
    holder.tvMainnva.setText(name);
    String url = list.get(position).getFont_url();
    Glide.with(context).load(url).into(holder.ivMainnva);
    holder.linNva.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Matching is on the display text, so a tile whose name fits no branch falls through to
        // the sell list with that name as its category.
        if (name.equals("求购信息")){
          Intent intent = new Intent(context, BuyListActivity.class);
          context.startActivity(intent);
          } else if (name.equals("民宿评估")) {
          // The cast needs the parent view's context to be an Activity.
          IntentUtil.startToLogin((Activity) context, AssessmentActivity.class, new Bundle());
          } else if (name.equals("民宿金融")) {
          IntentUtil.startToLogin((Activity) context, FinanceActivity.class, new Bundle());
          } else if (name.equals("积分乐园") || name.equals("民宿联盟") || name.equals("民宿服务")) {
          // The popup is anchored on the tapped tile's layout.
          PopHelperHome.getInstance().showPop(context, holder.linNva);
          } else {
          Intent intent = new Intent(context, SellListActivity.class);
          intent.putExtra("cat",name);
          context.startActivity(intent);
          }
      }
    });
  }

  @Override
  public int getItemCount() {
    return list !=null? list.size() : 0;
  }

  public class MyViewHolderNva extends RecyclerView.ViewHolder {
    private LinearLayout linNva;
    private ImageView ivMainnva;
    private TextView tvMainnva;
    public MyViewHolderNva(View view) {
      super(view);
      linNva = (LinearLayout) view.findViewById(R.id.lin_nva);
      ivMainnva = (ImageView) view.findViewById(R.id.iv_mainnva);
      tvMainnva = (TextView) view.findViewById(R.id.tv_mainnva);
    }
  }
}
