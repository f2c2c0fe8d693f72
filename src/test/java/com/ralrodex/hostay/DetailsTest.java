/*
 * Drives the sell-listing, buy-request and full-screen photo screens under Robolectric against the
 * single API replacement that AppTest starts, with TestGeocoder shadowing the device geocoder so
 * every looked-up address lands at 30.25, 120.12. Each test first puts a login on the device,
 * either the seeded 13800000000 user or a freshly registered one, because AppTest clears the
 * stored login after every test. Screens are built straight from an intent carrying an "id" extra,
 * and the helpers then run the main looper until the number line is filled in, since the API's
 * answers are delivered there. Follow state is checked both on screen and in the store's favorites
 * rows, which are read under the store's lock as AppTest's own store helpers do.
 */
package com.ralrodex.hostay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.views.fabu.activity.BigImageActivity;
import com.ralrodex.hostay.views.home.activity.BuyDetailsActivity;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Viewing a sell listing and a buy request, follow / unfollow, calling the contact, sharing, and viewing a photo
 * full screen.
 */
@Config(shadows = AppTest.TestGeocoder.class)
public class DetailsTest extends AppTest {

    @Test
    public void viewSellListingFromHomeAfterLogin() {
        // Nobody is logged in yet, so tapping recommended row 0 starts LoginActivity rather than
        // the details screen. Once the seeded credentials are accepted, the login screen itself
        // starts SellDetailsActivity with id "1".
        MainActivity main = tapRecommended(0, "出售西湖区民宿客栈");
        LoginActivity login = next(main, LoginActivity.class);
        logInThrough(login, "13800000000", "123456");
        SellDetailsActivity details = next(login, SellDetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("id"));
        // The fields are filled only after the API answer has run on the main looper, so the
        // asserts below would see layout defaults without this wait.
        waitFor(() -> text(details, R.id.tv_bianhao).length() > 0);
        assertEquals("编号：1", text(details, R.id.tv_bianhao));
        ViewPager gallery = details.findViewById(R.id.vp);
        assertEquals(2, gallery.getAdapter().getCount());
        // the gallery advances every 3 s; the counter follows the page shown
        assertEquals((gallery.getCurrentItem() + 1) + "/2", text(details, R.id.tv_imagenum));
        assertEquals("300000元/年", text(details, R.id.tv11));
        assertEquals("西湖区北山街道龙井村8号民宿客栈", text(details, R.id.tv_sell_detail_title));
        assertEquals("8间房", text(details, R.id.tv21));
        assertEquals("450平", text(details, R.id.tv31));
        LinearLayout tags = details.findViewById(R.id.lin_cat);
        assertEquals(2, tags.getChildCount());
        assertEquals("临湖", text(tags.getChildAt(0), R.id.tv_tags));
        assertEquals("独栋", text(tags.getChildAt(1), R.id.tv_tags));
        assertEquals("房屋保养良好，交通方便，周边配套齐全。", text(details, R.id.tv_desc));
        assertEquals("浙江省杭州市西湖区龙井村8号", text(details, R.id.tv_address));
        AMap map = ((MapView) details.findViewById(R.id.m_mapView)).getMap();
        // Markers appear only after the geocoder callback, so a marker at TestGeocoder's fixed
        // position shows that the address was geocoded and plotted.
        waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals(30.25, marker.getPosition().latitude, 1e-6);
        assertEquals(120.12, marker.getPosition().longitude, 1e-6);
    }

    /** The price line by mode; a listing without description or tags shows the hint and no tag row. */
    @Test
    public void sellListingPriceModesAndEmptyParts() {
        // The seeded user is enough here because these asserts read listing data only and nothing
        // is tied to a particular account.
        logIn(seedUser());
        assertEquals("120万元", text(openSell("2"), R.id.tv11));
        assertEquals("面议", text(openSell("3"), R.id.tv11));

        // The copy of listing 1 gets mode 30 and an unrounded price: "85.00" must show as "85万元"
        // with its decimals dropped, while a fractional area "120.5" is kept as is. Empty describe
        // and tag cover the no-description hint and the hidden tag row.
        String id = addSell("mode_type", "30", "price", "85.00", "describe", "", "tag", "", "floor_area", "120.5").get("sell_id");
        SellDetailsActivity own = openSell(id);
        assertEquals("85万元", text(own, R.id.tv11));
        assertEquals("120.5平", text(own, R.id.tv31));
        assertEquals("", text(own, R.id.tv_desc));
        assertEquals("暂无简介", ((TextView) own.findViewById(R.id.tv_desc)).getHint().toString());
        assertEquals(View.GONE, own.findViewById(R.id.lin_cat).getVisibility());
    }

