/*
 * Shows the current user's releases of type "sell" in a vertical list. getPublish posts the stored
 * user_id with type "sell" to "/Hostel/myRelease" and parses the JSON array with Gson into
 * PublishBeanSell items. The items replace the contents of the shared list. After a child activity
 * returns result code 101, the list is fetched again and only the adapter position taken from the
 * request code is refreshed.
 */
package com.ralrodex.hostay.views.personal.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.bean.PublishBeanSell;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.personal.adapter.MyPublishAdapterOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellFabuFragment extends BaseFragment {
    private RecyclerView rvFabu;
    private MyPublishAdapterOne adapter;
    /**
     * Refilled in place on every successful load, so the adapter can keep holding this same
     * instance.
     */
    private List<PublishBeanSell> list = new ArrayList<>();
    /**
     * Set together with refreshitem in onActivityResult, and reset by the next successful load
     * that uses it.
     */
    private boolean needRefresh = false;
    private int refreshitem=0;
    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.myfabu_fragment, container, false);
    }

    @Override
    public void findView(View view) {
        rvFabu = (RecyclerView) view.findViewById(R.id.rv_fabu);
    }

    @Override
    public void setValue() {
        adapter = new MyPublishAdapterOne();
        rvFabu.setLayoutManager(new LinearLayoutManager(context));
        rvFabu.setAdapter(adapter);
        getPublish();
    }
    public void getPublish() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("type", "sell");
        HttpRequest.postRequest(context, map, "/Hostel/myRelease", new StringRequestTwo() {
            @Override
            protected void onSucess(String data, int code, String message) {
                // Null or empty data, or a code other than 1, leaves the list and adapter
                // unchanged and shows nothing.
                if (data != null && data.length() > 0) {
                    if (code == 1) {
                        List<PublishBeanSell> listBean = new Gson().fromJson(data, new TypeToken<List<PublishBeanSell>>() {
                        }.getType());
                        list.clear();
                        list.addAll(listBean);
                        // In refresh mode, only one position is notified and setData is not called
                        // again.
                        if(needRefresh){
                            needRefresh=false;
                            adapter.notifyItemChanged(refreshitem);
                        }else{
                            adapter.setData(list);
                        }
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(context, e.toString());
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==101) {
            needRefresh=true;
            // The request code doubles as the adapter position, e.g. request code 3 rebinds item 3
            // after the reload.
            refreshitem=requestCode;
            getPublish();
        }
    }
}
