/*
 * Shows a paged, pull-to-refresh list of buy requests from /hostel/dataList, filtered by three
 * popup pickers for district, category and price. setValue starts loading the picker options
 * through getList, requests page 1 through getMessage(2) and wires the adapter; the refresh
 * listener calls getMessage with 0 for pull-down and 1 for load more. The filter fields, page and
 * buyList are shared state: each picker callback stores the picked id, recolours its label and
 * reloads from page 1. Each label list starts with a '不限' entry, so position 0 clears a filter and
 * position n maps to entry n-1 of its source list.
 */
package com.ralrodex.hostay.views.home.activity;

import android.graphics.Color;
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
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.BuyListBean;
import com.ralrodex.hostay.bean.CityCheckBean;
import com.ralrodex.hostay.customer.PullToRefresh;
import com.ralrodex.hostay.customer.inter.OnRefreshListener;
import com.ralrodex.hostay.http.CusCallBack;
import com.ralrodex.hostay.http.HttpClient;
import com.ralrodex.hostay.resp.BaseResp;
import com.ralrodex.hostay.resp.bean.CityResultBean;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.home.adapter.TuiJianAdapterThree;
import com.ralrodex.hostay.views.home.util.PopHelperHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the back button, the three filter bars and the empty
 * view share one onClick switch.
 */
