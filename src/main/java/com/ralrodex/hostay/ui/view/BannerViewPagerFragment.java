/*
 * Builds a fixed-height ViewPager in code from the bean list in its arguments, one centre-cropped
 * ImageView per bean, loaded through Glide. Each image's click listener opens that bean's link in
 * BaseH5 through IntentUtil.
 */
package com.ralrodex.hostay.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseH5;
import com.ralrodex.hostay.resp.bean.ConsultBannerImageBean;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.views.home.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner of the hot consult tab: one page per ConsultBannerImageBean of the "listBean"
 * argument; tapping a page opens its link in BaseH5.
 */
public class BannerViewPagerFragment extends Fragment {

    public BannerViewPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding a serialised bean list under
        // "listBean"; an empty list yields a pager with no pages.
        List<ConsultBannerImageBean> list = (List<ConsultBannerImageBean>) getArguments().getSerializable("listBean");
        ViewPager vp = new ViewPager(getActivity());
        // A ViewPager cannot wrap its content, so the banner gets a fixed height: 2/5 of the width.
        int height = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        vp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // final so the click listener below captures this page's own bean.
            final ConsultBannerImageBean bean = list.get(i);
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide.with(this) ties each load to the fragment's lifecycle; one default image
            // covers both loading and failure.
            Glide.with(this).load(bean.getImage()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The link travels to BaseH5 under the "h5url" key.
                    bundle.putString("h5url", bean.getLink());
                    IntentUtil.startIntent(getActivity(), bundle, BaseH5.class);
                }
            });
            views.add(iv);
        }
        vp.setAdapter(new ViewPagerAdapter(views));
        return vp;
    }
}
