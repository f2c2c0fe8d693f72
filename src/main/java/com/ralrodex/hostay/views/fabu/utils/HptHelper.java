/*
 * Fetches listing option data from the server and appends it into lists owned by the caller. The
 * requests are asynchronous, so the lists fill only after the responses arrive. getCategory sends
 * five independent requests, one per category type, and each fills its own sublist. getBiaoqian
 * fetches tags into two lists and signals the caller through a callback. One lazily created shared
 * instance serves every caller.
 */
package com.ralrodex.hostay.views.fabu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.BiaoqianBean;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;

import java.util.HashMap;
import java.util.List;

public class HptHelper {

    public static HptHelper hptHelper;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HptHelper getInstance(){
        if(hptHelper == null){
            hptHelper = new HptHelper();
        }
        return hptHelper;
    }


    /**
     * list must already hold at least five sublists, because request i writes into list.get(i)
     * with type i+1; for example, i = 2 sends type "3" and fills list.get(2). Responses may arrive
     * in any order, but each one touches only its own index.
     */
    public void getCategory(Context con, final List<List<BaseSellBean>> list) {

        for (int i = 0; i < 5; i++) {
            // The anonymous callback can capture only an effectively final variable, so the loop
            // index is copied before the request is made.
            final int finalI = i;
            HashMap map = new HashMap();
            map.put("type", i + 1 + "");//(必选)int1全屋配备  4位置优势 2居家设备 3安全 5 服务项目
            HttpRequest.postRequest(con, map, "/Hostel/categoryList", new StringRequestTwo() {
                @Override
                protected void onSucess(String response, int code, String msg) {
                    // A code other than 1, a null response or an empty parsed list leaves the
                    // sublist unchanged, and a failure is silently dropped in onFaild.
                    if (response != null && code == 1) {
                        List<BaseSellBean> listBean = new Gson().fromJson(response, new TypeToken<List<BaseSellBean>>() {}.getType());
                        if (listBean != null && listBean.size() > 0) {
                            list.get(finalI).addAll(listBean);
                        }
                    }
                }

                @Override
                protected void onFaild(Exception e) {

                }
            });
        }
    }

    /**
     * Appends the fetched tags to list, then replaces the contents of list2 with all of list, so
     * list2 ends up mirroring list rather than only the new tags.
     */
    public void getBiaoqian(Context con,final List<BiaoqianBean> list,final List<BiaoqianBean> list2, final CallBackOne callBack){
        HttpRequest.postRequest(con, null, "/Hostel/tagList", new StringRequestTwo() {
            @Override
            protected void onSucess(String response, int code, String msg) {
                if (response != null) {
                    if (response.length() > 0) {
                        if (code == 1) {
                            List<BiaoqianBean> listBean = new Gson().fromJson(response, new TypeToken<List<BiaoqianBean>>() {}.getType());
                            if (listBean != null && listBean.size() > 0) {
                                list.addAll(listBean);
                                // The callback runs before list2 is refilled, so code inside it
                                // still sees the old contents of list2.
                                callBack.callback("OK", 2);
                                list2.clear();
                                list2.addAll(list);
                            }
                        }
                    }
                } else {
                    // A null response also fires the callback, but an empty response, a code other
                    // than 1 or an empty tag list fires nothing.
                    callBack.callback("OK", 2);
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    public void submit(HashMap hashMap){
    }
}
