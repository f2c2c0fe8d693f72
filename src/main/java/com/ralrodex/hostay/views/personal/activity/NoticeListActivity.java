/*
 * Lists every notice of one type, chosen by the "type" int extra set by the caller: NoticeActivity
 * passes 1, 2 or 3, and a missing extra gives 0. setValue reads the type, sets up a vertical
 * RecyclerView with a NoticeAdapter and calls getNotice. getNotice posts the user id, token and
 * type to /hostel/newList and hands the parsed list to the adapter.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.NoticeSimpleBean;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.personal.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeListActivity extends BaseActivity2 {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private RecyclerView simpleRv;
    private int type;
    private NoticeAdapter adapter;
    /**
     * Backing list handed to the adapter; getNotice clears it and refills it from each response.
     */
    private List<NoticeSimpleBean> noticeList = new ArrayList<>();


    @Override
    public void setContent() {
        setContentView(R.layout.noticelist_activity);
    }

    @Override
    public void findView() {
        reaBack = findViewById(R.id.rea_back);
        iv = findViewById(R.id.iv);
        tvTopbar = findViewById(R.id.tv_topbar);
        simpleRv = findViewById(R.id.simple_rv);
    }

    @Override
    public void setValue() {
        tvTopbar.setText("我的消息");
        // Must be read before getNotice, which sends it as a string; for example, type 2 is sent
        // as "2".
        type = getIntent().getIntExtra("type", 0);
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new NoticeAdapter();
        simpleRv.setLayoutManager(new LinearLayoutManager(context));
        simpleRv.setAdapter(adapter);
        getNotice();
    }


    public void getNotice() {
        HashMap map = new HashMap();
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("type", type + "");
        // Cleared before the request so that a repeated call does not add duplicates to earlier
        // results.
        noticeList.clear();
        HttpRequest.postRequest(context, map, "/hostel/newList", new StringRequestTwo() {
            @Override
            protected void onSucess(String str, int status, String msg) {
                if (status == 1) {
                    Gson gson = new Gson();
                    // On status 1 the data string is expected to be a JSON array, which Gson
                    // parses into NoticeSimpleBean objects through the TypeToken.
                    List<NoticeSimpleBean> list = gson.fromJson(str, new TypeToken<List<NoticeSimpleBean>>() {
                    }.getType());
                    // A null or empty list skips setData, so the adapter is not updated.
                    if (list != null && list.size() > 0) {
                        noticeList.addAll(list);
                        adapter.setData(noticeList);
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }
}
