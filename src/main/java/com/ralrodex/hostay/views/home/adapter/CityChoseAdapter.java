/*
 * Shows a city picker whose adapter position 0 is a nested three-column grid of hot cities,
 * followed by the full city list with a letter header row before each new pinyin initial. setData
 * builds the hot-city adapter and calls getLength, which inserts header beans into the given list
 * itself and records their list indices in headerPositions. getItemViewType reads headerPositions,
 * and onBindViewHolder subtracts one from each position to skip the grid row. setData must run
 * before setCity, because setCity forwards to the hot adapter that setData creates.
 */
package com.ralrodex.hostay.views.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.CityListBean;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.utils.common.string.PinYinUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CityChoseAdapter extends RecyclerView.Adapter {
  /**
   * First letters already seen during the scan, so only the first city of each letter is recorded
   * in listHeader.
   */
  private HashSet initials = new HashSet();
  /**
   * List indices of the inserted header beans, not adapter positions; the adapter position of each
   * is one higher.
   */
  private HashSet headerPositions = new HashSet();
  /**
   * Original indices, taken before any insertion, of the first city for each new initial.
   */
  private List listHeader = new ArrayList();
  private List<CityListBean.CityBean> list;
  private List<CityListBean.CityBean> hotList;
  /**
   * Size of list after header insertion; getItemCount adds one for the grid row.
   */
  private int length = 0;
  private Context context;
  private CityHotAdapter adapter;
  private CallBackSix callBack;


  public CityChoseAdapter(CallBackSix callBack) {
    this.callBack = callBack;
  }

  public void setCity(String city) {
    adapter.setCity(city);
  }

  /**
   * The data list is modified in place by getLength and must not be null, since getLength ends
   * with list.size().
   */
  public void setData(List<CityListBean.CityBean> data, List<CityListBean.CityBean> hot) {
    this.list = data;
    this.hotList = hot;
    adapter = new CityHotAdapter(callBack);
    adapter.setData(hot);
    // Headers and count are rebuilt before notifying, so the refresh sees positions that match the
    // new list.
    length = getLength();
    notifyDataSetChanged();
  }

  /**
   * Scans the whole list and keeps the last index whose name equals s, or -1; header beans are in
   * the list too, so passing an initial letter finds that header's index. s must not be null.
   */
  public int getPosition(String s) {
    int position = -1;
    for (int i = 0; i < list.size(); i++) {
      if (s.equals(list.get(i).getName())){
        position = i;
      }
    }
    return position;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    RecyclerView.ViewHolder viewHolder;
    if (viewType == 0) {
      View view = LayoutInflater.from(context).inflate(R.layout.city_item1, parent, false);
      viewHolder = new MyViewHolderCity(view);
    } else if (viewType == 1) {
      View view = LayoutInflater.from(context).inflate(R.layout.city_item2, parent, false);
      viewHolder = new MyViewHolderCityHead(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.city_item3, parent, false);
      viewHolder = new MyViewHolderHot(view);
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof MyViewHolderCity) {
      MyViewHolderCity myHolder = (MyViewHolderCity) holder;
      // Position 0 is the hot grid, so adapter position 1 maps to list index 0.
      myHolder.tvCity2.setText(list.get(position - 1).getName());
      myHolder.tvCity2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The city id is parsed with Integer.parseInt, so a non-numeric id throws
          // NumberFormatException on tap.
          callBack.callBack(Integer.parseInt(list.get(position - 1).getCity_id()), list.get(position - 1).getName());
        }
      });

    }else if (holder instanceof MyViewHolderCityHead) {
      MyViewHolderCityHead myHolder = (MyViewHolderCityHead) holder;
      myHolder.tvCity2.setText(list.get(position - 1).getName());
    } else if (holder instanceof MyViewHolderHot) {
      MyViewHolderHot myHolder = (MyViewHolderHot) holder;
      // The nested grid gets a new layout manager and animator on every bind of row 0 before the
      // shared hot adapter is attached.
      myHolder.rvHot.setLayoutManager(new GridLayoutManager(context, 3));
      myHolder.rvHot.setItemAnimator(new MyMainItemAnimation());
      myHolder.rvHot.setAdapter(adapter);
    }
  }


  @Override
  public int getItemCount() {
    // One extra row for the hot-city grid; before setData this is 1.
    return length + 1;
  }


  @Override
  public int getItemViewType(int position) {
    // Type 2 is the hot grid, type 1 a letter header (its list index is in headerPositions), and
    // type 0 a city row.
    int viewType;
    if (position == 0) {
      viewType = 2;
    } else if (headerPositions.contains(position - 1)) {
      viewType = 1;
    } else {
      viewType = 0;
    }
    return viewType;
  }

  public class MyViewHolderCity extends RecyclerView.ViewHolder {
    private TextView tvCity2;

    public MyViewHolderCity(View itemView) {
      super(itemView);
      tvCity2 = (TextView) itemView.findViewById(R.id.tv_city);
    }
  }
  public class MyViewHolderCityHead extends RecyclerView.ViewHolder {
    private TextView tvCity2;

    public MyViewHolderCityHead(View itemView) {
      super(itemView);
      tvCity2 = (TextView) itemView.findViewById(R.id.tv_city);
    }
  }
  public class MyViewHolderHot extends RecyclerView.ViewHolder {
    private RecyclerView rvHot;

    public MyViewHolderHot(View itemView) {
      super(itemView);
      rvHot = (RecyclerView) itemView.findViewById(R.id.rv_hot);
    }
  }


  // Inserts a letter header entry before the first city of each pinyin initial.
  public int getLength() {
    int length = 0;
    listHeader.clear();
    initials.clear();
    headerPositions.clear();
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        // The grouping key is the first character of the pinyin initials of the city name.
        String str = PinYinUtils.getPinYinHeadChar(list.get(i).getName()).substring(0, 1);
        if (!initials.contains(str)) {
          listHeader.add(i);
        }
        // Adding every time is harmless because the set ignores duplicates.
        initials.add(str);
      }
      // Each insert shifts later entries by one, hence "+ length". With initials A, A, B,
      // listHeader is [0, 2]. Headers go in at 0 and at 2 + 1 = 3, giving [A, a1, a2, B, b1] and
      // headerPositions {0, 3}; the result is 5.
      for (int i = 0; i < listHeader.size(); i++) {
        CityListBean.CityBean bean = new CityListBean.CityBean();
        // Reads the city now at the shifted index so the header is labelled with that city's
        // letter.
        String str = PinYinUtils.getPinYinHeadChar(list.get((int) listHeader.get(i) + length).getName()).substring(0, 1);
        bean.setName(str);
        list.add((int) listHeader.get(i) + length, bean);
        headerPositions.add((int) listHeader.get(i) + length);
        length++;
      }

    }
    // Returns the size including the inserted headers.
    return list.size();
  }


}
