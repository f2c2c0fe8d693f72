/*
 * Lists city search results, one name per row. A tap passes the city name and its id, parsed as an
 * integer, to CallBackOne in that order. The list is given in the constructor and held by
 * reference, so the caller changes it and notifies this adapter to update.
 */
package com.ralrodex.hostay.views.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.bean.CityListBean;

import java.util.List;

public class SimpleStringAdapterSearch extends RecyclerView.Adapter<SimpleStringAdapterSearch.MyViewHolder> {

  private List<CityListBean.CityBean> list;
  private Context context;
  private CallBackOne callBackOne;
  public SimpleStringAdapterSearch(List<CityListBean.CityBean> data, CallBackOne callBackOne) {
    this.list = data;
    this.callBackOne = callBackOne;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_string_item6, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    holder.tvSimple.setText(list.get(position).getName());
    holder.tvSimple.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Argument order is name then id, the reverse of CallBackSix in the other city adapters.
        // Integer.parseInt throws on a non-numeric id.
        callBackOne.callback(list.get(position).getName(),Integer.parseInt(list.get(position).getCity_id()));
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return list == null ? 0 : list.size();

  }


  public class MyViewHolder extends RecyclerView.ViewHolder {
    private TextView tvSimple;

    public MyViewHolder(View itemView) {
      super(itemView);
      tvSimple = (TextView) itemView.findViewById(R.id.tv_simple);
    }
  }
}
