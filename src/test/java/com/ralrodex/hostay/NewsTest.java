/*
 * Robolectric tests of the news tab of MainActivity and of the screens it opens. The tab shows
 * category titles in a PagerSlidingTabStrip, and each category is a RecyclerView page from a
 * FragmentStatePagerAdapter; a tapped article opens in BaseH5, and ZiXunAdapter rows open
 * ZXDetailsActivity. Each test taps a view, reads the Intent the activity shadow recorded, then
 * builds the next activity from that same Intent, so every screen gets the extras the app really
 * sent. The helpers are used in a fixed order: openNews makes the pager ready, tab selects a
 * category, page waits for that category's list. Expected titles, dates and URLs come from
 * API.store() and API.baseUrl().
 */
package com.ralrodex.hostay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrodex.hostay.base.BaseH5;
import com.ralrodex.hostay.base.JavaScriptObject;
import com.ralrodex.hostay.resp.bean.CatBean;
import com.ralrodex.hostay.bean.ZiXunBean;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.ui.fragment.ConsultHotFragment;
import com.ralrodex.hostay.ui.view.PagerSlidingTabStrip;
import com.ralrodex.hostay.views.zixun.activity.ZXDetailsActivity;
import com.ralrodex.hostay.views.zixun.adapter.ZiXunAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the news by category, reading an article in BaseH5, and the native news item. */
public class NewsTest extends AppTest {

