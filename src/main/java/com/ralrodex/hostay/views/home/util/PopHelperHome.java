/*
 * Builds and shows the home screen's popup windows: a list popup dropped under an anchor view, a
 * centred notice with one confirm button, and centred two-button confirm dialogs that report the
 * choice through CallBackSix. Every show method inflates its layout and replaces the one static
 * PopupWindow. It then dims the host Activity's window to 0.7 alpha and registers a dismiss
 * listener that puts it back to 1, so the context passed in must be an Activity. Since the window
 * is shared, dismiss() reaches only the popup shown last. getCategory stands apart: it fills a
 * caller-owned list from the category endpoint asynchronously.
 */
package com.ralrodex.hostay.views.home.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.home.adapter.LBAcapter;

import java.util.HashMap;
import java.util.List;

public class PopHelperHome {
    /**
     * Lazily created shared instance handed out by getInstance; the class has no instance fields,
     * so every caller works on the same static popup.
     */
    private static PopHelperHome popHelper;
    /**
     * The popup currently or most recently shown; each show method overwrites it without closing
     * the previous one, and dismiss() acts only on this reference.
     */
    private static PopupWindow popupWindow;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static PopHelperHome getInstance() {
        if (popHelper == null) {
            popHelper = new PopHelperHome();
        }
        return popHelper;
    }

    /**
     * Shows desc above a vertical list of the given strings, full width and wrap-content height,
     * dropped directly below view with no offset; item handling is left to LBAcapter, which
     * receives callBackSix.
     */
    public void showPop(Context context, String desc, View view, final List<String> list, final CallBackSix callBackSix) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_pailie, null);
        TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_desc);
        RecyclerView rvPop = (RecyclerView) contentView.findViewById(R.id.rv_pop);
        LBAcapter adapter = new LBAcapter(list, callBackSix);
        rvPop.setLayoutManager(new LinearLayoutManager(context));
        rvPop.setAdapter(adapter);
        tvDesc.setText(desc);
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events; together with the background drawable set
        // next, touches outside it and the Back key can close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Dims the whole Activity window while the popup is open; the cast throws
        // ClassCastException if context is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        // Runs on every close, whatever caused it, and undoes the dimming; without it the Activity
        // would stay at 0.7 alpha after the popup is gone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Centred notice whose only control, tv_sure, just closes it; nothing is reported back to the
     * caller.
     */
    public void showPop(Context context, View view) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_six, null);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        // Width is three quarters of the stored screen width, multiplied before dividing in
        // integer arithmetic: 1080 gives 3240 / 4 = 810, and 1081 gives 3243 / 4 = 810 because the
        // remainder is dropped.
        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth() * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Two-button confirmation using pop_eight with whatever text the layout already holds;
     * tv_3sure reports callBack(1, "true") and tv_3dismiss reports callBack(1, "false"), each
     * before closing.
     */
    public void showPop2(Context context, View view, final CallBackSix callBackSix) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_eight, null);
        TextView tvPop3 = (TextView) contentView.findViewById(R.id.tv_pop3);
        TextView tv3dismiss = (TextView) contentView.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) contentView.findViewById(R.id.tv_3sure);
        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth() * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        // The dismiss listener does not call callBackSix, so a close that bypasses both buttons,
        // such as dismiss() on this helper, reports no answer at all.
        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSix.callBack(1, "true");
                popupWindow.dismiss();
            }
        });
        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSix.callBack(1, "false");
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Same dialog as the three-argument showPop2, except that tvPop3 shows the supplied text.
     */
    public void showPop2(Context context, View view, String text, final CallBackSix callBackSix) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_eight, null);
        TextView tvPop3 = (TextView) contentView.findViewById(R.id.tv_pop3);
        TextView tv3dismiss = (TextView) contentView.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) contentView.findViewById(R.id.tv_3sure);
        tvPop3.setText(text);
        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth() * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSix.callBack(1, "true");
                popupWindow.dismiss();
            }
        });
        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSix.callBack(1, "false");
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing before the first popup is shown, thanks to the null check; afterwards it always
     * targets the last window created.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    //获取列表保存在list中
    public void getCategory(Context context, final List<BaseSellBean> list, int type) {
        // The list is emptied at once but refilled only when the response arrives, so right after
        // this call returns the caller sees an empty list and is not told when it fills.
        list.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        HttpRequest.postRequest(context, map, "/Hostel/categoryList", new StringRequestTwo() {
            @Override
            protected void onSucess(String result, int code, String msg) {
                // Only a non-null result with code 1 is parsed; any other code, an empty array or
                // a request failure (onFaild does nothing) leaves the list empty.
                if (result != null && code == 1) {
                    Gson gson = new Gson();
                    // Parses result as a JSON array of BaseSellBean through a TypeToken, since a
                    // generic List type cannot be handed to Gson as a plain class.
                    List<BaseSellBean> listBean = gson.fromJson(result, new TypeToken<List<BaseSellBean>>() {
                    }.getType());
                    if (listBean != null && listBean.size() > 0) {
                        list.addAll(listBean);
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }
}
