/*
 * Shows the hot-articles tab: the same category article list as ConsultFragment, inside a scroll
 * view with a header that can hold a banner fragment. One static instance is reused. setView opens
 * a child-fragment transaction and clears the banner reference for each new view. The request
 * callback fills mList, then adds and shows the banner or hides the header, depending on the
 * returned images and whether the category is -1. The fields mList, mAdapter, header, ft and
 * bannerViewPagerFragment are shared between view setup and that callback.
 */
package com.ralrodex.hostay.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.rennolor.pulltorefresh.library.PullToRefreshBase;
import com.rennolor.pulltorefresh.library.PullToRefreshScrollView;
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
import com.ralrodex.hostay.resp.bean.ConsultBannerImageBean;
import com.ralrodex.hostay.resp.data.ArticleListData;
import com.ralrodex.hostay.ui.view.BannerViewPagerFragment;
import com.ralrodex.hostay.utils.ImageLoadUtil;
import com.ralrodex.hostay.utils.UserUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门资讯
 */
public class ConsultHotFragment extends BaseFragment {
    private PullToRefreshScrollView pull_sv_consult;
    private RecyclerView rv_consult;
    private CatBean catBean;
    private List<ArticleBean> mList = new ArrayList<>();
    private String userId = "";//用户id
    /**
     * Never changes in this class, so every request asks for page 1.
     */
    private int pageNo = 1;
    private EmptyWrapper mAdapter;
    /**
     * Container for the banner; it is visible from findView until a response decides otherwise.
     */
    private View header;
    /**
     * Null means no banner has been added to the current view's header yet.
     */
    private BannerViewPagerFragment bannerViewPagerFragment;
    /**
     * Begun once per view in setView and later used by the success callback to add and show the
     * banner.
     */
    private FragmentTransaction ft;

    /**
     * Shared across calls: only the first call's category is stored, and later calls return the
     * same object whatever catBean they pass.
     */
    private static ConsultHotFragment instance = null;
    public static ConsultHotFragment getInstance(CatBean catBean){
        // Example: getInstance(A) followed by getInstance(B) returns the same fragment twice,
        // holding A's arguments.
        if (instance == null){
            instance = new ConsultHotFragment();

            if (catBean != null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",catBean);
                instance.setArguments(bundle);
            }
        }

        return instance;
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
        view = inflater.inflate(R.layout.fragment_consult_hot,null);
        // Begun on the child fragment manager, so the banner is attached under this fragment.
        ft = getChildFragmentManager().beginTransaction();
        bannerViewPagerFragment = null;//新的视图重新加入banner

    }

    @Override
    public void findView(View view) {
        header = f(R.id.view_consult_header);
        // The header starts visible; the success callback hides it when no banner applies.
        header.setVisibility(View.VISIBLE);
        pull_sv_consult = f(R.id.pull_sv_consult);
        // The list is found by id inside the scroll view's layout, because getRefreshableView here
        // returns a ScrollView.
        rv_consult = f(R.id.rv_consult);
        rv_consult.setTag(catBean);
        // With pulling disabled, gestures never reach the empty listeners below; onRefreshComplete
        // is still called in both callbacks.
        pull_sv_consult.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_sv_consult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        rv_consult.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void setValue() {
        // The call is only enqueued, and its callback arrives on the main thread after this method
        // returns, so mAdapter and the header are set by then.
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
                // add_time must be a numeric string, parsed as a long and shown as yyyy-MM-dd.
                holder.setText(R.id.tv_item_consult_date, LvDateUtil.num_format(Long.parseLong(articleBean.getAdd_time()),"yyyy-MM-dd"));
                holder.setText(R.id.tv_item_consult_read_count,articleBean.getClick());

                ImageView iv_item_consult_logo = holder.getView(R.id.iv_item_consult_logo);
                ImageLoadUtil.loadImageNormal(context,articleBean.getThumb(),R.mipmap.img_default,iv_item_consult_logo);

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

        // Shows layout_empty whenever mList has no items.
        mAdapter = new EmptyWrapper(commonAdapter);
        mAdapter.setEmptyView(R.layout.layout_empty);
        rv_consult.setAdapter(mAdapter);
    }

    private void http_articleList(){

        // Without a category no request is made, and the header stays visible with nothing in it.
        if (catBean != null){
            Map<String,Object> map = new HashMap<>();
            //cat_id 为 -1 时不传分类，类型改为 5
            int articleType = 1;
            // Category -1 requests article_type 5 without cat_id, and it is also the only category
            // that can show the banner below.
            if (!"-1".equals(catBean.getCat_id())){
                map.put("cat_id",catBean.getCat_id());
            }else {
                articleType = 5;
            }

            if (LvEmptyUtil.isNotEmpty(userId)){
                map.put("user_id",userId);
            }
            map.put("page",pageNo);

            HttpClient.getService().articalList(articleType,map).enqueue(new CusCallBack<ArticleListResp>() {
                @Override
                public void onSuccess(ArticleListResp articleListResp) {
                    // The refresh state is ended first, so it is cleared even when result is null.
                    pull_sv_consult.onRefreshComplete();
                    ArticleListData result = articleListResp.getResult();
                    // A null result leaves the rows, header and banner unchanged.
                    if (result != null){
                        mList.clear();
                        List<ArticleBean> lists = result.getArticle();
                        if (lists != null && lists.size() > 0){
                            mList.addAll(lists);
                        }
                        mAdapter.notifyDataSetChanged();
                        List<ConsultBannerImageBean> bannerImages = result.getImage();
                        // The banner needs a non-null, non-empty image list and category -1; for
                        // example, cat_id "3" with five images still hides the header.
                        if (bannerImages != null && bannerImages.size() > 0 && "-1".equals(catBean.getCat_id())){
                            header.setVisibility(View.VISIBLE);

                            // A banner is added once per view, so later responses keep the
                            // existing fragment with the image list it was first given.
                            if (bannerViewPagerFragment == null){
                                bannerViewPagerFragment = new BannerViewPagerFragment();
                                Bundle bundle = new Bundle();
                                // The cast requires the list's runtime type to implement
                                // Serializable, since Bundle stores it that way.
                                bundle.putSerializable("listBean", (Serializable) bannerImages);
                                bannerViewPagerFragment.setArguments(bundle);
                                //加入fragment
                                ft.add(R.id.view_consult_header,bannerViewPagerFragment).commitAllowingStateLoss();
                            }

                            //显示fragment
                            if (bannerViewPagerFragment.isAdded()){
                                // show runs only when the banner fragment reports that it is added
                                // to this fragment.
                                ft.show(bannerViewPagerFragment).commitAllowingStateLoss();
                            }
                        }else {
                            // Hiding the header also hides any banner already added inside it.
                            header.setVisibility(View.GONE);
                        }

                    }

                }

                @Override
                public void onFailed(BaseResp baseResp) {
                    pull_sv_consult.onRefreshComplete();
                    // Shows the message CusCallBack supplied, whether from the server or its own
                    // error text.
                    toast(baseResp.getMsg());

                }
            });
        }

    }
}
