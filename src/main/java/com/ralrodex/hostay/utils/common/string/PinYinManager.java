/*
 * Sorts city lists by the pinyin of their names through a lazily created singleton.
 */
package com.ralrodex.hostay.utils.common.string;

import com.ralrodex.hostay.bean.CityListBean;

import java.util.Collections;
import java.util.List;

public class PinYinManager {
    private static PinYinManager manager;

    public static PinYinManager getInstance() {
        if (manager == null)
            manager = new PinYinManager();
        return manager;
    }

    //获得排序好的城市数据
    public List<CityListBean.CityBean> getPinList(List<CityListBean.CityBean> mSourceDateList) {
        // Sorts the caller's list in place and returns that same list, so the list must be
        // mutable; an empty list comes back unchanged.
        Collections.sort(mSourceDateList, new PinyinComparator());
        return mSourceDateList;
    }
}
