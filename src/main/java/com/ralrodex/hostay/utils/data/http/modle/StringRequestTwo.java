/*
 * Handles responses whose result is a JSON array and passes it on as text. After parsing, onSucess
 * runs with the array text when one was read and null otherwise. Only transport errors reach
 * onFaild.
 */
package com.ralrodex.hostay.utils.data.http.modle;

import com.ralrodex.hostay.utils.data.http.inter.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * <pre>
 *     desc   : result为数组的解析
 * </pre>
 */
public abstract class StringRequestTwo extends BaseRequest {
    private int status;
    private String msg;
    /**
     * Set only on status 1 and read after the try block to choose which onSucess call runs.
     */
    private JSONArray jsonResult;

    protected abstract void onSucess(String result, int status, String msg);

    protected abstract void onFaild(Exception e);

    //result为数组的解析
    @Override
    public void baseOnSucess(String jsonstr) {
        try {
            JSONObject jsonRoot = new JSONObject(jsonstr);
            status = jsonRoot.getInt("status");
            msg = jsonRoot.getString("msg");

            // Example: {"status":1,"msg":"ok","result":[1,2]} gives onSucess("[1,2]", 1, "ok").
            if (status == 1) {
                //模型解析
                jsonResult = jsonRoot.getJSONArray("result");

            } else if (status == 100) {
                // Status 100 does nothing extra here and falls through to the onSucess calls
                // below.
                if (context != null) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This step runs after the try block, so onSucess is reached even when parsing stopped
        // partway.
        if(jsonResult != null){
            String strResult = jsonResult.toString();
            onSucess(strResult,status,msg);
        }else {
            onSucess(null, status, msg);
        }
    }


    @Override
    public void baseOnFaild(Exception e) {
        // Only transport errors reach onFaild here.
        onFaild(e);
    }
}
