/*
 * Loads the current user's published buy entries from /Hostel/myRelease and shows them in a
 * vertical list through MyPublishAdapterTwo. setValue builds the adapter before calling
 * getPublish, and the network callback depends on it. A successful response is parsed as a JSON
 * array of PublishBeanBuy and copied into the fragment's list. The first load hands that list to
 * setData, while a reload started by onActivityResult with result code 102 only notifies the
 * remembered item.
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
import com.ralrodex.hostay.bean.PublishBeanBuy;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.personal.adapter.MyPublishAdapterTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyFabuFragment extends BaseFragment {

    private RecyclerView rvFabu;
    /**
     * Owned by this fragment and refilled in place after each successful load.
     */
    private List<PublishBeanBuy> list = new ArrayList<>();
    private MyPublishAdapterTwo adapter;
    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.myfabu_fragment, container, false);
    }

    @Override
    public void findView(View view) {
        rvFabu = view.findViewById(R.id.rv_fabu);
    }

    @Override
    public void setValue() {
        adapter = new MyPublishAdapterTwo();
        rvFabu.setLayoutManager(new LinearLayoutManager(context));
        rvFabu.setAdapter(adapter);

        // On the first load needRefresh is false, so the result goes through adapter.setData.
        getPublish();
    }
    public void getPublish(){
        HashMap<String,String> map=new HashMap<>();
        // Reads the user id from ShareManager.getUser(); only that user's releases of type buy are
        // requested.
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("type","buy");
        HttpRequest.postRequest(context, map, "/Hostel/myRelease", new StringRequestTwo() {
            @Override
            protected void onSucess(String response, int status, String msg) {
                // A null or empty response, or any status other than 1, leaves the list and the
                // adapter as they were.
                if(response!=null&&response.length()>0&&status==1){
                    List<PublishBeanBuy> listBean = new Gson().fromJson(response, new TypeToken<List<PublishBeanBuy>>() {
                    }.getType());
                    // Refilling keeps the same List instance that was passed to setData on the
                    // first load.
                    list.clear();
                    list.addAll(listBean);
                    if (needRefresh) {
                        needRefresh=false;
                        // After an edit only that row is redrawn: a result for the item at
                        // position 2 notifies item 2.
                        adapter.notifyItemChanged(refreshitem);
                    } else {
                        adapter.setData(list);
                    }
                }

            }

            @Override
            protected void onFaild(Exception e) {
                // A failure only shows the exception text, and the current list stays.
                MyToast.showToastShort(context, e.toString());
            }
        });
    }

    /**
     * Set by onActivityResult and cleared by the next successful load; it decides between a
     * single-row update and a full setData.
     */
    private boolean needRefresh = false;
    private int refreshitem=0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the request code carries the position of the edited item
        if(resultCode==102){
            needRefresh = true;
            refreshitem = requestCode;
            getPublish();
        }
    }
}
