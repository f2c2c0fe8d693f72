/*
 * Hosts the user's published sell and buy listings as two tabs over one frame. setValue adds the
 * sell fragment right away. A tab click flips isFirst only when the tab actually changes and posts
 * message 0; its handler restyles the tab labels and underlines and calls switchContent to hide
 * one fragment and add or show the other. Activity results are forwarded to both fragments.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.content.Intent;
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
import com.ralrodex.hostay.views.personal.fragment.BuyFabuFragment;
import com.ralrodex.hostay.views.personal.fragment.SellFabuFragment;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvSell;
    private TextView tvBuy;
    private TextView lin0;
    private TextView lin1;
    private FrameLayout fabuFrm;

    private int color_selected;
    private int color_unselected;

    /**
     * Both fragments are created once and kept, so switching tabs hides and shows them instead of
     * rebuilding them.
     */
    private SellFabuFragment sellFragment;
    private BuyFabuFragment buyFragment;
    @Override
    public void setContent() {
        setContentView(R.layout.mypublish_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvSell = (TextView) findViewById(R.id.tv_sell);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        lin0 = (TextView) findViewById(R.id.lin0);
        lin1 = (TextView) findViewById(R.id.lin1);
        fabuFrm = (FrameLayout) findViewById(R.id.fabu_frm);
    }

    @Override
    public void setValue() {
        reaBack.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        color_selected = Color.parseColor("#2083D6");
        color_unselected = Color.parseColor("#666666");

   sellFragment = new SellFabuFragment();
        buyFragment = new BuyFabuFragment();
        manager = getSupportFragmentManager();
        // Only the sell fragment is added here; the buy fragment is added by switchContent the
        // first time the buy tab is chosen.
        transaction = manager.beginTransaction();
        transaction.add(R.id.fabu_frm,sellFragment).commit();

    }

    @Override
    public void callback(int type) {

    }

    @Override
    public void callback(int type, String msg) {

    }

    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * A new transaction is begun on each call because a FragmentTransaction can be committed only
     * once.
     */
    public void switchContent(Fragment from, Fragment to) {
        manager = getSupportFragmentManager();
         transaction = manager.beginTransaction();

        if (!to.isAdded()) { // 先判断是否被add过
            transaction.hide(from).add(R.id.fabu_frm, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

    /**
     * True while the sell tab is selected and false for the buy tab.
     */
    private boolean isFirst = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.tv_sell:
                // A tap on the tab that is already selected is ignored, so switchContent never
                // hides and shows the same fragment.
                if (!isFirst) {
                    isFirst = true;
                    mHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.tv_buy:
                if (isFirst) {
                    isFirst = false;
                    mHandler.sendEmptyMessage(0);
                }
                break;

        }
    }

    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates the activity, so the tab switch happens on a later pass of that loop, after onClick
     * returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // onClick has already set isFirst, so it names the tab to show: tapping buy
                    // sets it to false, the buy label turns selected, lin1 appears and
                    // sellFragment is hidden.
                    if (isFirst) {
                        tvSell.setTextColor(color_selected);
                        tvBuy.setTextColor(color_unselected);

                        lin0.setVisibility(View.VISIBLE);
                        lin1.setVisibility(View.INVISIBLE);


                        switchContent(buyFragment, sellFragment);
                    } else {
                        tvSell.setTextColor(color_unselected);
                        tvBuy.setTextColor(color_selected);

                        lin0.setVisibility(View.INVISIBLE);
                        lin1.setVisibility(View.VISIBLE);

                        switchContent(sellFragment, buyFragment);
                    }

                    break;
            }
        }
    };




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments with the same codes, whichever tab is showing.
        sellFragment.onActivityResult( requestCode,  resultCode, data);
        buyFragment.onActivityResult(requestCode,resultCode,data);
    }
}
