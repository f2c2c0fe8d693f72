/*
 * Posts form-encoded requests through one shared OkHttpClient and hands the results to a
 * BaseRequest on the main thread. postRequest builds the body and the URL, then enqueues the call.
 * OkHttp runs the callback on its own thread, which reads the body there. It then passes either
 * the text to baseOnSucess or an exception to baseOnFaild through a main-looper Handler. Network
 * errors and non-2xx statuses both end in baseOnFaild.
 */
package com.ralrodex.hostay.utils.data.http.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrodex.hostay.base.Constant;
import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单POST请求, 结果在主线程交给BaseRequest
 */
public class HttpRequest {
    /**
     * All calls share one client, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * @param params 表单参数, 可以为null(没有参数); 值为null的参数不发送
     * @param path   接口路径, 例如 "/user/login"
     */
    public static void postRequest(Context context, HashMap<String, String> params, String path, final BaseRequest request) {
        request.setContext(context);
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // The URL is Constant.base with path appended as is, so path must carry its own leading
        // slash.
        Request req = new Request.Builder()
                .url(Constant.base + path)
                .post(builder.build())
                .build();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFaild(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException such as "HTTP 500", and its body is
                    // not read.
                    if (!response.isSuccessful()) {
                        onFaild(request, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read on the OkHttp thread; only the finished string is passed to
                    // the main thread.
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            request.baseOnSucess(body);
                        }
                    });
                } catch (IOException e) {
                    onFaild(request, e);
                } finally {
                    // This runs on the early return too, so every response is closed.
                    response.close();
                }
            }
        });
    }

    /**
     * 上传base64图片: params里已带 submit_data, 和普通请求一样以表单发送
     */
    public static void UploadBase64(Context context, String path, HashMap<String, String> params, String base64, BaseRequest request) {
        postRequest(context, params, path, request);
    }

    private static void onFaild(final BaseRequest request, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.baseOnFaild(e);
            }
        });
    }
}
