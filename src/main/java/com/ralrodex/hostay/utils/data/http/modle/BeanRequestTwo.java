/*
 * Follows BeanRequest's status handling but also hands the raw body to onSucess. Status 1 parses
 * result into T, and other statuses give null data. Status 100 produces no callback. JSON parse
 * errors and transport errors go to onFaild.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import com.google.gson.Gson;
import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回解析后的result和其他字段，并附带原始json字符串
 */
public abstract class BeanRequestTwo<T> extends BaseRequest {
    private int status;
    private String msg;

    protected abstract void onSucess(T data, int status, String msg, String jsonstr);

    protected abstract void onFaild(Exception e);

    //调用 自己返回成相应的bean
    @Override
    public void baseOnSucess(String jsonstr) {
        // A JSONException goes to onFaild.
        try {
            JSONObject jsonRoot = new JSONObject(jsonstr);
            status = jsonRoot.getInt("status");
            msg = jsonRoot.getString("msg");

            // Example: {"status":1,"msg":"ok","result":{"id":2}} gives onSucess(T with id 2, 1,
            // "ok", whole body).
            if (status == 1) {
                //模型解析
                JSONObject jsonResult = jsonRoot.getJSONObject("result");
                // result must be a JSON object; an array or a missing key throws JSONException.
                String strResult = jsonResult.toString();
                //getGenericSuperclass()返回带泛型的直接父类类型，getActualTypeArguments()[0]即子类声明的T的实际类型
                Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // The T lookup above needs a concrete subclass that names T; otherwise the cast
                // throws ClassCastException, which is not caught.
                Gson gson = new Gson();
                //按T的类型解析
                T t = gson.fromJson(strResult, type);
                // The full body is passed too, so the subclass can read fields outside result.
                onSucess(t, status, msg, jsonstr);
            } else if (status == 100) {
                // With status 100 neither callback runs, whether or not context is set.
                if (context != null) {

                }
            } else onSucess(null, status, msg, jsonstr);
        } catch (JSONException e) {
            e.printStackTrace();
            onFaild(e);
        }
    }

    @Override
    public void baseOnFaild(Exception e) {
        onFaild(e);
    }
}
