/*
 * Converts the whole response body straight into T with Gson, with no status or msg envelope, and
 * passes it to onSucess. Transport errors go to onFaild.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import com.google.gson.Gson;
import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/*
 * <pre>
 *     desc   : 针对其他模块的处理
 * </pre>
 */
public abstract class ModleRequest<T> extends BaseRequest {
    protected abstract void onSucess(T data);

    protected abstract void onFaild(Exception e);

    //针对其他模块的处理
    @Override
    public void baseOnSucess(String json) {

        //getGenericSuperclass()返回带泛型的直接父类类型，getActualTypeArguments()[0]即子类声明的T的实际类型
        Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // T must be named by a concrete subclass, such as an anonymous ModleRequest<City>. Gson's
        // parse errors are unchecked and propagate instead of reaching onFaild.
        Gson gson = new Gson();
        //按T的类型解析
        T t = gson.fromJson(json, type);
        onSucess(t);
    }

    @Override
    public void baseOnFaild(Exception e) {
        onFaild(e);
    }
}
