/*
 * Shows a recommendation list with two tabs, sell and buy, each backed by a fragment in the
 * more_fcc container. setValue adds the sell fragment first. A tab click flips isFirst and posts
 * message 0 to a Handler, which recolors the tab labels, swaps the underline views and calls
 * switchContent. Fragments are hidden and shown rather than replaced, so each one keeps its state
 * once it has been added.
 */
package com.ralrodex.hostay.views.home.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.views.home.fragment.BuyListFragment;
import com.ralrodex.hostay.views.home.fragment.SellListFragment;

public class MoreMessageActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private TextView tvSell;
    private TextView tvBuy;
    private TextView lin0;
    private TextView lin1;
    private FrameLayout moreFcc;
    /**
     * Parsed once in setValue and reused on every tab switch.
     */
    private int color_selected;
    private int color_unselected;
    private SellListFragment sellFragments;
    private BuyListFragment buyFragment;
    /**
     * Reassigned on every switch, because a committed transaction cannot be reused.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private boolean isFirst=true;//true=出售//false=求购

    @Override
    public void setContent() {
        setContentView(R.layout.more_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        tvSell = (TextView) findViewById(R.id.tv_sell);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        lin0 = (TextView) findViewById(R.id.lin0);
        lin1 = (TextView) findViewById(R.id.lin1);
        moreFcc = (FrameLayout) findViewById(R.id.more_fcc);
    }

    @Override
    public void setValue() {
        tvTopbar.setText("推荐列表");
        tvBuy.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        reaBack.setOnClickListener(this);
        color_selected = Color.parseColor("#2083D6");
        color_unselected = Color.parseColor("#666666");
        sellFragments=new SellListFragment();
        buyFragment=new BuyListFragment();
        manager =getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Only the sell fragment is added up front, matching the initial isFirst of true; the buy
        // fragment is added the first time its tab is chosen.
        transaction.add(R.id.more_fcc, sellFragments).commit();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rea_back:
                finish();
                break;
            case R.id.tv_sell:
                // Tapping the tab that is already selected does nothing, so no message is sent and
                // no transaction runs.
                if (isFirst) {

                } else {
                    isFirst = true;
                    mHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.tv_buy:
                if (!isFirst) {

                } else {
                    isFirst = false;
                    mHandler.sendEmptyMessage(0);
                }
                break;
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so the tab update runs on a later pass of the main loop rather than inside onClick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isFirst has already been flipped by onClick, so it names the tab being
                    // switched to.
                    if (isFirst) {
                    	tvSell.setTextColor(color_selected);
                        tvBuy.setTextColor(color_unselected);
                        lin0.setVisibility(View.VISIBLE);
                        lin1.setVisibility(View.INVISIBLE);
                        switchContent(buyFragment,sellFragments);
                    } else {
                    	tvSell.setTextColor(color_unselected);
                        tvBuy.setTextColor(color_selected);
                        lin0.setVisibility(View.INVISIBLE);
                        lin1.setVisibility(View.VISIBLE);
                        switchContent(sellFragments,buyFragment);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void callback(int type, String message) {

    }

    @Override
    public void callback(int type) {
    }

    /**
     * from must be the fragment now shown. Example: the first buy tap finds buyFragment not added,
     * so sell is hidden and buy is added; a later sell tap finds sell added, so buy is hidden and
     * sell is shown.
     */
    public void switchContent(Fragment from, Fragment to) {
        manager =getSupportFragmentManager();
        transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.more_fcc, to).commit();// 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit();// 隐藏当前的fragment，显示下一个
        }
    }
}
