/*
 * Robolectric tests open the sell and buy list screens, pick options from their filter dropdowns
 * and keyword box, and compare the bound rows with titles that HomeTest's helpers compute from the
 * store. Listings are published through the API endpoints and recorded in HomeTest.ADDED, which
 * the @After hook clears. choose() opens a dropdown, clicks an option and waits for the list's
 * reload. pages() walks the load-more and refresh steps both lists share.
 */
package com.ralrodex.hostay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.home.activity.BuyListActivity;
import com.ralrodex.hostay.views.home.activity.SellListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.ralrodex.hostay.HomeTest.BLUE;
import static com.ralrodex.hostay.HomeTest.buyTitles;
import static com.ralrodex.hostay.HomeTest.emptyView;
import static com.ralrodex.hostay.HomeTest.is;
import static com.ralrodex.hostay.HomeTest.lines;
import static com.ralrodex.hostay.HomeTest.owner;
import static com.ralrodex.hostay.HomeTest.publishSell;
import static com.ralrodex.hostay.HomeTest.reload;
import static com.ralrodex.hostay.HomeTest.rows;
import static com.ralrodex.hostay.HomeTest.sellTitles;
import static com.ralrodex.hostay.HomeTest.sorted;
import static com.ralrodex.hostay.HomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Filtering the sell list, filtering the buy list, and the paging both lists share. */
public class ListFilterTest extends AppTest {

    @After
    public void removeAdded() {
        // Shares HomeTest's cleanup, so listings published here do not leak into other tests.
        HomeTest.cleanUp();
    }

    /** Sell list: 区域, 价格, 流转形式 and keyword narrow the sell list of a category to what the store holds. */
    @Test
    public void filterSellList() {
        // Price 80 falls in the 50-100万 bucket, and mode "0" is the 转让 option.
        Map<String, String> mine = publishSell("330110", "20", "30", "80", "0", "径山茶园旁的老宅");
        String row = "出售余杭区民宿客栈 一口价 80万元 30年使用权";
        ShareManager.getInstance().saveCity("杭州市");
        // "cat" carries the category name; 民宿客栈 is category 20, as the expected titles below show.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SellListActivity.class).putExtra("cat", "民宿客栈");
        SellListActivity screen = Robolectric.buildActivity(SellListActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_pailie);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Expected to be every visible category-20 sell in the store.
        assertEquals(sellTitles(is("category", "20")), sorted(titles(list)));
        assertShows(list, row);

        // 区域: the districts of the current city
        assertEquals(Arrays.asList("不限", "上城区", "西湖区", "余杭区"), choose(screen, R.id.rea_pailie1, list, "余杭区"));
        assertEquals("余杭区", text(screen, R.id.tv_pailie1));
        assertEquals(BLUE, ((TextView) screen.findViewById(R.id.tv_pailie1)).getCurrentTextColor());
        assertEquals(sellTitles(is("category", "20").and(is("district", "330110"))), sorted(titles(list)));

        // 价格: the price buckets (categoryList type 6)
        assertEquals(Arrays.asList("不限", "50万以下", "50-100万", "100-300万", "300万以上"),
                choose(screen, R.id.rea_pailie3, list, "300万以上"));
        // Price 80 is not above 300万, so nothing matches and the empty view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rea_empty).getVisibility());
        choose(screen, R.id.rea_pailie3, list, "50-100万");
        assertEquals("50-100万", text(screen, R.id.tv_pailie3));
        assertShows(list, row);
        assertEquals(View.GONE, screen.findViewById(R.id.rea_empty).getVisibility());

        // 流转形式 (categoryList type 4); the empty view retries with the same filters
        assertEquals(Arrays.asList("不限", "转让", "出租", "出售", "招商引资"), choose(screen, R.id.rea_pailie4, list, "出租"));
        assertEquals(0, list.getAdapter().getItemCount());
        synchronized (API.store()) {
            // Switches the published row to mode "1" (出租) in the store. The retry below must reuse
            // the chosen filters to find it.
            mine.put("mode", "1");
        }
        reload(list, () -> click(screen, R.id.rea_empty));
        assertShows(list, row);

        // the keyword narrows on every keystroke
        reload(list, () -> type(screen, R.id.et_search, "茶园"));
        // Only this listing's description contains 茶园, so it is the whole list.
        assertEquals(Collections.singletonList(row), lines(rows(list)));
        reload(list, () -> type(screen, R.id.et_search, "海景"));
        assertEquals(0, list.getAdapter().getItemCount());

        // 不限 drops a filter again
        reload(list, () -> type(screen, R.id.et_search, ""));
        choose(screen, R.id.rea_pailie3, list, "不限");
        // 不限 drops only the price filter; district 330110 and mode "1" still apply, and the
        // keyword was cleared first.
        assertEquals(sellTitles(is("category", "20").and(is("district", "330110")).and(is("mode", "1"))),
                sorted(titles(list)));
    }

