/*
 * Checks two rules with direct calls instead of whole screens: the city chooser's pinyin order,
 * its letter heads and the letter index that jumps to them, and the failure path a bean request
 * takes for a reply that is not JSON. The helper cities builds city beans through Gson from JSON,
 * so they are built as a parsed reply would be. The helper names reads their names back so whole
 * lists can be compared.
 */
package com.ralrodex.hostay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.bean.CityListBean;
import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.utils.common.string.PinYinManager;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.views.home.adapter.CityChoseAdapter;
import com.ralrodex.hostay.views.home.adapter.ZMAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rules the jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * The city chooser: cities sorted by pinyin fall into groups by initial, each group gets a lower-case letter
     * head, and a tap on a letter of the upper-case index finds that head.
     */
    @Test
    public void cityIndexLetters() {
        List<CityListBean.CityBean> cities = PinYinManager.getInstance().getPinList(
                cities("上海市", "杭州市", "丽水市", "宁波市", "丽江市", "黄山市"));
        // The order is by pinyin, not by input order or character code: by code 上 would come
        // first, yet it sorts last here.
        assertEquals(Arrays.asList("杭州市", "黄山市", "丽江市", "丽水市", "宁波市", "上海市"), names(cities));

        CityChoseAdapter list = new CityChoseAdapter((id, name) -> { });
        list.setData(cities, new ArrayList<>());
        // setData inserts the lower-case heads into the very list it is given, so cities grows
        // from six entries to ten.
        assertEquals(Arrays.asList("h", "杭州市", "黄山市", "l", "丽江市", "丽水市", "n", "宁波市", "s", "上海市"), names(cities));
        // Position 0 holds the hot-city grid, so list index i is shown at adapter position i + 1.
        assertEquals(1 + cities.size(), list.getItemCount()); // the hot-city grid first
        // Example: head "n" is list index 6, so adapter position 7 has type 1 (a head); 宁波市 at
        // index 7, position 8, has type 0 (a city).
        assertEquals(1, list.getItemViewType(1 + 6)); // "n" is a letter head
        assertEquals(0, list.getItemViewType(1 + 7));

        // The sentinel -2 shows whether the tap callback ran at all.
        int[] found = {-2};
        ZMAdapter index = new ZMAdapter(letter -> found[0] = list.getPosition(letter));
        index.setData(new ArrayList<>(Arrays.asList("H", "L", "N", "S")));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Binding entry 2 ("N") in a real RecyclerView and clicking it runs the adapter's own
        // click listener.
        ZMAdapter.ZMViewholder letterN = index.createViewHolder(parent, 0);
        index.bindViewHolder(letterN, 2);
        letterN.itemView.performClick();
        // 6 is head "n"'s index in the list, without the grid's +1.
        assertEquals(6, found[0]);
    }

    /** A reply that is no JSON reaches the screen's failure callback. */
    @Test
    public void malformedRepliesFail() {
        List<Exception> failed = new ArrayList<>();
        new BeanRequest<User>() {
            protected void onSucess(User data, int status, String msg) { }
            protected void onFaild(Exception e) { failed.add(e); }
        }.baseOnSucess("<html>");
        assertEquals(1, failed.size());
    }

    private static List<CityListBean.CityBean> cities(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < names.length; i++) {
            // Ids are 330100 plus 100 per position, so the third name gets "330300", written as a
            // JSON string.
            json.append(i > 0 ? "," : "").append("{\"city_id\":\"").append(330100 + i * 100).append("\",\"name\":\"")
                    .append(names[i]).append("\"}");
        }
        // The anonymous TypeToken keeps the generic List type, so Gson builds CityBean objects.
        return new Gson().fromJson(json.append("]").toString(), new TypeToken<List<CityListBean.CityBean>>() { }.getType());
    }

    private static List<String> names(List<CityListBean.CityBean> cities) {
        List<String> names = new ArrayList<>();
        for (CityListBean.CityBean c : cities) {
            names.add(c.getName());
        }
        return names;
    }
}
