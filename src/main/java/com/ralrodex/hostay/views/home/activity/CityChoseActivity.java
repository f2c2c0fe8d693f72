/*
 * Lets the user pick a city and returns it to the caller with result code 103, the name under
 * "city" and a position under "id". getCityList loads cities from /hostel/cityList, passes them
 * through PinYinManager.getPinList into curCityList, gives them with the hot cities to
 * CityChoseAdapter, and builds the letter index for ZMAdapter through getZM. Tapping a letter
 * scrolls the main list through moveToPosition, which can hand the final alignment to
 * RecyclerViewListener through the shared move and mIndex fields. Typing filters curCityList into
 * searchCityList by Chinese substring or pinyin initials and shows those results instead of the
 * main list.
 */
package com.ralrodex.hostay.views.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.CityListBean;
import com.ralrodex.hostay.utils.common.string.PinYinManager;
import com.ralrodex.hostay.utils.common.string.PinYinUtils;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.views.home.adapter.CityChoseAdapter;
import com.ralrodex.hostay.views.home.adapter.SimpleStringAdapterSearch;
import com.ralrodex.hostay.views.home.adapter.ZMAdapter;
import com.ralrodex.hostay.views.home.inter.MyOnclickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 类描述： 选择城市界面<p/>
 */
public class CityChoseActivity extends BaseActivity {
    /**
     * Overrides from BaseActivity with no body; selections arrive instead through the adapter
     * callbacks created in setValue.
     */
    @Override
    public void callback(int position) {

    }

    @Override
    public void callback(int position, String string) {

    }

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private EditText etSearch;
    private FrameLayout frmCommon;
    private RecyclerView rvCity;
    private RecyclerView rvCityZM;
    private LinearLayout linSearch;
    private RecyclerView rvSearch;


