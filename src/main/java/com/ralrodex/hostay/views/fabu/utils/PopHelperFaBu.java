/*
 * Shows the bottom list popups and the centered two-button prompts used when publishing, and
 * reports choices through callbacks. The two list popups pass their items and callBackOne to an
 * adapter, and their confirm button reports the first item. The two prompts report 1 for one
 * button and 2 for the other through callBackSix. While a prompt is open, the activity window is
 * dimmed to alpha 0.5. All four methods share one static popupWindow, so dissmiss() closes only
 * the most recently shown one.
 */
package com.ralrodex.hostay.views.fabu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter2;

import java.util.List;

public class PopHelperFaBu {

    /**
     * Starts null, which is why dissmiss() checks it before closing.
     */
    private static PopupWindow popupWindow = null;

    public static void ShowPopuWindown(final Context context, View view, final List<BaseSellBean> list, final CallBackOne callBackOne) {

        View view1 = LayoutInflater.from(context).inflate(R.layout.pop_one, null);
        // Full screen width and as tall as the list content.
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvPop = (RecyclerView) view1.findViewById(R.id.rv_pop);
        TextView tvSure = (TextView) view1.findViewById(R.id.tv_sure);

        // The adapter is given the same callBackOne that the confirm button uses below.
        SimpleStringAdapter adapter = new SimpleStringAdapter(list, callBackOne);
        rvPop.setLayoutManager(new LinearLayoutManager(context));
        rvPop.setAdapter(adapter);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always reports the name at index 0 with 0. list must therefore be
                // non-empty, or the click throws IndexOutOfBoundsException.
                callBackOne.callback(list.get(0).getName(), 0);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        // The list popups set an empty background and do not dim the activity window.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same flow as ShowPopuWindown, but for plain strings shown through SimpleStringAdapter2.
     */
    public static void ShowPopuWindown2(final Context context, View view, final List<String> list, final CallBackOne callBackOne) {

        View view1 = LayoutInflater.from(context).inflate(R.layout.pop_one, null);
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvPop = (RecyclerView) view1.findViewById(R.id.rv_pop);
        TextView tvSure = (TextView) view1.findViewById(R.id.tv_sure);

        SimpleStringAdapter2 adapter = new SimpleStringAdapter2(list, callBackOne);
        rvPop.setLayoutManager(new LinearLayoutManager(context));
        rvPop.setAdapter(adapter);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the first string, so list must be non-empty when confirm is pressed.
                callBackOne.callback(list.get(0), 0);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     *  弹出签字时间
     * @param context
     * @param view
     * @param callBackSix
     */
    public static void ShowPopuWindown3(Context context,View view,final CallBackSix callBackSix){



        View view1 = LayoutInflater.from(context).inflate(R.layout.pop_one3, null);

        popupWindow = new PopupWindow(view1, ShareManager.getInstance().getWidth()*3/4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Centered, then moved 100 px up by the negative y offset. Showing before the listeners
        // are attached works, because the buttons are looked up in the inflated view, not the
        // shown window.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, -100);

        TextView tv3dismiss = (TextView) view1.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) view1.findViewById(R.id.tv_3sure);

        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the dismiss listener has
                // already restored the window alpha when callBackSix receives 1.
                popupWindow.dismiss();

                callBackSix.callBack(1,"ok");
            }
        });

        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The confirm button reports 2 after closing, in the same order as the cancel
                // button.
                callBackSix.callBack(2,"ok");
            }
        });

        // context must be an Activity, both for this cast and for the one in the dismiss listener,
        // which restores alpha to 1.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 弹出查看施主签字提示
     * @param context
     * @param view
     * @param callBackSix
     */
    public static void ShowPopuWindown4(Context context,View view,final CallBackSix callBackSix){

        // Same layout, buttons, codes 1 and 2, and dimming as ShowPopuWindown3, but inflated from
        // pop_one4.
        View view1 = LayoutInflater.from(context).inflate(R.layout.pop_one4, null);

        popupWindow = new PopupWindow(view1, ShareManager.getInstance().getWidth()*3/4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, -100);

        TextView tv3dismiss = (TextView) view1.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) view1.findViewById(R.id.tv_3sure);

        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then 1 is reported.
                popupWindow.dismiss();

                callBackSix.callBack(1,"ok");
            }
        });

        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup closes first, then 2 is reported.
                callBackSix.callBack(2,"ok");
            }
        });

        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Closes the popup that was shown last by any of the four methods, and does nothing while none
     * has been created.
     */
    public static void dissmiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
