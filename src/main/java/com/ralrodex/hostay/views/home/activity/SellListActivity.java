/*
 * Shows a filterable, paged list of sell listings and reloads it whenever the search text or a
 * filter popup changes. setValue wires the views, loads the filter option lists through getList,
 * and fetches the first page with getMessage(2). The filter fields (category, district, city,
 * life, mode, keyword) and page are shared state: handlers write them, and getMessage reads them
 * to build each POST to "/hostel/dataList". getMessage's int argument picks how a response is
 * merged: 0 is pull-to-refresh, 1 appends for load-more, and 2 replaces the list silently.
 */
package com.ralrodex.hostay.views.home.activity;

import android.graphics.Color;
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
import com.dorsabex.library.utils.LvEmptyUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.CityCheckBean;
import com.ralrodex.hostay.bean.SellListBean;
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
import com.ralrodex.hostay.views.fabu.utils.StrMessage;
import com.ralrodex.hostay.views.home.adapter.TuiJianAdapterTwo;
import com.ralrodex.hostay.views.home.util.PopHelperHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 列表页
 * */
public class SellListActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSearch;
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvSear;
    private RelativeLayout reaPailie1;
    private TextView tvPailie1;
    private RelativeLayout reaPailie2;
    private RelativeLayout reaPailie3;
    private TextView tvPailie3;
    private RelativeLayout reaPailie4;
    private TextView tvPailie4;
    private PullToRefresh pulltoRefresh;
    private RecyclerView rvPailie;
    private RelativeLayout reaEmpty;
    private ImageView ivEmpty;
    private TextView tvTt1;
    private TextView tvEmpty;


    private String type = "";   //区分求租 出售
    private String category = "";   //酒店类型
    private String district = "";   //区县
    private String city = "";   //城市
    /**
     * Holds the id of the chosen price option, which is sent under the "price" key; empty means
     * the "不限" entry was picked or nothing was chosen.
     */
    private String life = "";   //价格
    private String mode = "";   //转让形式
    private String keyword = "";   //搜索关键字

    /**
     * The 1-based page number sent with every request. Filter changes reset it to 1, load-more
     * increments it, and a failed or non-success load-more decrements it again.
     */
    private int page = 1;
    private String is_recommend = "";

    private TuiJianAdapterTwo adapter;
    /**
     * Accumulates every loaded page and is handed to the adapter in full after each successful
     * response.
     */
    private List<SellListBean> sellList = new ArrayList<>();    //出售列表

    private List<BaseSellBean> listCat = new ArrayList<>();    //酒店类型
    private List<BaseSellBean> listLiuZhuan = new ArrayList<>();    //流转形式
    private List<CityResultBean> cityBeanList = new ArrayList<>();    //城市列表
    private List<BaseSellBean> yearList = new ArrayList<>();    //年限
    /**
     * Popup labels for the region, price and transfer-form filters. Index 0 is always the "不限"
     * placeholder, so a picked key k maps to entry k-1 of the matching bean list.
     */
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private List<String> list3 = new ArrayList<>();
    private List<String> list4 = new ArrayList<>();
    //监听输入框
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input counts as no keyword.
            if (s.toString().trim().length() > 0) {
                keyword = s.toString().trim();
            } else {
                keyword = "";
            }
            // Every edit restarts at page 1 and replaces the list, so each keystroke triggers its
            // own request.
            page = 1;
            getMessage(2);
        }
    };


    @Override
    public void callback(int type, String msg) {

    }


    @Override
    public void setContent() {
        setContentView(R.layout.selllist_activity);


    }

    @Override
    public void findView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvSear = (TextView) findViewById(R.id.tv_sear);
        reaPailie1 = (RelativeLayout) findViewById(R.id.rea_pailie1);
        tvPailie1 = (TextView) findViewById(R.id.tv_pailie1);
        reaPailie2 = (RelativeLayout) findViewById(R.id.rea_pailie2);
        reaPailie3 = (RelativeLayout) findViewById(R.id.rea_pailie3);
        tvPailie3 = (TextView) findViewById(R.id.tv_pailie3);
        reaPailie4 = (RelativeLayout) findViewById(R.id.rea_pailie4);
        tvPailie4 = (TextView) findViewById(R.id.tv_pailie4);
        pulltoRefresh = (PullToRefresh) findViewById(R.id.pulltoRefresh);
        rvPailie = (RecyclerView) findViewById(R.id.rv_pailie);
        reaEmpty = (RelativeLayout) findViewById(R.id.rea_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvTt1 = (TextView) findViewById(R.id.tv_tt1);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void setValue() {
        // An optional "cat" extra preselects the hotel category by converting it to an id through
        // StrMessage; without it, category stays empty.
        String cat = getIntent().getStringExtra("cat");
        if (LvEmptyUtil.isNotEmpty(cat)) {
            category = StrMessage.getInstance().getCatId(cat);
        }

        etSearch.addTextChangedListener(watcher);
        adapter = new TuiJianAdapterTwo();
        rvPailie.setLayoutManager(new LinearLayoutManager(context));
        rvPailie.setAdapter(adapter);


        // The option lists load asynchronously and getMessage does not read them, so the first
        // page is requested without waiting for them.
        getList();
        getMessage(2);


        // Only three of the four filter bars get a click listener; reaPailie2 has none.
        reaPailie1.setOnClickListener(this);
        reaPailie3.setOnClickListener(this);
        reaPailie4.setOnClickListener(this);

        reaEmpty.setOnClickListener(this);
        reaBack.setOnClickListener(this);
        tvSear.setOnClickListener(this);

        pulltoRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void refresh() {
                // Refresh resets paging. Load-more advances page before the request, so the
                // request asks for the next page; a failed one takes it back.
                page = 1;
                getMessage(0);
            }

            @Override
            public void loadmore() {
                // Increments before the request so the server returns the next page.
                page++;
                getMessage(1);
            }
        });

    }

    /**
     * The parameter named type shadows the field of the same name, so every type check below tests
     * the mode (0, 1 or 2) and never the field.
     */
    public void getMessage(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "sell");   //区分求租 出售
        map.put("category", category + ""); // 酒店类型
        map.put("district", district + "");   //  区县
        map.put("price", life + "");   //  价格
        map.put("mode", mode + "");   //  转让形式
        map.put("page", page + "");   //  页码
        map.put("is_recommend", is_recommend + "");
        // The city is sent only after a region has been picked, because only the region callback
        // assigns it.
        if (LvEmptyUtil.isNotEmpty(city)) {
            map.put("city", city);  //  城市
        }
        map.put("keyword", keyword);   //  关键字搜索


        HttpRequest.postRequest(context, map, "/hostel/dataList", new StringRequestTwo() {
            @Override
            protected void onSucess(String str, int status, String msg) {
                // Ends the refresh or load-more spinner whatever the status.
                pulltoRefresh.refreshComplete();
                List<SellListBean> list = null;
                // Modes 0 and 2 clear the list before adding to it, so their results replace what
                // was shown. Mode 1 keeps the list and appends.
                if (type == 0 || type == 2) {
                    sellList.clear();
                }
                // Status 1 means str holds a JSON array of listings. On any other status during
                // load-more the page is rolled back, so the next load-more asks for the same page
                // again.
                if (status == 1) {
                    list = new Gson().fromJson(str, new TypeToken<List<SellListBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        sellList.addAll(list);
                    }
                } else if (type == 1) {
                    page--;
                }

                // Mode 2 (search, filter change, first load) shows no toast. Refresh reports on
                // the whole list, while load-more reports on this response only.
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

                // Visibility follows this response alone. For example, if load-more returns
                // nothing while 20 items are shown, the empty view is first made visible here, and
                // then the check below hides it again because sellList is not empty.
                if (list == null || list.size() == 0) {
                    reaEmpty.setVisibility(View.VISIBLE);
                } else {
                    reaEmpty.setVisibility(View.GONE);
                }
                if (type == 1 && sellList.size() > 0) {
                    reaEmpty.setVisibility(View.GONE);
                }

                adapter.setData(sellList);
            }

            @Override
            protected void onFaild(Exception e) {
                // Failure leaves sellList, the adapter and the empty view unchanged.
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
            case R.id.rea_back:     //左
                finish();
                break;
            case R.id.rea_pailie1:  //地区
                // Key 0 clears the district. Key k selects cityBeanList entry k-1, matching list1,
                // where names were appended after the placeholder in the same order.
                PopHelperHome.getInstance().showPop(context, "区域", tvPailie1, list1, new CallBackSix() {
                    @Override
                    public void callBack(int key, String value) {
                        if (key == 0) {
                            district = "";
                        } else {
                            district = cityBeanList.get(key - 1).getId();
                        }
                        // The city is re-read from ShareManager on every pick, so it matches the
                        // city whose districts populated list1.
                        city = ShareManager.getInstance().getCity();
                        tvPailie1.setText(value);
                        tvPailie1.setTextColor(Color.parseColor("#2083D6"));
                        PopHelperHome.getInstance().dismiss();
                        page = 1;
                        getMessage(2);
                    }
                });
                break;

            case R.id.rea_pailie3:  //租期
                // All three popups are anchored to tvPailie1. The price labels and ids come from
                // yearList, filled by getYearRent.
                PopHelperHome.getInstance().showPop(context, "价格", tvPailie1, list3, new CallBackSix() {
                    @Override
                    public void callBack(int key, String value) {
                        if (key == 0) {
                            life = "";
                        } else {
                            life = yearList.get(key - 1).getId();
                        }
                        tvPailie3.setText(value);
                        tvPailie3.setTextColor(Color.parseColor("#2083D6"));
                        PopHelperHome.getInstance().dismiss();
                        page = 1;
                        getMessage(2);
                    }
                });
                break;

            // Tapping the empty view retries at the current page without resetting it. Mode 2
            // still clears the list first.
            case R.id.rea_empty:
                getMessage(2);
                break;
            case R.id.tv_sear:
                // This button only shows a toast; the search itself already ran from the text
                // watcher on each edit.
                MyToast.showToastShort(context, "搜索已完成");
                break;

            case R.id.rea_pailie4:  //流转形式
                // Transfer-form labels are added lazily on the first tap. If listLiuZhuan is still
                // empty then, list4 keeps only the placeholder and the check repeats on the next
                // tap.
                if (list4.size() == 1) {
                    for (int i = 0; i < listLiuZhuan.size(); i++) {
                        list4.add(listLiuZhuan.get(i).getName());
                    }
                }
                PopHelperHome.getInstance().showPop(context, "流转形式", tvPailie1, list4, new CallBackSix() {
                    @Override
                    public void callBack(int key, String value) {
                        if (key == 0) {
                            mode = "";
                        } else {
                            mode = listLiuZhuan.get(key - 1).getId();
                        }
                        tvPailie4.setText(value);
                        tvPailie4.setTextColor(Color.parseColor("#2083D6"));
                        PopHelperHome.getInstance().dismiss();
                        page = 1;
                        getMessage(2);
                    }
                });
                break;
            default:
                break;

        }
    }


    @Override
    public void callback(int type) {

    }

    /**
     * Resets every label list to just the "不限" placeholder and then starts loading the options.
     * The category lists are filled through PopHelperHome with codes 1 and 4, while list3 and
     * list1 are filled by the responses in getYearRent and checkCity.
     */
    public void getList() {
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        list1.add("不限");
        list2.add("不限");
        list3.add("不限");
        list4.add("不限");
        PopHelperHome.getInstance().getCategory(context, listCat, 1);
        PopHelperHome.getInstance().getCategory(context, listLiuZhuan, 4);
        getYearRent();
        checkCity();
    }

    //租期
    public void getYearRent() {
        // Only yearList is cleared here; list3 is cleared by getList, which calls this method.
        yearList.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "6");

        HttpRequest.postRequest(context, map, "/Hostel/categoryList", new StringRequestTwo() {
            @Override
            protected void onSucess(String str, int status, String msg) {
                // Labels are added only for a non-empty body with status 1. Failures are ignored,
                // which leaves the price popup with only "不限".
                if (str.length() > 0) {
                    if (status == 1) {
                        List<BaseSellBean> list = new Gson().fromJson(str, new TypeToken<List<BaseSellBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            yearList.addAll(list);
                            for (int i = 0; i < yearList.size(); i++) {
                                list3.add(yearList.get(i).getName());
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }


    //查询城区
    public void checkCity() {
        // The local city shadows the field and is read from ShareManager. The field itself is set
        // only when a region is picked.
        String city = ShareManager.getInstance().getCity();
        HttpClient.getService().getTown(city).enqueue(new CusCallBack<CityCheckBean>() {
            @Override
            public void onSuccess(CityCheckBean cityCheckBean) {
                // Districts are appended in response order, which keeps index k of cityBeanList
                // aligned with index k+1 of list1.
                cityBeanList.addAll(cityCheckBean.getResult());
                for (int i = 0; i < cityBeanList.size(); i++) {
                    list1.add(cityBeanList.get(i).getName());
                }
            }

            @Override
            public void onFailed(BaseResp error) {
                // Shows the error message carried in the failed response.
                MyToast.showToastShort(SellListActivity.this, error.getMsg());
            }
        });
    }
}
