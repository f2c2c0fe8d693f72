/*
 * Shows a paginated list of recommended "sell" hostel entries for the stored city, with
 * pull-to-refresh and load-more. setValue wires the adapter and refresh listener and triggers the
 * first load, and every load goes through getMessage, which posts the page number to
 * "/hostel/dataList". The response is parsed with Gson into sellList, which is handed to the
 * adapter after each reply. The type argument selects the behaviour: 0 refresh, 1 load more, 2
 * initial load.
 */
package com.ralrodex.hostay.views.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.bean.SellListBean;
import com.ralrodex.hostay.customer.PullToRefresh;
import com.ralrodex.hostay.customer.inter.OnRefreshListener;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.home.adapter.TuiJianAdapterTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellListFragment extends BaseFragment {
    private ImageView ivEmpty;
    private TextView tvTt1;
    private TextView tvEmpty;
    private RelativeLayout reaEmpty;
    private PullToRefresh pulltoRefresh;
    private RecyclerView simpleRv;
    private TuiJianAdapterTwo adapter;
    private List<SellListBean> sellList = new ArrayList<>();
    /**
     * The page number is 1-based. Refresh resets it to 1. Load more increments it before the
     * request, even if the previous request returned nothing, and takes it back when it fails.
     */
    private int page = 1;

    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.simple_rv, container, false);
    }
    @Override
    public void findView(View view) {
        pulltoRefresh = (PullToRefresh) view.findViewById(R.id.pulltoRefresh);
        simpleRv = (RecyclerView) view.findViewById(R.id.simple_rv);

        reaEmpty = (RelativeLayout) view.findViewById(R.id.rea_empty);
        ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        tvTt1 = (TextView) view.findViewById(R.id.tv_tt1);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);

    }


    @Override
    public void setValue() {
        adapter = new TuiJianAdapterTwo();
        simpleRv.setLayoutManager(new LinearLayoutManager(context));
        simpleRv.setAdapter(adapter);
        pulltoRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void refresh() {
                // Refresh restarts from the first page; type 0 clears the list when the reply
                // arrives.
                page = 1;
                getMessage(0);
            }

            @Override
            public void loadmore() {
                page++;
                getMessage(1);
            }
        });
        // Initial load uses type 2, which clears like a refresh but shows no toast.
        getMessage(2);
    }
    /**
     * The request reads the page field at call time, so callers set page before calling.
     */
    public void  getMessage(final int type){
        HashMap<String ,String> map = new HashMap<>();
        map.put("type","sell");
        map.put("page",""+page);
        map.put("is_recommend","1");
        map.put("city",ShareManager.getInstance().getCity());
        HttpRequest.postRequest(context, map, "/hostel/dataList", new StringRequestTwo() {
            @Override
            protected void onSucess(String _result, int _status, String _msg) {
                // Ends the pull indicator before any branching, so it stops on every reply.
                pulltoRefresh.refreshComplete();
                // Refresh and initial load replace the list; load more appends to it.
                if(type == 0||type == 2){
                    sellList.clear();
                }
                List<SellListBean> list = null;
                if(_status == 1 ) {
                    list = new Gson().fromJson(_result, new TypeToken<List<SellListBean>>() {
                    }.getType());
                    if(list != null && list.size() > 0){
                        sellList.addAll(list);
                    }
                }else if(type == 1){
                    page--;
                }
                if(type == 0){
                    if(sellList.size() == 0) {
                        MyToast.showToastShort(context,"暂无数据");
                    }else {
                        MyToast.showToastShort(context,"刷新完成");
                    }
                }else if(type==1) {
                    if (list == null || list.size() == 0) {
                        MyToast.showToastShort(context,"没有更多数据了");
                    }else {
                        MyToast.showToastShort(context,"加载完成");
                    }
                }
                // The empty view follows this reply only. After a refresh or initial load that
                // returns nothing, the cleared list is empty and the view shows.
                if(list == null || list.size() == 0 ){
                    reaEmpty.setVisibility(View.VISIBLE);
                }else{
                    reaEmpty.setVisibility(View.GONE);
                }
                // On load more with earlier items still listed, the empty view is hidden again.
                // For example, if page 3 returns an empty list with status 1, page stays 3, a
                // toast is shown and the existing items remain visible.
                if(type == 1 && sellList.size() > 0){
                    reaEmpty.setVisibility(View.GONE);
                }
                adapter.setData(sellList);
            }

            @Override
            protected void onFaild(Exception _e) {
                pulltoRefresh.refreshComplete();
                if(type == 1){
                    page--;
                }
            }
        });

    }

}
