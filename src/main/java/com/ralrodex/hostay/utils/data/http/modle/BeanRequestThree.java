/*
 * Parses the whole response body straight into T with Gson and passes it to onSucess, with no
 * status check and no result field. T is read from the concrete subclass's generic superclass, so
 * subclasses must name it.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import com.google.gson.Gson;
import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 返回的就是一个json的字符串
 */
public abstract class BeanRequestThree<T> extends BaseRequest {
    private int status;
    private String msg;

    protected abstract void onSucess(T data);

    protected abstract void onFaild(Exception e);

    @Override
    public void baseOnSucess(String jsonstr) {
        //由纯粹的jsonstr-->bean
        //getGenericSuperclass()返回带泛型的直接父类类型，getActualTypeArguments()[0]即子类声明的T的实际类型
        Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new Gson();
        //按T的类型解析
        T t = gson.fromJson(jsonstr, type);
        // Gson's parse errors are unchecked and are not caught here, so malformed JSON propagates
        // instead of reaching onFaild.
        onSucess(t);
    }

    @Override
    public void baseOnFaild(Exception e) {
        // Only transport errors arrive here.
        onFaild(e);
    }
}
