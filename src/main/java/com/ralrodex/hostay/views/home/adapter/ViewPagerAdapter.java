package com.ralrodex.hostay.views.home.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages: one ready-made ImageView per page.
 */
public class ViewPagerAdapter extends ViewPagerAdapterTwo {

    public ViewPagerAdapter(List<ImageView> views) {
        super(views);
    }
}