    @Test
    public void viewBuyRequestFromHome() {
        logIn(seedUser());
        // With a login already on the device, tapping recommended row 1 (the buy request) goes
        // straight to BuyDetailsActivity with no login step in between.
        BuyDetailsActivity details = next(tapRecommended(1, "求购余杭区一手民居/民宿客栈"), BuyDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_buy1).startsWith("编号"));
        assertEquals("求购信息", text(details, R.id.tv_topbar));
        assertEquals("求购余杭区一手民居/民宿客栈", text(details, R.id.tv_title));
        // The expected time is formatted here with the JVM's default time zone, so it matches
        // however the screen renders the same instant on this run.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(1704517200000L));
        assertEquals("编号：1   更新时间：" + time, text(details, R.id.tv_buy1));
        assertEquals("一手民居、民宿客栈", text(details, R.id.tv_buy2));
        assertEquals("余杭区", text(details, R.id.tv_buy3));
        // The buy screen puts the rent and the one-off price on two lines separated by a newline,
        // with their spacing exactly as asserted.
        assertEquals("年租金  50000元/年 \n一口价  200万", text(details, R.id.tv_buy6));
        assertEquals("求购环境安静的民宿，最好带院子。", text(details, R.id.tv_desc));
        click(details, R.id.rea_back);
        assertTrue(details.isFinishing());
    }

    @Test
    public void followAndUnfollowListings() {
        // A newly registered user starts with no favourites, so each follow and unfollow below can
        // be checked as a row appearing in or vanishing from the store.
        Store.User user = newUser();
        SellDetailsActivity sell = openSell("2");
        assertEquals("未关注", text(sell, R.id.tv_guanzhu));
        click(sell, R.id.lin_guanzhu);
        waitFor(() -> "已关注".equals(text(sell, R.id.tv_guanzhu)));
        assertEquals(R.mipmap.xin2, iconOf(sell));
        // Favourite rows use type "2" for a sell listing and type "1" for a buy request; here it
        // is sell listing 2.
        assertNotNull(favorite(user, "2", "2"));

        // A fresh screen for the same listing must read the follow state back from the server, not
        // from the previous activity.
        SellDetailsActivity reopened = openSell("2");
        assertEquals("已关注", text(reopened, R.id.tv_guanzhu));
        assertEquals(R.mipmap.xin2, iconOf(reopened));
        click(reopened, R.id.lin_guanzhu);
        waitFor(() -> "未关注".equals(text(reopened, R.id.tv_guanzhu)));
        assertEquals(R.mipmap.xin1, iconOf(reopened));
        assertNull(favorite(user, "2", "2"));

        BuyDetailsActivity buy = openBuy("1");
        click(buy, R.id.lin_guanzhu);
        // Unlike the sell screen, the buy screen confirms each change with a toast, so waiting for
        // the toast is what tells that the answer has arrived.
        waitForToast("关注成功");
        assertEquals("已关注", text(buy, R.id.tv_guanzhu));
        assertNotNull(favorite(user, "1", "1"));
        click(buy, R.id.lin_guanzhu);
        waitForToast("已取消关注");
        assertEquals("未关注", text(buy, R.id.tv_guanzhu));
        assertNull(favorite(user, "1", "1"));

        // a listing removed since: following it does nothing
        SellDetailsActivity gone = openRemoved();
        // Listing "0" never loaded, so the tap leaves the label unchanged; there is no answer to
        // wait for.
        click(gone, R.id.lin_guanzhu);
        assertEquals("未关注", text(gone, R.id.tv_guanzhu));
    }

    @Test
    public void callTheContact() {
        logIn(seedUser());
        Application app = RuntimeEnvironment.getApplication();
        // While CALL_PHONE is denied, tapping the phone row goes through the system permission
        // prompt with request code 1.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        SellDetailsActivity sell = openSell("1");
        click(sell, R.id.rea_phone);
        assertEquals(1, shadowOf(sell).getLastRequestedPermission().requestCode);
        answerPermissions(sell, PackageManager.PERMISSION_DENIED);
        assertEquals("拨打电话权限未开启！！！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // allowed in the prompt: the call dialog, then the call
        click(sell, R.id.rea_phone);
        // The grant is made before the prompt is answered so that any later check the app makes
        // sees the permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        answerPermissions(sell, PackageManager.PERMISSION_GRANTED);
        confirmCall(sell, "13800000000");

        // a listing whose contact is a landline (tel_status 1); the permission held: one dialog, one call
        String id = addSell("tel_status", "1", "telphone", "057188886666").get("sell_id");
        SellDetailsActivity own = openSell(id);
        // Counting the dialogs already shown makes it possible to assert that exactly one new call
        // dialog opens for this tap.
        int shown = ShadowDialog.getShownDialogs().size();
        click(own, R.id.rea_phone);
        answerPermissions(own, PackageManager.PERMISSION_GRANTED);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        confirmCall(own, "057188886666");

        BuyDetailsActivity buy = openBuy("1");
        shown = ShadowDialog.getShownDialogs().size();
        click(buy, R.id.rea_phone);
        answerPermissions(buy, PackageManager.PERMISSION_GRANTED);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        confirmCall(buy, "13800000000");

        // a listing removed since has no number to call; a cancelled prompt (empty answers) is left alone
        SellDetailsActivity gone = openRemoved();
        shown = ShadowDialog.getShownDialogs().size();
        click(gone, R.id.rea_phone);
        answerPermissions(gone, PackageManager.PERMISSION_GRANTED);
        click(buy, R.id.rea_phone);
        // A cancelled prompt comes back with empty name and result arrays; the app must neither
        // show a dialog nor start a call.
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[0]));
        // No dialog has been added since the count was taken, either from the removed listing or
        // from the cancelled prompt.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareListings() {
        logIn(seedUser());
        SellDetailsActivity sell = openSell("1");
        click(sell, R.id.iv_sell_detail_share);
        // Sharing starts a chooser that wraps an ACTION_SEND intent; the link in its text points
        // at the server's share page for the listing.
        Intent shared = sharedIntent(sell);
        assertEquals("西湖区北山街道龙井村8号民宿客栈", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(host() + "/share/sell/1"));

        BuyDetailsActivity buy = openBuy("1");
        click(buy, R.id.iv_fenxiang);
        shared = sharedIntent(buy);
        assertEquals("求购余杭区一手民居/民宿客栈", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(host() + "/share/buy/1"));
    }

    @Test
    public void viewPhotoFullScreen() {
        logIn(seedUser());
        SellDetailsActivity sell = openSell("1");
        ViewPager gallery = sell.findViewById(R.id.vp);
        // Without a measure and layout the ViewPager creates no page views, so getChildAt below
        // would have nothing to return.
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 1080, 600);
        String[] images = API.store().listing("sell", "1").get("images").split(",");
        for (int page = 0; page < 2; page++) {
            // This assumes that child index equals page index for the first two pages; each tap
            // must open BigImageActivity with that page's URI from the comma-separated images
            // field.
            assertTrue(gallery.getChildAt(page).performClick());
            Intent big = shadowOf(sell).getNextStartedActivity();
            assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
            assertEquals(images[page], big.getStringExtra("uri"));
        }

        BigImageActivity photo = Robolectric.buildActivity(BigImageActivity.class,
                new Intent().putExtra("uri", images[1])).setup().get();
        ImageView image = photo.findViewById(R.id.iv);
        // The photo loads asynchronously, so the drawable is null until that load finishes.
        waitFor(() -> image.getDrawable() != null);
        click(photo, R.id.rea_back);
        assertTrue(photo.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens Home, checks the title of the recommended row at this position and taps the row. */
    private static MainActivity tapRecommended(int position, String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rv_tuijian);
        // The recommended list fills in from an API answer, so its adapter can be null or short
        // when the screen is first set up.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        View row = row(rows, position);
        assertEquals(title, text(row, R.id.tv_titile));
        // The click is handled on the inner lin_tuijian view, not on the row's root view.
        assertTrue(row.findViewById(R.id.lin_tuijian).performClick());
        return main;
    }

    /** Opens a sell listing the way the favourites and my-listings rows do, and waits until it is shown. */
    private static SellDetailsActivity openSell(String id) {
        SellDetailsActivity a = Robolectric.buildActivity(SellDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> text(a, R.id.tv_bianhao).length() > "编号：".length()); // the layout's label, then the number
        return a;
    }

    /** Opens a sell listing that the server no longer has: the screen stays unloaded. */
    private static SellDetailsActivity openRemoved() {
        // There is no wait here because the screen never fills in; callers act on it as soon as it
        // is set up.
        return Robolectric.buildActivity(SellDetailsActivity.class, new Intent().putExtra("id", "0")).setup().get();
    }

    private static BuyDetailsActivity openBuy(String id) {
        BuyDetailsActivity a = Robolectric.buildActivity(BuyDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The layout's default for this field does not begin with "编号", so the wait ends only once
        // the API answer has been applied.
        waitFor(() -> text(a, R.id.tv_buy1).startsWith("编号"));
        return a;
    }

    /**
     * Unwraps the chooser started by a share tap and checks that it carries an ACTION_SEND intent,
     * which it returns.
     */
    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    /**
     * Returns the resource id that the follow icon's drawable was created from: xin2 when the
     * listing is followed, xin1 when it is not.
     */
    private static int iconOf(Activity activity) {
        ImageView icon = activity.findViewById(R.id.iv_guanzhu);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first favourites row matching user, type and target, or null when there is none.
     */
    private static Map<String, String> favorite(Store.User user, String type, String target) {
        synchronized (API.store()) {
            for (Map<String, String> f : API.store().favorites) {
                if (f.get("user_id").equals(user.user_id) && f.get("type").equals(type)
                        && f.get("target_id").equals(target)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The server's address, which the share links start with. */
    private static String host() {
        // Only a trailing "/api" is stripped from the base URL; a base URL without that suffix is
        // returned unchanged.
        return API.baseUrl().replaceFirst("/api$", "");
    }

    private static Store.User seedUser() {
        // The seeded user exists in the store but may never have logged in through the API, which
        // leaves its token null.
        Store.User u = API.store().userByMobile("13800000000");
        if (u.token == null) {
            // The token is set on the store's own user object, so it stays in place for every
            // later test in this JVM, and logIn then saves a login that has a token.
            u.token = "seed-token";
        }
        return u;
    }
}