    @Override
    public void setContent() {
        setContentView(R.layout.citychose_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        etSearch = (EditText) findViewById(R.id.et_search);
        frmCommon = (FrameLayout) findViewById(R.id.frm_common);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvCityZM = (RecyclerView) findViewById(R.id.rv_cityZM);
        linSearch = (LinearLayout) findViewById(R.id.lin_search);
        rvSearch = (RecyclerView) findViewById(R.id.rv_search);
    }

    @Override
    public void setValue() {
        city = getIntent().getStringExtra("city");
        tvTopbar.setText("选择城市");
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        // Choosing a city returns the adapter's position and name as "id" and "city" with result
        // code 103, then closes the screen.
        adapter = new CityChoseAdapter(new CallBackSix() {
            @Override
            public void callBack(int position, String string) {
                Intent intent = new Intent();
                intent.putExtra("city", string);
                intent.putExtra("id", position);
                setResult(103, intent);
                finish();
            }
        });

        rvCity.setAdapter(adapter);
        // The scroll listener finishes letter jumps whose target row lay below the visible rows.
        rvCity.setOnScrollListener(new RecyclerViewListener());

        getCityList();

        rvCityZM.setLayoutManager(new LinearLayoutManager(context));
        adapter2 = new ZMAdapter(new MyOnclickListener() {
            @Override
            public void onClick(String letter) {
                // A letter tap jumps to that letter's header row: its list index + 1 (row 0 is the hot grid).
                moveToPosition(adapter.getPosition(letter) + 1);
            }
        });
        rvCityZM.setAdapter(adapter2);

        etSearch.addTextChangedListener(watcher);

        // This adapter shares the searchCityList instance, so search only clears it, refills it
        // and notifies.
        adapter3 = new SimpleStringAdapterSearch(searchCityList, new CallBackOne() {
            @Override
            public void callback(String string, int position) {
                Intent intent = new Intent();
                intent.putExtra("city", string);
                intent.putExtra("id", position);
                setResult(103, intent);
                finish();
            }

            @Override
            public void callback(String string, int position, int dialog) {

            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(context));
        rvSearch.setAdapter(adapter3);
    }

    /**
     * Doc:输入变化时搜索，并切换搜索结果的显示
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Search runs on every change with the trimmed text; afterTextChanged then picks which
            // list is visible.
            search(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String ss=s.toString().trim();
            // Any non-blank text shows the result list and hides frmCommon; clearing the text
            // restores frmCommon.
            if (ss.length()>0){
                linSearch.setVisibility(View.VISIBLE);
                frmCommon.setVisibility(View.GONE);
            }else {
                linSearch.setVisibility(View.GONE);
                frmCommon.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Doc:搜索功能
     */
    public void search(String keyword) {
        // A city matches when its name contains the keyword or its pinyin initials do; names and
        // initials of length 1 never match. An empty keyword matches every longer name, but the
        // results are hidden while the box is blank.
        searchCityList.clear();

        for (int i = 0; i < curCityList.size(); i++) {
            String hanzi = curCityList.get(i).getName();
            PinYinUtils.getPingYin(hanzi);
            String pinyin = PinYinUtils.getPinYinHeadChar(hanzi);

            if (hanzi.contains(keyword) && hanzi.length() > 1) {
                /**
                 * Doc:如果匹配到汉字，就加
                 */
                searchCityList.add(curCityList.get(i));
            } else if (pinyin.contains(keyword) && pinyin.length() > 1) {
                /**
                 * Doc:如果匹配到拼音
                 */
                if (keyword.equals("s")) {
                    // For the keyword "s" only the first initial counts, so initials "sz" match
                    // while "hs" do not.
                    String first = pinyin.substring(0, 1);
                    if (first.contains(keyword)) {
                          searchCityList.add(curCityList.get(i));
                    }
                }else {
                    searchCityList.add(curCityList.get(i));
                }
            }
        }
        adapter3.notifyDataSetChanged();
    }

    private CityChoseAdapter adapter;
    private ZMAdapter adapter2;

    /**
     * Doc:搜索结果
     */
    private SimpleStringAdapterSearch adapter3;

    /**
     * Full city list in the order returned by PinYinManager; search and getZM read it, and the
     * main adapter is built on it.
     */
    private List<CityListBean.CityBean> curCityList = new ArrayList<>();
    private List<CityListBean.CityBean> hotCityList = new ArrayList<>();

    /**
     * Doc:搜索结果
     */
    private List<CityListBean.CityBean> searchCityList = new ArrayList<>();

    public void getCityList() {
        HttpRequest.postRequest(context, null, "/hostel/cityList", new BeanRequest<CityListBean>() {
            @Override
            protected void onSucess(CityListBean t, int code, String msg) {
                if (code == 1) {
                    // The lists are replaced only when at least one city arrives, so an empty or
                    // failed reply keeps the previous data. getZM runs after curCityList is
                    // refilled so that the letters follow the new cities.
                    if (t != null && t.getCity() != null && t.getCity().size() > 0) {
                        curCityList.clear();
                        curCityList.addAll(PinYinManager.getInstance().getPinList(t.getCity()));
                        hotCityList.clear();
                        hotCityList.addAll(t.getHot());
                        adapter.setData(curCityList, hotCityList);
                        getZM();
                        adapter2.setData(zmList);
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }


    /**
     * 滚动城市列表到指定位置；目标在可见区域之下时，滚动结束后再对齐到顶部
     */
    private void moveToPosition(int n) {
        // n is an adapter position. When it is at or above the first visible row, scrollToPosition
        // already puts it at the top. When it lies inside the visible range, its view is child n -
        // firstItem and scrolling by that view's top aligns it. Below the range, scrollToPosition
        // only brings it to the bottom edge, so move is set for the scroll listener to align it.
        // Example: first visible 4, last 10, n 7 gives child 3, scrolled by its top.
        mIndex = n;
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rvCity.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            rvCity.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = rvCity.getChildAt(n - firstItem).getTop();
            rvCity.scrollBy(0, top);
        } else {
            rvCity.scrollToPosition((n));
            move = true;
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rvCity.getLayoutManager();
            // Runs once after a far jump: n becomes the target's child index after the scroll, and
            // scrolling by its top lifts it to the top; the step is skipped if that row is not
            // laid out.
            if (move) {
                move = false;
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < rvCity.getChildCount()) {
                    int top = rvCity.getChildAt(n).getTop();
                    rvCity.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Set by moveToPosition for a jump below the visible rows and cleared on the next scroll
     * callback; mIndex holds that jump's target.
     */
    private boolean move = false;
    private int mIndex = 0;

    /**
     * 所有的首字母
     */
    private ArrayList<String> zmList = new ArrayList<>();

    /**
     * Takes the first initial of each city in list order and keeps each letter once, so zmList
     * follows the order in which letters first appear in curCityList. The HashSet holds the
     * letters as returned and zmList their uppercase form; for example, initials bj, bd and cs
     * give B and C.
     */
    public void getZM() {
        zmList.clear();
        String p;
        HashSet<String> hashSet = new HashSet<>();
        for (int i = 0; i < curCityList.size(); i++) {
            p = PinYinUtils.getPinYinHeadChar(curCityList.get(i).getName()).substring(0, 1);
            if (!hashSet.contains(p)) {
                hashSet.add(p);
                zmList.add(p.toUpperCase());
            }
        }
    }

    /**
     * 传入的城市
     */
    private String city = "";
}
