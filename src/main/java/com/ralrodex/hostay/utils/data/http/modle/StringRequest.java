/*
 * Handles status, msg and result responses but gives result to the subclass as JSON text, not a
 * parsed bean. Status 1 passes result, and status 100 opens the login screen and finishes the
 * current Activity without a toast. Other statuses pass a null result, and errors go to onFaild.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import android.app.Activity;
import android.content.Intent;

import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * <pre>
 *     desc   : 针对登陆的处理
 * </pre>
 */
public abstract class StringRequest extends BaseRequest {
    /**
     * Overwritten on each response.
     */
    private int status;
    private String msg;
    /**
     * Declared to throw JSONException so subclasses can parse the result text with org.json
     * without their own try block.
     */
    protected abstract void onSucess(String result, int status, String msg) throws JSONException;

    protected abstract void onFaild(Exception e);

    //针对登陆的处理
    @Override
    public void baseOnSucess(String jsonstr) {
        // A JSONException thrown by onSucess is caught here too and goes to onFaild, same as parse
        // errors.
        try {
            JSONObject jsonRoot = new JSONObject(jsonstr);
            status = jsonRoot.getInt("status");
            msg = jsonRoot.getString("msg");

            // Example: {"status":1,"msg":"ok","result":{"a":1}} gives onSucess("{\"a\":1}", 1,
            // "ok").
            if (status == 1) {
                //模型解析
                 JSONObject jsonResult = jsonRoot.getJSONObject("result");
                 // The text is the re-serialised object in compact form, not a slice of the
                 // original body.
                 String strResult = jsonResult.toString();
                 onSucess(strResult,status,msg);
            } else if (status == 100) {
                // Without a context, status 100 produces no callback.
                if (context != null) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("type", 5);
                    // context must be an Activity because of the finish cast that follows.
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
        onFaild(e);
    }
}
