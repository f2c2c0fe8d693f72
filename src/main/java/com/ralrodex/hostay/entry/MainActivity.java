/*
 * Hosts the app's four bottom-tab screens in one container and switches between them. Tab taps,
 * external `callback`/`showIndex` calls and login results all set `newIndex` and send message 0 to
 * `mHandler`, which recolours the bar and swaps fragments. Tabs 1 and 3 first require a login, and
 * the pending index is applied or rolled back in `onActivityResult`. Startup also measures the
 * bottom bar so it can be collapsed while the soft keyboard is open, checks for a new app version
 * and asks for location permission. When permission is granted, a one-shot location lookup pushes
 * the current city to the home fragment.
 */
package com.ralrodex.hostay.entry;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorsabex.library.utils.LvAndroidUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.http.CusCallBack;
import com.ralrodex.hostay.http.HttpClient;
import com.ralrodex.hostay.resp.BaseResp;
import com.ralrodex.hostay.resp.VersionResp;
import com.ralrodex.hostay.utils.DialogUtil;
import com.ralrodex.hostay.utils.UserUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.utils.common.permission.PermissionManager;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.fragment.FabuFragment;
import com.ralrodex.hostay.views.home.fragment.MainFragment;
import com.ralrodex.hostay.views.personal.fragment.PersonalFragment;
import com.ralrodex.hostay.views.zixun.fragment.ZixunFragment;

