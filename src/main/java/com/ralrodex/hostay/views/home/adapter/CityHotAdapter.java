/*
 * Binds the hot-city grid cells shown inside the first row of CityChoseAdapter, each showing a
 * city name. A tap parses that city's id as an integer and reports the id and the name to the
 * shared CallBackSix callback. The list comes from setData, which also notifies the view to
 * redraw.
 */
package com.ralrodex.hostay.views.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.CityListBean;

import java.util.List;

public class CityHotAdapter extends RecyclerView.Adapter {
  private List<CityListBean.CityBean> list;
  private String city = "";
  private CallBackSix callBack;

  public CityHotAdapter(CallBackSix callBack) {
    this.callBack = callBack;
  }

  public void setCity(String city) {
    this.city = city;
  }

  /**
   * The list is held by reference. A null list gives a count of zero.
   */
  public void setData(List<CityListBean.CityBean> data) {
    this.list = data;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item3, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    MyViewHolder holder = (MyViewHolder) viewHolder;
    holder.tvSimple.setText(list.get(position).getName());
    holder.tvSimple.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Integer.parseInt throws NumberFormatException if the city id is not numeric.
        callBack.callBack(Integer.parseInt(list.get(position).getCity_id()), list.get(position).getName());
      }
    });
  }

  @Override
  public int getItemCount() {

    return list != null ? list.size() : 0;
  }


  public class MyViewHolder extends RecyclerView.ViewHolder {
    private TextView tvSimple;

    public MyViewHolder(View itemView) {
      super(itemView);
      tvSimple = (TextView) itemView.findViewById(R.id.tv_simple);
    }
  }
}
