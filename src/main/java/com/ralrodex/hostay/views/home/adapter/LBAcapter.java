/*
 * Shows a fixed list of strings given in the constructor, one text row each. A tap passes the
 * row's position and its text to CallBackSix, so receivers get an index here, not a city id as the
 * city adapters send.
 */
package com.ralrodex.hostay.views.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackSix;

import java.util.List;

public class LBAcapter extends RecyclerView.Adapter<LBAcapter.LBViewHolder> {
  private List<String> list;
  private Context context;
  private CallBackSix callBackSix;

  public LBAcapter(List<String> list, CallBackSix callBackSix) {
    this.list = list;
    this.callBackSix = callBackSix;
  }

  @Override
  public LBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // The parent's context is kept for inflating rows.
    context = parent.getContext();
    view = LayoutInflater.from(context).inflate(R.layout.simple_string_item5, parent, false);
    return new LBViewHolder(view);
  }

  @Override
  public void onBindViewHolder(LBViewHolder holder, final int position) {

    holder.tvItem.setText(list.get(position));
    holder.tvItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The position comes from the bind call and is captured in the listener.
        callBackSix.callBack(position, list.get(position));
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return list != null ? list.size() : 0;
  }

  public class LBViewHolder extends RecyclerView.ViewHolder {
    private TextView tvItem;


    public LBViewHolder(View itemView) {
      super(itemView);
      tvItem =
              (TextView) itemView.findViewById(R.id.tv_item);
    }
  }
}
