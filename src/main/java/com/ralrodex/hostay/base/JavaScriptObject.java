/*
 * Object exposed to page JavaScript. getUserInfo returns the stored user's token and id as JSON.
 * login opens LoginActivity for a result, and jumpToUserCenter finishes the host. The context
 * passed in must be an Activity, because login and jumpToUserCenter cast it.
 */
package com.ralrodex.hostay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.ralrodex.hostay.bean.JsObject;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;

/**
 * 该类用来交互
 */

public class JavaScriptObject {
    private int type;//目标页面
    private int pageType;//当前页面
    private Handler mHandler;
    private Context context;
    private WebView mWebView;
    /**
     * pagetype is the third argument and type the last; BaseH5 passes 6 for both.
     */
    public JavaScriptObject(Context context, WebView view_WebView, int pagetype, Handler mHandler, int type) {
        this.context = context;
        this.mWebView = view_WebView;
        this.pageType = pagetype;
        this.mHandler = mHandler;
        this.type = type;
    }
    @JavascriptInterface
    public String getUserInfo() {
        // With no stored user, the literal string "null" is returned, which JSON parsing in the
        // page reads as null.
        String jsonObjString = "null";
        if (ShareManager.getInstance().getUser() != null) {
            JsObject jsObject = new JsObject();
            jsObject.setToken(ShareManager.getInstance().getUser().getToken());
            jsObject.setUserId(ShareManager.getInstance().getUser().getUser_id());
            Gson gson = new Gson();
            jsonObjString = gson.toJson(jsObject);
        }
        return jsonObjString;
    }

    /**
     * html调用Android应该登录
     *
     */
    @JavascriptInterface
    public void login() {

        Intent intent = new Intent(context, LoginActivity.class);
        // The request code is 0, so the host receives the login result in onActivityResult with
        // requestCode 0.
        intent.putExtra("type", 1);
        ((Activity) context).startActivityForResult(intent, 0);
    }


    /**
     * 回到个人中心
     */
    @JavascriptInterface
    public void jumpToUserCenter() {
        ((Activity) context).finish();
    }
}
