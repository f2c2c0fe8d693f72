/*
 * Reads only status and msg and reports both to onSucess whatever the status, with no special case
 * for 100. Parse errors and transport errors go to onFaild.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只回调status和msg字段
 */
/**
 * 用在了
 * 登录注册：（不关校验验证码）
 * 找回密码||修改密码：（校验验证码）
 */
public abstract class StringRequestThree extends BaseRequest {
    /**
     * Overwritten on each response.
     */
    private int status;
    private String msg;
    protected abstract void onSucess( int status, String msg);

    protected abstract void onFaild(Exception e);

    //针对登陆的处理
    @Override
    public void baseOnSucess(String jsonstr) {
        // A parse failure goes to onFaild.
        try {
            JSONObject jsonRoot = new JSONObject(jsonstr);
            status = jsonRoot.getInt("status");
            msg = jsonRoot.getString("msg");

            // Example: {"status":0,"msg":"bad code"} gives onSucess(0, "bad code"), while a
            // missing msg throws and reaches onFaild instead.
            onSucess(status, msg);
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
