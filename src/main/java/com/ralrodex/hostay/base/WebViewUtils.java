/*
 * Applies common H5 settings and a default WebChromeClient to a WebView before it loads content.
 */
package com.ralrodex.hostay.base;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
    /**
     * H5页面的通用设置: 开启JS、DOM storage, 页面按屏幕宽度显示
     */
    public static void setWebView(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode honours a page's viewport meta tag and zooms out pages
        // without one to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_DEFAULT serves cached pages only while HTTP cache headers allow it, otherwise it
        // fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
