/*
 * Builds a tabbed news pager. The category list is requested as soon as the layout is inflated; on
 * success a local hot category with id -1 goes first, followed by one page per returned category.
 * catList and fragmets are rebuilt together so index i in both refers to the same category, and
 * MyAdapter serves pages and tab titles from them. The adapter and tab strip are attached only
 * inside that success callback, and a failed request is only logged.
 */
package com.ralrodex.hostay.views.zixun.fragment;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsabex.library.utils.LvLog;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.http.CusCallBack;
import com.ralrodex.hostay.http.HttpClient;
import com.ralrodex.hostay.resp.BaseResp;
import com.ralrodex.hostay.resp.CatResp;
import com.ralrodex.hostay.resp.bean.CatBean;
import com.ralrodex.hostay.ui.fragment.ConsultFragment;
import com.ralrodex.hostay.ui.fragment.ConsultHotFragment;
import com.ralrodex.hostay.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ZixunFragment extends BaseFragment{

    private ViewPager vp_consult;
    private PagerSlidingTabStrip tabs;

    /**
     * After a successful load index 0 is the hot entry and the rest follow the server's order.
     */
    private List<CatBean> catList = new ArrayList<>();
    /**
     * Kept parallel to catList: fragmets.get(i) is the page for catList.get(i).
     */
    private List<Fragment> fragmets = new ArrayList<>();
    private MyAdapter mAdapter;

    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_zixun, container, false);
        // Starts the request here; vp_consult and tabs are used only in its success callback, not
        // at this point.
        getCats();
    }

    @Override
    public void findView(View view) {
        vp_consult = f(R.id.vp_consult);
        tabs = f(R.id.tabs);
    }

    @Override
    public void setValue() {

    }

    private void getCats() {
        HttpClient.getService().getCats().enqueue(new CusCallBack<CatResp>() {
            @Override
            public void onSuccess(CatResp catResp) {

                List<CatBean> list = catResp.getResult();

                // A null or empty result, or one that comes after the fragment left its activity,
                // leaves the pager with no adapter and no tabs.
                if (list != null && list.size() > 0 && getActivity() != null) {
                    // Both lists are cleared before refilling so a repeated load does not stack
                    // duplicate pages.
                    catList.clear();
                    fragmets.clear();
                    // The hot entry is added ahead of the server's list, e.g. three returned
                    // categories give four tabs.
                    CatBean bean = new CatBean();
                    bean.setCat_id("-1");
                    bean.setCat_name("热点");

                    catList.add(bean);
                    catList.addAll(list);

                    for (int i = 0; i < catList.size(); i++) {
                        Fragment fragment = null;
                        // Position 0 gets ConsultHotFragment and every other position
                        // ConsultFragment, each built from its own category.
                        if (i == 0) {
                            fragment = ConsultHotFragment.getInstance(catList.get(i));
                        } else {
                            fragment = ConsultFragment.getInstance(catList.get(i));
                        }
                        fragmets.add(fragment);
                    }

                    // Uses the activity's fragment manager, so the pages are added to the host
                    // activity rather than as children of this fragment.
                    mAdapter = new MyAdapter(getActivity().getSupportFragmentManager());
                    if (mAdapter != null) {
                        vp_consult.setAdapter(mAdapter);
                        tabs.setViewPager(vp_consult);
                    }
                }

            }

            @Override
            public void onFailed(BaseResp error) {
                // Only logs the server message; the pager keeps whatever adapter it had, none on a
                // first load.
                LvLog.i("error : " + error.getMsg());
            }
        });
    }

    /**
     * As a state pager adapter it may drop pages far from the current one and later ask getItem
     * again, which returns the same stored fragment instance.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return catList.size();
        }

        // 这个函数在viewpager加载对应位置view的时候
        @Override
        public Fragment getItem(int pos) {
            return fragmets.get(pos);
        }

        // 不恢复保存的状态
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside catList; for positions below getCount it changes
            // nothing, e.g. position 2 of 4 gives 2.
            return catList.get(position % catList.size()).getCat_name();
        }
    }

    /**
     * Same mapping as MyAdapter over the same two lists, but built on FragmentPagerAdapter and
     * without the state override.
     */
    private class ConsultPageAdapter extends FragmentPagerAdapter {


        public ConsultPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmets.get(position);
        }

        @Override
        public int getCount() {
            return catList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catList.get(position).getCat_name();
        }
    }

    /**
     * Does nothing until vp_consult has been found; the position is not checked against the page
     * count here.
     */
    public void setSelectIndex(int position) {
        if(vp_consult!=null){
            vp_consult.setCurrentItem(position);
        }
    }
}
