/*
 * Lists recommended sell entries filtered by a keyword. Each getMessage call posts type=sell, the
 * current page, the keyword and is_recommend=1 to /hostel/dataList, then hands the accumulated
 * sellList to the adapter. Its argument picks the mode: 0 for pull-to-refresh, 1 for load-more, 2
 * for the first load, a tap on the empty view, or a keyword change. Modes 0 and 2 replace the
 * list, while mode 1 appends to it. page is shared by the refresh listener, the text watcher and
 * both response callbacks.
 */
package com.ralrodex.hostay.views.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.SellListBean;
import com.ralrodex.hostay.customer.PullToRefresh;
import com.ralrodex.hostay.customer.inter.OnRefreshListener;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.views.home.adapter.TuiJianAdapterTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class
SearchActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText etSearch;
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvSear;
    private TextView tvSell;
    private TextView tvBuy;
    private TextView lin0;
    private TextView lin1;
    private PullToRefresh pulltoRefresh;
    private RecyclerView rvPailie;
    private RelativeLayout reaEmpty;
    private ImageView ivEmpty;
    private TextView tvTt1;
    private TextView tvEmpty;
    /**
     * The single list behind the adapter: cleared and refilled in place, and passed to setData
     * after each successful response.
     */
    private List<SellListBean> sellList = new ArrayList<>();
    private String keyword = "";
    private int page = 1;
    private TuiJianAdapterTwo adapter;

    @Override
    public void setContent() {
        setContentView(R.layout.search_activity);
    }

    @Override
    public void findView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvSear = (TextView) findViewById(R.id.tv_sear);
        tvSell = (TextView) findViewById(R.id.tv_sell);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        lin0 = (TextView) findViewById(R.id.lin0);
        lin1 = (TextView) findViewById(R.id.lin1);
        pulltoRefresh = (PullToRefresh) findViewById(R.id.pulltoRefresh);
        rvPailie = (RecyclerView) findViewById(R.id.rv_pailie);
        reaEmpty = (RelativeLayout) findViewById(R.id.rea_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvTt1 = (TextView) findViewById(R.id.tv_tt1);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void setValue() {
        etSearch.addTextChangedListener(watcher);
        adapter = new TuiJianAdapterTwo();
        rvPailie.setLayoutManager(new LinearLayoutManager(context));
        rvPailie.setAdapter(adapter);
        reaBack.setOnClickListener(this);
        reaEmpty.setOnClickListener(this);
        tvSear.setOnClickListener(this);
        pulltoRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void refresh() {
                // A refresh always restarts from the first page.
                page = 1;
                getMessage(0);
            }

            @Override
            public void loadmore() {
                // page moves forward before the request; both the non-1 status path and onFaild
                // step it back, so a retry asks for the same page.
                page++;
                getMessage(1);
            }
        });
        // Initial load in mode 2, which clears the list and shows no toast.
        getMessage(2);
    }

    public void getMessage(final int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "sell");
        map.put("page", page + "");
        map.put("keyword", keyword);
        map.put("is_recommend", "1");
        HttpRequest.postRequest(context, map, "/hostel/dataList", new StringRequestTwo() {
            @Override
            protected void onSucess(String data, int status, String msg) {
                // Stops the refresh or load-more spinner first, whatever the status.
                pulltoRefresh.refreshComplete();
                // The clear happens before the status check, so a refresh or first load that
                // returns a non-1 status leaves the list empty.
                if (type == 0 || type == 2) {
                    sellList.clear();
                }
                List<SellListBean> list = null;
                if (status == 1) {
                    Gson gson = new Gson();
                    list = gson.fromJson(data, new TypeToken<List<SellListBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        sellList.addAll(list);
                    }
                } else if (type == 1) {
                    // a failed load-more takes its page back
                    page--;
                }
                // Only refresh and load-more show a toast; mode 2 updates silently.
                if (type == 0) {
                    if (sellList.size() == 0) {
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
                // The empty view follows the page just received. Example: a load-more returning
                // nothing while 20 items are already shown turns it visible here, then the mode-1
                // check below hides it again because sellList is not empty.
                if (list == null || list.size() == 0) {
                    reaEmpty.setVisibility(View.VISIBLE);
                } else {
                    reaEmpty.setVisibility(View.GONE);
                }
                if (type == 1) {
                    if (sellList.size() > 0) {
                        reaEmpty.setVisibility(View.GONE);
                    }
                }
                // The whole accumulated list is passed each time, not just the new page.
                adapter.setData(sellList);
            }

            @Override
            protected void onFaild(Exception e) {
                pulltoRefresh.refreshComplete();
                if (type == 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_back:
                finish();
                break;
            // Tapping the empty view reloads in mode 2, replacing the list.
            case R.id.rea_empty:
                getMessage(2);
                break;
            case R.id.tv_sear:
                // This button only shows a toast; the search itself runs from the text watcher.
                MyToast.showToastShort(context, "搜索已完成");
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so input made only of spaces clears the keyword.
            String ss = s.toString().trim();
            if (ss.length() > 0) {
                keyword = ss;
            } else {
                keyword = "";
            }
            // a new keyword starts again from the first page
            page = 1;
            // Every text change sends a new mode-2 request, one per edit.
            getMessage(2);
        }
    };
}
