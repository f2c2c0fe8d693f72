/*
 * Robolectric tests drive Home, the city chooser, the sell search and the recommended lists, then
 * compare what each screen binds with the rows in the server's store reached through API.store().
 * Each test builds an activity and waits for its asynchronous lists to fill. It then reads rows
 * back through the lists' own adapters with rows(), line() and lines(). Rows a test puts into the
 * store are recorded in ADDED and cleared by cleanUp() after every test, so any helper that
 * inserts a row must register it there. sellTitles() and buyTitles() rebuild from the store the
 * titles a list should show.
 */
package com.ralrodex.hostay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.activity.AssessmentActivity;
import com.ralrodex.hostay.views.home.activity.BuyListActivity;
import com.ralrodex.hostay.views.home.activity.CityChoseActivity;
import com.ralrodex.hostay.views.home.activity.FinanceActivity;
import com.ralrodex.hostay.views.home.activity.MoreMessageActivity;
import com.ralrodex.hostay.views.home.activity.SearchActivity;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;
import com.ralrodex.hostay.views.home.activity.SellListActivity;
import com.ralrodex.hostay.views.home.fragment.BuyListFragment;
import com.ralrodex.hostay.views.zixun.fragment.ZixunFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing Home, choosing the city (and the located city), a notice opening News, the navigation entries,
 * search, and the recommended lists. Helpers here are shared with ListFilterTest.
 */
public class HomeTest extends AppTest {
    /**
     * Text colour of a selected bottom tab or filter title, compared through
     * getCurrentTextColor().
     */
    static final int BLUE = Color.parseColor("#2083D6");

