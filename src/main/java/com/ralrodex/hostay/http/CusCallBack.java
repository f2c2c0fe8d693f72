/*
 * Turns Retrofit's callback into two outcomes. A successful response whose body has status 1 goes
 * to onSuccess, and status 100 is dropped with no callback. Any other status, a non-2xx response
 * or a transport failure reaches onFailed with a BaseResp that carries a message.
 */
package com.ralrodex.hostay.http;

import com.ralrodex.hostay.resp.BaseResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CusCallBack<T extends BaseResp> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()){
            T t = response.body();
            if (t.getStatus() == 1){
                onSuccess(response.body());
            }else if (t.getStatus() == 100){
                //状态 100 不回调
            }else {
                onFailed(t);
            }
        }else {
            // Non-2xx responses have no typed body, so a new BaseResp with a server-error message
            // is passed to onFailed instead.
            BaseResp errorResp = new BaseResp();
            errorResp.setMsg("服务器异常");
            onFailed(errorResp);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        BaseResp errorResp = new BaseResp();
        errorResp.setMsg("网络异常");
        onFailed(errorResp);
    }

    public abstract void onSuccess(T t);
    public abstract void onFailed(BaseResp baseResp);
}
