/*
 * Orders cities by comparing the pinyin strings that PinYinUtils produces from their names.
 */
package com.ralrodex.hostay.utils.common.string;

import com.ralrodex.hostay.bean.CityListBean;

import java.util.Comparator;

/*
 * <pre>
 *     desc   : 根据拼音来排列城市数据
 * </pre>
 */
public class PinyinComparator implements Comparator<CityListBean.CityBean> {

    @Override
    public int compare(CityListBean.CityBean o1, CityListBean.CityBean o2) {
        //先得到转换后的拼音

        String str1 = PinYinUtils.getPingYin(o1.getName());
        // Conversion runs on every comparison, so a sort converts each name many times.
        String str2 = PinYinUtils.getPingYin(o2.getName());

        // String.compareTo compares char by char and is case-sensitive.
        return str1.compareTo(str2);
    }
}
