/*
 * Robolectric tests of the Publish tab (FabuFragment with its SellFragments and BuyFragment forms)
 * and of AssessmentActivity. The tests fill the region pickers, choice popups, tag grid, photo
 * grid and map row through helpers, submit the form, wait for the success popup or dialog, and
 * then read the newest row the server stored for the user. Stored rows hold ids rather than
 * labels, so the assertions join several fields with "/" and compare them against codes. The photo
 * helpers play the part of the picker or camera: they answer the form's startActivityForResult
 * with ClipData or with a file written to EXTRA_OUTPUT, then wait on the store's upload count. All
 * access to Store lists is synchronized on API.store(), because the server side shares them.
 */
package com.ralrodex.hostay;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.data.share.ShareUtils;
import com.ralrodex.hostay.views.fabu.activity.AssessmentActivity;
import com.ralrodex.hostay.views.fabu.activity.BigImageActivity;
import com.ralrodex.hostay.views.fabu.activity.MapActivity;
import com.ralrodex.hostay.views.fabu.fragment.BuyFragment;
import com.ralrodex.hostay.views.fabu.fragment.FabuFragment;
import com.ralrodex.hostay.views.fabu.fragment.SellFragments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing sell listings, buy requests and assessments. */
public class PublishTest extends AppTest {

    /** The address checks refuse an incomplete sell form; a full listing with photos, tags and a sale price is stored. */
    @Test
    public void publishSellListing() throws IOException {
        Store.User me = newUser();
        MainActivity main = openPublish().get();
        View form = form(main, SellFragments.class);
        String[] refusals = {"请选择省份", "请选择城市", "请选择区县"}, address = {"浙江省", "杭州市", "西湖区"};
        // Each submit is refused at the first missing region level, and that level is then picked,
        // so the refusals arrive province, city, district in turn.
        for (int i = 0; i < 3; i++) {
            click(form, R.id.tv_submit);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            pickRegion(form, REGION_ROWS[i], address[i]);
        }
        click(form, R.id.tv_submit);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // With the district set, the next refusal is the detail address; the town is picked here
        // as well, and the address is typed next.
        pickRegion(form, R.id.tv_xiangzhen, "北山街道");

        type(form, R.id.tv_cun, "龙井村8号");
        choose(form, R.id.tv_leibie, "民宿客栈");
        choose(form, R.id.tv_chanquan, "个人产权");
        type(form, R.id.tv_zhandi, "300");
        choose(form, R.id.tv_zxcd, "精装");
        type(form, R.id.tv_fangjiannum, "8");
        type(form, R.id.tv_4jianjie, "湖边木屋");
        choose(form, R.id.tv_5lzxs, "出售");
        // Before a price type is chosen, 出售 labels the rows 流转价格 and 剩余年限.
        assertEquals("流转价格/剩余年限", text(form, R.id.tv_5zrjg) + "/" + text(form, R.id.tv_5zrnx));
        choose(form, R.id.tv_5zrtype, "一口价");
        // 一口价 shows the price in 万元; in sellFormRules 年租金 shows 元.
        assertEquals("万元", text(form, R.id.tv_yuan));
        type(form, R.id.tv_5zrinput, "260");
        type(form, R.id.tv_5nianxian, "30");
        choose(form, R.id.tv_5zcly, "房东");
        tapItem(form.findViewById(R.id.rv_six), "临湖");
        tapItem(form.findViewById(R.id.rv_six), "带院子");
        addFromAlbum(main, form, image("a.png"), image("b.png"));
        type(form, R.id.tv_8lianxiren, "王先生");
        type(form, R.id.tv_8phone, "13912345678");
        click(form, R.id.tv_submit);

        View done = waitForPublished();
        Map<String, String> row = newest(API.store().sells, me);
        // Regions are stored as ids: the three picked names and the town are sent as numbers, and
        // the detail address is sent as typed.
        assertEquals("330000/330100/330106/330106001/龙井村8号", row.get("province") + "/" + row.get("city") + "/"
                + row.get("district") + "/" + row.get("twon") + "/" + row.get("addr"));
        // Category, property and renovation are sent as ids, not their labels; area, room count
        // and description are sent as typed.
        assertEquals("20/21/300/3/8/湖边木屋", row.get("category") + "/" + row.get("property") + "/"
                + row.get("floor_space") + "/" + row.get("renovation_costs") + "/" + row.get("room") + "/" + row.get("describe"));
        assertEquals("2/30/260/30/1", row.get("mode") + "/" + row.get("mode_type") + "/" + row.get("price") + "/"
                + row.get("life") + "/" + row.get("asset_source"));
        // Tags are joined with commas in the order they were tapped.
        assertEquals("临湖,带院子", row.get("tag"));
        // Two uploaded image URLs, joined with a comma.
        assertTrue(row.get("images").matches("http://.*/uploads/img\\d+\\.jpg,http://.*/uploads/img\\d+\\.jpg"));
        assertEquals("王先生/13912345678", row.get("name") + "/" + row.get("mobile"));

        // 继续发布: the form starts over, on the Publish tab, no tag chosen.
        click(done, R.id.tv_3sure);
        assertEquals("", text(form, R.id.tv_shengfen));
        assertEquals("", text(form, R.id.tv_cun));
        assertEquals("", text(form, R.id.tv_zxcd));
        RecyclerView tags = form.findViewById(R.id.rv_six);
        // The last item is skipped; it is the add tile, not a tag.
        for (int i = 0; i < tags.getAdapter().getItemCount() - 1; i++) {
            assertFalse(((CheckBox) row(tags, i).findViewById(R.id.tv_simple)).isChecked());
        }
        assertEquals(View.GONE, form.findViewById(R.id.lin_city).getVisibility());
        // The photo grid falls back to its add tile only.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rv_seven)).getAdapter().getItemCount());
        assertTrue(form.isShown());
    }

