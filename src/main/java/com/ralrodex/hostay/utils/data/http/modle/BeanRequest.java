/*
 * Handles responses shaped as status, msg and result. Status 1 parses result into the subclass's
 * type T with Gson. Status 100 shows a toast, opens the login screen and finishes the current
 * Activity. Any other status reaches onSucess with null data, and transport errors reach onFaild.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseRequest-->BeanRequest-->onSuccess
 * <p>
 * 将获取到返回结果进行统一的处理平台数据正常返回下的统一处理
 * （例如它是一个bean,就进行所需的解析bean对象返回，并返回相应msg）
 * 页面的具体解析（调用BeanRequest,重写onSuccess方法，解析要的字段）
 */
public abstract class BeanRequest<T> extends BaseRequest {
    /**
     * Overwritten on each response and only passed on to the callback.
     */
    private int status;
    private String msg;

    //result字符串转化为要得到的bean T,回调给页面
    protected abstract void onSucess(T data, int status, String msg);

    //请求失败，异常返回给页面
    protected abstract void onFaild(Exception e);

    //调用 自己返回成相应的bean
    @Override
    public void baseOnSucess(String jsonstr) {
        // A JSONException (malformed body, or missing status, msg or result) goes to onFaild.
        try {
            JSONObject jsonRoot = new JSONObject(jsonstr);
            status = jsonRoot.getInt("status");
            msg = jsonRoot.getString("msg");

            // Example: {"status":1,"msg":"ok","result":{...}} reaches onSucess with a parsed T,
            // while {"status":0,"msg":"x"} reaches onSucess(null, 0, "x") without reading result.
            if (status == 1) {
                //模型解析
                JSONObject jsonResult = jsonRoot.getJSONObject("result");
                // result must be a JSON object; an array or a missing key throws JSONException,
                // which goes to onFaild.
                String strResult = jsonResult.toString();
                //getGenericSuperclass()返回带泛型的直接父类类型，getActualTypeArguments()[0]即子类声明的T的实际类型
                Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // The T lookup above needs a concrete subclass that names T, such as an anonymous
                // BeanRequest<Foo>; otherwise the cast throws ClassCastException, which this catch
                // does not handle.
                Gson gson = new Gson();
                //按T的类型解析
                T t = gson.fromJson(strResult, type);
                // Gson's parse errors are unchecked, so they pass the JSONException catch and
                // propagate to the caller.
                onSucess(t,status,msg);
            } else if (status == 100) {
                // Without a context, status 100 produces no callback at all.
                if (context != null) {
                    MyToast.showToastShort(context, "登陆过期，请重新登陆");
                    Intent intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("type", 5);
                    // context must be an Activity because of the cast that finishes it right after
                    // the start.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            } else onSucess(null, status, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            onFaild(e);
        }
    }

    @Override
    public void baseOnFaild(Exception e) {
        // Transport failures skip parsing and go straight to onFaild.
        onFaild(e);
    }
}
