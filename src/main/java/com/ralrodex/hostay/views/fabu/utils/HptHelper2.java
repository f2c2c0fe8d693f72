package com.ralrodex.hostay.views.fabu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter5;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the type-1 categories into an adapter and tracks the user's picks in listBq2.
 */
public class HptHelper2 {

    public static HptHelper2 hptHelper;

    /**
     * Lazily creates the shared instance on first call; later calls return the same object.
     */
    public static HptHelper2 getInstance(){
        if(hptHelper == null){
            hptHelper = new HptHelper2();
        }
        return hptHelper;
    }


    /**
     * Appends the type-1 categories to list, then attaches the selection callback. Nothing happens
     * on an empty result or on a code other than 1.
     */
    public void getCategory(Context con, final List<BaseSellBean> list, final List<BaseSellBean> listBq2, final SimpleStringAdapter5 adapter) {

        HashMap map = new HashMap();
        map.put("type", 1 + "");//(必选)int1全屋配备  4位置优势 2居家设备 3安全 5 服务项目
        HttpRequest.postRequest(con, map, "/Hostel/categoryList", new StringRequestTwo() {
            @Override
            protected void onSucess(String response, int code, String msg) {
                if (response.length() > 0) {
                    if (code == 1) {
                        List<BaseSellBean> listBean = new Gson().fromJson(response, new TypeToken<List<BaseSellBean>>() {}.getType());
                        if (listBean != null && listBean.size() > 0) {
                            list.addAll(listBean);
                            adapter.notifyDataSetChanged();
                            setAdapter(list,listBq2,adapter);
                        }
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    /**
     * Same as above, but also preselects the beans whose ids are listed in ids. For example, "3,7" adds
     * every bean whose id is exactly "3" or "7" to listBq2.
     */
    public void getCategory(Context con, final List<BaseSellBean> list, final List<BaseSellBean> listBq2, final SimpleStringAdapter5 adapter,final String ids) {

        HashMap map = new HashMap();
        map.put("type", 1 + "");//(必选)int1全屋配备  4位置优势 2居家设备 3安全 5 服务项目
        HttpRequest.postRequest(con, map, "/Hostel/categoryList", new StringRequestTwo() {
            @Override
            protected void onSucess(String response, int code, String msg) {
                if (response.length() > 0) {
                    if (code == 1) {
                        List<BaseSellBean> listBean = new Gson().fromJson(response, new TypeToken<List<BaseSellBean>>() {}.getType());
                        if (listBean != null && listBean.size() > 0) {
                            list.addAll(listBean);
                            // Ids are compared as exact strings, so "3, 7" looks for " 7" with a
                            // leading space. Matching scans all of list, including items present
                            // before this call. A bean whose id appears twice in ids is added
                            // twice.
                            String[] idArray = ids.split(",");
                            for (int i = 0;i<idArray.length;i++){
                                for (int j = 0;j< list.size();j++){
                                    if(list.get(j).getId().equals(idArray[i])){
                                        listBq2.add(list.get(j));
                                    }
                                }
                            }
                            adapter.setChecked(ids);
                            adapter.notifyDataSetChanged();
                            setAdapter(list,listBq2,adapter);
                        }
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    /**
     * type 0 adds list[position] to listBq2 and type 1 removes it, so position must be an index
     * into list. remove drops only the first equal element. Other types are ignored.
     */
    public void setAdapter(final List<BaseSellBean> list,final List<BaseSellBean> listBq2,SimpleStringAdapter5 adapter5){

        adapter5.setCallBack(new CallBackOne() {
            @Override
            public void callback(String id, int position) {

            }

            @Override
            public void callback(String name, int type, int position) {
                if(type == 0){
                    listBq2.add(list.get(position));
                }else if(type == 1){
                    listBq2.remove(list.get(position));
                }
            }
        });
    }

}
