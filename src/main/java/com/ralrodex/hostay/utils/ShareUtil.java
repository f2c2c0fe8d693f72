/*
 * Builds a plain-text ACTION_SEND intent and lets the user pick the receiving app from the system
 * chooser.
 */
package com.ralrodex.hostay.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享: 通过系统分享面板分享标题、描述和链接(文本分享, 不带图片)
 */
public class ShareUtil {
    public static void share(Activity activity, String url, String title, String desc, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is three lines: title, then description, then link.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
