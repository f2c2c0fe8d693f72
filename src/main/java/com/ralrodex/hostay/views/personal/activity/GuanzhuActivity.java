/*
 * Shows the current user's favorited hostels in a pull-to-refresh list. setValue wires the back
 * button and the adapter, then getGuanzhu loads page 1 as type 2, the first load. The refresh
 * listener resets page to 1 and calls type 0, and load more raises page and calls type 1. Every
 * call posts user_id and the shared page counter to /hostel/favoriteList, and the callback merges
 * the results into hostelBeanList, which is handed to the adapter on each success.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.MainMessageBean;
import com.ralrodex.hostay.customer.PullToRefresh;
import com.ralrodex.hostay.customer.inter.OnRefreshListener;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.personal.adapter.TuiJianAdapter5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuanzhuActivity extends BaseActivity2 {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private PullToRefresh pulltoRefresh;
    private RecyclerView simpleRv;
    private RelativeLayout reaEmpty;
    private ImageView ivEmpty;
    private TextView tvTt1;

    @Override
    public void setContent() {
        setContentView(R.layout.guanzhu_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        pulltoRefresh = (PullToRefresh) findViewById(R.id.pulltoRefresh);
        simpleRv = (RecyclerView) findViewById(R.id.simple_rv);
        reaEmpty = (RelativeLayout) findViewById(R.id.rea_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvTt1 = (TextView) findViewById(R.id.tv_tt1);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    private TextView tvEmpty;
    @Override
    public void setValue() {
        tvTopbar.setText("我的关注");
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
        tuiJianAdapter = new TuiJianAdapter5();
        simpleRv.setLayoutManager(new LinearLayoutManager(context));
        simpleRv.setAdapter(tuiJianAdapter);
        getGuanzhu(2);
        pulltoRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void refresh() {
                // Refresh restarts from page 1 because the callback clears the held list and
                // rebuilds it from the top.
                page=1;
                getGuanzhu(0);
            }

            @Override
            public void loadmore() {
                // page is raised before the request so the posted value is the next page; onFaild
                // lowers it again if the request fails.
                page++;
                getGuanzhu(1);
            }
        });
    }

    private TuiJianAdapter5 tuiJianAdapter;
    /**
     * Shared by all three call types; its value at the moment of the call is the page that is
     * sent.
     */
    private int page = 1;
    private List<MainMessageBean.HostelBean> hostelBeanList = new ArrayList<>();
    /**
     * type selects how results are merged and what feedback is shown: 0 is pull refresh, 1 is load
     * more, 2 is the first load from setValue. Only type 1 appends to items already held.
     */
    public void getGuanzhu(int type ){

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("page", page+"");
        HttpRequest.postRequest(context, map, "/hostel/favoriteList", new StringRequestTwo() {

            @Override
            protected void onSucess(String str, int status, String msg) {
                // Refresh and first load replace the list, so it is emptied before this page's
                // items are appended.
                if (type == 0 || type == 2) {
                    hostelBeanList.clear();
                }
                // Stops the refresh or load-more indicator whatever the status turns out to be.
                pulltoRefresh.refreshComplete();
                if (status == 1) {
                    List<MainMessageBean.HostelBean> list = new Gson().fromJson(str, new TypeToken<List<MainMessageBean.HostelBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        hostelBeanList.addAll(list);
                    }
                    // The whole accumulated list is passed each time, not just the page that
                    // arrived.
                    tuiJianAdapter.setData(hostelBeanList);
                    // The first load (type 2) shows no toast here.
                    if (type == 0) {
                        if (hostelBeanList.size() == 0) {
                            MyToast.showToastShort(context, "暂无数据");
                        } else {
                            MyToast.showToastShort(context, "刷新完成");
                        }
                    } else if (type == 1) {
                        if (list == null || list.size() == 0) {
                            MyToast.showToastShort(context, "没有更多数据了");
                        } else {
                            MyToast.showToastShort(context, "加载完成");
                        }
                    }
                    // The empty view follows this page alone, so a load more that returns nothing
                    // would show it over items already listed.
                    if (list == null || list.size() == 0){
                        reaEmpty.setVisibility(View.VISIBLE);
                    }else {
                        reaEmpty.setVisibility(View.GONE);
                    }
                    // The step above is undone for load more: with 20 items held and an empty page
                    // 3, the empty view is first shown and then hidden again here.
                    if (type==1&&hostelBeanList.size()>0){
                        reaEmpty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {
                // A failed load more asks for the same page next time.
                pulltoRefresh.refreshComplete();
                if (type == 1) {
                    page--;
                }
                MyToast.showToastShort(context, e.toString());
            }
        });
    }



}
