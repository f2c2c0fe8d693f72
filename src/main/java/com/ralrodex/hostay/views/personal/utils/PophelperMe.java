/*
 * Shows modal popups centered over a given view, each three quarters of the width stored in
 * ShareManager. Both methods inflate a layout, wire its two buttons to close the popup, dim the
 * host activity's window to 0.7 alpha while it is open and restore it to 1 on dismiss. The static
 * popupWindow field lets the button listeners, which are built before the popup, reach it when
 * clicked. The context must be an Activity because it is cast to reach the window.
 */
package com.ralrodex.hostay.views.personal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.utils.data.share.ShareManager;

public class PophelperMe {
    /**
     * Assigned in each show method after the listeners are created; the listeners read it only at
     * click time, when it holds the most recently built popup.
     */
    private static PopupWindow popupWindow;

    /**
     * Both buttons only close the popup; remark becomes the text of tv_causeby.
     */
    public static void showReasonPop(final Context context, View vp, String remark) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_five, null);
        TextView tvCauseby = (TextView) contentView.findViewById(R.id.tv_causeby);
        TextView tv3dismiss = (TextView) contentView.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) contentView.findViewById(R.id.tv_3sure);
        tvCauseby.setText(remark);
        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Width is the stored width times 3, then divided by 4 in integer math, e.g. 1080 gives
        // 810; the height wraps the content.
        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background set closes on a touch outside or a back press, and
        // every way of closing runs the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Dims the whole activity window behind the popup; a context that is not an Activity
        // throws ClassCastException here.
        WindowManager.LayoutParams windowLayoutParams = ((Activity) context).getWindow().getAttributes();
        windowLayoutParams.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(windowLayoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup was closed, by button, back press or
                // outside touch.
                WindowManager.LayoutParams windowLayoutParams = ((Activity) context).getWindow().getAttributes();
                windowLayoutParams.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(windowLayoutParams);
            }
        });
        popupWindow.showAtLocation(vp, Gravity.CENTER, 0, 0);
    }

    /**
     * Confirm closes the popup first and then reports code 1 with "ok"; cancel, back or an outside
     * touch close it without calling callBackSix.
     */
    public static void showPop(final Context context, View vp, final CallBackSix callBackSix) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_seven, null);
        TextView tv3dismiss = (TextView) contentView.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) contentView.findViewById(R.id.tv_3sure);
        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callBackSix.callBack(1,"ok");
            }
        });
        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Same sizing, dimming and restore as showReasonPop.
        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams windowLayoutParams = ((Activity) context).getWindow().getAttributes();
        windowLayoutParams.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(windowLayoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowLayoutParams = ((Activity) context).getWindow().getAttributes();
                windowLayoutParams.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(windowLayoutParams);
            }
        });
        popupWindow.showAtLocation(vp, Gravity.CENTER, 0, 0);
    }
}
