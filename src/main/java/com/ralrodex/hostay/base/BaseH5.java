package com.ralrodex.hostay.base;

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
        baseurl = getIntent().getStringExtra("h5url");
        WebViewUtils.setWebView(webviewScart,this);
        webviewScart.addJavascriptInterface(new JavaScriptObject(BaseH5.this, webviewScart, 6, mHandler, 6), "appUtils");
        webviewScart.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
                if (isFirstPage){
                    finish();
                }else {
                    webviewScart.goBack();
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFirstPage){
                finish();
            }else {
                webviewScart.goBack();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
