/*
 * Loads recommended buy requests page by page from "/hostel/dataList" and shows them through
 * TuiJianAdapterThree, with pull-to-refresh and load more. setValue connects the adapter and the
 * refresh listener and then starts the first load. Each load posts the current page, and on
 * success it clears or appends to buyList before handing that same list to the adapter. The type
 * argument of getMessage tells the callback which case it serves: 0 for refresh, 1 for load more,
 * 2 for the first load. setValue depends on the views that findView looks up.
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
import com.ralrodex.hostay.bean.BuyListBean;
import com.ralrodex.hostay.customer.PullToRefresh;
import com.ralrodex.hostay.customer.inter.OnRefreshListener;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.views.home.adapter.TuiJianAdapterThree;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 求购
 */
public class BuyListFragment extends BaseFragment {
    private PullToRefresh pulltoRefresh;
    private RecyclerView simpleRv;
    private RelativeLayout reaEmpty;
    private ImageView ivEmpty;
    private TextView tvTt1;
    private TextView tvEmpty;
    private TuiJianAdapterThree adapter;
    /**
     * Pages are 1-based. A refresh resets page to 1, and a load more increments it before the
     * request is sent and takes it back when the request fails.
     */
    private int page = 1;
    /**
     * Holds every page loaded so far. It is handed to the adapter by reference after each
     * successful response.
     */
    private List<BuyListBean> buyList = new ArrayList<>();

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
        adapter = new TuiJianAdapterThree();
        simpleRv.setLayoutManager(new LinearLayoutManager(context));
        simpleRv.setAdapter(adapter);
        pulltoRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void refresh() {
                page = 1;
                getMessage(0);
            }

            @Override
            public void loadmore() {
                page++;
                getMessage(1);
            }
        });
        // The first load uses type 2, which clears the list like a refresh but shows no toast.
        getMessage(2);
    }

    public void getMessage(final int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "buy");
        map.put("page", page + "");
        map.put("is_recommend", "1");//是否是推荐类型
        HttpRequest.postRequest(context, map, "/hostel/dataList", new StringRequestTwo() {
            @Override
            protected void onSucess(String result, int code, String msg) {
                pulltoRefresh.refreshComplete();
                // Refresh and the first load replace the list, and load more appends to it.
                if (type == 0 || type == 2) {
                    buyList.clear();
                }
                List<BuyListBean> list1 = null;
                // Code 1 means success, and result is then parsed as a JSON array of BuyListBean.
                // For any other code nothing is added, and a load more takes back its page
                // increment.
                if (code == 1) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BuyListBean>>() {
                    }.getType();
                    list1 = gson.fromJson(result, listType);
                    if (list1 != null && list1.size() > 0) {
                        buyList.addAll(list1);
                    }
                } else if (type == 1) {
                    page--;
                }

                // Toasts appear only for refresh and load more. For example, a load more that
                // returns no rows shows "没有更多数据了" and keeps the rows already on screen.
                if (type == 0) {
                    if (buyList.size() == 0) {
                        MyToast.showToastShort(context, "暂无数据");
                    } else {
                        MyToast.showToastShort(context, "刷新完成");
                    }
                } else if (type == 1) {
                    if (list1 == null || list1.size() == 0) {
                        MyToast.showToastShort(context, "没有更多数据了");
                    } else {
                        MyToast.showToastShort(context, "加载完成");
                    }
                }
                // The empty view first follows this response alone. A load more then hides it
                // again when earlier pages have rows, so an empty page 3 after 20 loaded rows
                // leaves the list visible.
                if (list1 == null || list1.size() == 0) {
                    reaEmpty.setVisibility(View.VISIBLE);
                } else {
                    reaEmpty.setVisibility(View.GONE);
                }
                if (type == 1 && buyList.size() > 0) {
                    reaEmpty.setVisibility(View.GONE);

                }
                // The same list instance is passed every time, so the adapter and this fragment
                // share buyList.
                adapter.setData(buyList);

            }

            @Override
            protected void onFaild(Exception e) {
                // Ends the pull-to-refresh state on failure as well. buyList and the rows on
                // screen stay as they were, and only a load more rolls back its page.
                pulltoRefresh.refreshComplete();
                if (type == 1) {
                    page--;
                }
            }
        });

    }
}