    /** Buy list: 区域, 类别 and 价格 narrow the buy list to what the store holds. */
    @Test
    public void filterBuyList() {
        // Categories 18 and 19, price 60 and year rent 20000, shown below as "60万或20000元/年".
        publishBuy("330102", "18,19", "60", "20000");
        String row = "求购上城区宅基地/古建筑民居 60万或20000元/年";
        ShareManager.getInstance().saveCity("杭州市");
        BuyListActivity screen = Robolectric.buildActivity(BuyListActivity.class).setup().get();
        assertEquals("求购列表", text(screen, R.id.tv_topbar));
        RecyclerView list = screen.findViewById(R.id.rv_buy);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Expected to be every visible buy in the store, whatever its city.
        assertEquals(buyTitles(r -> true), sorted(titles(list)));

        assertEquals(Arrays.asList("不限", "上城区", "西湖区", "余杭区"), choose(screen, R.id.rea_pailie1, list, "上城区"));
        assertEquals(buyTitles(is("district", "330102")), sorted(titles(list)));
        assertShows(list, row);

        assertEquals(Arrays.asList("不限", "一手民居", "宅基地", "古建筑民居", "民宿客栈"),
                choose(screen, R.id.rea_pailie2, list, "民宿客栈"));
        // No buy in 上城区 has category 20, so the list is empty.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rea_empty).getVisibility());
        // Matches this buy through its second category, 19.
        choose(screen, R.id.rea_pailie2, list, "古建筑民居");
        assertEquals(BLUE, ((TextView) screen.findViewById(R.id.tv_pailie2)).getCurrentTextColor());
        assertShows(list, row);

        assertEquals(Arrays.asList("不限", "50万以下", "50-100万", "100-300万", "300万以上"),
                choose(screen, R.id.rea_pailie3, list, "50万以下"));
        assertEquals(0, list.getAdapter().getItemCount());
        choose(screen, R.id.rea_pailie3, list, "50-100万");
        assertEquals("50-100万", text(screen, R.id.tv_pailie3));
        assertShows(list, row);

        choose(screen, R.id.rea_pailie1, list, "不限");
        // District is back to 不限; category 19 and the half-open price range [50, 100) remain.
        assertEquals(buyTitles(is("category", "19").and(r -> Double.parseDouble(r.get("price")) >= 50
                && Double.parseDouble(r.get("price")) < 100)), sorted(titles(list)));
    }

    /** Both lists page by ten; load more appends, refresh restarts, a filter after paging starts at page 1. */
    @Test
    public void pagingAndFilters() {
        // Eleven sells in 330226 (city 330200) with mode "2", and eleven buys in 530702. Each list
        // then spans more than one page.
        for (int i = 0; i < 11; i++) {
            publishSell("330226", "18", "31", "0", "2", "宅基地" + i);
            publishBuy("530702", "18", "30", "10000");
        }
        ShareManager.getInstance().saveCity("宁波市");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SellListActivity.class).putExtra("cat", "宅基地");
        SellListActivity sells = Robolectric.buildActivity(SellListActivity.class, open).setup().get();
        RecyclerView sellList = sells.findViewById(R.id.rv_pailie);
        // Counts every visible category-18 sell; pages() needs this to equal what the list can
        // load.
        int total = sellTitles(is("category", "18")).size();
        pages(sellList, total);
        // Filtering after paging must restart at page 1. The eleven published sells have mode "2",
        // so 转让 (mode "0") drops them.
        choose(sells, R.id.rea_pailie4, sellList, "转让");
        assertEquals(sellTitles(is("category", "18").and(is("mode", "0"))), sorted(titles(sellList)));

