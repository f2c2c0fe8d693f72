/*
 * Builds a title-less Dialog around a caller's View and sizes its window to a fraction of the
 * screen width.
 */
package com.dorsabex.library.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog 工具类
 */
public class LvDialogUtil {
    /**
     * 创建一个无标题的Dialog(未show)
     *
     * @param view       内容View
     * @param widthRatio Dialog宽度占屏幕宽度的比例
     */
    public static Dialog createDialog(Context context, View view, float widthRatio) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is a ratio of the screen width in pixels, e.g. 1080 px × 0.8 gives 864. The int
        // cast drops any fraction.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        window.setAttributes(lp);
        return dialog;
    }
}
