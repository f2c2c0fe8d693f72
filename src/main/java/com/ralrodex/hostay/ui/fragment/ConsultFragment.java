/*
 * Shows one article category as a list. getInstance stores the category as a Serializable argument
 * and onCreate restores it. findView wires a RecyclerView inside a pull-to-refresh container with
 * pulling disabled, and setValue enqueues the article request and then attaches the adapter. The
 * request callback replaces the contents of mList and notifies mAdapter, so these two fields are
 * the state shared between setup and response. Tapping a row opens its link in BaseH5.
 */
package com.ralrodex.hostay.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennolor.pulltorefresh.library.PullToRefreshBase;
import com.rennolor.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dorsabex.library.utils.LvDateUtil;
import com.dorsabex.library.utils.LvEmptyUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.base.BaseH5;
import com.ralrodex.hostay.http.CusCallBack;
import com.ralrodex.hostay.http.HttpClient;
import com.ralrodex.hostay.resp.ArticleListResp;
import com.ralrodex.hostay.resp.BaseResp;
import com.ralrodex.hostay.resp.bean.ArticleBean;
import com.ralrodex.hostay.resp.bean.CatBean;
import com.ralrodex.hostay.resp.data.ArticleListData;
import com.ralrodex.hostay.utils.ImageLoadUtil;
import com.ralrodex.hostay.utils.UserUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultFragment extends BaseFragment {
    private PullToRefreshRecyclerView pull_rv_consult;
    private RecyclerView rv_consult;
    private CatBean catBean;
    /**
     * Empty-view wrapper around the row adapter; it must exist before the success callback calls
     * notifyDataSetChanged.
     */
    private EmptyWrapper mAdapter;
    /**
     * Handed by reference to the adapter, so it is changed in place and never reassigned.
     */
    private List<ArticleBean> mList = new ArrayList<>();
    /**
     * While empty, no user_id is sent; onResume fills it from UserUtil.
     */
    private String userId = "";//用户id
    /**
     * Never changes in this class, so every request asks for page 1.
     */
    private int pageNo = 1;


    /**
     * Arguments are set only for a non-null category; without them catBean stays null and
     * http_articleList sends nothing.
     */
    public static ConsultFragment getInstance(CatBean catBean){
        ConsultFragment consultFragment = new ConsultFragment();
        if (catBean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",catBean);
            consultFragment.setArguments(bundle);
        }

        return consultFragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            catBean = (CatBean) getArguments().getSerializable("bean");
        }

    }

    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_consult,null);
    }

    @Override
    public void findView(View view) {
        pull_rv_consult = f(R.id.pull_recyclerView_consult);
        rv_consult = pull_rv_consult.getRefreshableView();
        // Stores the category on the list view so it can be read back with getTag.
        rv_consult.setTag(catBean);
        // With pulling disabled, gestures never reach the empty listeners below; onRefreshComplete
        // is still called in both callbacks.
        pull_rv_consult.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_rv_consult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        rv_consult.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void setValue() {
        // The call is only enqueued here, and Retrofit on Android delivers its callback on the
        // main thread after this method returns, so initAdapter has set mAdapter before onSuccess
        // uses it.
        http_articleList();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-empty id overwrites userId, so an id read earlier is kept if UserUtil later
        // returns empty.
        if (LvEmptyUtil.isNotEmpty(UserUtil.getUserId())){
            userId = UserUtil.getUserId();
        }
    }

    private void initAdapter(){
        CommonAdapter commonAdapter = new CommonAdapter<ArticleBean>(getActivity(),R.layout.item_consult,mList) {
            @Override
            protected void convert(ViewHolder holder, final ArticleBean articleBean, int position) {
                holder.setText(R.id.tv_item_consult_title,articleBean.getTitle());
                // add_time must be a numeric string: it is parsed as a long and formatted as
                // yyyy-MM-dd, and parseLong throws on anything else.
                holder.setText(R.id.tv_item_consult_date, LvDateUtil.num_format(Long.parseLong(articleBean.getAdd_time()),"yyyy-MM-dd"));
                holder.setText(R.id.tv_item_consult_read_count,articleBean.getClick());

                ImageView iv_item_consult_logo = holder.getView(R.id.iv_item_consult_logo);
                ImageLoadUtil.loadImageNormal(context,articleBean.getThumb(),R.mipmap.img_default,iv_item_consult_logo);

                // articleBean is final, so each listener opens its own row's link in BaseH5 under
                // the h5url key.
                holder.itemView.setOnClickListener(new  View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5url",articleBean.getLink());
                        IntentUtil.startIntent(context,bundle,BaseH5.class);
                    }
                });
            }

        };

        // EmptyWrapper shows layout_empty while mList has no items, so an empty load shows that
        // layout instead of a blank list.
        mAdapter = new EmptyWrapper(commonAdapter);
        mAdapter.setEmptyView(R.layout.layout_empty);
        rv_consult.setAdapter(mAdapter);
    }

    private void http_articleList(){

        // Without a category no request is made and the list stays empty.
        if (catBean != null){
            Map<String,Object> map = new HashMap<>();
            //cat_id 为 -1 时不传分类，类型改为 5
            int articleType = 1;
            // Example: cat_id "12" sends article_type 1 with cat_id=12, while cat_id "-1" sends
            // article_type 5 and no cat_id.
            if (!"-1".equals(catBean.getCat_id())){
                map.put("cat_id",catBean.getCat_id());
            }else {
                articleType = 5;
            }
            if (LvEmptyUtil.isNotEmpty(userId)){
                map.put("user_id",userId);
            }
            // The page goes into the query map, while article_type travels in the form body.
            map.put("page",pageNo);

            HttpClient.getService().articalList(articleType,map).enqueue(new CusCallBack<ArticleListResp>() {

                @Override
                public void onSuccess(ArticleListResp articleListResp) {
                    // The refresh state is ended before the data is checked, so it is cleared even
                    // when result is null.
                    pull_rv_consult.onRefreshComplete();
                    ArticleListData result = articleListResp.getResult();
                    // A null result leaves the old rows in place. A non-null result replaces them,
                    // and if its article list is empty, the empty layout appears.
                    if (result != null){
                        mList.clear();
                        List<ArticleBean> lists = result.getArticle();
                        if (lists != null && lists.size() > 0){
                            mList.addAll(lists);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(BaseResp baseResp) {
                    pull_rv_consult.onRefreshComplete();
                    // Shows the message CusCallBack supplied: the server's own message, or its
                    // server or network error text.
                    toast(baseResp.getMsg());

                }
            });
        }

    }


}
