/*
 * Tests for 我的发布 (row badges and buttons by audit status, deletes, editing sell listings and buy
 * requests), and for 我的关注 with its refresh and paging. Each test seeds listings through
 * publishSell or publishBuy, which post to the in-process API and read the new id back from the
 * store. Some tests also change store rows directly. The screens are reached with fromMe, and edit
 * screens are built from the intent that openForEdit captures. submitEdit checks the close and the
 * result code. Feeding that result back to MyPublishActivity makes the edited row show its new
 * title. Direct changes to the store's lists are made under a lock on API.store(), the same lock
 * newest takes.
 */
package com.ralrodex.hostay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.bean.BaseAddSelBean;
import com.ralrodex.hostay.customer.PickerScrollView;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.home.activity.BuyDetailsActivity;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;
import com.ralrodex.hostay.views.personal.activity.GuanzhuActivity;
import com.ralrodex.hostay.views.personal.activity.ModifyBuyActivity;
import com.ralrodex.hostay.views.personal.activity.ModifySellActivity;
import com.ralrodex.hostay.views.personal.activity.MyPublishActivity;
import com.ralrodex.hostay.views.personal.fragment.BuyFabuFragment;
import com.ralrodex.hostay.views.personal.fragment.SellFabuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My published listings (and the row badges and buttons per audit status), editing a sell listing, editing a buy
 * request, followed listings. The helpers here are shared with MessagesTest.
 */
public class MyListingsTest extends AppTest {