public class BuyListActivity extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private RelativeLayout reaPailie1;
    private TextView tvPailie1;
    private RelativeLayout reaPailie2;
    private TextView tvPailie2;
    private RelativeLayout reaPailie3;
    private TextView tvPailie3;
    private PullToRefresh pulltoRefresh;
    private RecyclerView rvBuy;
    private RelativeLayout reaEmpty;
    private ImageView ivEmpty;
    private TextView tvTt1;
    private TextView tvEmpty;

    /**
     * Doc:类别
     */
    private String type = "";
    /**
     * Filter values sent with every getMessage request; an empty string means no filter, and the
     * popups in onClick set them to a picked item's id.
     */
    private String category = "";
    private String district = "";
    /**
     * life holds the price filter id taken from yearList and is sent under the "price" key.
     */
    private String life = "";
    private String mode = "";
    /**
     * Pages are 1-based. Pull-to-refresh and a new query (first load or filter change) set page
     * back to 1; load more increments it before requesting and takes it back when that fails.
     */
    private int page = 1;
    private String is_recommend = "";

    @Override
    public void setContent() {
        setContentView(R.layout.buylist_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        reaPailie1 = (RelativeLayout) findViewById(R.id.rea_pailie1);
        tvPailie1 = (TextView) findViewById(R.id.tv_pailie1);
        reaPailie2 = (RelativeLayout) findViewById(R.id.rea_pailie2);
        tvPailie2 = (TextView) findViewById(R.id.tv_pailie2);
        reaPailie3 = (RelativeLayout) findViewById(R.id.rea_pailie3);
        tvPailie3 = (TextView) findViewById(R.id.tv_pailie3);
        pulltoRefresh = (PullToRefresh) findViewById(R.id.pulltoRefresh);
        rvBuy = (RecyclerView) findViewById(R.id.rv_buy);
        reaEmpty = (RelativeLayout) findViewById(R.id.rea_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvTt1 = (TextView) findViewById(R.id.tv_tt1);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void setValue() {
        // The option lists load asynchronously through getList, then the first page is requested
        // with getMessage(2), which also puts page back to 1.
        getList();
        reaPailie1.setOnClickListener(this);
        reaPailie2.setOnClickListener(this);
        reaPailie3.setOnClickListener(this);
        reaBack.setOnClickListener(this);
        reaEmpty.setOnClickListener(this);
        getMessage(2);
        tvTopbar.setText("求购列表");
        adapter = new TuiJianAdapterThree();
        rvBuy.setLayoutManager(new LinearLayoutManager(context));
        rvBuy.setAdapter(adapter);
        pulltoRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down restarts at page 1 with mode 0, so the response replaces buyList and
                // the toast reports on the whole list.
                page = 1;
                getMessage(0);
            }

            @Override
            public void loadmore() {
                // Load more asks for the next page with mode 1; the response appends to buyList,
                // and page is decremented again if the code is not 1 or the request fails.
                page++;
                getMessage(1);
            }
        });
    }

    /**
     * Doc:求购列表，得到的是“求购”的消息
     */
    public void getMessage(final int type) {
        // The type argument is a call mode: 0 is pull-to-refresh, 1 is load more, and 2 is a new
        // query from setValue, a filter pick or a tap on the empty view. Mode 2 resets page here,
        // while mode 0 had it reset by the listener. Example: with pages 1 and 2 loaded, picking a
        // district calls getMessage(2), page becomes 1 and the response replaces the list.
        if (type == 2) page = 1;
        // Each value is prefixed with "" so that it is sent as a string, and type is fixed to
        // "buy".
        final HashMap map = new HashMap();
        map.put("type", "buy");
        map.put("category", "" + category);
        map.put("district", "" + district);
        map.put("price", "" + life);
        map.put("mode", "" + mode);
        map.put("page", "" + page);
        map.put("is_recommend", "" + is_recommend);
        HttpRequest.postRequest(context, map, "/hostel/dataList", new StringRequestTwo() {
            @Override
            protected void onSucess(String t, int code, String msg) {
                // The refresh or load-more indicator is stopped on every response, whatever its
                // code.
                pulltoRefresh.refreshComplete();
                List<BuyListBean> list = null;
                // Modes 0 and 2 replace the list, so it is cleared before adding, while mode 1
                // keeps earlier pages. The clear runs before the code check, so a refresh answered
                // with a code other than 1 ends with an empty list.
                if (type == 0 || type == 2) {
                    /**
                     * Doc:type==0 弹性包娄刷新回调进来的，clear要刷新列表
                     */
                    buyList.clear();
                }
                if (code == 1) {
                    // The body is parsed only on code 1. A null or empty result adds nothing, and
                    // list then stays null or empty for the checks below.
                    list = new Gson().fromJson(t, new TypeToken<List<BuyListBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        buyList.addAll(list);
                    }
                } else if (type == 1) {
                    // A non-1 code on load more undoes the increment, so the next attempt asks for
                    // the same page again.
                    page--;
                }

                // Mode 0 reports on the whole list, mode 1 only on the page just returned, and
                // mode 2 shows no toast.
                if (type == 0) {
                    /**
                     * Doc:刷新
                     */
                    if (buyList.size() == 0) {
                        MyToast.showToastShort(context, "暂无数据");
                    } else {
                        MyToast.showToastShort(context, "刷新完成");
                    }
                } else if (type == 1) {
                    /**
                     * Doc:加载更多
                     */
                    if (list == null || list.size() == 0) {
                        MyToast.showToastShort(context, "没有更多数据了");
                    } else {
                        MyToast.showToastShort(context, "加载完成");
                    }
                }

                // Visibility is first decided by this response's page alone, not by buyList.
                if (list == null || list.size() == 0) {
                    /**
                     * Doc:请求回来的数据为0个的时候页面显示为空
                     */
                    reaEmpty.setVisibility(View.VISIBLE);
                } else {
                    reaEmpty.setVisibility(View.GONE);
                }

                // On load more, an empty last page would otherwise cover the pages already loaded,
                // so the view is hidden again while buyList holds entries. Example: pages 1 and 2
                // loaded, page 3 returns [] and the check above shows the empty view, which this
                // hides.
                if (type == 1 && buyList.size() > 0) {
                    reaEmpty.setVisibility(View.GONE);
                }

                // The adapter always gets the same buyList instance, after it has been cleared or
                // appended to.
                adapter.setData(buyList);
            }

            @Override
            protected void onFaild(Exception e) {
                pulltoRefresh.refreshComplete();
                // Only load more takes page back; a failed refresh or new query leaves the list
                // and the empty view as they were.
                if (type == 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Doc:求购列表
     */
    private List<BuyListBean> buyList = new ArrayList<>();
    private TuiJianAdapterThree adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.rea_pailie1:
                // list1 holds '不限' followed by the cityBeanList names, so position 0 clears
                // district and position n uses cityBeanList entry n-1. Example: position 3 sends
                // the id of cityBeanList.get(2).
                PopHelperHome.getInstance().showPop(context, "区域", tvPailie1, list1, new CallBackSix() {
                    @Override
                    public void callBack(int position, String string) {
                        PopHelperHome.getInstance().dismiss();
                        if (position == 0) {
                            district = "";
                        } else {
                            district = cityBeanList.get(position - 1).getId();
                        }
                        tvPailie1.setText(string);
                        tvPailie1.setTextColor(Color.parseColor("#2083D6"));
                        // Each pick reloads from page 1 with mode 2 and keeps the other filters as
                        // they are.
                        getMessage(2);
                    }
                });
                break;
            case R.id.rea_pailie2:
                // Category labels are built once, on the first open while list2 is empty, from
                // whatever listCat holds at that moment; only getList clears list2 again.
                if (list2.size() == 0) {
                    list2.add("不限");
                    for (int i = 0; i < listCat.size(); i++) {
                        list2.add(listCat.get(i).getName());
                    }
                }
                PopHelperHome.getInstance().showPop(context, "类别", tvPailie1, list2, new CallBackSix() {
                    @Override
                    public void callBack(int position, String string) {
                        PopHelperHome.getInstance().dismiss();
                        if (position == 0) {
                            category = "";
                        } else {
                            // list2 mirrors listCat after its leading entry, so position n maps to
                            // listCat entry n-1.
                            category = listCat.get(position - 1).getId();
                        }
                        tvPailie2.setText(string);
                        tvPailie2.setTextColor(Color.parseColor("#2083D6"));
                        getMessage(2);
                    }
                });
                break;
            case R.id.rea_pailie3:
                PopHelperHome.getInstance().showPop(context, "价格", tvPailie1, list3, new CallBackSix() {
                    @Override
                    public void callBack(int position, String string) {
                        PopHelperHome.getInstance().dismiss();
                        if (position == 0) {
                            life = "";
                        } else {
                            // list3 mirrors yearList after its leading entry; the picked id goes
                            // into life and is sent as "price".
                            life = yearList.get(position - 1).getId();
                        }
                        tvPailie3.setText(string);
                        tvPailie3.setTextColor(Color.parseColor("#2083D6"));
                        getMessage(2);
                    }
                });

                break;
            case R.id.rea_empty:
                // Tapping the empty view repeats the query with the current filters from page 1.
                getMessage(2);
                break;
        }
    }


    /**
     * Doc:出租列表中的年限列表
     */
    private List<BaseSellBean> yearList = new ArrayList<>();

    /**
     * 区域列表
     */
    private List<CityResultBean> cityBeanList = new ArrayList<>();

    /**
     * Label lists handed to the popups: checkCity fills list1, onClick builds list2 from listCat,
     * and getYearRent fills list3.
     */
    private List<String> list1 = new ArrayList<>();
    /**
     * 类别列表
     */
    private List<BaseSellBean> listCat = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private List<String> list3 = new ArrayList<>();

    /**
     * 得到类别列表，，形成 list
     */
    public void getList() {
        // The label lists are emptied before their sources are requested again; getYearRent clears
        // yearList itself.
        list1.clear();
        list2.clear();
        list3.clear();

        PopHelperHome.getInstance().getCategory(context, listCat, 1);
        getYearRent();
        checkCity();
    }

    /**
     * Doc:出租列表中的年限列表
     */
    public void getYearRent() {
        yearList.clear();
        HashMap<String, String> paramsMap = new HashMap<>();
        // Requests the category list with type 6; its entries become the price options in list3.
        paramsMap.put("type", "6");
        HttpRequest.postRequest(context, paramsMap, "/Hostel/categoryList", new StringRequestTwo() {
            @Override
            protected void onSucess(String t, int code, String msg) {
                // Labels are added only when the body is non-empty, the code is 1 and at least one
                // bean parses; otherwise list3 stays empty, without even the leading entry.
                if (t.length() > 0 && code == 1) {
                    List<BaseSellBean> beans = new Gson().fromJson(t, new TypeToken<List<BaseSellBean>>() {
                    }.getType());
                    if (beans != null && beans.size() > 0) {
                        yearList.addAll(beans);
                        list3.add("不限");
                        for (int i = 0; i < yearList.size(); i++) {
                            list3.add(yearList.get(i).getName());
                        }
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    /**
     * Doc:查城市列表
     */
    public void checkCity() {
        // Asks for the towns of the city stored in ShareManager; success appends them to
        // cityBeanList and builds list1 with its leading entry, and failure shows the response
        // message in a toast.
        HttpClient.getService().getTown(ShareManager.getInstance().getCity()).enqueue(new CusCallBack<CityCheckBean>() {
            @Override
            public void onSuccess(CityCheckBean result) {
                cityBeanList.addAll(result.getResult());
                list1.add("不限");
                for (int i = 0; i < cityBeanList.size(); i++) {
                    list1.add(cityBeanList.get(i).getName());
                }
            }

            @Override
            public void onFailed(BaseResp error) {
                MyToast.showToastShort(BuyListActivity.this, error.getMsg());
            }
        });
    }
}
