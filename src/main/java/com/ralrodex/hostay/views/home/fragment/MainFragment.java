/*
 * Drives a home screen that loads one bundle of home data from "/index/main" and shows it as an
 * image banner, a four-column navigation grid, a vertical notice ticker and a recommended-hostel
 * list. Network callbacks store the bundle in mainMessageBean and post a code to mHandler, which
 * does the view work: 1 rebuilds every section and 3 refreshes only the recommended list. Two
 * daemon timers, started in onResume and cancelled in onPause, post codes 0 and 2 every few
 * seconds to advance the banner and the ticker. The shown city comes from stored preferences or
 * the city picker and is checked against "/hostel/getTwon" before the city row becomes visible.
 */
package com.ralrodex.hostay.views.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.base.CallBackValue;
import com.ralrodex.hostay.bean.CityCheckBean;
import com.ralrodex.hostay.bean.MainMessageBean;
import com.ralrodex.hostay.customer.VerticalViewPager;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.common.string.PinYinUtils;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequestThree;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.device.screen.ScreenUtils;
import com.ralrodex.hostay.views.home.activity.CityChoseActivity;
import com.ralrodex.hostay.views.home.activity.MoreMessageActivity;
import com.ralrodex.hostay.views.home.activity.SearchActivity;
import com.ralrodex.hostay.views.home.adapter.NvaAdapter;
import com.ralrodex.hostay.views.home.adapter.TuiJianAdapter;
import com.ralrodex.hostay.views.home.adapter.ViewPagerAdapter;
import com.ralrodex.hostay.views.home.adapter.ViewPagerAdapterTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BaseFragment {
    private RecyclerView rvNva;
    private VerticalViewPager verVp;
    private ViewPager vp;
    private LinearLayout linCitylist;
    private TextView tvCity;
    private RadioGroup rgBanner;
    private TextView etSearch;
    private RecyclerView rvTuijian;
    private LinearLayout linMore;
    private String  city = "";
    private int cityId;
    /**
     * While true, timer ticks leave both pagers where they are; the page listener resets it to
     * false.
     */
    private boolean isScrool = false;
    /**
     * Current banner page. It is written by the banner timer thread and by the page listener, and
     * read by mHandler.
     */
    private int curPager = 0;
    /**
     * Ticker counter rather than a page index. setPaoMa advances it once per built page, and each
     * timer tick advances it or resets it after it passes 100; mHandler maps it to a page with
     * modulo nlength + 1.
     */
    private int curPager2 = 0;
    private NvaAdapter adapterNva;
    private MainMessageBean mainMessageBean;
    private TuiJianAdapter  tuiJianAdapter;
    private Timer timer;
    private Timer timer2;
    /**
     * Number of notices. The ticker holds nlength + 1 pages.
     */
    private int nlength = 0;
    private List<MainMessageBean.NoticeBean> noticeBeanList = new ArrayList<>();
    private List<MainMessageBean.HostelBean> hostelBeanList = new ArrayList<>();
    private ArrayList<View> noticeViewlist = new ArrayList<>();
    /**
     * Number of banner slides. While it is 0 the banner timer posts nothing.
     */
    private int bannerLength = 0;
    /**
     * Static hook through which other screens can call callback(2) to refetch the home data and
     * refresh only the recommended list.
     */
    public static CallBackValue myCallbackValue;

    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
    }
    @Override
    public void findView(View view) {
        vp = (ViewPager) view.findViewById(R.id.vp);
        linCitylist = (LinearLayout) view.findViewById(R.id.lin_citylist);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        rgBanner = (RadioGroup) view.findViewById(R.id.rg_banner);
        etSearch = (TextView) view.findViewById(R.id.et_search);
        rvNva = (RecyclerView) view.findViewById(R.id.rv_nva);
        verVp = (VerticalViewPager) view.findViewById(R.id.ver_vp);
        rvTuijian = (RecyclerView) view.findViewById(R.id.rv_tuijian);
        linMore = (LinearLayout) view.findViewById(R.id.lin_more);
        // The city row stays hidden until checkCity gets status 1 or 2 from the server.
        linCitylist.setVisibility(View.GONE);
    }
    /**
     * A city already in preferences wins over the argument; the argument is saved only when
     * nothing is stored yet. Either way, the chosen name is then validated on the server.
     */
    public void setCity(String _city){
        if(ShareManager.getInstance().getCity() == null || ShareManager.getInstance().getCity().length() == 0) {
            city = _city;
            ShareManager.getInstance().saveCity(_city);
        }else{
            city = ShareManager.getInstance().getCity();
        }
        checkCity();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("PINYIN",PinYinUtils.getPinYinHeadChar("中华").substring(0,1));
        // Cancelling any running timers before setTimer ensures only one pair ticks after repeated
        // resumes.
        if(timer != null) {
            timer.cancel();
        }
        if(timer2 != null) {
            timer2.cancel();
        }
        setTimer();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the tickers while hidden. curPager and curPager2 keep their values, so rotation
        // continues from the same position on resume.
        if(timer != null) {
            timer.cancel();
        }
        if(timer2 != null) {
            timer2.cancel();
        }
    }
    @Override
    public void setValue() {
        getMainMessage();
        // Only type 2 does anything; it refetches through getMainMessage2, which ends in handler
        // code 3.
        myCallbackValue = new CallBackValue() {
            @Override
            public void callback(int _type, String _val) {

            }

            @Override
            public void callback(int _type) {
                if(_type == 2){
                    getMainMessage2();
                }
            }
        };
        linCitylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CityChoseActivity.class);
                intent.putExtra("city",city);
                // The picker is started with 103, and onActivityResult expects 103 back as the
                // result code.
                startActivityForResult(intent,103);
            }
        });
        tuiJianAdapter = new TuiJianAdapter();
        rvTuijian.setLayoutManager(new LinearLayoutManager(context));
        rvTuijian.setAdapter(tuiJianAdapter);
        linMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MoreMessageActivity.class);
                startActivity(intent);
            }
        });
        etSearch.setClickable(true);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode; the picker must finish with result code 103 and
        // the extras "id" and "city".
        switch (resultCode){
            case 103:
                cityId = data.getIntExtra("id",0);
                city = data.getStringExtra("city");
                tvCity.setText(city);
                ShareManager.getInstance().saveCity(city);
                break;
            default:
                break;
        }
    }
    /**
     * Builds one full-width ImageView per slide and one radio-button dot per slide, so dot i
     * mirrors page i. It does nothing when the bundle or its slide list is null.
     */
    public void setBannerOne(){
        if(mainMessageBean != null && mainMessageBean.getAd_slide() != null) {
            List<MainMessageBean.AdSlideBean> bannerList = new ArrayList<>();
            ArrayList<ImageView> list = new ArrayList<>();
            bannerList.addAll(mainMessageBean.getAd_slide());
            bannerLength = bannerList.size();
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView img = new ImageView(getMyActivity());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each slide's ad code is loaded with Glide as an image source; the same
                // placeholder shows while loading and on error.
                Glide.with(context).load(bannerList.get(i).getAd_code()).placeholder(R.mipmap.empty2).error(R.mipmap.empty2).into(img);
                list.add(img);
            }
            vp.setAdapter(new ViewPagerAdapter(list));
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Checks the dot with the same index, which relies on rgBanner holding a dot
                    // for every page.
                    curPager = position;
                    ((RadioButton) rgBanner.getChildAt((curPager))).setChecked(true);
                    isScrool = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Dot size and gap scale from a 1080-pixel design width, for example a 720-pixel
            // screen gives (720*20)/1080 = 13 px dots and (720*15)/1080 = 10 px left margins.
            int width = ScreenUtils.getScreenWidth(getMyActivity());
            int rgw = (width * 20) / 1080;
            int ml = (width * 15) / 1080;
            for (int i = 0; i < bannerList.size(); i++) {
                RadioButton rb = (RadioButton) View.inflate(getMyActivity(), R.layout.radiobutton_customer, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(rgw, rgw);
                params.setMargins(ml, 0, 0, 0);
                // Dots cannot be tapped, so they change only through page selection.
                rb.setClickable(false);
                rgBanner.addView(rb, i, params);
            }
            if (rgBanner.getChildCount() > 0) {
                ((RadioButton) rgBanner.getChildAt(0)).setChecked(true);
            }
        }
    }
    /**
     * Both tasks run on timer threads, so they only update counters and post messages; mHandler
     * moves the pagers.
     */
    public void setTimer(){
        TimerTask task = new TimerTask() {
            public void run() {
                if(bannerLength > 0) {
                    // Wraps around the slides, for example with 3 slides it cycles 0, 1, 2, 0.
                    curPager = (curPager + 1) % bannerLength;
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        };
        TimerTask task2 = new TimerTask(){
            public void run() {
                // Counts up to 101 and then restarts at 0, which keeps the value small; mHandler
                // reduces it modulo nlength + 1 anyway.
                if(curPager2 > 100){
                    curPager2 = 0;
                }else{
                    curPager2++;
                }
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }
        };
        timer = new Timer(true);
        timer.schedule(task, 3000, 3000); //延时3000ms后执行，3000ms执行一次
        timer2 = new Timer(true);
        timer2.schedule(task2, 3000, 3000); //延时3000ms后执行，3000ms执行一次
    }
    public void getMainMessage(){
        // Initial load. A null bean or a failed request leaves the screen unchanged; on success,
        // handler code 1 rebuilds every section.
        HttpRequest.postRequest(context, null, "/index/main", new BeanRequestTwo<MainMessageBean>() {
            @Override
            protected void onSucess(MainMessageBean _bean, int _status, String _msg, String _count) {
                if(_bean != null){
                    mainMessageBean = _bean;
                   mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }
    /**
     * Same request as getMainMessage, but handler code 3 refreshes only the recommended list.
     */
    public void getMainMessage2(){
        HttpRequest.postRequest(context, null, "/index/main", new BeanRequestTwo<MainMessageBean>() {
            @Override
            protected void onSucess(MainMessageBean _bean, int _status, String _msg, String _count) {
                if(_bean != null){
                    mainMessageBean = _bean;
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }
    /**
     * Called only from handler code 1, after mainMessageBean has been set to a non-null bundle;
     * setPaoMa reads it without a null check.
     */
    public void setMessage(){
        setBannerOne();
        setNva();
        setPaoMa();
        setTJ();
    }
    public void setNva(){
        if(mainMessageBean != null){
            adapterNva = new NvaAdapter();
            // Navigation entries are laid out four per row.
            rvNva.setLayoutManager(new GridLayoutManager(context, 4));
            rvNva.setAdapter(adapterNva);
            adapterNva.setData(mainMessageBean.getNavigation());
        }
    }
    /**
     * Builds nlength + 1 ticker pages, each showing two consecutive notice titles. When there are
     * no notices, it builds a single page with blank titles.
     */
    public void setPaoMa(){
        noticeBeanList.clear();
        if(mainMessageBean.getNotice() != null){
            noticeBeanList.addAll(mainMessageBean.getNotice());
        }
        nlength = noticeBeanList.size();
        // Keeps about half the ticker pages alive off screen, for example 5 notices give (5+1)/2 =
        // 3.
        verVp.setOffscreenPageLimit((nlength + 1)/2);
        // Each page starts at index (curPager2*2) % nlength and shows the next index after it,
        // wrapping around. For example, with 3 notices and curPager2 starting at 0, the pages show
        // 0/1, 2/0, 1/2 and 0/1.
        for(int i = 0; i < nlength + 1; i++){
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.paoma_item,null,false);
            TextView tvTe1 = (TextView) view.findViewById(R.id.tv_te1);
            TextView tvTe2 = (TextView) view.findViewById(R.id.tv_te2);

            if(nlength > 0) {
                tvTe1.setText(noticeBeanList.get((curPager2*2)%nlength).getTitle());
                tvTe2.setText(noticeBeanList.get((((curPager2*2)%nlength) + 1)%nlength).getTitle());
            }
            noticeViewlist.add(view);
            // Advancing per page is what makes successive pages start at different notices;
            // afterwards curPager2 is nlength + 1 ahead of where it began.
            curPager2++;
            // Tapping either title calls showIndex(2), which requires the host activity to be a
            // MainActivity.
            tvTe1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).showIndex(2);
                }
            });
            tvTe2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).showIndex(2);
                }
            });
        }
        verVp.setAdapter(new ViewPagerAdapterTwo(noticeViewlist));
    }
    public void setTJ(){
        hostelBeanList.clear();
        // setData runs only for a non-empty hostel list; otherwise the adapter receives nothing
        // new.
        if(mainMessageBean != null && mainMessageBean.getHostel() != null && mainMessageBean.getHostel().size() > 0) {
            hostelBeanList.addAll(mainMessageBean.getHostel());
            tuiJianAdapter.setData(hostelBeanList);
        }
    }
    /**
     * Created without a looper argument, so it runs on the thread that created the fragment. Timer
     * and network results are funnelled through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!isScrool) {
                        // Returning to page 0 jumps without animation, so the wrap from the last
                        // slide does not scroll back across every page.
                        if (curPager == 0) {
                            vp.setCurrentItem(curPager,false);
                        }else {
                            vp.setCurrentItem(curPager, true);
                        }
                    }
                    break;
                case 1:
                    setMessage();
                    break;
                case 2:
                    if (!isScrool) {
                        // With 3 notices there are 4 pages; a counter of 8 gives 8 % 4 = 0, an
                        // instant jump to the first page, while 9 gives page 1 with animation.
                        if (curPager2%(nlength + 1) == 0) {
                            verVp.setCurrentItem(curPager2%(nlength + 1), false);
                        }else {
                            verVp.setCurrentItem(curPager2%(nlength + 1), true);
                        }
                    }
                    break;
                case 3:
                    setTJ();
                    break;
            }
        }
    };
    /**
     * Asks the server whether the current city name is known. Status 1 keeps the name, status 2
     * replaces it with the server's suggestion, and any other status or a failure leaves the row
     * hidden.
     */
    public void checkCity(){
        HashMap<String ,String> map = new HashMap<>();
        map.put("name",city);
        HttpRequest.postRequest(context, map, "/hostel/getTwon", new BeanRequestThree<CityCheckBean>() {
            @Override
            protected void onSucess(CityCheckBean cityCheckBean) {
                if(cityCheckBean != null){
                    if(cityCheckBean.getStatus() == 1){
                        linCitylist.setVisibility(View.VISIBLE);
                        tvCity.setText(city);
                    }else if(cityCheckBean.getStatus() == 2){
                        // Takes the first suggested name, saves it and shows it; this expects a
                        // non-empty result list whenever status is 2.
                        ShareManager.getInstance().saveCity(cityCheckBean.getResult().get(0).getName());
                        city = cityCheckBean.getResult().get(0).getName();
                        linCitylist.setVisibility(View.VISIBLE);
                        tvCity.setText(city);
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {
            }
        });
    }
}