    @Test
    public void myListings() {
        String me = newUser().user_id;
        String kept = publishSell(me, "溪口村1号", "20", "1", "29", "");
        String rejected = publishSell(me, "溪口村2号", "17", "1", "29", "");
        // Status "1" is a rejection with a reason. In rowsFollowTheAuditStatus, "2" gives the
        // taken-down badge.
        API.store().audit("sell", rejected, "1", "照片不清晰");
        String buy = publishBuy(me, "17,20", "");

        MyPublishActivity publish = fromMe("我的发布", MyPublishActivity.class);
        RecyclerView sells = list(publish, SellFabuFragment.class);
        waitFor(() -> sells.getAdapter().getItemCount() == 2);
        // Rows run newest first, so the listing published second is row 0.
        View rejectedRow = row(sells, 0), keptRow = row(sells, 1);
        // The title is the district, the address and a category label. For example, 330106 with
        // 溪口村2号 and category 17 gives 西湖区溪口村2号一手民居, while category 20 gives 民宿客栈.
        assertEquals("西湖区溪口村2号一手民居", text(rejectedRow, R.id.tv_title));
        assertEquals("西湖区溪口村1号民宿客栈", text(keptRow, R.id.tv_title));

        // On a rejected row, tv_third opens a popup quoting the audit reason, and tv_3sure closes
        // it.
        click(rejectedRow, R.id.tv_third);
        assertEquals("照片不清晰", text(popup(), R.id.tv_causeby));
        click(popup(), R.id.tv_3sure);

        // The row body starts the details screen with the id as a String extra.
        click(keptRow, R.id.lin_publish);
        Intent details = shadowOf(publish).getNextStartedActivity();
        assertEquals(SellDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(kept, details.getStringExtra("id"));

        click(keptRow, R.id.tv_two);
        waitForToast("删除成功");
        assertNull(API.store().listing("sell", kept));
        // After a successful delete, the row is gone from both the store and the adapter.
        assertEquals(1, sells.getAdapter().getItemCount());
        // Its edit screen gets no listing: submit does nothing.
        ModifySellActivity goneSell = Robolectric.buildActivity(ModifySellActivity.class,
                new Intent().putExtra("id", Integer.parseInt(kept))).setup().get();
        // The edit screen takes the id as an int extra, unlike the String the details screen gets.
        click(goneSell, R.id.tv_submit);
        assertFalse(goneSell.isFinishing());

        click(publish, R.id.tv_buy);
        RecyclerView buys = list(publish, BuyFabuFragment.class);
        waitFor(() -> buys.getAdapter().getItemCount() == 1);
        assertEquals("余杭区一手民居、民宿客栈", text(row(buys, 0), R.id.tv_title));
        // Deleted meanwhile elsewhere: the server says so and the row stays.
        synchronized (API.store()) {
            // The request threads read the same list, so the row is removed under the store's
            // lock.
            API.store().buys.remove(API.store().listing("buy", buy));
        }
        // The server reports the missing record, so the row is not removed.
        click(row(buys, 0), R.id.tv_two);
        waitForToast("信息不存在或已删除");
        assertEquals(1, buys.getAdapter().getItemCount());
        // Its edit screen gets no record: it says so, and the region rows and submit do nothing.
        ShadowToast.reset();
        ModifyBuyActivity gone = Robolectric.buildActivity(ModifyBuyActivity.class,
                openForEdit(publish, row(buys, 0), 0).intent).setup().get();
        waitForToast("信息不存在或已删除");
        click(gone, R.id.tv_city);
        click(gone, R.id.tv_submit);
        assertFalse(gone.isFinishing());
    }

    /** A deleted row's followers move up with their own buttons; two rows deleted before the first answer both go. */
    @Test
    public void deleteBuyRequests() {
        String me = newUser().user_id;
        publishBuy(me, "17", "");
        publishBuy(me, "18", "");
        // Published third and rejected. Newest first, the rows are 20, 19 (rejected), 18 and 17.
        API.store().audit("buy", publishBuy(me, "19", ""), "1", "");
        publishBuy(me, "20", "");
        MyPublishActivity publish = fromMe("我的发布", MyPublishActivity.class);
        click(publish, R.id.tv_buy);
        RecyclerView buys = list(publish, BuyFabuFragment.class);
        waitFor(() -> buys.getAdapter().getItemCount() == 4);
        // Deletes the 20 request, so the rejected one moves to row 0.
        click(row(buys, 0), R.id.tv_two);
        waitFor(() -> buys.getAdapter().getItemCount() == 3);
        // Row 1 is now the pending 18 request. It must keep the pending badge and buttons and take
        // no 原因 text from the rejected row that moved past it.
        assertVisible(row(buys, 1), R.id.tv_status1, R.id.tv_one, R.id.tv_two);
        assertEquals("", text(row(buys, 1), R.id.tv_third));

        // Both buttons are captured before either tap, so the second tap hits its row before the
        // first delete's answer reshuffles the list.
        View first = row(buys, 1).findViewById(R.id.tv_two), second = row(buys, 2).findViewById(R.id.tv_two);
        requests().setMaxRequests(1); // the answers come in the order of the taps
        try {
            // performClick returns true only when a listener handled the tap, so both taps must
            // reach a handler.
            assertTrue(first.performClick() && second.performClick());
            // Both deletes must remove their rows, leaving only the rejected request.
            waitFor(() -> buys.getAdapter().getItemCount() == 1);
        } finally {
            // Restores the limit even when the wait fails, so later tests are not held to one
            // request at a time.
            requests().setMaxRequests(64);
        }
    }


    @Test
    public void editSellListing() {
        String me = newUser().user_id;
        // Mode "1" with mode type "29" shows as 出租 and 年租金.
        String rented = publishSell(me, "溪口村3号", "20", "1", "29", "");
        API.store().listing("sell", rented).put("property", "24"); // 其他产权, with its explanation
        // Category 18 with no mode, no mode type and a land area of 300.
        String plot = publishSell(me, "溪口村4号", "18", "", "", "300");
        MyPublishActivity publish = fromMe("我的发布", MyPublishActivity.class);
        RecyclerView sells = list(publish, SellFabuFragment.class);
        // Newest first: the plot is row 0 and the rented listing is row 1.
        waitFor(() -> sells.getAdapter().getItemCount() == 2);

        // Request code 1 must match the row's position.
        ShadowActivity.IntentForResult opened = openForEdit(publish, row(sells, 1), 1);
        assertEquals(Integer.parseInt(rented), opened.intent.getIntExtra("id", 0));
        ModifySellActivity edit = Robolectric.buildActivity(ModifySellActivity.class, opened.intent).setup().get();
        // The contact field fills in only once the stored record has loaded.
        waitFor(() -> "张三".equals(text(edit, R.id.tv_8lianxiren)));
        assertEquals("出租", text(edit, R.id.tv_5lzxs));
        assertEquals("年租金", text(edit, R.id.tv_5zrtype));
        type(edit, R.id.tv_cun, "溪口村33号");
        type(edit, R.id.tv_cqsm, "村集体产权");
        View form = edit.getWindow().getDecorView();
        // Switching to 转让 changes the price-type choices to 一口价 and 面议.
        choose(form, R.id.tv_5lzxs, "转让");
        assertEquals(Arrays.asList("一口价", "面议"), choices(form, R.id.tv_5zrtype));
        choose(form, R.id.tv_5zrtype, "一口价");
        // 一口价 prices are shown in 万元.
        assertEquals("万元", text(edit, R.id.tv_yuan));
        type(edit, R.id.tv_5zrinput, "120");
        submitEdit(edit, 101);
        Map<String, String> stored = API.store().listing("sell", rented);
        assertEquals("溪口村33号", stored.get("addr"));
        // The choices are stored as codes: 转让 becomes mode "0" and 一口价 becomes mode_type "30", and
        // the price is stored as typed, without the 万元 unit.
        assertEquals("0", stored.get("mode"));
        assertEquals("30", stored.get("mode_type"));
        assertEquals("120", stored.get("price"));
        assertEquals("村集体产权", stored.get("other_property"));
        // Sending the result back makes the list reload, and row 1 then shows the new address.
        shadowOf(publish).receiveResult(opened.intent, 101, null);
        waitFor(() -> "西湖区溪口村33号民宿客栈".equals(text(row(sells, 1), R.id.tv_title)));

        // A 宅基地 plot shows only its land area; no transfer mode was chosen yet, so no price type can be.
        opened = openForEdit(publish, row(sells, 0), 0);
        ModifySellActivity plotEdit = Robolectric.buildActivity(ModifySellActivity.class, opened.intent).setup().get();
        waitFor(() -> "300".equals(text(plotEdit, R.id.tv_zhandi2)));
        // A price type needs a transfer mode first; here there is none, so only the toast appears.
        click(plotEdit, R.id.tv_5zrtype);
        assertEquals("请选择流转形式", ShadowToast.getTextOfLatestToast());
        type(plotEdit, R.id.tv_zhandi2, "350");
        click(plotEdit, R.id.tv_submit);
        // The plot's submit is checked only for closing and the stored area, not for the toast or
        // result code.
        waitFor(plotEdit::isFinishing);
        assertEquals("350", API.store().listing("sell", plot).get("floor_space"));
    }


    /** Editing a sell listing's tags: an unticked pre-filled tag stays shown and can be ticked again; the listing keeps the ticked ones. */
    @Test
    public void editSellTags() {
        // Three pre-filled tags, all ticked when loaded.
        String id = addSell("user_id", newUser().user_id, "tag", "临湖,独栋,近景区").get("sell_id");
        ModifySellActivity edit = Robolectric.buildActivity(ModifySellActivity.class,
                new Intent().putExtra("id", Integer.parseInt(id))).setup().get();
        RecyclerView tags = edit.findViewById(R.id.rv_six);
        // The three tags plus the + 添加 entry.
        waitFor(() -> tags.getAdapter().getItemCount() == 4);
        tapItem(tags, "临湖");
        tapItem(tags, "独栋");
        // 临湖 is ticked again. 独栋 stays unticked.
        tapItem(tags, "临湖");
        tapItem(tags, "+ 添加");
        type(popup(), R.id.tv_pop3, "温泉池");
        click(popup(), R.id.tv_3sure);
        // The added tag makes five entries.
        assertEquals(5, tags.getAdapter().getItemCount());
        // Row 1 must hold the unticked pre-filled tag, still shown. Row 3 must hold a ticked one.
        assertFalse(((CheckBox) row(tags, 1).findViewById(R.id.tv_simple)).isChecked());
        assertTrue(((CheckBox) row(tags, 3).findViewById(R.id.tv_simple)).isChecked());
        submitEdit(edit, 101);
        // Only ticked tags are stored. 近景区 was never unticked and comes first, the re-ticked 临湖
        // follows, and the added 温泉池 comes last.
        assertEquals("近景区,临湖,温泉池", API.store().listing("sell", id).get("tag"));
    }

    @Test
    public void editBuyRequest() {
        String me = newUser().user_id;
        // A life of 10, which the edit screen must show and keep.
        String buy = publishBuy(me, "17", "10");
        MyPublishActivity publish = fromMe("我的发布", MyPublishActivity.class);
        click(publish, R.id.tv_buy);
        RecyclerView buys = list(publish, BuyFabuFragment.class);
        waitFor(() -> buys.getAdapter().getItemCount() == 1);
        assertEquals("余杭区一手民居", text(row(buys, 0), R.id.tv_title));

        ShadowActivity.IntentForResult opened = openForEdit(publish, row(buys, 0), 0);
        // The buy edit screen gets the id as a String extra.
        assertEquals(buy, opened.intent.getStringExtra("id"));
        ModifyBuyActivity edit = Robolectric.buildActivity(ModifyBuyActivity.class, opened.intent).setup().get();
        RecyclerView kinds = edit.findViewById(R.id.rv_expect);
        waitFor(() -> kinds.getAdapter().getItemCount() == 4);
        // The price of 200 from publishBuy.
        assertEquals("200", text(edit, R.id.tv_price));
        assertEquals("10", text(edit, R.id.tv_year));
        // Row 0 is category 17, the request's only kind.
        assertTrue(((CheckBox) row(kinds, 0).findViewById(R.id.tv_simple)).isChecked());
        // The city picker lists the cities of the request's province, though another province's were listed last.
        ShareManager.getInstance().saveBaseAddress(new Gson().fromJson("{\"shi\":[{\"id\":\"530700\",\"name\":\"丽江市\"}]}",
                BaseAddSelBean.class));
        // The picker must start at 杭州市, city 330100 of the request, and not at the 丽江市 list saved
        // just before.
        click(edit, R.id.tv_city);
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals("杭州市", ((PickerScrollView) latestPopup().getContentView().findViewById(R.id.pickerscrlllview))
                .getCurrentPicks().getShowConetnt());
        latestPopup().dismiss();
        // Ticking row 3 adds category 20, so 17 becomes 17,20.
        click(row(kinds, 3), R.id.tv_simple);
        type(edit, R.id.tv_price, "180");
        submitEdit(edit, 102);
        Map<String, String> stored = API.store().listing("buy", buy);
        assertEquals("17,20", stored.get("category"));
        assertEquals("180", stored.get("price"));
        // Fields left untouched keep their published values.
        assertEquals("50000", stored.get("year_rent"));
        assertEquals("10", stored.get("life"));
        shadowOf(publish).receiveResult(opened.intent, 102, null);
        // After the result, the title joins both kind labels with 、.
        waitFor(() -> "余杭区一手民居、民宿客栈".equals(text(row(buys, 0), R.id.tv_title)));
    }


    @Test
    public void followedListings() {
        String owner = newUser().user_id;
        String sell = publishSell(owner, "溪口村5号", "20", "1", "29", "");
        String buy = publishBuy(owner, "17,20", "");
        Store.User me = newUser();
        // Type 2 follows the sell listing and type 1 the buy request, both with opt_flag 1.
        post("/hostel/collect", "user_id", me.user_id, "token", me.token, "target_id", sell, "opt_flag", "1", "type", "2");
        post("/hostel/collect", "user_id", me.user_id, "token", me.token, "target_id", buy, "opt_flag", "1", "type", "1");

        GuanzhuActivity followed = fromMe("我的关注", GuanzhuActivity.class);
        RecyclerView rv = followed.findViewById(R.id.simple_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The buy request, followed last, comes first.
        View buyRow = row(rv, 0), sellRow = row(rv, 1);
        assertEquals("求购余杭区一手民居/民宿客栈", text(buyRow, R.id.tv_titile));
        // The buy price joins price 200 (万) and year_rent 50000 (元/年). The rented sale shows its
        // 30000 as 元/年.
        assertEquals("200万或50000元/年", text(buyRow, R.id.tv_price));
        assertEquals("出售西湖区民宿客栈", text(sellRow, R.id.tv_titile));
        assertEquals("30000元/年", text(sellRow, R.id.tv_price));

        // The row body opens the details screen that matches the row's kind, with the id as a
        // String extra.
        click(sellRow, R.id.lin_tuijian);
        Intent next = shadowOf(followed).getNextStartedActivity();
        assertEquals(SellDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sell, next.getStringExtra("id"));
        click(buyRow, R.id.lin_tuijian);
        next = shadowOf(followed).getNextStartedActivity();
        assertEquals(BuyDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(buy, next.getStringExtra("id"));

        // true refreshes and false loads the next page. The two followed rows fit one page, so the
        // next page is empty.
        pull(rv, true, "刷新完成");
        pull(rv, false, "没有更多数据了");
        assertEquals(2, rv.getAdapter().getItemCount());
        // No answer: the pull ends with a message, and the next pull works.
        offline(() -> pull(rv, false, null));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Unfollowed and followed again, the buy request takes the row the sale had: none of its tags stay.
        post("/hostel/collect", "user_id", me.user_id, "token", me.token, "target_id", buy, "opt_flag", "2", "type", "1");
        pull(rv, true, "刷新完成");
        assertEquals("出售西湖区民宿客栈", text(row(rv, 0), R.id.tv_titile));
        post("/hostel/collect", "user_id", me.user_id, "token", me.token, "target_id", buy, "opt_flag", "1", "type", "1");
        pull(rv, true, "刷新完成");
        // lin_bbq holds the tag views. The sale's row showed 临湖, and the buy row now in that place
        // must show none.
        assertEquals(0, ((ViewGroup) row(rv, 0).findViewById(R.id.lin_bbq)).getChildCount());
    }


    @Test
    public void rowsFollowTheAuditStatus() {
        String me = newUser().user_id;
        // Newest first, the rows are 10 (pending), 9 (taken down, status "2"), 8 (rejected, status
        // "1") and 7 (pending).
        publishSell(me, "溪口村7号", "20", "1", "29", "");
        API.store().audit("sell", publishSell(me, "溪口村8号", "20", "1", "29", ""), "1", "");
        API.store().audit("sell", publishSell(me, "溪口村9号", "20", "1", "29", ""), "2", "");
        publishSell(me, "溪口村10号", "20", "1", "29", "");
        MyPublishActivity publish = fromMe("我的发布", MyPublishActivity.class);
        RecyclerView sells = list(publish, SellFabuFragment.class);
        waitFor(() -> sells.getAdapter().getItemCount() == 4);
        View takenDown = row(sells, 1), rejected = row(sells, 2), pending = row(sells, 3);

        assertVisible(pending, R.id.tv_status1, R.id.tv_one, R.id.tv_two);
        // A new listing has no views, and its date is today's.
        assertEquals("浏览0次", text(pending, R.id.tv_showtimes));
        assertEquals("发布于" + LocalDate.now(), text(pending, R.id.tv_time));

        assertVisible(rejected, R.id.tv_status2, R.id.tv_one);
        assertEquals(View.GONE, rejected.findViewById(R.id.tv_two).getVisibility());
        assertEquals("原因", text(rejected, R.id.tv_third));
        click(rejected, R.id.tv_third);
        // The reason is empty, so the popup shows this text in its place.
        assertEquals("参数不符合逻辑", text(popup(), R.id.tv_causeby));
        click(popup(), R.id.tv_3sure);

        assertVisible(takenDown, R.id.tv_status3);
        assertEquals(View.GONE, takenDown.findViewById(R.id.tv_one).getVisibility());
        assertEquals(View.GONE, takenDown.findViewById(R.id.tv_two).getVisibility());
        assertEquals("恢复", text(takenDown, R.id.tv_third));
        click(takenDown, R.id.tv_third);
        // 恢复 opens no popup, and the last one, closed above, stays closed.
        assertFalse(latestPopup().isShowing());

        // The newest deleted, each row moves up with its own buttons.
        click(row(sells, 0), R.id.tv_two);
        waitFor(() -> sells.getAdapter().getItemCount() == 3);
        assertVisible(row(sells, 1), R.id.tv_status2, R.id.tv_one);
        assertVisible(row(sells, 2), R.id.tv_status1, R.id.tv_one, R.id.tv_two);
        // The pending row must not keep the rejected row's 原因 text.
        assertEquals("", text(row(sells, 2), R.id.tv_third));
    }

    // ---------------------------------------------------------------- helpers

    /** Publishes a sell listing (西湖区) as the publish form does and returns its id. */
    static String publishSell(String userId, String addr, String category, String mode, String modeType, String floorSpace) {
        // District 330106 shows as 西湖区. The address, category, mode, mode type and land area vary
        // per call; every other field is fixed.
        post("/Hostel/addSellHostel", "user_id", userId, "name", "张三", "mobile", "13900000001", "province", "330000",
                "city", "330100", "district", "330106", "addr", addr, "category", category, "property", "22",
                "other_property", "", "material", "25", "floor_area", "200", "floor_space", floorSpace, "year", "2010",
                "status", "", "renovation_costs", "3", "yard", "1", "room", "6", "layer", "2", "describe", "安静",
                "tag", "临湖", "honor", "", "mode", mode, "mode_type", modeType, "life", "20", "price", "30000",
                "asset_source", "1", "images", "");
        // The id is read back from the store because it is not returned here.
        return newest(API.store().sells, "sell_id", userId);
    }

    /** Publishes a buy request (余杭区) and returns its id; life is kept as an earlier edit would have. */
    static String publishBuy(String userId, String category, String life) {
        // District 330110 shows as 余杭区. The price is 200 and the yearly rent 50000.
        post("/Hostel/addBuyHostel", "user_id", userId, "name", "李四", "mobile", "13900000002", "province", "330000",
                "city", "330100", "district", "330110", "category", category, "describe", "要带院子", "price", "200",
                "year_rent", "50000", "life", life);
        return newest(API.store().buys, "buy_id", userId);
    }

    private static String newest(List<Map<String, String>> rows, String idKey, String userId) {
        synchronized (API.store()) {
            // Scans from the end, so the user's most recently added row wins.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i).get("user_id").equals(userId)) return rows.get(i).get(idKey);
            }
        }
        // Reached only when this user has no row in the list.
        throw new AssertionError("not published");
    }

    /** Opens the Me tab of the running app and taps the grid entry with this name; returns the screen it starts. */
    static <T extends Activity> T fromMe(String entry, Class<T> screen) {
        // A fresh MainActivity is built on each call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.lin_mainbot3);
        RecyclerView grid = main.findViewById(R.id.rv_my);
        // The grid fills asynchronously, so the entries are tapped only once it has items.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        clickNav(grid, entry);
        return next(main, screen);
    }

    /** The list of MyPublishActivity's sell or buy tab. */
    static RecyclerView list(MyPublishActivity publish, Class<? extends Fragment> tab) {
        // The pending work is run first, so that the tab's fragment has a view to search.
        idle();
        return fragment(publish, tab).getView().findViewById(R.id.rv_fabu);
    }

    /** Taps 编辑 on a row of my listings; returns the screen it starts and checks the row position is the request code. */
    static ShadowActivity.IntentForResult openForEdit(MyPublishActivity publish, View row, int position) {
        click(row, R.id.tv_one);
        // Edit is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult opened = shadowOf(publish).getNextStartedActivityForResult();
        // The request code is the row's position, which the list uses when the result comes back.
        assertEquals(position, opened.requestCode);
        return opened;
    }

    /** Taps 提交 on an edit screen; it closes with 修改成功 and this result code. */
    private static void submitEdit(Activity edit, int resultCode) {
        click(edit, R.id.tv_submit);
        // The submit answers asynchronously, so the toast and result code are read only after the
        // screen has finished.
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(resultCode, shadowOf(edit).getResultCode());
    }

    static void assertVisible(View row, int... ids) {
        for (int id : ids) {
            // Each given view must be VISIBLE; the other ids are not checked.
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
    }

    static View popup() {
        PopupWindow window = latestPopup();
        // Fails unless the latest popup is still showing, so a closed popup is never read.
        assertTrue(window.isShowing());
        return window.getContentView();
    }
}
