/*
 * Shows centered popups over an activity: a text field for entering a tag, an animated loading
 * indicator, and a prompt closed by one button. While each popup is open, the activity window is
 * dimmed to alpha 0.7, and the dismiss listener puts it back to full alpha. context must be an
 * Activity, because it is cast to reach the window. All three methods store their popup in one
 * static field, so opening another replaces the reference, and dismiss() closes only the latest
 * one.
 */
package com.ralrodex.hostay.views.fabu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsabex.library.utils.LvEmptyUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.share.ShareManager;

public class PopHelper3 {

    /**
     * Starts null, so dismiss() needs one of the show methods to have run first.
     */
    private static PopupWindow popupWindow;

    public static void showPop(final Context context, View view, final CallBackOne callBackOne) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_three, null);
        final EditText tvPop3 = (EditText) contentView.findViewById(R.id.tv_pop3);
        TextView tv3dismiss = (TextView) contentView.findViewById(R.id.tv_3dismiss);
        TextView tv3sure = (TextView) contentView.findViewById(R.id.tv_3sure);

        // Three quarters of the ShareManager width wide, and only as tall as its content.
        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth()*3/4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 产生背景变暗效果
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        // The dimming is undone in the dismiss listener, so every way of closing restores
        // brightness: cancel, confirm, or a dismiss from outside.
        lp.alpha = 0.7f;
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
        tv3dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv3sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces reaches the emptiness check as
                // an empty string.
                String tagName = tvPop3.getText().toString().trim();
                if(LvEmptyUtil.isEmpty(tagName)){
                    MyToast.showToastShort(context,"请输入标签");
                }else{
                    // Valid text goes to the callback with 0 and closes the popup. Empty input
                    // keeps the popup open and shows a toast.
                    callBackOne.callback(tagName,0);
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * show图片上传loaload
     * @param context
     * @param view
     */
    public static void showImageUpload(final Context context, View view){

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_three2, null);
        ImageView ivDialog = (ImageView) contentView.findViewById(R.id.iv_dialog);
        final Animation animation = AnimationUtils.loadAnimation(context,R.anim.loading_dialog_progressbar);

        // The animation starts before the popup is shown, and the dismiss listener clears it.
        ivDialog.startAnimation(animation);

        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth()*3/4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // No click handler is attached in this method, so callers close this popup through
        // dismiss().
        popupWindow.setOutsideTouchable(false);

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
        popupWindow.setBackgroundDrawable(dw);
        // 产生背景变暗效果
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Stopping the animation here ties its life to the popup, however the popup is
                // closed.
                ivDialog.clearAnimation();
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     *  用户协议签字
     * @param context
     * @param view
     */
    public static void showSignPop(final Context context,View view){

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_four, null);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler reads the static field when clicked, not when it is attached. It
                // therefore closes whichever popup was assigned last, which is the one created
                // below unless another was opened since.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ShareManager.getInstance().getWidth()*3/4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }


    /**
     * Closes the popup stored most recently by any of the show methods.
     */
    public static void dismiss(){
        popupWindow.dismiss();
    }
}
