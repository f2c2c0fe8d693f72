/*
 * Wraps Glide so a URL loads into an ImageView, with one drawable shown while loading and after
 * failure.
 */
package com.ralrodex.hostay.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtil {
    /**
     * 加载网络图片, 加载中和失败时显示placeholder
     */
    public static void loadImageNormal(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
