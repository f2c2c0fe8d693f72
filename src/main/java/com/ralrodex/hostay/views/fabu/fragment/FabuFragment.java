/*
 * Hosts the sell and buy publishing forms as child fragments in fabu_fcc and switches between them
 * from two tabs. isFirst records the current tab. A tap acts only when it changes the tab, and
 * then posts message 0 to mHandler, which recolors the tabs, swaps the visible indicator views and
 * swaps the child fragment. The sell form is added at setup, while the buy form is added on the
 * first switch and is afterwards only shown or hidden, so each form keeps its entered data.
 */
package com.ralrodex.hostay.views.fabu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;

public class FabuFragment extends BaseFragment implements View.OnClickListener {



    private FragmentTransaction transaction;
    private FragmentManager manager;

    private SellFragments sellFragments;
    private BuyFragment buyFragment;

    /**
     * True while the sell tab and form are shown, false while the buy ones are.
     */
    private boolean isFirst=true;

    private TextView lin0;
    private TextView lin1;

   private TextView tvSell;
   private TextView tvBuy;

    private int color_selected;
    private int color_unselected;
    private FrameLayout fabuFcc;
    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view= inflater.inflate(R.layout.fabu_fragment, container,false);
    }

    @Override
    public void findView(View view) {
        tvSell= (TextView) view.findViewById(R.id.tv_sell);
        tvBuy= (TextView) view.findViewById(R.id.tv_buy);
        lin0= (TextView) view.findViewById(R.id.lin0);
        lin1= (TextView) view.findViewById(R.id.lin1);
        fabuFcc = (FrameLayout) view.findViewById(R.id.fabu_fcc);
    }

    @Override
    public void setValue() {
        tvBuy.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        // Color of the selected tab label, and of the unselected one.
        color_selected= Color.parseColor("#2083D6");
        color_unselected= Color.parseColor("#666666");
        sellFragments=new SellFragments();
        buyFragment=new BuyFragment();

        manager= getChildFragmentManager();
        transaction = manager.beginTransaction();
        // Only the sell form is added here, and the buy form waits until the first switch.
        transaction.add(R.id.fabu_fcc, sellFragments).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sell:
                // A tap on the tab already shown does nothing, so the switch transaction runs only
                // on a real change.
                if(!isFirst){
                    isFirst=true;
                    mHandler.sendEmptyMessage(0);
                }
                break;

            case R.id.tv_buy:
                if(isFirst){
                    isFirst=false;
                    mHandler.sendEmptyMessage(0);
                }
                break;

        }
    }
    //所有的view将要在此进行改变
    private Handler mHandler = new Handler(){
        // The no-argument Handler is bound to the looper of the thread that created the fragment,
        // so this runs there after onClick returns. It reads isFirst at handling time to decide
        // which way to switch.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://切换
                    if(isFirst){
                        tvSell.setTextColor(color_selected);
                        tvBuy.setTextColor(color_unselected);
                        lin0.setVisibility(View.VISIBLE);
                        lin1.setVisibility(View.INVISIBLE);
                        switchContent(buyFragment,sellFragments);
                    }else{
                        tvSell.setTextColor(color_unselected);
                        tvBuy.setTextColor(color_selected);
                        lin0.setVisibility(View.INVISIBLE);
                        lin1.setVisibility(View.VISIBLE);
                        switchContent(sellFragments,buyFragment);

                    }
                    break;
            }
        }
    };
    /**
     * Opens a new transaction on each call and hides the current form. It adds the target the
     * first time and only shows it afterwards, so neither form is destroyed. For example, the
     * first tap on buy hides sell and adds buy, and a later tap on sell hides buy and shows sell.
     */
    public void switchContent(Fragment from, Fragment to) {
        manager= getChildFragmentManager();
        transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.fabu_fcc, to).commit(); // 隐藏当前的fragment，add下一个
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 100 and 999 go to the sell form whether or not it is on
        // screen, and other codes get only the base handling.
        switch (requestCode) {
            case 100:
                sellFragments.onActivityResult(requestCode, resultCode, data);
                break;
            case 999:
                sellFragments.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
}