/**
 * 主Activity
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    //定义Fragment对象
    private Fragment[] fragments = new Fragment[4];

    //添加Fragment管理器
    private FragmentManager manager;
    //开启一个事务
    private FragmentTransaction transaction;

    //新旧索引替换
    private int newIndex, oldIndex;

    //顶部布局
    private RelativeLayout mainTop;

    //底部导航容器
    private LinearLayout linMainBottom;

    //Fragment主界面容器
    private FrameLayout mainContainer;

    /**
     * Icon and label views of the four tabs, copied into `ivs` and `tvs` in `setValue` so the
     * handler can address them by tab index.
     */
    private ImageView ivMainbot0, ivMainbot1, ivMainbot2, ivMainbot3;

    private TextView tvMainbot0, tvMainbot1, tvMainbot2, tvMainbot3;

    /**
     * Label colours applied to the newly selected tab and the previously selected tab.
     */
    private int color_selected, color_unselected;

    /**
     * Tappable containers of the four tabs; their ids identify the tab in `onClick`.
     */
    private LinearLayout linMainbot0, linMainbot1, linMainbot2, linMainbot3;


    @Override
    public void setContent() {
        setContentView(R.layout.activity_main);

    }

    @Override
    public void findView() {
        mainTop = (RelativeLayout) findViewById(R.id.main_top);
        mainContainer = (FrameLayout) findViewById(R.id.main_container);
        linMainBottom = (LinearLayout) findViewById(R.id.lin_main_bottom);

        linMainbot0 = (LinearLayout) findViewById(R.id.lin_mainbot0);
        ivMainbot0 = (ImageView) findViewById(R.id.iv_mainbot0);
        tvMainbot0 = (TextView) findViewById(R.id.tv_mainbot0);

        linMainbot1 = (LinearLayout) findViewById(R.id.lin_mainbot1);
        ivMainbot1 = (ImageView) findViewById(R.id.iv_mainbot1);
        tvMainbot1 = (TextView) findViewById(R.id.tv_mainbot1);

        linMainbot2 = (LinearLayout) findViewById(R.id.lin_mainbot2);
        ivMainbot2 = (ImageView) findViewById(R.id.iv_mainbot2);
        tvMainbot2 = (TextView) findViewById(R.id.tv_mainbot2);

        linMainbot3 = (LinearLayout) findViewById(R.id.lin_mainbot3);
        ivMainbot3 = (ImageView) findViewById(R.id.iv_mainbot3);
        tvMainbot3 = (TextView) findViewById(R.id.tv_mainbot3);
    }

    /**
     * 按两次退出程序
     */
    private long outFirstTime, outSecondTime;

    /**
     * Measured height of the bottom bar, used to restore it after the keyboard closes; it stays 0
     * until the posted measurement in `setValue` runs.
     */
    private int bottomHeight = 0;

    private View activityRootView;

    /**
     * Cached screen height; a third of it becomes the threshold for spotting the keyboard.
     */
    private int screenHeight = 0;

    private int keyHeight = 0;


    /**
     * Parallel to `fragments`, `ivs` and `tvs`: index 0 to 3 is the tab position, holding the
     * selected and unselected icon for each tab.
     */
    private int[] nvaSelected = new int[4];
    private int[] nvaUnSelected = new int[4];

    private ImageView[] ivs = new ImageView[4];

    private TextView[] tvs = new TextView[4];

    /**
     * Default value, kept until a successful location result replaces it.
     */
    private String city = "杭州市";


    /**
     * Builds the tab tables, shows fragment 0 and starts the startup requests. `oldIndex` starts
     * at 0, which matches the fragment added here, so the first switch hides the right one.
     */
    @Override
    public void setValue() {
        //待布局完成后获取底部导航高度
        linMainBottom.post(new Runnable() {
            // Posted so it runs after the first layout pass; reading `getHeight` directly in
            // `setValue` would return 0.
            @Override
            public void run() {
                //这里获取View的高度
                bottomHeight = linMainBottom.getHeight();
            }
        });

        //设置底部导航监听
        linMainbot0.setOnClickListener(this);
        linMainbot1.setOnClickListener(this);
        linMainbot2.setOnClickListener(this);
        linMainbot3.setOnClickListener(this);

        //底部导航颜色
        color_selected = Color.parseColor("#2083D6");
        color_unselected = Color.parseColor("#8a8a8a");

        //底部导航图标
        nvaSelected[0] = R.mipmap.home0;
        nvaSelected[1] = R.mipmap.fabu0;
        nvaSelected[2] = R.mipmap.zixun0;
        nvaSelected[3] = R.mipmap.me0;

        nvaUnSelected[0] = R.mipmap.home1;
        nvaUnSelected[1] = R.mipmap.fabu1;
        nvaUnSelected[2] = R.mipmap.zixun1;
        nvaUnSelected[3] = R.mipmap.me1;


        ivs[0] = ivMainbot0;
        ivs[1] = ivMainbot1;
        ivs[2] = ivMainbot2;
        ivs[3] = ivMainbot3;

        tvs[0] = tvMainbot0;
        tvs[1] = tvMainbot1;
        tvs[2] = tvMainbot2;
        tvs[3] = tvMainbot3;

        //将Fragment数组填充
        fragments[0] = new MainFragment();
        fragments[1] = new FabuFragment();
        fragments[2] = new ZixunFragment();
        fragments[3] = new PersonalFragment();

        //初始化Fragment管理器
        manager = getSupportFragmentManager();
        //开启事务
        transaction = manager.beginTransaction();

        //添加Fragment
        transaction.add(R.id.main_container, fragments[0]);
        transaction.commit();

        // Example: a 1920 px screen gives `keyHeight` 640, so only a layout shrink larger than 640
        // px counts as the keyboard opening.
        screenHeight = ShareManager.getInstance().getHeight();
        keyHeight = screenHeight / 3;
        // Watching the top layout's bounds lets `onLayoutChange` detect the window being resized
        // by the keyboard.
        mainTop.addOnLayoutChangeListener(this);

        //检查版本更新
        http_checkVersion();

        //获取权限
        PermissionManager.getInstance().location(context);
    }

    @Override
    public void callback(int type) {
        // Type 1 sends the user back to the home tab through the same handler path as a tap.
        if (type == 1) {
            //切换到首页
            newIndex = 0;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void callback(int type, String msg) {

    }

    /**
     * Selects the given tab and also resets `ZixunFragment`'s inner selection to its first item.
     * The index must be 0 to 3, because the handler indexes the tab arrays with it.
     */
    public void showIndex(int index) {
        newIndex = index;
        mHandler.sendEmptyMessage(0);
        if (fragments[2] != null) {
            ((ZixunFragment) fragments[2]).setSelectIndex(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case only records the target tab; the switch itself happens in `mHandler`. For tabs
        // 1 and 3 without a login, `newIndex` stays pending until `onActivityResult` applies it or
        // rolls it back.
        switch (v.getId()) {
            case R.id.lin_mainbot0:
                //首页
                newIndex = 0;
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.lin_mainbot1:
                //发布
                newIndex = 1;
                if (!UserUtil.isLogined()) {
                    //跳转至登录
                    IntentUtil.startToLoginResult(MainActivity.this, null);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.lin_mainbot2:
                //资讯
                newIndex = 2;
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.lin_mainbot3:
                //我的
                newIndex = 3;
                if (!UserUtil.isLogined()) {
                    //跳转至登录
                    IntentUtil.startToLoginResult(MainActivity.this, null);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
                break;
        }
    }

    /**
     * On a tab's first visit the fragment is added to the container; after that it is only shown.
     * Either way the previous fragment is hidden, not removed, so each fragment keeps its state.
     */
    public void switchContent(Fragment from, Fragment to) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            //先隐藏当前Fragment，添加Fragment并提交
            transaction.hide(from).add(R.id.main_container, to).commit();
        } else {
            // Returning to an already-added home fragment notifies it with code 2 through its
            // callback object.
            if (newIndex == 0) {
                ((MainFragment) to).myCallbackValue.callback(2);
            }
            //先隐藏当前Fragment，显示Fragment并提交
            transaction.hide(from).show(to).commit();
        }
    }

    /**
     * Runs on the thread that created the activity, so it can touch views. Every tab change
     * funnels through message 0 here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: old 0, new 2: tab 2 gets its selected icon and colour, tab 0 gets
                    // its unselected ones, and fragment 0 is hidden while 2 is shown. Re-tapping
                    // the current tab changes nothing.
                    if (newIndex != oldIndex) {
                        ivs[newIndex].setImageResource(nvaSelected[newIndex]);
                        ivs[oldIndex].setImageResource(nvaUnSelected[oldIndex]);

                        tvs[newIndex].setTextColor(color_selected);
                        tvs[oldIndex].setTextColor(color_unselected);
                        //切换Fragment
                        switchContent(fragments[oldIndex], fragments[newIndex]);

                    }
                    // Recorded even when nothing changed, so the next switch hides the fragment
                    // that is really visible.
                    oldIndex = newIndex;
                    break;
            }
        }
    };

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A drop of the bottom edge larger than `keyHeight` is taken as the keyboard opening, so
        // the bar is hidden and shrunk to 20 px. A matching rise restores `bottomHeight`. Zero
        // bounds, as on the first layout, are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            linMainBottom.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = linMainBottom.getLayoutParams();
            params.height = 20;
            linMainBottom.setLayoutParams(params);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            linMainBottom.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = linMainBottom.getLayoutParams();
            params.height = bottomHeight;
            linMainBottom.setLayoutParams(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to a fragment only when that fragment's tab is the current target,
        // according to its request code. Code 1 then applies the pending tab on `RESULT_OK`.
        switch (requestCode) {
            case 999:
                if (newIndex == 1) {
                    fragments[1].onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 100:
                if (newIndex == 1) {
                    fragments[1].onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 103:
                if (newIndex == 0) {
                    fragments[0].onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 105:
                if (newIndex == 3) {
                    fragments[3].onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        //登录界面返回
        if (resultCode == RESULT_OK && requestCode == 1) {
            //重新设置Fragment
            mHandler.sendEmptyMessage(0);
        } else if (requestCode == 1) {
            // Login cancelled or failed: the pending tab from `onClick` is dropped, so a later
            // message 0 does not switch to a tab that needs a login.
            newIndex = oldIndex;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK)){
            outFirstTime = System.currentTimeMillis();
            // Two presses within 1000 ms exit. Example: a press at t=5000 with the last at 0 shows
            // the toast and records 5000; a press at 5600 is 600 ms later, so `AppExit` runs.
            if (outFirstTime-outSecondTime > 1000) {
                MyToast.showToastShort(MainActivity.this,"再按一次退出程序");
                outSecondTime = System.currentTimeMillis();
            }else {
                MyApplication.getAppContext().AppExit();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public AMapLocationClient mLocationClient = null;
    /**
     * A successful result stores the city and hands it to the home fragment. A non-null result of
     * either kind stops further updates.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    city = amapLocation.getCity();
                    ((MainFragment) fragments[0]).setCity(city);
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
                mLocationClient.stopLocation();
            }
        }
    };

    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    public void init() {
        // Called only once location permission is granted. It registers the listener and starts
        // updates in battery-saving mode.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        mLocationOption.setOnceLocation(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if `init` ran, hence the null check.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, the home tab handles the outcome here by starting location or
        // warning the user. Any other current tab receives the result forwarded to its fragment.
        if (requestCode == 1) {
            if (newIndex == 0) {
                // An empty result array, which happens when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    MyToast.showToastShort(context, "定位权限未开启！！！");
                } else {
                    init();
                }
            } else {
                fragments[newIndex].onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * 检验版本号
     */
    private void http_checkVersion() {
        // Sends the installed version name, an app label and 0 to the server. A non-null response
        // opens the update dialog with its link and update flag.
        HttpClient.getService().checkVersion(LvAndroidUtil.getVersionName(), "民宿", 0).enqueue(new CusCallBack<VersionResp>() {
            @Override
            public void onSuccess(VersionResp versionResp) {
                if (versionResp != null) {
                    //弹出版本更新提示
                    DialogUtil.versionUpdate(MainActivity.this, versionResp.getLink(), versionResp.isUpdate());
                }
            }

            // Failures are ignored, so startup proceeds without an update prompt.
            @Override
            public void onFailed(BaseResp error) {

            }
        });
    }


}
