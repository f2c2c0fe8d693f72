/*
 * Fetches server data with HttpRequest.postRequest and hands parsed results to callbacks.
 * getUserNva delivers a navigation list. getCategory fills the caller's list of lists in place,
 * one inner list per category type from 1 to 5, and then triggers getMessage, which delivers one
 * hostel detail bean through CallBackFive. Every request is asynchronous, so the methods return
 * before any data arrives.
 */
package com.ralrodex.hostay.views.personal.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.base.CallBackFive;
import com.ralrodex.hostay.base.CallBackThree;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.SellContentBean;
import com.ralrodex.hostay.customer.UserNva;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;

import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that post a request and pass the result to a callback. Failures are ignored, so
 * on error the callback is never called (a failed fifth category request still asks for the details).
 */
public class HtpUtil {
    /**
     * Posts with no parameters and, on state 1, passes the nav_3 list of the returned bean to the
     * callback; any other state delivers nothing.
     */
    public static void getUserNva(Context context, final CallBackThree<UserNva.UserNavBean.NavBean> callBackThree) {
        HttpRequest.postRequest(context, null, "/user/userNav", new BeanRequest<UserNva>() {
            @Override
            protected void onSucess(UserNva userNva, int state, String msg) {
                if (1 == state) {
                    UserNva.UserNavBean bean = userNva.getUserNav();
                    List<UserNva.UserNavBean.NavBean> list = bean.getNav_3();
                    callBackThree.callback(list);
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    /**
     * list must already hold at least five inner lists, since each response writes to
     * list.get(finalI); the request at index i sends type i + 1, so index 0 gets type 1 and index
     * 4 gets type 5.
     */
    public static void getCategory(final Context context, final int id,
                                   final List<List<BaseSellBean>> list, final CallBackFive<SellContentBean> callBackFive) {
        for (int i = 0; i < 5; i++) {
            // Copied into a final local so each anonymous callback keeps its own index instead of
            // the loop variable.
            final int finalI = i;
            HashMap<String, String> param = new HashMap<>();
            param.put("type", (i + 1) + "");
            HttpRequest.postRequest(context, param, "/Hostel/categoryList", new StringRequestTwo() {
                @Override
                protected void onSucess(String s, int state, String msg) {
                    if (null != s) {
                        if (1 == state) {
                            List<BaseSellBean> listBean = new Gson().fromJson(s, new TypeToken<List<BaseSellBean>>() {
                            }.getType());
                            // A null or empty parsed array leaves that inner list unchanged;
                            // results are appended, so a second call with the same lists adds the
                            // entries again.
                            if (null != listBean && listBean.size() > 0) {
                                list.get(finalI).addAll(listBean);
                            }
                        }
                    }
                    // getMessage starts when the response to the fifth request (i == 4) arrives,
                    // whatever its state or body, or when it fails. It does not wait for the other
                    // four responses.
                    if (finalI == 4) {
                        getMessage(context, id, callBackFive);
                    }
                }

                @Override
                protected void onFaild(Exception e) {
                    if (finalI == 4) {
                        getMessage(context, id, callBackFive);
                    }
                }
            });
        }
    }

    /**
     * Sends id as a decimal string with type fixed to sell; the callback runs only for state 1
     * with a non-null bean.
     */
    public static void getMessage(Context context, int id, final CallBackFive<SellContentBean> callBackFive) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id + "");
        param.put("type", "sell");
        HttpRequest.postRequest(context, param, "/hostel/info", new BeanRequest<SellContentBean>() {
            @Override
            protected void onSucess(SellContentBean sellContentBean, int state, String msg) {
                if (1 == state) {
                    if (null != sellContentBean) {
                        callBackFive.callback(sellContentBean);
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }
}
