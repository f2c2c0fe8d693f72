/*
 * Lazily builds one RequestService from Retrofit with base URL Constant.HTTP and Gson for JSON
 * bodies, and hands the same instance to every caller.
 */
package com.ralrodex.hostay.http;

import android.os.Handler;
import android.os.Looper;

import com.ralrodex.hostay.base.Constant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例。回调固定在主线程执行: Retrofit 只在 java.vm.name 为 "Dalvik" 时才自己切到主线程。
 */
public class HttpClient {
    private static RequestService service;

    /**
     * synchronized ensures concurrent first calls build only one instance; after that the cached
     * service is returned.
     */
    public static synchronized RequestService getService() {
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.HTTP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback is posted to the main looper, so it runs on the UI
                            // thread whatever thread the call finished on.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            service = retrofit.create(RequestService.class);
        }
        return service;
    }
}