    /** Home's banners and dots, the navigation grid, the notice ticker and the recommended rows, all from the store. */
    @Test
    public void browseHome() {
        Store store = API.store();
        // A recommended sell listing in district 330110 at price 88. The tag, life and create_time
        // values set next are what the first-row text asserted below expects.
        Map<String, String> mine = addOwnedSell("330110", "19", "30", "88", "1");
        mine.put("tag", "山景,老宅");
        mine.put("life", "30");
        mine.put("create_time", "1900000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recommended = main.findViewById(R.id.rv_tuijian);
        // Home's sections load asynchronously; the later checks treat a non-empty recommended list
        // as the sign that the page has its data.
        waitFor(() -> recommended.getAdapter().getItemCount() > 0);

        ViewPager banner = main.findViewById(R.id.vp);
        RadioGroup dots = main.findViewById(R.id.rg_banner);
        assertEquals(store.banners.size(), banner.getAdapter().getCount());
        assertEquals(store.banners.size(), dots.getChildCount());
        // The checked dot must sit at the banner's current page; the auto-advance check at the end
        // starts from this page.
        int page = banner.getCurrentItem();
        assertTrue(((RadioButton) dots.getChildAt(page)).isChecked());

        List<String> navNames = new ArrayList<>();
        for (Map<String, String> n : store.navigation) {
            navNames.add(n.get("name"));
        }
        // lines() keeps adapter order, so the navigation grid must follow the store's order, name
        // for name.
        assertEquals(navNames, lines(rows(main.findViewById(R.id.rv_nva))));

        // the ticker shows the three newest article titles, two lines a page
        List<String> ticker = new ArrayList<>();
        ViewGroup lines = main.findViewById(R.id.ver_vp);
        for (int i = 0; i < lines.getChildCount(); i++) {
            ticker.add(text(lines.getChildAt(i), R.id.tv_te1));
            ticker.add(text(lines.getChildAt(i), R.id.tv_te2));
        }
        // Comparing as sets ignores the order and paging of the ticker lines.
        assertEquals(new TreeSet<>(Arrays.asList("宅基地流转常见问题", "一季度乡村民宿交易数据", "如何给民宿定价")),
                new TreeSet<>(ticker));

        List<View> rows = rows(recommended);
        // Home mixes recommended sells and buys in one list, so the expected row count adds both
        // tables filtered by isRecommended().
        long shown = store.sells.stream().filter(r -> isRecommended(r)).count()
                + store.buys.stream().filter(r -> isRecommended(r)).count();
        assertEquals(shown, rows.size());
        // Tags stored as "山景,老宅" show as separate words, price 88 shows as 88万元 and life 30 as
        // 30年使用权.
        assertEquals("出售余杭区古建筑民居 山景 老宅 88万元 30年使用权", line(rows.get(0)));
        assertTrue(lines(rows).contains("求购余杭区一手民居/民宿客栈 200万或50000元/年 10年使用权"));
        assertTrue(lines(rows).contains("出售西湖区民宿客栈 临湖 独栋 300000元/年 20年使用权"));

        // a row opens its details behind the login gate
        rows.get(0).findViewById(R.id.lin_tuijian).performClick();
        // Logged out, the tap starts LoginActivity with the target screen's class name and the
        // listing id as extras, not the details screen itself.
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(SellDetailsActivity.class.getName(), gate.getStringExtra("className"));
        assertEquals(mine.get("sell_id"), gate.getStringExtra("id"));

        // the banner moves on by itself and its dot follows
        int next = (page + 1) % store.banners.size();
        waitFor(() -> banner.getCurrentItem() == next);
        assertTrue(((RadioButton) dots.getChildAt(next)).isChecked());
        assertFalse(((RadioButton) dots.getChildAt(page)).isChecked());
    }

    /** City choice (with the start's location): Home shows the located city; the city chosen is shown and saved. */
    @Test
    @Config(shadows = TestGeocoder.class)
    public void chooseCity() {
        MainActivity main = locatedHome("宁波市");
        assertEquals("宁波市", text(main, R.id.tv_city));
        assertEquals("宁波市", ShareManager.getInstance().getCity());

        click(main, R.id.lin_citylist);
        // The chooser is started for a result, so Home expects a city back from it.
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityChoseActivity.class.getName(), open.intent.getComponent().getClassName());
        CityChoseActivity chooser = Robolectric.buildActivity(CityChoseActivity.class, open.intent).setup().get();
        assertEquals("选择城市", text(chooser, R.id.tv_topbar));
        RecyclerView cities = chooser.findViewById(R.id.rv_city);
        waitFor(() -> cities.getAdapter().getItemCount() > 1);
        List<View> rows = rows(cities);
        // Row 0 of the city list is a header that holds the hot-city strip; the rows after it are
        // lowercase letter headers, each followed by its cities.
        assertEquals(Arrays.asList("杭州市", "上海市", "丽江市"), lines(rows(rows.get(0).findViewById(R.id.rv_hot))));
        // The positions matter below: 0 is the hot strip, 1 is "h", 2 is 杭州市, 3 is "l" and 4 is
        // 丽江市.
        assertEquals(Arrays.asList("h", "杭州市", "l", "丽江市", "丽水市", "n", "宁波市", "s", "上海市"),
                lines(rows.subList(1, rows.size())));
        assertEquals(Arrays.asList("H", "L", "N", "S"), lines(rows(chooser.findViewById(R.id.rv_cityZM))));

        // Position 4 is 丽江市, as traced above.
        rows.get(4).findViewById(R.id.tv_city).performClick();
        assertCity(chooser, "丽江市", 530700);
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result intent back to Home by hand, with 103 as the result code
        // assertCity checks.
        shadowOf(main).receiveResult(open.intent, 103, shadowOf(chooser).getResultIntent());
        assertEquals("丽江市", text(main, R.id.tv_city));
        assertEquals("丽江市", ShareManager.getInstance().getCity());
    }