        BuyListActivity buys = Robolectric.buildActivity(BuyListActivity.class).setup().get();
        RecyclerView buyList = buys.findViewById(R.id.rv_buy);
        // The buy list's total counts every visible buy.
        pages(buyList, buyTitles(r -> true).size());
        choose(buys, R.id.rea_pailie2, buyList, "一手民居");
        assertEquals(buyTitles(is("category", "17")), sorted(titles(buyList)));
    }

    /** Page 1, load more, no more, refresh; ends on page 2 loaded. */
    private static void pages(RecyclerView list, int total) {
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The total must span exactly two pages: one load more reaches it, and the next finds
        // nothing more.
        assertTrue(total > 10 && total <= 20);
        assertEquals(10, list.getAdapter().getItemCount());
        pull(list, false, "加载完成");
        assertEquals(total, list.getAdapter().getItemCount());
        pull(list, false, "没有更多数据了");
        assertEquals(total, list.getAdapter().getItemCount());
        assertEquals(View.GONE, emptyView(list).getVisibility());
        pull(list, true, "刷新完成");
        assertEquals(10, list.getAdapter().getItemCount());
        // Ends with page 2 loaded, so a following filter shows whether the list restarts from page
        // 1.
        pull(list, false, "加载完成");
    }

    private static void assertShows(RecyclerView list, String row) {
        List<String> shown = lines(rows(list));
        // The rows shown become the failure message.
        assertTrue(shown.toString(), shown.contains(row));
    }

    /** Opens a filter's dropdown, picks the option and waits for the list; returns the options offered. */
    private static List<String> choose(Activity screen, int filter, RecyclerView list, String option) {
        // Holds the latest popup across retries of the wait's condition.
        AtomicReference<PopupWindow> pop = new AtomicReference<>();
        // the options arrive with the screen's first answers; until then the dropdown holds only 不限
        waitFor(() -> {
            // Closes the previous attempt's popup before opening the dropdown again.
            if (pop.get() != null) pop.get().dismiss();
            click(screen, filter);
            pop.set(latestPopup());
            return rows(pop.get().getContentView().findViewById(R.id.rv_pop)).size() > 1;
        });
        List<View> options = rows(pop.get().getContentView().findViewById(R.id.rv_pop));
        List<String> names = lines(options);
        // Clicks the option at its label's position and waits for the list's reload; picking an
        // option must also close the popup.
        reload(list, () -> options.get(names.indexOf(option)).findViewById(R.id.tv_item).performClick());
        assertFalse(pop.get().isShowing());
        return names;
    }

    private static Map<String, String> publishBuy(String district, String category, String price, String yearRent) {
        // Province and city codes are derived from the district as in publishSell, e.g. 330102 →
        // 330000 and 330100.
        post("/Hostel/addBuyHostel", "user_id", owner(), "name", "李女士", "mobile", "13800000000",
                "province", district.substring(0, 2) + "0000", "city", district.substring(0, 4) + "00",
                "district", district,
                "category", category, "price", price, "year_rent", yearRent, "life", "20", "describe", "求购一处房子",
                "floor_area_min", "100", "floor_area_max", "300");
        synchronized (API.store()) {
            // The stored row is taken as the last one in buys and registered for cleanup.
            Map<String, String> r = API.store().buys.get(API.store().buys.size() - 1);
            HomeTest.ADDED.add(r);
            return r;
        }
    }
}
