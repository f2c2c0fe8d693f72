/*
 * Shows a web page whose URL comes from the "h5url" intent extra. The appUtils bridge is added
 * only when that URL has the same host as Constant.HTTP. While such a page is loaded, links to
 * other hosts go to an outside app instead of this view. onPageFinished records whether the
 * starting page is showing. Both the on-screen back button and the back key use that flag: on the
 * starting page, or with no history, the activity finishes; otherwise the web view goes back one
 * page.
 */
package com.ralrodex.hostay.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ralrodex.hostay.R;

public class BaseH5 extends BaseActivity2 {

    private Button btBackscart;
    private WebView webviewScart;
    private String baseurl;
    private boolean isFirstPage = false;

    @Override
    public void setContent() {
        setContentView(R.layout.scart_jsactivity);
    }

    @Override
    public void findView() {
        btBackscart = (Button) findViewById(R.id.bt_backscart);
        webviewScart = (WebView) findViewById(R.id.webview_scart);

    }

    @Override
    public void setValue() {
        // ownSite returns false for a null URL, so a missing extra adds no bridge and applies no
        // link redirection.
        baseurl = getIntent().getStringExtra("h5url");
        WebViewUtils.setWebView(webviewScart,this);
        // The bridge hands out the user's token, so only the app's own site gets it, and links to other sites
        // open outside this view.
        if (ownSite(baseurl)) {
            webviewScart.addJavascriptInterface(new JavaScriptObject(BaseH5.this, webviewScart, 6, mHandler, 6), "appUtils");
        }
        webviewScart.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: with base host m.hostapp.example, a link to other.example is sent to
                // ACTION_VIEW and true cancels the in-view load. Returning false lets the WebView
                // load the URL itself.
                if (ownSite(baseurl) && !ownSite(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The comparison is an exact string match, so a redirect or a trailing-slash
                // difference leaves isFirstPage false.
                if (baseurl.equals(url)){
                    isFirstPage=true;
                }else {
                    isFirstPage=false;
                }

            }
        });
        webviewScart.loadUrl(baseurl);
        btBackscart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as the back key in onKeyDown.
                if (isFirstPage || !webviewScart.canGoBack()){
                    finish();
                }else {
                    webviewScart.goBack();
                }
            }
        });
    }

    /**
     * The handler only calls super; it is passed to the bridge.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFirstPage || !webviewScart.canGoBack()){
                finish();
            }else {
                webviewScart.goBack();
            }
            // Returning true consumes the back key so the default finish does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static boolean ownSite(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // Only hosts are compared, so a different scheme or port on the same host still counts as
        // the app's own site.
        return host != null && host.equals(Uri.parse(Constant.HTTP).getHost());
    }
}
