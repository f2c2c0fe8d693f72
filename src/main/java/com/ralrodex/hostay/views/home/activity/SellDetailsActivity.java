/*
 * Loads one sale listing by the intent's id from /hostel/info and, once the bean arrives, fills a
 * banner pager, price, room and area text, tags and address. It also geocodes that address to put
 * a marker on an AMap 2D map, which also shows the device location. Network callbacks and the
 * banner timer do not change views themselves: they set fields and post to mHandler, which does
 * the view work. Message 0 moves the banner, message 2 fills the views from sellContentBean, and
 * message 3 redraws the guanzhu icon from hadGuanzhu. A java.util.Timer is cancelled in onPause
 * and rebuilt in onResume.
 */
package com.ralrodex.hostay.views.home.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.dorsabex.library.utils.LvEmptyUtil;
import com.dorsabex.library.utils.LvNumberUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.bean.SellContentBean;
import com.ralrodex.hostay.entry.MyApplication;
import com.ralrodex.hostay.utils.DialogUtil;
import com.ralrodex.hostay.utils.ShareUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.utils.common.permission.PermissionManager;
import com.ralrodex.hostay.utils.common.phone.CallPhone;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.device.screen.ScreenUtils;
import com.ralrodex.hostay.views.fabu.utils.MapHelper;
import com.ralrodex.hostay.views.home.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SellDetailsActivity extends BaseActivity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{
    private TextView tvLeibie;
    private ViewPager vp;
    private TextView tvImagenum;
    private TextView tv11;
    private TextView tv21;
    private TextView tv31;
    private LinearLayout linCat;
    private TextView tvBianhao;
    private TextView tvStatus;
    private TextView tvChanquan;
    private TextView tvCailiao;
    private TextView tvDesc;
    private TextView tvAddress;
    private MapView mMapView;
    private LinearLayout linGuanzhu;
    private ImageView ivGuanzhu;
    private TextView tvGuanzhu;
    private RelativeLayout reaPhone;
    private ImageView ivPhone;
    private String id = "";
    private SellContentBean sellContentBean;
    private RadioGroup rgBanner;
    /**
     * Count of banner images. It stays 0 until setBannerOne runs, which keeps the timer task from
     * posting anything before the pages exist.
     */
    private int bannerLength;
    private Timer timer;
    /**
     * Message 0 moves the pager only while this is false; onPageSelected sets it back to false.
     */
    private boolean isScrool = false;
    /**
     * Index of the banner page. It is written by the timer thread and by onPageSelected, and read
     * by mHandler.
     */
    private int curPager = 0;
    private TextView tv_sell_detail_title;
    private ImageView iv_sell_detail_share;
    private AMap aMap;
    /*设置定位变量*/
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    /**
     * Only the first successful location fix moves the camera; later fixes are ignored.
     */
    private boolean isFirstLoc = true;
    /**
     * Latitude and longitude of the first geocode match for the listing address.
     */
    private double la;
    private double lo;
    private boolean hadGuanzhu=false;//是否关注
    private GeocodeSearch geocoderSearch;
    /**
     * Built in setCat by joining the province, city, district and addr fields, then geocoded and
     * shown in tvAddress.
     */
    private String address=null;



    @Override
    public void callback(int type) {

    }

    @Override
    public void callback(int type, String msg) {

    }

    @Override
    public void setContent() {
        setContentView(R.layout.selldetails_activity);
    }

    @Override
    public void findView() {
        vp= (ViewPager) findViewById(R.id.vp);
        tvImagenum= (TextView) findViewById(R.id.tv_imagenum);
        rgBanner= (RadioGroup) findViewById(R.id.rg_banner);
        tv11= (TextView) findViewById(R.id.tv11);
        tv21= (TextView) findViewById(R.id.tv21);
        tv31= (TextView) findViewById(R.id.tv31);
        linCat= (LinearLayout) findViewById(R.id.lin_cat);
        tvBianhao= (TextView) findViewById(R.id.tv_bianhao);
        tvLeibie= (TextView) findViewById(R.id.tv_leibie);
        tvStatus= (TextView) findViewById(R.id.tv_status);
        tvChanquan= (TextView) findViewById(R.id.tv_chanquan);
        tvCailiao= (TextView) findViewById(R.id.tv_cailiao);
        tvDesc= (TextView) findViewById(R.id.tv_desc);
        tvAddress= (TextView) findViewById(R.id.tv_address);
        mMapView = (MapView) findViewById(R.id.m_mapView);
        linGuanzhu= (LinearLayout) findViewById(R.id.lin_guanzhu);
        ivGuanzhu= (ImageView) findViewById(R.id.iv_guanzhu);
        tvGuanzhu= (TextView) findViewById(R.id.tv_guanzhu);
        reaPhone= (RelativeLayout) findViewById(R.id.rea_phone);
        ivPhone= (ImageView) findViewById(R.id.iv_phone);
        tv_sell_detail_title= (TextView) findViewById(R.id.tv_sell_detail_title);
        iv_sell_detail_share= (ImageView) findViewById(R.id.iv_sell_detail_share);
        
    }

    @Override
    public void setValue() {
        // init fills aMap and mLocationClient; onDestroy later calls onDestroy on that client.
        init();//地图定位
        ivGuanzhu.setImageResource(R.mipmap.xin1);
        // MapView needs each lifecycle call forwarded to it; passing null restores no saved map
        // state.
        mMapView.onCreate(null);
        // If the extra is missing, id becomes null and getSellMessage sends the text "null",
        // because it builds the value with ""+id.
        id=getIntent().getStringExtra("id");
        // The request is asynchronous, and the views stay empty until message 2 arrives.
        getSellMessage();
        linGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // details not loaded yet
                if (sellContentBean == null) {
                    return;
                }
                // The flag flips before the request, so opt_flag is 1 when following and 2 when
                // unfollowing. The icon is redrawn only when the server returns status 1; otherwise
                // the flag flips back.
                hadGuanzhu=!hadGuanzhu;
                if (hadGuanzhu) {
                    guanzhu(1);
                }else{
                    guanzhu(2);
                }
            }
        });
        reaPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog opens from onRequestPermissionsResult, which the system answers at
                // once when the permission is already granted.
                PermissionManager.getInstance().phone(context);
            }
        });
        iv_sell_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is whatever setCommonMessage put in the title view. Share does nothing
                // until the bean has loaded.
                String title = tv_sell_detail_title.getText().toString();
                String desc=tvDesc.getText().toString();
                if (sellContentBean != null) {
                    ShareUtil.share(SellDetailsActivity.this,sellContentBean.getShare_url(),title,desc,sellContentBean.getImage_url());
                }
            }
        });
    }

    /**
     * Does nothing until sellContentBean is loaded. Tel_status "1" selects the telphone field; any
     * other value selects mobile.
     */
    private void callPhone() {
        // details not loaded yet
        if (sellContentBean == null) {
            return;
        }
        String phone="";
        if ("1".equals(sellContentBean.getTel_status())) {
            phone=sellContentBean.getTelphone();
        }else{
            phone=sellContentBean.getMobile();
        }
        // A final copy is needed because phone is reassigned above and the anonymous listener can
        // only capture an effectively final local.
        final String pho = phone;
        // The dialog shows the chosen number; its click listener places the call through
        // CallPhone.
        DialogUtil.callPhone(context, phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhone.callPhone(context,pho);
            }
        });
    }

    /**
     * Needs sellContentBean loaded; the only caller returns early while it is null.
     */
    public void guanzhu(int type){
        // The token and user_id come from the stored user. opt_flag carries the type argument, and
        // type "2" is sent with every request from this screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("target_id", sellContentBean.getSell_id());
        map.put("opt_flag",""+type);
        map.put("type", "2");
        HttpRequest.postRequest(context, map, "/hostel/collect", new StringRequestThree() {
            @Override
            protected void onSucess(int status, String msg) {
                // The flag was already flipped by the click, so message 3 redraws the icon and
                // text to match it.
                if (status == 1) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    hadGuanzhu=!hadGuanzhu;
                }
            }
            @Override
            protected void onFaild(Exception e) {
                // A network failure undoes the flip too, so hadGuanzhu again matches the icon on
                // screen.
                hadGuanzhu=!hadGuanzhu;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled java.util.Timer cannot be scheduled again, so a fresh one is built each
        // time. Cancelling first keeps two timers from advancing the banner at once.
        if(timer!=null){
            timer.cancel();
        }
        setTimer();
        // MapView has to be told about resume and pause in step with the activity.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(timer!=null){
            timer.cancel();
        }
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view and the location client that init created.
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    public void getSellMessage(){
        HashMap<String, String> map = new HashMap<>();
        // The server gets the listing id with the type "sell" and the current user's id. The user
        // id lets the response carry is_collect for this user.
        map.put("id", ""+id);
        map.put("type", "sell");
        map.put("user_id",ShareManager.getInstance().getUser().getUser_id() );

        HttpRequest.postRequest(context, map, "/hostel/info", new BeanRequest<SellContentBean>() {
            @Override
            protected void onSucess(SellContentBean bean, int status, String msg) {
                // Only status 1 with a non-null bean is used. Any other result, including onFaild,
                // leaves the screen unfilled with no retry.
                if (status == 1 && bean != null) {
                    sellContentBean = bean;
                    // Message 2 runs setMessage on mHandler's thread rather than on the callback's
                    // thread.
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            protected void onFaild(Exception e) {
            }
        });
    }

    public void setTimer(){
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                // A bannerLength of 0 means the pages are not built yet, so the tick is skipped.
                if (bannerLength>0) {
                    // With 3 images the index goes 0 → 1 → 2 → 0, one step per tick.
                    curPager=(curPager+1)%bannerLength;
                    Message message=new Message();
                    message.what=0;
                    mHandler.sendMessage(message);
                }
            }
        };
        // The daemon timer thread will not keep the process alive. Its first tick comes after 3000
        // ms, then one every 3000 ms.
        timer=new Timer(true);
        timer.schedule(task,3000,3000);

    }

    public void getBannerList(List<String> bannerList){
        if (sellContentBean != null) {
            String images = sellContentBean.getImages();
            // The images field is a comma-separated list; "a.jpg,b.jpg" gives two entries. An
            // empty string still gives one empty entry, because split returns [""].
            String[] imageArr = images.split(",");
            for (int i = 0; i < imageArr.length; i++) {
                bannerList.add(imageArr[i]);
            }
        }

    }

    public void setMessage(){
        // setCat runs last and is the step that starts geocoding the address.
        setBannerOne();
        setCommonMessage();
        setCat();
    }

    public void setBannerOne(){
        if (sellContentBean != null){
            // The server's is_collect value sets the starting flag; "1" means true and any other
            // value false.
            if (sellContentBean.getIs_collect().equals("1")) {
                hadGuanzhu=true;
            }else{
                hadGuanzhu=false;
            }
            mHandler.sendEmptyMessage(3);
            //初始化
            List<String> bannerList=new ArrayList<>();
            ArrayList<ImageView> list=new ArrayList<>();
            getBannerList(bannerList);
            // Setting bannerLength here is what lets the timer task start posting message 0.
            bannerLength = bannerList.size();
            // The counter starts at the first page, for example "1/4" for four images.
            tvImagenum.setText("1/"+bannerLength);
            //设置图片
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView img=new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(bannerList.get(i)).placeholder(R.mipmap.empty2).error(R.mipmap.empty2).into(img);
                // A final copy of the loop index, so each image opens the large viewer at its own
                // position in bannerList.
                final int position = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.startToBigImage(context,position,bannerList);
                    }
                });
                list.add(img);
            }
            vp.setAdapter(new ViewPagerAdapter(list));
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // Keeps curPager in step with swipes, so the next timer tick continues from
                    // the page the user left. It also checks the dot with the same index.
                    curPager=position;
                    ((RadioButton)rgBanner.getChildAt(curPager)).setChecked(true);
                    isScrool=false;
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
                /*设置RadioGroup*/
            int width = ScreenUtils.getScreenWidth(context);
            // Sizes are scaled from a 1080 px wide design. At 1080 px the dot is 20 px with a 15
            // px left margin; at 720 px integer division gives 13 px and 10 px.
            int rgw = width * 20 / 1080;
            int ml = width * 15 / 1080;
            for (int i = 0; i < bannerList.size(); i++) {
                RadioButton rb = (RadioButton) View.inflate(context, R.layout.radiobutton_customer, null);
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(rgw, rgw);
                params.setMargins(ml,0,0,0);
                // Dots are not clickable, so only page changes check them.
                rb.setClickable(false);
                rgBanner.addView(rb,i,params);
            }
            ((RadioButton)rgBanner.getChildAt(0)).setChecked(true);
        }
    }

    public void setCommonMessage(){
        if (sellContentBean != null) {
            final String price;
            // In the "一口价" case a price containing ".00" is shown as a whole number. For example,
            // "120.00" is parsed to 120.0 and cast to "120", while "120.50" is shown as is. A mode
            // name other than the three tested leaves tv11 unchanged.
            if (sellContentBean.getMode_type_name().equals("一口价")) {
                if (sellContentBean.getPrice().contains(".00")) {
                    price = (int) Double.parseDouble(sellContentBean.getPrice()) + "";
                } else {
                    price = sellContentBean.getPrice();
                }
                setTvMessage(tv11, price + "万元");
            } else if (sellContentBean.getMode_type_name().equals("面议")) {
                setTvMessage(tv11, "面议");
            } else if (sellContentBean.getMode_type_name().equals("年租金")) {
                setTvMessage(tv11, sellContentBean.getPrice() + "元/年");
            }
            String title = "";
            String town = sellContentBean.getTwon_name();
            String district = sellContentBean.getDistrict_name();
            String addr = sellContentBean.getAddr();
            String category = sellContentBean.getCategory_name();
            // Empty or null parts become "", so they drop out of the joined title.
            town=LvEmptyUtil.isEmpty(town)?"":town;
            district=LvEmptyUtil.isEmpty(district)?"":district;
            addr=LvEmptyUtil.isEmpty(addr)?"":addr;
            category=LvEmptyUtil.isEmpty(category)?"":category;
            // The title joins district, town, addr and category in that order, with no separators.
            title=district+town+addr+category;
            setTvMessage(tv_sell_detail_title, title);
            final String status = sellContentBean.getStatus();
            if (status.equals("1")) {
            } else if(status.equals("2")){
            }else if (status.equals("3")) {
            }
            setTvMessage(tv21, sellContentBean.getRoom() + "间房");
            // floor_area is parsed as a double, passed to LvNumberUtil.maxKeepTwoDecimalPlaces,
            // then given the "平" suffix. A non-numeric value throws from parseDouble.
            setTvMessage(tv31, LvNumberUtil.maxKeepTwoDecimalPlaces(Double.parseDouble(sellContentBean.getFloor_area())) + "平");

        }

    }

    public void setCat(){
        String tag = sellContentBean.getTag();
        if (LvEmptyUtil.isNotEmpty(tag)) {
            linCat.setVisibility(View.VISIBLE);
            //设置标签
            String[] arr = tag.split(",");
            for (int i = 0; i < arr.length; i++) {
                View view= LayoutInflater.from(context).inflate(R.layout.tag_item2, linCat,false);
                TextView tv = (TextView) view.findViewById(R.id.tv_tags);
                tv.setText(arr[i]);
                linCat.addView(view);
            }
        }else{
            linCat.setVisibility(View.GONE);
        }
        tvBianhao.setText("编号："+sellContentBean.getSell_id());
        // An empty or missing describe value leaves the text alone and shows "暂无简介" as a hint.
        setTvMessage(tvDesc, sellContentBean.getDescribe(), "暂无简介");

        address=sellContentBean.getProvince_name()+sellContentBean.getCity_name()+sellContentBean.getDistrict_name()+sellContentBean.getAddr();
        // The geocode result comes back later in onGeocodeSearched, which places the marker.
        getAddress(address);//地理编码
        setTvMessage(tvAddress, address);
    }

    /**
     * A null message leaves the current text in place.
     */
    public void setTvMessage(TextView tv, String msg){
        if (tv != null && msg != null) {
            tv.setText(msg);
        }
    }

    /**
     * A null or empty message sets def as the hint and leaves the text as it is.
     */
    public void setTvMessage(TextView tv, String msg, String def){
        if (tv != null) {
            if (msg != null && msg.length()>0) {
                tv.setText(msg);
            }else{
                tv.setHint(def);
            }
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMapLocation reports success with error code 0. Any other code shows the failure
            // toast.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (isFirstLoc) {
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    //点击定位按钮 能够将地图的中心移动到定位点
                    mListener.onLocationChanged(amapLocation);
                    isFirstLoc = false;
                }


            } else {
                //定位失败提示
                Toast.makeText(MyApplication.getAppContext(), "定位失败", Toast.LENGTH_LONG).show();


            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map passes in this listener when its location layer is active; onLocationChanged
        // forwards the first fix to it.
        mListener = onLocationChangedListener;

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;

    }



    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {
        // 未查到地址时不标注
        if (result == null || result.getGeocodeAddressList() == null || result.getGeocodeAddressList().isEmpty()) {
            return;
        }
        // Only the first geocode match is used.
        la = result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
        lo = result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
        LatLng latlng = new LatLng(la, lo);
        MarkerOptions markerOptions = new MarkerOptions().position(latlng).title("北京").snippet("DefaultMarker");
        aMap.addMarker(markerOptions);
        // If the first location fix arrives after this, onLocationChanged moves the camera from
        // the marker to the device position at zoom 14. The later of the two callbacks decides the
        // final view.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(la, lo), 15));

    }

    /**
     * 地理编码
     *
     * @param address 地址
     */
    public void getAddress(String address) {
        // A new GeocodeSearch is made on each call, with this activity as its listener.
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        //第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address, "");
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 初始化AMap对象
     */
    public void init() {
        // An existing aMap is reused; otherwise it is taken from mMapView.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mLocationClient = new AMapLocationClient(MyApplication.getAppContext());
        mLocationOption = new AMapLocationClientOption();
        // MapHelper receives the map, the client, its options, and this activity in two argument
        // positions, matching the LocationSource and location listener roles it implements.
        MapHelper.getInstance().init(aMap, this, mLocationClient, mLocationOption, this);


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is handled as the phone permission request. A grant retries the call, and
        // a denial only shows a toast. A cancelled request delivers empty arrays and is left alone.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                MyToast.showToastShort(context, "拨打电话权限未开启！！！");
            }else{
                callPhone();
            }
        }

    }


    /**
     * Created during activity construction on the main thread, so the no-argument Handler delivers
     * messages on the main looper. That makes it safe for the timer and network callbacks to post
     * view updates here.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    if (!isScrool) {
                        // Wrapping from the last page back to 0 jumps without animation, so the
                        // pager does not scroll back across every page. Forward steps animate.
                        if (curPager == 0) {
                            vp.setCurrentItem(curPager, false);
                        } else {
                            vp.setCurrentItem(curPager, true);
                        }
                        // For example, curPager 2 with 3 images shows "3/3".
                        tvImagenum.setText((curPager + 1) + "/" + bannerLength);
                    }
                    break;
                case 2:
                    setMessage();
                    break;
                case 3:
                    // The icon is cleared before the matching resource is set.
                    ivGuanzhu.setImageResource(0);
                    if (hadGuanzhu) {
                        // When hadGuanzhu is true, the filled icon and red text are shown;
                        // otherwise the outline icon and grey text.
                        ivGuanzhu.setImageResource(R.mipmap.xin2);
                        tvGuanzhu.setText("已关注");
                        tvGuanzhu.setTextColor(Color.parseColor("#d81e06"));
                    } else {
                        ivGuanzhu.setImageResource(R.mipmap.xin1);
                        tvGuanzhu.setText("未关注");
                        tvGuanzhu.setTextColor(Color.parseColor("#bfbfbf"));
                    }

                    break;
            }
        }
    };
}