    /** The city chooser's letter index and its search by Chinese characters and by pinyin initials. */
    @Test
    public void cityIndexAndSearch() {
        // Five extra cities under 330000 add the letters S, W, X, Y and Z to the index.
        addCities("苏州市", "温州市", "西安市", "扬州市", "舟山市");
        CityChoseActivity chooser = Robolectric.buildActivity(CityChoseActivity.class).setup().get();
        RecyclerView cities = chooser.findViewById(R.id.rv_city);
        RecyclerView letters = chooser.findViewById(R.id.rv_cityZM);
        waitFor(() -> cities.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList("H", "L", "N", "S", "W", "X", "Y", "Z"), lines(rows(letters)));

        // a letter scrolls the list to that letter's header, down and back up
        for (String letter : new String[] {"N", "S", "H"}) {
            // Finds the letter's position by its label, since the index has no fixed position per
            // letter.
            rows(letters).get(lines(rows(letters)).indexOf(letter)).findViewById(R.id.tv_zm).performClick();
            idle();
            // After the scroll, the first fully visible row must be that letter's lowercase
            // header.
            int first = ((LinearLayoutManager) cities.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            assertEquals(letter.toLowerCase(), line(rows(cities).get(first)));
        }

        RecyclerView found = chooser.findViewById(R.id.rv_search);
        type(chooser, R.id.et_search, "丽");
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.lin_search).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.frm_common).getVisibility());
        assertEquals(Arrays.asList("丽江市", "丽水市"), lines(rows(found)));
        // "s" matches by leading initial: 上海市 and 苏州市 are found, but 丽水市 is not, though its second
        // syllable starts with s.
        type(chooser, R.id.et_search, "s");
        assertEquals(Arrays.asList("上海市", "苏州市"), lines(rows(found)));
        type(chooser, R.id.et_search, "北京");
        assertEquals(Collections.emptyList(), lines(rows(found)));
        // Clearing the query hides the results and shows the full city list again.
        type(chooser, R.id.et_search, "");
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.frm_common).getVisibility());

        // a search result and a hot city answer 103 {city, id} as a city row does
        type(chooser, R.id.et_search, "nb");
        rows(found).get(0).findViewById(R.id.tv_simple).performClick();
        assertCity(chooser, "宁波市", 330200);
        // Position 1 of the hot strip is 上海市, following the order asserted earlier.
        rows(rows(cities).get(0).findViewById(R.id.rv_hot)).get(1).findViewById(R.id.tv_simple).performClick();
        assertCity(chooser, "上海市", 310100);
    }

    /** City rules at the start: a stored city wins over the location, and a city the server does not serve is replaced. */
    @Test
    @Config(shadows = TestGeocoder.class)
    public void locatedCityRules() {
        // A stored city is shown even though the location resolves to 宁波市.
        ShareManager.getInstance().saveCity("丽江市");
        MainActivity main = locatedHome("宁波市");
        assertEquals("丽江市", text(main, R.id.tv_city));

        // With the stored city emptied the location decides; 北京市 is not offered by the server, so
        // Home falls back to 杭州市 and saves it.
        ShareManager.getInstance().saveCity("");
        main = locatedHome("北京市");
        assertEquals("杭州市", text(main, R.id.tv_city));
        assertEquals("杭州市", ShareManager.getInstance().getCity());
    }

    /** A notice line opens the News tab on its first category (热点). */
    @Test
    public void noticeOpensNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup lines = main.findViewById(R.id.ver_vp);
        // The ticker's lines must exist before one can be tapped.
        waitFor(() -> lines.getChildCount() > 0);

        // visit the News tab's second category, come back Home, then tap a notice line
        click(main, R.id.lin_mainbot2);
        ViewPager categories = main.findViewById(R.id.vp_consult);
        waitFor(() -> categories.getAdapter() != null);
        // Moves News off its first category, so the later check proves the notice resets it to 热点.
        categories.setCurrentItem(1);
        click(main, R.id.lin_mainbot0);
        // performClick returns true only when the line has a click listener.
        assertTrue(lines.getChildAt(0).findViewById(R.id.tv_te2).performClick());
        idle();

        Fragment news = fragment(main, ZixunFragment.class);
        assertFalse(news.isHidden());
        // Home's fragment is hidden, not removed, while News shows.
        assertTrue(fragment(main, com.ralrodex.hostay.views.home.fragment.MainFragment.class).isHidden());
        // The News tab label turns BLUE to mark it as selected.
        assertEquals(BLUE, ((TextView) main.findViewById(R.id.tv_mainbot2)).getCurrentTextColor());
        assertEquals("热点", categories.getAdapter().getPageTitle(categories.getCurrentItem()));

        // the other line of a notice pair does the same
        click(main, R.id.lin_mainbot0);
        assertTrue(lines.getChildAt(0).findViewById(R.id.tv_te1).performClick());
        idle();
        assertFalse(news.isHidden());
    }

    /** Each navigation entry opens its screen by its name. */
    @Test
    public void navigationEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView nav = main.findViewById(R.id.rv_nva);
        waitFor(() -> nav.getAdapter() != null && nav.getAdapter().getItemCount() > 0);
        // Empties the queue of started activities, so each getNextStartedActivity below returns
        // only what that tap started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the location permission prompt
        }
        List<View> entries = rows(nav);
        List<String> names = lines(entries);
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            entries.get(i).findViewById(R.id.lin_nva).performClick();
            idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            // These three entries start nothing and show an under-construction popup whose tv_sure
            // button closes it.
            if (name.equals("积分乐园") || name.equals("民宿联盟") || name.equals("民宿服务")) {
                assertNull(name, next);
                PopupWindow pop = latestPopup();
                assertTrue(name, pop.isShowing());
                assertTrue(texts(pop.getContentView()).contains("该功能正在建设中，敬请期待"));
                pop.getContentView().findViewById(R.id.tv_sure).performClick();
                assertFalse(pop.isShowing());
            } else if (name.equals("求购信息")) {
                assertEquals(BuyListActivity.class.getName(), next.getComponent().getClassName());
            } else if (name.equals("民宿评估")) {
                // logged out: the login form first
                assertEquals(AssessmentActivity.class.getName(), next.getStringExtra("className"));
            } else if (name.equals("民宿金融")) {
                // 民宿金融 also passes through the login gate, so only its target class extra is
                // checked.
                assertEquals(FinanceActivity.class.getName(), next.getStringExtra("className"));
            } else {
                // Every other entry is a sell category: it opens the sell list with its own name
                // in the "cat" extra.
                assertEquals(SellListActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(name, next.getStringExtra("cat"));
            }
        }
        // Guards against an empty grid, which would let the loop above pass without checking
        // anything.
        assertTrue(names.containsAll(Arrays.asList("一手民居", "求购信息", "民宿评估", "民宿金融", "积分乐园")));
    }

    /** Live keyword search over the sell listings, a published one included. */
    @Test
    public void searchSellListings() {
        // Published through the endpoint with mode "0", which the row below shows as 一口价, and a
        // description used as the search keyword.
        Map<String, String> published = publishSell("330110", "17", "30", "95", "0", "观星露台的山居");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.et_search);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_pailie);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // With no keyword, search shows the visible recommended sells. Both sides are sorted, so
        // adapter order does not matter.
        assertEquals(sellTitles(r -> isRecommended(r)), sorted(titles(list)));

        // reload waits for the adapter's change notice, because the search runs on each keystroke
        // and answers asynchronously.
        reload(list, () -> type(search, R.id.et_search, "观星露台"));
        assertEquals(Arrays.asList("出售余杭区一手民居 一口价 95万元 30年使用权"), lines(rows(list)));
        assertEquals(View.GONE, search.findViewById(R.id.rea_empty).getVisibility());
        rows(list).get(0).findViewById(R.id.lin_tuijian).performClick();
        Intent gate = shadowOf(search).getNextStartedActivity();
        assertEquals(SellDetailsActivity.class.getName(), gate.getStringExtra("className"));
        assertEquals(published.get("sell_id"), gate.getStringExtra("id"));

        reload(list, () -> type(search, R.id.et_search, "没有这样的房子"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rea_empty).getVisibility());
        // The search button still reports 搜索已完成 when the query found nothing.
        click(search, R.id.tv_sear);
        assertEquals("搜索已完成", ShadowToast.getTextOfLatestToast());

        reload(list, () -> type(search, R.id.et_search, ""));
        assertEquals(sellTitles(r -> isRecommended(r)), sorted(titles(list)));
        // pull(list, true, …) refreshes and pull(list, false, …) loads more; the third argument is
        // the message the screen should give.
        pull(list, true, "刷新完成");
        // All recommended sells fit on the first page, so load more finds nothing.
        pull(list, false, "没有更多数据了");
        assertEquals(sellTitles(r -> isRecommended(r)), sorted(titles(list)));
    }

    /** The recommended 出售 and 求购 lists, paged, with refresh and load more. */
    @Test
    public void recommendedLists() {
        // Eleven recommended listings in 530702, whose city is 530700, at price 0: one more than a
        // page of ten.
        for (int i = 0; i < 11; i++) {
            addOwnedSell("530702", "19", "31", "0", "1");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saved after Home started; only the recommended screen opened next reads it.
        ShareManager.getInstance().saveCity("丽江市");
        click(main, R.id.lin_more);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreMessageActivity.class.getName(), open.getComponent().getClassName());
        MoreMessageActivity more = Robolectric.buildActivity(MoreMessageActivity.class, open).setup().get();
        assertEquals("推荐列表", text(more, R.id.tv_topbar));

        // 出售: the recommended listings of the current city, ten a page
        RecyclerView sells = more.findViewById(R.id.simple_rv);
        waitFor(() -> sells.getAdapter().getItemCount() > 0);
        assertEquals(10, sells.getAdapter().getItemCount());
        // Price "0" shows as 面议 instead of an amount.
        assertEquals("出售古城区古建筑民居 面议 20年使用权", line(rows(sells).get(0)));
        pull(sells, false, "加载完成");
        // After one load more, the list holds every recommended listing of 530700.
        assertEquals(sellTitles(r -> isRecommended(r) && "530700".equals(r.get("city"))), sorted(titles(sells)));
        pull(sells, false, "没有更多数据了");
        // Eleven rows in all, so the store holds no other recommended listing for this city.
        assertEquals(11, sells.getAdapter().getItemCount());
        pull(sells, true, "刷新完成");
        // Refresh goes back to the first page of ten.
        assertEquals(10, sells.getAdapter().getItemCount());

        // 求购: every recommended buy request
        click(more, R.id.tv_buy);
        assertEquals(View.VISIBLE, more.findViewById(R.id.lin1).getVisibility());
        // The sell container becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, more.findViewById(R.id.lin0).getVisibility());
        Fragment buyTab = fragment(more, BuyListFragment.class);
        RecyclerView buys = buyTab.getView().findViewById(R.id.simple_rv);
        waitFor(() -> buys.getAdapter().getItemCount() > 0);
        assertEquals(buyTitles(r -> isRecommended(r)), sorted(titles(buys)));
        pull(buys, false, "没有更多数据了");
        pull(buys, true, "刷新完成");
        assertEquals(buyTitles(r -> isRecommended(r)), sorted(titles(buys)));

        // back on 出售 the list kept its rows; a city without recommended listings shows the empty view
        click(more, R.id.tv_sell);
        assertTrue(buyTab.isHidden());
        // Switching back does not reload: the sell tab keeps the ten rows it had.
        assertEquals(10, sells.getAdapter().getItemCount());
        ShareManager.getInstance().saveCity("上海市");
        // Refreshing under 上海市, which has no recommended listings, gives 暂无数据 and the empty view.
        pull(sells, true, "暂无数据");
        assertEquals(View.VISIBLE, emptyView(sells).getVisibility());
    }

    /** A failed load more of the recommended 求购 list is asked again. */
    @Test
    public void recommendedBuysAfterFailedLoadMore() {
        // Edits the store under its lock, as the other store helpers do.
        synchronized (API.store()) {
            for (int i = 0; i < 9; i++) {
                // Nine copies of the store's listing("buy", "1") row with new buy_ids 990 to 998.
                // The first page then fills to ten, so a second page exists.
                Map<String, String> r = new LinkedHashMap<>(API.store().listing("buy", "1"));
                r.put("buy_id", String.valueOf(990 + i));
                API.store().buys.add(r);
                ADDED.add(r);
            }
        }
        MoreMessageActivity more = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
        click(more, R.id.tv_buy);
        RecyclerView buys = fragment(more, BuyListFragment.class).getView().findViewById(R.id.simple_rv);
        waitFor(() -> buys.getAdapter().getItemCount() == 10);
        // The first load more fails offline; the next one must still bring 加载完成 and the missing
        // rows, so the failed page is asked for again.
        offline(() -> pull(buys, false, null));
        pull(buys, false, "加载完成");
        assertEquals(buyTitles(r -> isRecommended(r)), sorted(titles(buys)));
    }

    // ------------------------------------------------------------------ helpers (also used by ListFilterTest)

    /** Rows and regions the tests put into the server's store; removed after each test. */
    static final List<Map<String, String>> ADDED = new ArrayList<>();
    /**
     * Cached user id of the listings' owner. It is static, so registration is looked up only once
     * per JVM.
     */
    private static String owner;

    @After
    public void removeAdded() {
        cleanUp();
    }

    static void cleanUp() {
        synchronized (API.store()) {
            API.store().sells.removeAll(ADDED);
            API.store().buys.removeAll(ADDED);
            API.store().regions.removeAll(ADDED);
            ADDED.clear();
        }
    }

    /** The user that publishes the tests' listings: registered once through the API with a number of its own. */
    static String owner() {
        // Registers only when the store does not know the mobile yet. The verification code is
        // read straight from the store's record for verify_type "1".
        if (owner == null) {
            String mobile = "13977700011";
            if (API.store().userByMobile(mobile) == null) {
                post("/base/getVerify", "mobile", mobile, "verify_type", "1");
                post("/user/register", "mobile", mobile, "verify", API.store().code(mobile, "1"), "password", "654321");
            }
            owner = API.store().userByMobile(mobile).user_id;
        }
        return owner;
    }

    static View emptyView(RecyclerView list) {
        // The empty view is looked up two parents above the list, in the layout these list screens
        // share.
        return ((View) list.getParent().getParent()).findViewById(R.id.rea_empty);
    }

    /** Home after the location permission was granted and the device's last fix lies in that city. */
    private static MainActivity locatedHome(String city) {
        // The city comes from TestGeocoder.locality; the coordinates below only give Home a last
        // known fix to look up.
        TestGeocoder.locality = city;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(29.87);
        fix.setLongitude(121.55);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(fix.getProvider(), fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home must ask for coarse location on start; answerPermissions then grants it.
        String asked = shadowOf(main).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        // Waits for the city bar, which the tests take as the sign that the located city has been
        // applied.
        waitFor(() -> main.findViewById(R.id.lin_citylist).getVisibility() == View.VISIBLE);
        return main;
    }

    private static void assertCity(Activity chooser, String city, int id) {
        // The chooser answers with result code 103, a "city" name extra and an integer "id" extra;
        // getIntExtra's default of 0 makes a missing id fail.
        assertEquals(103, shadowOf(chooser).getResultCode());
        assertEquals(city, shadowOf(chooser).getResultIntent().getStringExtra("city"));
        assertEquals(id, shadowOf(chooser).getResultIntent().getIntExtra("id", 0));
    }

    private static void addCities(String... names) {
        List<Map<String, String>> added = new ArrayList<>();
        synchronized (API.store()) {
            for (int i = 0; i < names.length; i++) {
                Map<String, String> city = new LinkedHashMap<>();
                // Ids 990100, 990200 and so on, spaced by 100: level-1 cities under province
                // 330000.
                city.put("id", String.valueOf(990100 + i * 100));
                city.put("parent_id", "330000");
                city.put("level", "1");
                city.put("name", names[i]);
                city.put("is_hot", "0");
                added.add(city);
            }
            API.store().regions.addAll(added);
            ADDED.addAll(added);
        }
    }

    /** Each item of the list as the user would see it: a view bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static List<View> rows(RecyclerView list) {
        // Binds a fresh holder for every position instead of reading attached children, so rows
        // off screen count too. A null adapter gives an empty list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The visible texts of a view, joined by blanks. */
    static String line(View view) {
        return String.join(" ", texts(view));
    }

    /**
     * Keeps the views' order, so the lists compared against it must be in adapter order.
     */
    static List<String> lines(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            out.add(line(v));
        }
        return out;
    }

    /** The listing titles a list shows, sorted. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Unsorted as returned; callers wrap it in sorted() before comparing.
        for (View row : rows(list)) {
            out.add(text(row, R.id.tv_titile));
        }
        return out;
    }

    static List<String> sorted(List<String> list) {
        // Sorts a copy, so the caller's list is left as it was.
        List<String> out = new ArrayList<>(list);
        Collections.sort(out);
        return out;
    }

    /** Runs the action and waits until the list has been given its new rows. */
    static void reload(RecyclerView list, Runnable action) {
        // A one-element array, so the anonymous observer can set it and the lambda can read it.
        boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is counted; item-range notifications alone would leave the wait
                // unfinished.
                changed[0] = true;
            }
        };
        // Registered before the action runs, so a change reported during the action is not missed.
        list.getAdapter().registerAdapterDataObserver(observer);
        try {
            action.run();
            waitFor(() -> changed[0]);
        } finally {
            // Unregistered even when the wait fails, so observers do not pile up on the adapter.
            list.getAdapter().unregisterAdapterDataObserver(observer);
        }
    }

    // ------------------------------------------------------------------ the server's store

    /** Listings whose field holds that value (for a buy request's category: one of its categories). */
    static Predicate<Map<String, String>> is(String key, String value) {
        // Splits on commas, so a buy with category "18,19" matches "19". A row without the key
        // throws a NullPointerException.
        return r -> Arrays.asList(r.get(key).split(",")).contains(value);
    }

    static boolean isVisible(Map<String, String> listing) {
        // Rows with audit_status "1" or "2" are hidden; any other value, including none, is
        // visible.
        return !"1".equals(listing.get("audit_status")) && !"2".equals(listing.get("audit_status"));
    }

    static boolean isRecommended(Map<String, String> listing) {
        return isVisible(listing) && "1".equals(listing.get("is_recommend"));
    }

    static String name(List<Map<String, String>> table, String id) {
        for (Map<String, String> r : table) {
            // Looks the id up by its "id" field; with no match the result is "", so a title loses
            // that part.
            if (r.get("id").equals(id)) return r.get("name");
        }
        return "";
    }

    /** Sorted titles of the visible sell listings the filter keeps, as the lists title them. */
    static List<String> sellTitles(Predicate<Map<String, String>> filter) {
        List<String> out = new ArrayList<>();
        synchronized (API.store()) {
            for (Map<String, String> r : API.store().sells) {
                if (isVisible(r) && filter.test(r)) {
                    // The title is 出售 + district name + category name, e.g. district 330110 and
                    // category 20 give 出售余杭区民宿客栈.
                    out.add("出售" + name(API.store().regions, r.get("district"))
                            + name(API.store().categories, r.get("category")));
                }
            }
        }
        return sorted(out);
    }

    static List<String> buyTitles(Predicate<Map<String, String>> filter) {
        List<String> out = new ArrayList<>();
        synchronized (API.store()) {
            for (Map<String, String> r : API.store().buys) {
                if (isVisible(r) && filter.test(r)) {
                    List<String> cats = new ArrayList<>();
                    for (String c : r.get("category").split(",")) {
                        cats.add(name(API.store().categories, c));
                    }
                    // Category names are joined by "/", e.g. "18,19" in 330102 gives
                    // 求购上城区宅基地/古建筑民居.
                    out.add("求购" + name(API.store().regions, r.get("district")) + String.join("/", cats));
                }
            }
        }
        return sorted(out);
    }

    /** A sell listing of the owner put straight into the store (e.g. to recommend it); removed after the test. */
    static Map<String, String> addOwnedSell(String district, String category, String modeType, String price,
                                            String recommended) {
        // The city code is the district's first four digits + "00", e.g. 330110 → 330100. The row
        // goes straight into the store, bypassing the endpoint.
        Map<String, String> r = addSell("user_id", owner(), "city", district.substring(0, 4) + "00", "district", district,
                "category", category, "mode_type", modeType, "price", price, "is_recommend", recommended, "tag", "",
                "images", "");
        ADDED.add(r);
        return r;
    }

    /** A sell listing published through the publishing endpoint; returns the stored row. */
    static Map<String, String> publishSell(String district, String category, String modeType, String price, String mode,
                                           String describe) {
        // Province, city and district codes come from the district, e.g. 330110 → 330000, 330100,
        // 330110.
        post("/Hostel/addSellHostel", "user_id", owner(), "name", "王先生", "mobile", "13800000000", "province",
                district.substring(0, 2) + "0000", "city", district.substring(0, 4) + "00", "district", district,
                "addr", "村口1号", "category", category, "mode", mode, "mode_type", modeType, "price", price, "life", "30",
                "describe", describe, "images", "", "tag", "");
        synchronized (API.store()) {
            // The stored row is taken as the last one in sells, so the endpoint's insert must be
            // the latest append.
            Map<String, String> r = API.store().sells.get(API.store().sells.size() - 1);
            ADDED.add(r);
            return r;
        }
    }
}