    /** The sell form's rules: the fields that follow the category, the property and the transfer mode; refusals. */
    @Test
    public void sellFormRules() {
        Store.User me = newUser();
        MainActivity main = openPublish().get();
        View form = form(main, SellFragments.class);

        choose(form, R.id.tv_leibie, "宅基地");
        // 宅基地 hides the room count row, and a house category shows it again.
        assertEquals(View.GONE, form.findViewById(R.id.ll_room_count).getVisibility());
        choose(form, R.id.tv_leibie, "一手民居");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_room_count).getVisibility());
        choose(form, R.id.tv_chanquan, "其他产权");
        // Only 其他产权 shows the row for the property description.
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_yincang3).getVisibility());
        choose(form, R.id.tv_chanquan, "集体产权");
        assertEquals(View.GONE, form.findViewById(R.id.lin_yincang3).getVisibility());

        click(form, R.id.tv_5zrtype);
        // The price type cannot be chosen before the transfer mode.
        assertEquals("请选择流转形式", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.tv_5lzxs, "转让");
        assertEquals("转让价格/转让年限", text(form, R.id.tv_5zrjg) + "/" + text(form, R.id.tv_5zrnx));
        // Each transfer mode offers its own set of price types: 转让 offers two, 招商引资 only 面议, and
        // 出租 three.
        assertEquals(Arrays.asList("一口价", "面议"), choices(form, R.id.tv_5zrtype));
        choose(form, R.id.tv_5lzxs, "招商引资");
        assertEquals("流转价格/合作年限", text(form, R.id.tv_5zrjg) + "/" + text(form, R.id.tv_5zrnx));
        assertEquals(Arrays.asList("面议"), choices(form, R.id.tv_5zrtype));
        choose(form, R.id.tv_5lzxs, "出租");
        assertEquals("出租价格/出租年限", text(form, R.id.tv_5zrjg) + "/" + text(form, R.id.tv_5zrnx));
        assertEquals("", text(form, R.id.tv_5zrtype));
        assertEquals(Arrays.asList("年租金", "一口价", "面议"), choices(form, R.id.tv_5zrtype));
        choose(form, R.id.tv_5zrtype, "面议");
        // 面议 hides the price row as INVISIBLE, so the row keeps its space.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.rea_yincang1).getVisibility());
        choose(form, R.id.tv_5zrtype, "年租金");
        assertEquals(View.VISIBLE, form.findViewById(R.id.rea_yincang1).getVisibility());
        assertEquals("元", text(form, R.id.tv_yuan));
        // A new transfer form drops the price type picked for the old one.
        choose(form, R.id.tv_5lzxs, "招商引资");

        // 宅基地 takes its area from 宅基地面积; 其他产权 sends its 产权说明.
        choose(form, R.id.tv_leibie, "宅基地");
        type(form, R.id.tv_zhandi2, "120");
        // Both area fields are filled; the stored 120 shows that 宅基地 takes the value of
        // tv_zhandi2.
        type(form, R.id.tv_zhandi, "999");
        choose(form, R.id.tv_chanquan, "其他产权");
        type(form, R.id.tv_cqsm, "祖宅");
        fillAddress(form);
        click(form, R.id.tv_submit);
        // tv_3sure (继续发布) resets the form, so the description field is empty afterwards and its
        // row is hidden.
        click(waitForPublished(), R.id.tv_3sure);
        Map<String, String> row = newest(API.store().sells, me);
        assertEquals("18/120/24/祖宅/3/", row.get("category") + "/" + row.get("floor_space") + "/" + row.get("property")
                + "/" + row.get("other_property") + "/" + row.get("mode") + "/" + row.get("mode_type"));
        assertEquals("", text(form, R.id.tv_cqsm));
        assertEquals(View.GONE, form.findViewById(R.id.lin_yincang3).getVisibility());

        // The server refuses a user it does not know; a logged-out user is sent to log in.
        User stranger = new User();
        stranger.setUser_id("999999");
        stranger.setToken("x");
        // A saved user id the store does not know is refused by the server with 请先登录.
        ShareManager.getInstance().saveUser(stranger);
        // The form was reset by 继续发布, so the address is filled again.
        fillAddress(form);
        click(form, R.id.tv_submit);
        waitForToast("请先登录");
        ShareUtils.getInstance().clearAll();
        // With no user stored, the submit opens the login form without sending anything.
        click(form, R.id.tv_submit);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A buy request with two wanted categories (a third checked and unchecked); 返回首页 goes Home. */
    @Test
    public void publishBuyRequest() {
        Store.User me = newUser();
        MainActivity main = openPublish().get();
        // The buy tab button belongs to the FabuFragment layout, so it is reached through the sell
        // form's root view.
        click(form(main, SellFragments.class).getRootView().findViewById(R.id.tv_buy));
        View form = form(main, BuyFragment.class);
        RecyclerView wanted = form.findViewById(R.id.rv_expect);
        // The wanted categories load asynchronously; a tap made before then would find no items.
        waitFor(() -> wanted.getAdapter().getItemCount() > 0);

        pickRegions(form, "浙江省", "杭州市", "西湖区");
        // Picking a new province clears city and district, so the district tap that follows is
        // refused.
        pickRegion(form, R.id.tv_shengfen, "云南省");
        click(form, R.id.tv_quxian);
        assertEquals("请先选择市", ShadowToast.getTextOfLatestToast());
        pickRegion(form, R.id.tv_city, "丽江市");
        pickRegion(form, R.id.tv_quxian, "古城区");
        tapItem(wanted, "一手民居");
        tapItem(wanted, "宅基地");
        tapItem(wanted, "古建筑民居");
        // 宅基地 is tapped twice and is off again, so only the two other categories are sent, as
        // "17,19".
        tapItem(wanted, "宅基地");
        type(form, R.id.tv_rent, "50000");
        type(form, R.id.tv_price, "200");
        type(form, R.id.tv_year, "20");
        type(form, R.id.tv_explain, "想找古城附近的院子");
        type(form, R.id.tv_8lianxiren, "李女士");
        type(form, R.id.tv_8phone, "13687654321");
        click(form, R.id.tv_submit);

        // tv_3dismiss (返回首页) leaves the Publish tab: the form is hidden and the home nav shows.
        click(waitForPublished(), R.id.tv_3dismiss);
        Map<String, String> row = newest(API.store().buys, me);
        assertEquals("530000/530700/530702/17,19/50000/200/20/想找古城附近的院子/李女士/13687654321",
                row.get("province") + "/" + row.get("city") + "/" + row.get("district") + "/" + row.get("category") + "/"
                        + row.get("year_rent") + "/" + row.get("price") + "/" + row.get("life") + "/" + row.get("describe")
                        + "/" + row.get("name") + "/" + row.get("mobile"));
        assertFalse(form.isShown());
        assertTrue(main.findViewById(R.id.rv_nva).isShown());
        assertEquals("", text(form, R.id.tv_shengfen) + text(form, R.id.tv_price) + text(form, R.id.tv_year));
        // The form was cleared, so the city row again asks for a province first.
        click(form, R.id.tv_city);
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
    }

    /**
     * From the home entry 民宿评估, logged out, through the login form; an assessment request with town, category, tag
     * and contact ends in the success dialog.
     */
    @Test
    public void requestAssessment() throws IOException {
        Store.User me = newUser();
        // The user stays in the store but is logged out on the device, so the home entry has to
        // pass through the login form.
        ShareUtils.getInstance().clearAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView nav = main.findViewById(R.id.rv_nva);
        waitFor(() -> nav.getAdapter() != null && nav.getAdapter().getItemCount() > 0);
        for (int i = 0; i < nav.getAdapter().getItemCount(); i++) {
            View item = row(nav, i);
            // The nav cell is found by its label and its lin_nva view is clicked; the loop runs
            // over every cell.
            if (text(item, R.id.tv_mainnva).equals("民宿评估")) {
                item.findViewById(R.id.lin_nva).performClick();
            }
        }
        LoginActivity login = next(main, LoginActivity.class);
        logInThrough(login, me.mobile, "123456");
        // After login, the login screen itself starts AssessmentActivity.
        AssessmentActivity screen = next(login, AssessmentActivity.class);
        // The decor view serves as the form root, so the same view helpers work on an activity as
        // on a fragment.
        View form = screen.getWindow().getDecorView();
        RecyclerView tags = form.findViewById(R.id.rv_six);
        waitFor(() -> tags.getAdapter() != null);
        assertEquals("民宿评估", text(form, R.id.tv_topbar));

        pickRegions(form, "浙江省", "丽水市", "松阳县", "四都乡");
        type(form, R.id.addrs, "陈家铺村");
        choose(form, R.id.tv_leibie, "古建筑民居");
        type(form, R.id.tv_fangjiannum, "6");
        type(form, R.id.tv_4rongyu, "省级传统村落");
        type(form, R.id.tv_4jianjie, "悬崖上的夯土房");
        tapItem(tags, "近景区");
        tapItem(tags, "+ 添加");
        View add = latestPopup().getContentView();
        click(add, R.id.tv_3sure);
        // An empty tag is refused and the popup stays open for the typed tag.
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        type(add, R.id.tv_pop3, "夯土房");
        click(add, R.id.tv_3sure);
        addFromAlbum(screen, form, image("cliff.png"));
        type(form, R.id.tv_8lianxiren, "陈先生");
        type(form, R.id.tv_8phone, "13711112222");
        click(form, R.id.tv_submit);

        // The assessment screen shows its success as a Dialog rather than a PopupWindow.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> row = newest(API.store().evaluations, me);
        assertEquals("330000/331100/331124/331124002/陈家铺村/19/6/近景区,夯土房/省级传统村落/悬崖上的夯土房/陈先生/13711112222",
                row.get("province") + "/" + row.get("city") + "/" + row.get("district") + "/" + row.get("twon") + "/"
                        + row.get("addr") + "/" + row.get("category") + "/" + row.get("room") + "/" + row.get("tag") + "/"
                        + row.get("honor") + "/" + row.get("describe") + "/" + row.get("name") + "/" + row.get("mobile"));
        assertTrue(row.get("images").matches("http://.*/uploads/img\\d+\\.jpg"));
        // The dialog's confirm button closes the assessment screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_minsu_pinggu_suc_confirm));
        assertTrue(screen.isFinishing());

        // The camera's photo reaches a screen rebuilt while the camera app was open.
        ActivityController<AssessmentActivity> rebuilt = Robolectric.buildActivity(AssessmentActivity.class).setup();
        // The supplier recreates the screen, so the camera result reaches a new instance; the
        // upload must still happen.
        takePhoto(rebuilt.get(), rebuilt.get().getWindow().getDecorView(), () -> rebuilt.recreate().get());
    }

    /** Each region level opens once its parent is picked; a new parent clears the levels below; 市辖区 has no town row. */
    @Test
    public void pickRegionLevels() {
        newUser();
        MainActivity main = openPublish().get();
        View form = form(main, SellFragments.class);
        // The city row stays hidden until a province is chosen.
        assertEquals(View.GONE, form.findViewById(R.id.lin_city).getVisibility());

        pickRegion(form, R.id.tv_shengfen, "浙江省");
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_city).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.lin_quxian).getVisibility());
        // Scrolling the wheel one row down picks 宁波市 without 完成.
        PopupWindow before = latestPopup();
        click(form, R.id.tv_city);
        waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        scrollOneRow(latestPopup().getContentView().findViewById(R.id.pickerscrlllview));
        // The popup is closed without 完成, yet the scrolled row is still taken.
        latestPopup().dismiss();
        assertEquals("宁波市", text(form, R.id.tv_city));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_quxian).getVisibility());
        pickRegion(form, R.id.tv_quxian, "宁海县");
        pickRegion(form, R.id.tv_xiangzhen, "跃龙街道");
        assertEquals("浙江省/宁波市/宁海县/跃龙街道", text(form, R.id.tv_shengfen) + "/" + text(form, R.id.tv_city) + "/"
                + text(form, R.id.tv_quxian) + "/" + text(form, R.id.tv_xiangzhen));

        pickRegion(form, R.id.tv_shengfen, "上海市");
        // A new province clears the city, district and town.
        assertEquals("//", text(form, R.id.tv_city) + "/" + text(form, R.id.tv_quxian) + "/" + text(form, R.id.tv_xiangzhen));
        click(form, R.id.tv_quxian);
        assertEquals("请先选择市", ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_xiangzhen);
        assertEquals("请先选择县", ShadowToast.getTextOfLatestToast());

        // A district-level row under parent 310100 is added to the store only for this test.
        Map<String, String> urban = new LinkedHashMap<>();
        urban.put("id", "310199");
        urban.put("parent_id", "310100");
        urban.put("level", "2");
        urban.put("name", "市辖区");
        urban.put("is_hot", "0");
        synchronized (API.store()) {
            API.store().regions.add(urban);
        }
        try {
            pickRegion(form, R.id.tv_city, "上海市");
            pickRegion(form, R.id.tv_quxian, "市辖区");
            // 市辖区 hides the town row, and another district shows it again.
            assertEquals(View.GONE, form.findViewById(R.id.lin_town).getVisibility());
            pickRegion(form, R.id.tv_quxian, "黄浦区");
            assertEquals(View.VISIBLE, form.findViewById(R.id.lin_town).getVisibility());
        } finally {
            synchronized (API.store()) {
                // Removing the row in finally keeps the shared region list unchanged for other
                // tests, even if an assert fails.
                API.store().regions.remove(urban);
            }
        }
    }

    /** Photos from the album and the camera are uploaded; a tap previews one, the corner deletes one; ten at most. */
    @Test
    public void attachPhotos() throws IOException {
        // From Android 13 on, only an app that targets 32 or lower can hold the storage permission these photos ask for.
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= 32);
        Store.User me = newUser();
        MainActivity main = openPublish().get();
        View form = form(main, SellFragments.class);
        RecyclerView grid = form.findViewById(R.id.rv_seven);

        addFromAlbum(main, form, image("album.png"));
        File shot = takePhoto(main, form, () -> main);
        // One album photo, one camera photo and the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());

        row(grid, 1).findViewById(R.id.lin_7picadd).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), preview.getComponent().getClassName());
        // Row 1 is the camera photo, so new photos are added after earlier ones; its preview gets
        // the file's URI.
        assertTrue(preview.getStringExtra("uri").endsWith(shot.getName()));

        row(grid, 0).findViewById(R.id.rea_7delete).performClick();
        // The corner button deletes the album photo, so only the camera photo is submitted.
        assertEquals(2, grid.getAdapter().getItemCount());
        fillAddress(form);
        click(form, R.id.tv_submit);
        click(waitForPublished(), R.id.tv_3sure);
        String images = newest(API.store().sells, me).get("images");
        assertEquals(1, images.split(",").length);
        assertTrue(images.matches("http://.*/uploads/img\\d+\\.jpg"));

        File[] nine = new File[9];
        for (int i = 0; i < 9; i++) {
            nine[i] = image("p" + i + ".png");
        }
        // 继续发布 emptied the grid, so nine photos leave one place out of ten.
        addFromAlbum(main, form, nine);
        // One place is left: of two picked photos the picker gives back one.
        addFromAlbum(main, form, 1, image("one.png"), image("two.png"));
        // Ten photos plus the add tile.
        assertEquals(11, grid.getAdapter().getItemCount());
        // Old Intents are cleared so the final assert sees only what the refused taps start.
        shadowOf(main).clearNextStartedActivities();
        tapAddTile(form);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photo_first).performClick());
        assertEquals("最多可上传10张图片", ShadowToast.getTextOfLatestToast());
        tapAddTile(form);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photo_two).performClick());
        assertEquals("最多可上传10张图片", ShadowToast.getTextOfLatestToast());
        // Both the album and camera options are refused with a toast and start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Tags toggle; "+ 添加" refuses an empty or repeated tag and adds a new one already chosen. */
    @Test
    public void chooseAndAddTags() {
        Store.User me = newUser();
        MainActivity main = openPublish().get();
        View form = form(main, SellFragments.class);
        RecyclerView tags = form.findViewById(R.id.rv_six);
        tapItem(tags, "独栋");
        tapItem(tags, "可停车");
        tapItem(tags, "独栋");
        // 独栋 was tapped twice, so it is off; 可停车 at row 4 is on.
        assertFalse(((CheckBox) row(tags, 1).findViewById(R.id.tv_simple)).isChecked());
        assertTrue(((CheckBox) row(tags, 4).findViewById(R.id.tv_simple)).isChecked());

        tapItem(tags, "+ 添加");
        View add = latestPopup().getContentView();
        click(add, R.id.tv_3sure);
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        type(add, R.id.tv_pop3, "可停车");
        click(add, R.id.tv_3sure);
        // A tag equal to an existing one is refused.
        assertEquals("标签重复", ShadowToast.getTextOfLatestToast());
        tapItem(tags, "+ 添加");
        add = latestPopup().getContentView();
        type(add, R.id.tv_pop3, " 观星露台 ");
        click(add, R.id.tv_3sure);
        assertFalse(latestPopup().isShowing());
        assertTrue(((CheckBox) row(tags, 5).findViewById(R.id.tv_simple)).isChecked());
        // Spaces around the typed text are trimmed, and the new tag is placed at row 5 already
        // checked.
        assertEquals("观星露台", text(row(tags, 5), R.id.tv_simple));

        fillAddress(form);
        click(form, R.id.tv_submit);
        click(waitForPublished(), R.id.tv_3sure);
        assertEquals("可停车,观星露台", newest(API.store().sells, me).get("tag"));
        // The added tag is still in the grid after the reset.
        assertEquals(6, tags.getAdapter().getItemCount());
    }

    /** 在地图上标记位置 opens the map on the whole address, which is marked; back on the form the row says so. */
    @Test
    @Config(shadows = AppTest.TestGeocoder.class)
    public void markAddressOnMap() {
        newUser();
        ActivityController<MainActivity> controller = openPublish();
        MainActivity main = controller.get();
        View form = form(main, SellFragments.class);
        pickRegions(form, "浙江省", "杭州市", "西湖区", "转塘街道");

        click(form, R.id.lin_map);
        // Without a detail address, the round trip through pause and resume still leaves the row
        // unmarked.
        controller.pause().resume();
        assertEquals("在地图上标记位置", text(form, R.id.tv_mapstatus));

        type(form, R.id.tv_cun, "象山村");
        click(form, R.id.lin_map);
        MapActivity screen = next(main, MapActivity.class);
        // The four region names and the detail address are joined with no separator.
        assertEquals("浙江省杭州市西湖区转塘街道象山村", screen.getIntent().getStringExtra("address"));
        assertEquals("浙江省杭州市西湖区转塘街道象山村", text(screen, R.id.tv_address));
        waitFor(() -> TestGeocoder.asked != null);
        // The wait covers the geocoder being asked, and idle lets its answer place the marker.
        idle();
        List<Marker> markers = ((MapView) screen.findViewById(R.id.m_mapView)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        Marker marker = markers.get(0);
        assertEquals("浙江省杭州市西湖区转塘街道象山村", marker.getTitle());
        // The marker sits at the latitude the geocoder returned.
        assertEquals(30.25, marker.getPosition().latitude, 1e-6);
        controller.pause().resume();
        // Coming back to the form after marking, the row reports the mark and its icon switches to
        // dingwei2.
        assertEquals("已标记地图", text(form, R.id.tv_mapstatus));
        ImageView icon = form.findViewById(R.id.iv_dwicon);
        assertEquals(R.mipmap.dingwei2, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- helpers

    /** Home, then the Publish tab: the sell form with its tags loaded. */
    private static ActivityController<MainActivity> openPublish() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // lin_mainbot1 is the Publish tab; its tag grid is the sign that the sell form is ready.
        click(main, R.id.lin_mainbot1);
        waitFor(() -> {
            RecyclerView tags = main.findViewById(R.id.rv_six);
            return tags != null && tags.getAdapter() != null;
        });
        return controller;
    }

    /** The view of the Publish tab's sell or buy form. */
    private static View form(MainActivity main, Class<? extends Fragment> type) {
        // The forms are child fragments of FabuFragment; if none matches, an AssertionError fails
        // the test.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FabuFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return f.getView();
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Drags the wheel up by one row, slowly (no fling). */
    private static void scrollOneRow(View wheel) {
        // One row is 44dp in pixels; at density 1.5 that is 66 px, so the touch moves from y 200
        // through 167 to 134.
        float row = 44 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The events are spaced one second apart, which keeps the velocity low enough that the
        // wheel does not fling past a row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 200 - row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, 200 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, 200 - row, 0));
        idle();
    }

    /**
     * The order matches the region levels: pickRegions and the refusal loop in publishSellListing
     * index into it.
     */
    private static final int[] REGION_ROWS = {R.id.tv_shengfen, R.id.tv_city, R.id.tv_quxian, R.id.tv_xiangzhen};

    /** Picks the province, city, district and town of the form in turn, as many as names are given. */
    private static void pickRegions(View form, String... names) {
        // More than four names would run past REGION_ROWS.
        for (int i = 0; i < names.length; i++) {
            pickRegion(form, REGION_ROWS[i], names[i]);
        }
    }

    /** The address the sell form needs: province, city, district and a detail address. */
    private static void fillAddress(View form) {
        pickRegions(form, "浙江省", "杭州市", "上城区");
        type(form, R.id.tv_cun, "清河坊1号");
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    /** A small PNG in the app's cache directory. */
    private static File image(String name) throws IOException {
        // Every test image holds the same bytes; a second file with the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), PNG);
        return f;
    }

    private static int uploads() {
        // The count is read under the store's lock, as the server side adds to it.
        synchronized (API.store()) {
            return API.store().uploads.size();
        }
    }

    private static void tapAddTile(View form) {
        // Granting storage and camera before each tap keeps the photo dialog from waiting on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView grid = form.findViewById(R.id.rv_seven);
        // Rebinding first makes sure the last row is the current add tile.
        grid.getAdapter().notifyDataSetChanged();
        click(row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.lin_7ivadd));
    }

    /** The add tile → 从相册选择 → the picker answers with these files; waits for their uploads. */
    private static void addFromAlbum(Activity a, View form, File... files) {
        addFromAlbum(a, form, files.length, files);
    }

    /** As above; the app keeps and uploads this many of the files. */
    private static void addFromAlbum(Activity a, View form, int kept, File... files) {
        // The upload count taken before the pick is the base: with 3 before and 1 kept, the wait
        // is for 4.
        int before = uploads();
        tapAddTile(form);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_first));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Request code 999 is the album pick.
        assertEquals(999, pick.requestCode);
        // The first file creates the ClipData, and every other file is added as an item, so the
        // picker answers with them all.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        waitForUploads(before + kept);
    }

    /**
     * The add tile → 拍照: the camera writes a photo to the file it was given and answers the screen that back gives
     * (the same one, or one rebuilt meanwhile); waits for its upload.
     */
    private static File takePhoto(Activity a, View form, Supplier<Activity> back) throws IOException {
        int before = uploads();
        tapAddTile(form);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_two));
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // Request code 100 is the camera.
        assertEquals(100, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under the name the app put in EXTRA_OUTPUT, inside the external
        // Pictures directory, before the result arrives.
        File photo = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.write(photo.toPath(), PNG);
        // Data is null, as a camera that wrote to EXTRA_OUTPUT returns.
        shadowOf(back.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForUploads(before + 1);
        return photo;
    }

    /**
     * Waits until the server holds this many uploads and the app has their answers: the server counts a file before it
     * answers, so only the closed uploading popup shows that the form has the image URLs.
     */
    private static void waitForUploads(int count) {
        // The upload count alone is not enough; the closed popup shows the answer has been
        // applied.
        waitFor(() -> uploads() == count && !latestPopup().isShowing());
    }

    /** Waits for the publish-success popup and returns it. */
    private static View waitForPublished() {
        // The latest popup can be another one, such as the upload popup, so its tv_pop3 and text
        // are checked before it is accepted.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.tv_pop3) != null
                && "发布成功，请等待审核".equals(text(latestPopup().getContentView(), R.id.tv_pop3)));
        return latestPopup().getContentView();
    }

    /** The newest of this user's rows in a Store list. */
    private static Map<String, String> newest(List<Map<String, String>> rows, Store.User me) {
        Map<String, String> found = null;
        synchronized (API.store()) {
            for (Map<String, String> r : rows) {
                // The last matching row in list order is taken as the newest; if no row matches,
                // the assertNotNull below fails.
                if (me.user_id.equals(r.get("user_id"))) {
                    found = r;
                }
            }
        }
        assertNotNull(found);
        return found;
    }
}