    @Test
    public void browseNewsByCategory() {
        // openNews returns only once the pager has an adapter, so the tab strip already holds its
        // tab views.
        MainActivity main = openNews();
        ViewPager pager = main.findViewById(R.id.vp_consult);
        // The strip's first child is the LinearLayout of tab views (tab() casts it the same way),
        // so texts gives the category titles in tab order.
        assertEquals(Arrays.asList("热点", "行业资讯", "政策法规", "经营指南", "乡村旅游"),
                texts(((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildAt(0)));

        // 热点: the banner of the hot articles over the hot list, newest first
        View hot = page(pager, 0);
        RecyclerView hotList = find(hot, RecyclerView.class);
        // Both rows must be bound and the second row's Glide images shown before the texts are
        // read; otherwise the row can still be empty or hold stale content.
        waitFor(() -> hotList.getChildCount() == 2 && loaded(hotList.getChildAt(1)));
        // Newest first: the 2024-04-01 article comes before the 2024-01-01 one. The "阅读 " label,
        // with its trailing space, and the count are separate texts.
        assertEquals(Arrays.asList("一季度乡村民宿交易数据", "2024-04-01", "阅读 ", "86"), texts(hotList.getChildAt(0)));
        assertEquals(Arrays.asList("民宿新政解读", "2024-01-01", "阅读 ", "128"), texts(hotList.getChildAt(1)));
        ViewGroup banner = hot.findViewById(R.id.view_consult_header);
        // The header receives a single child, a ViewPager of the hot articles, and only after its
        // images have loaded.
        waitFor(() -> banner.getChildCount() == 1 && loaded(banner));
        ViewPager bannerPager = (ViewPager) banner.getChildAt(0);
        // Two hot articles give two banner pages.
        assertEquals(2, bannerPager.getAdapter().getCount());
        bannerPager.getChildAt(1).performClick();
        // An article URL is the API base URL with its "/api" part replaced by
        // "/article/<id>.html"; tapping this banner page opens article 2 through the "h5url"
        // extra.
        assertEquals(API.baseUrl().replace("/api", "/article/2.html"),
                shadowOf(main).getNextStartedActivity().getStringExtra("h5url"));

        // 行业资讯: its own articles; a row opens the article in BaseH5
        tab(main, 1);
        // page waits until the fragment for position 1 has its list, since the tab click can
        // create the page lazily.
        RecyclerView industry = find(page(pager, 1), RecyclerView.class);
        waitFor(() -> industry.getChildCount() == 2 && loaded(industry.getChildAt(1)));
        // The hot list's newest article also appears here, so one article can belong to several
        // categories.
        assertEquals(Arrays.asList("一季度乡村民宿交易数据", "2024-04-01", "阅读 ", "86"), texts(industry.getChildAt(0)));
        assertEquals(Arrays.asList("古建筑民居改造案例", "2024-02-01", "阅读 ", "55"), texts(industry.getChildAt(1)));
        // The tapped row starts BaseH5 itself, and the URL is passed through the same "h5url"
        // extra the banner uses.
        industry.getChildAt(1).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseH5.class.getName(), read.getComponent().getClassName());
        assertEquals(API.baseUrl().replace("/api", "/article/4.html"), read.getStringExtra("h5url"));

        // 乡村旅游 has no articles: the empty view
        tab(main, 4);
        RecyclerView empty = find(page(pager, 4), RecyclerView.class);
        // An empty category still has one child, the empty view, so the wait checks its text as
        // well as the count.
        waitFor(() -> empty.getChildCount() == 1 && texts(empty).contains("暂无数据"));
    }

    @Test
    public void readArticleInBrowser() throws Exception {
        MainActivity main = openNews();
        tab(main, 3);
        // Category 3 holds exactly one article.
        RecyclerView guide = find(page(main.findViewById(R.id.vp_consult), 3), RecyclerView.class);
        waitFor(() -> guide.getChildCount() == 1 && texts(guide).contains("如何给民宿定价")); // not the empty view
        guide.getChildAt(0).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();

        // The recorded Intent is replayed, so BaseH5 reads the "h5url" extra exactly as the list
        // wrote it.
        BaseH5 h5 = Robolectric.buildActivity(BaseH5.class, read).setup().get();
        WebView web = h5.findViewById(R.id.webview_scart);
        String url = API.baseUrl().replace("/api", "/article/3.html");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The URL is fetched with java.net.URL, so the article must really be served at the
        // address the WebView was told to load.
        assertTrue(get(url).contains("<h2>如何给民宿定价</h2>"));

        JavaScriptObject appUtils = (JavaScriptObject) shadowOf(web).getJavascriptInterface("appUtils");
        // Before login the bridge returns the string "null", not a Java null.
        assertEquals("null", appUtils.getUserInfo());
        appUtils.login();
        ShadowActivity.IntentForResult toLogin = shadowOf(h5).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The login form is started for result, with type 1 and request code 0.
        assertEquals(1, toLogin.intent.getIntExtra("type", 0));
        assertEquals(0, toLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        logInThrough(login, "13800000000", "123456");
        // After logging in, the bridge returns JSON carrying the token the store issued for that
        // mobile and user id "1".
        JsonObject user = new Gson().fromJson(appUtils.getUserInfo(), JsonObject.class);
        assertEquals(API.store().userByMobile("13800000000").token, user.get("token").getAsString());
        assertEquals("1", user.get("userId").getAsString());

        appUtils.jumpToUserCenter();
        // jumpToUserCenter finishes the BaseH5 screen.
        assertTrue(h5.isFinishing());

        // back: a link followed inside the page is walked back first, the article's own page closes the screen
        BaseH5 again = Robolectric.buildActivity(BaseH5.class, read).setup().get();
        WebView page = again.findViewById(R.id.webview_scart);
        shown(page, url);
        shown(page, API.baseUrl().replace("/api", "/article/1.html"));
        // Both halves of the key press are sent, and the pair steps the WebView back to the start
        // article without closing the screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isFinishing());
        assertEquals(url, page.getUrl());
        // The start page is reported finished again, as a real WebView does after going back;
        // after that the back button closes the screen.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        click(again, R.id.bt_backscart);
        assertTrue(again.isFinishing());

        // a start link that redirected: the page shown is the only one, so back closes the screen
        BaseH5 moved = Robolectric.buildActivity(BaseH5.class, read).setup().get();
        // History holds only the start URL with a query added, as after a redirect, so no earlier
        // page exists and back closes the screen.
        shown(moved.findViewById(R.id.webview_scart), url + "?from=list");
        click(moved, R.id.bt_backscart);
        assertTrue(moved.isFinishing());

        // the bridge stays with the app's own site: another site's link opens outside, another site gets no bridge
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.org/a.html"));
        assertEquals(Uri.parse("http://example.org/a.html"), shadowOf(again).getNextStartedActivity().getData());
        BaseH5 other = Robolectric.buildActivity(BaseH5.class, new Intent().putExtra("h5url", "http://example.org/a.html"))
                .setup().get();
        // BaseH5 opened straight on another site registers no appUtils interface.
        assertNull(shadowOf((WebView) other.findViewById(R.id.webview_scart)).getJavascriptInterface("appUtils"));
    }

    /** Answers that come after the News screen went to the background, or was closed, are taken without a crash. */
    @Test
    public void answersAfterLeaving() {
        CatBean hotCat = new CatBean();
        // The fragment reads its category from the "bean" argument.
        hotCat.setCat_id("-1");
        hotCat.setCat_name("热点");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment hot = new ConsultHotFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", hotCat);
        hot.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is non-null on the next lines.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        // The host is paused and stopped before the requests answer, so the answers land on a
        // stopped screen.
        host.pause().stop();
        ViewGroup banner = hot.getView().findViewById(R.id.view_consult_header);
        // The banner still gets its single child while the host is stopped.
        waitFor(() -> banner.getChildCount() == 1);

        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the news tab starts its requests; the host is then destroyed at once, and the
        // test waits one second of wall time for the late answers; it passes as long as nothing
        // throws.
        click(closed.get(), R.id.lin_mainbot2);
        closed.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void newsItemOpensNatively() {
        Gson gson = new Gson();
        List<ZiXunBean> items = new ArrayList<>();
        for (Map<String, String> article : API.store().articles.subList(0, 2)) {
            // A Gson round trip (map to JSON to bean) fills ZiXunBean from the store's keys the
            // same way a network answer would.
            items.add(gson.fromJson(gson.toJson(article), ZiXunBean.class));
        }
        // A bare Activity hosting the RecyclerView tests the adapter without any fragment around
        // it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        ZiXunAdapter adapter = new ZiXunAdapter();
        rv.setAdapter(adapter);
        adapter.setData(items);
        waitFor(() -> rv.getChildCount() == 2);
        // Rows follow list order, the store's order here, unlike the hot list; a row shows only
        // the title as text.
        assertEquals(Arrays.asList("民宿新政解读"), texts(rv.getChildAt(0)));
        assertEquals(Arrays.asList("一季度乡村民宿交易数据"), texts(rv.getChildAt(1)));
        waitFor(() -> loaded(rv.getChildAt(1)));

        // The click goes to the rea_zixun view inside the row, not the row itself.
        rv.getChildAt(1).findViewById(R.id.rea_zixun).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ZXDetailsActivity.class.getName(), open.getComponent().getClassName());
        ZXDetailsActivity details = Robolectric.buildActivity(ZXDetailsActivity.class, open).setup().get();
        assertEquals("资讯详情", text(details, R.id.tv_topbar));
        assertEquals("一季度乡村民宿交易数据", text(details, R.id.tv_title));
        // The details screen shows the date followed by a time, "00:00" here.
        assertEquals("2024-04-01 00:00", text(details, R.id.tv_time));
        assertEquals("编辑部", text(details, R.id.tv_nick));
        assertEquals("交易量同比上升", text(details, R.id.tv_content));
        // The like and dislike counts show 0; the view count, 86, is the one the list showed.
        assertEquals(Arrays.asList("0", "0", "86"), Arrays.asList(text(details, R.id.tv_zannum),
                text(details, R.id.tv_cainum), text(details, R.id.tv_shownum)));
        waitFor(() -> loaded(details.findViewById(R.id.iv_pic)));
        click(details, R.id.rea_back);
        assertTrue(details.isFinishing());

        // started without an item: only the top bar is filled in
        ZXDetailsActivity bare = Robolectric.buildActivity(ZXDetailsActivity.class).setup().get();
        assertEquals("资讯详情", text(bare, R.id.tv_topbar));
        assertEquals("", text(bare, R.id.tv_title));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity openNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lin_mainbot2 is the bottom-bar button of the news tab.
        click(main, R.id.lin_mainbot2);
        ViewPager pager = main.findViewById(R.id.vp_consult);
        waitFor(() -> pager.getAdapter() != null);
        return main;
    }

    private static void tab(MainActivity main, int position) {
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildAt(0);
        // performClick returns true only when the tab view has a click listener, so the assert
        // also proves the tab can be tapped.
        assertTrue(tabs.getChildAt(position).performClick());
    }

    private static View page(ViewPager pager, int position) {
        // The view belongs to the fragment the adapter returns for position, and the wait below
        // makes sure its list has been inflated.
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
        waitFor(() -> find(view, RecyclerView.class) != null); // the page's list
        return view;
    }

    /** The WebView has shown url: it enters the history and the page finishes loading. */
    private static void shown(WebView page, String url) {
        // Pushing the URL into the shadow's history and then calling onPageFinished together stand
        // in for a real page load, which the shadow WebView never does.
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    /** True once every ImageView under view shows a picture Glide loaded (faded in over the placeholder if any). */
    private static boolean loaded(View view) {
        if (view instanceof ImageView) {
            Drawable picture = ((ImageView) view).getDrawable();
            // Glide sets a TransitionDrawable when it fades in over a placeholder and a
            // GlideDrawable otherwise; null or the bare placeholder counts as not loaded.
            return picture instanceof TransitionDrawable || picture instanceof GlideDrawable;
        }
        if (view instanceof ViewGroup) {
            // Any image child not yet loaded fails the whole group; a group without images, or a
            // leaf that is not an ImageView, counts as loaded.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8, and the stream is closed by
            // try-with-resources.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
