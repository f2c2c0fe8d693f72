/*
 * Robolectric tests that start MainActivity and check what it shows and does as answers arrive
 * from the API, whose data they read and sometimes change through API.store(). The answers arrive
 * asynchronously, so each test waits with waitFor until a list fills or a dialog or started
 * activity appears, rather than asserting at once. Changes to the shared store, such as the latest
 * version or a recommendation flag, are made while holding the store's monitor and undone in
 * finally blocks. Later tests therefore still see the client as current and the seed's
 * recommendations. The private helpers below find views by their text, press keys and check which
 * bottom tab is selected.
 */
package com.ralrodex.hostay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorsabex.library.utils.LvDownloadDialog;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.views.fabu.fragment.FabuFragment;
import com.ralrodex.hostay.views.home.fragment.MainFragment;
import com.ralrodex.hostay.views.personal.fragment.PersonalFragment;
import com.ralrodex.hostay.views.zixun.fragment.ZixunFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the app on Home, switch the bottom tabs, update the app, exit with a double back press. */
public class StartTest extends AppTest {

    /**
     * Checks the home screen against the store: the recommended list, banners, navigation and
     * notices. It then checks that the current version gets no update offer, that a refused
     * location permission is reported, and that a newer optional version brings up an update
     * dialog that can be cancelled.
     */
    @Test
    public void openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recommended = main.findViewById(R.id.rv_tuijian);
        // The list fills only after the home request is answered, so the test waits for a first
        // item before comparing counts.
        waitFor(() -> recommended.getAdapter().getItemCount() > 0);

        assertEquals(recommendedCount(), recommended.getAdapter().getItemCount());
        // Rows keep the order Routes.main gives them: newest create_time first, and the higher id
        // first on equal times. These two titles therefore follow from the seed's times.
        assertEquals("出售西湖区民宿客栈", rowTitle(recommended, 0));
        assertEquals("求购余杭区一手民居/民宿客栈", rowTitle(recommended, 1));
        // The banner pager and the indicator radio group each hold one entry per banner row.
        assertEquals(API.store().banners.size(), ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(API.store().banners.size(), ((RadioGroup) main.findViewById(R.id.rg_banner)).getChildCount());
        RecyclerView nav = main.findViewById(R.id.rv_nva);
        assertEquals(API.store().navigation.size(), nav.getAdapter().getItemCount());
        assertEquals(Arrays.asList("一手民居"), texts(row(nav, 0)));
        // The two newest articles head the notice ticker.
        View notices = ((ViewPager) main.findViewById(R.id.ver_vp)).getChildAt(0);
        assertEquals("宅基地流转常见问题", text(notices, R.id.tv_te1));
        assertEquals("一季度乡村民宿交易数据", text(notices, R.id.tv_te2));
        // This client (1.0) is up to date: no update dialog.
        settle();
        // Equal versions make compareVersions return 0, so check_version answers with status 0 and
        // no link. The half-second settle gives that reply time to arrive before the test asserts
        // that no dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());
        // The location request cancelled: the system answers with empty arrays.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("定位权限未开启！！！", ShadowToast.getTextOfLatestToast());

        // 1.1 against 1.0 differs in the second part (0 − 1 < 0), so a fresh activity is offered
        // the update. The false flag keeps it optional, which is why its cancel button stays
        // visible.
        setLatestVersion("1.1", false);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Dialog update = waitForUpdateDialog();
            assertTrue(hasText(update.getWindow().getDecorView(), "发现新版本"));
            assertEquals(View.VISIBLE, viewWithText(update, "取消").getVisibility());
        } finally {
            // Restores the version so that later tests see no update dialog, even when an
            // assertion above failed.
            setLatestVersion("1.0", false);
        }
    }

    /**
     * Walks the four bottom tabs. Publish and Me ask for a login until there is one, News switches
     * at once, and returning to Home fetches the recommended list again.
     */
    @Test
    public void switchTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, 0, MainFragment.class);

        // Publish's login left unanswered: Home stays, and its city choice still comes back to it.
        click(main, R.id.lin_mainbot1);
        // getNextStartedActivityForResult takes the login request that tapping Publish started off
        // the queue, and that request is answered with RESULT_CANCELED and no data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertShown(main, 0, MainFragment.class);
        click(main, R.id.lin_citylist);
        // The city picker's answer arrives as result code 103 with the extras city and id, and
        // Home's header then shows the name.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 103,
                new Intent().putExtra("city", "丽江市").putExtra("id", 530700));
        assertEquals("丽江市", text(main, R.id.tv_city));

        click(main, R.id.lin_mainbot2);
        assertShown(main, 2, ZixunFragment.class);

        // Me needs a login: the login screen opens for request 1 and the tab stays.
        click(main, R.id.lin_mainbot3);
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(1, gate.requestCode);
        // Empties the queue so that the assertNull on getNextStartedActivity further down sees
        // only starts made after this point.
        shadowOf(main).clearNextStartedActivities();
        assertShown(main, 2, ZixunFragment.class);

        // Runs the login screen on the gate intent, then hands its result code and result intent
        // back to MainActivity under that same intent, as the system would when the login screen
        // returns.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate.intent).setup().get();
        logInThrough(login, "13800000000", "123456");
        shadowOf(main).receiveResult(gate.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle();
        assertShown(main, 3, PersonalFragment.class);

        // Logged in now, Publish switches directly.
        click(main, R.id.lin_mainbot1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertShown(main, 1, FabuFragment.class);

        // Back on Home the recommended list is fetched again.
        RecyclerView recommended = main.findViewById(R.id.rv_tuijian);
        // Marking sell listing 4 as recommended should add exactly one row when the list is
        // fetched again. That holds only if the listing is visible to the public and was not
        // recommended in the seed. The write holds the store's monitor, the one ApiServer.handle
        // holds while answering, so it cannot interleave with a request.
        int before = recommended.getAdapter().getItemCount();
        Map<String, String> sell = API.store().listing("sell", "4");
        synchronized (API.store()) {
            sell.put("is_recommend", "1");
        }
        try {
            click(main, R.id.lin_mainbot0);
            assertShown(main, 0, MainFragment.class);
            waitFor(() -> recommended.getAdapter().getItemCount() == before + 1);
        } finally {
            synchronized (API.store()) {
                // Set back to 0 even when the wait fails, so that other tests count only the
                // seed's recommendations.
                sell.put("is_recommend", "0");
            }
        }
    }

    /**
     * A newer optional version is downloaded and handed to the installer, and the file saved on
     * the device must be the APK the server built for that version.
     */
    @Test
    public void updateApp() throws IOException {
        setLatestVersion("1.2", false);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog update = waitForUpdateDialog();
            ProgressBar progress = find(update.getWindow().getDecorView(), ProgressBar.class);
            // The progress bar stays hidden until the download starts.
            assertEquals(View.GONE, progress.getVisibility());

            startUpdate(main, update);
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertTrue(hasText(update.getWindow().getDecorView(), "下载中…"));
            // By the time the installer is started, the download is complete and the dialog of an
            // optional update has closed.
            Intent install = waitForInstall(main);
            assertEquals(100, progress.getProgress());
            assertFalse(update.isShowing());
            // The installer gets a view intent for an APK type, with a content URI under the
            // com.hostay.fileprovider authority and read permission granted on it.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
            assertEquals("com.hostay.fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The server writes its latest version into assets/version.txt of the APK it serves,
            // so reading back 1.2 shows that the saved file is this download.
            assertEquals("1.2", versionInApk(main, install.getData()));
        } finally {
            setLatestVersion("1.0", false);
        }
    }

    /**
     * With a forced update, the dialog can be dismissed neither by cancelling nor by back, and it
     * stays open after the download, offering only the install.
     */
    @Test
    public void forcedUpdate() {
        setLatestVersion("2.0", true);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog update = waitForUpdateDialog();
            // The cancel button is hidden rather than removed, so viewWithText still finds it and
            // its visibility reads GONE.
            assertEquals(View.GONE, viewWithText(update, "取消").getVisibility());
            // Back is sent to the dialog itself, and the dialog must survive it.
            update.onBackPressed();
            assertTrue(update.isShowing());

            startUpdate(main, update);
            waitForInstall(main);
            // The dialog stays so that the user can only install.
            assertTrue(update.isShowing());
            assertTrue(hasText(update.getWindow().getDecorView(), "立即安装"));
        } finally {
            setLatestVersion("1.0", false);
        }
    }

    @Test
    public void exitWithDoubleBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Too late for the second press (the app reads the real clock): it only warns again.
        sleep(1100);
        pressBack(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // The third press comes right after the second, inside the window the second one opened.
        // The activity therefore finishes and kills its own process without showing a third toast.
        pressBack(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // ------------------------------------------------------------------ helpers

    private static final List<Class<?>> TAB_FRAGMENTS =
            Arrays.asList(MainFragment.class, FabuFragment.class, ZixunFragment.class, PersonalFragment.class);
    /**
     * Text colours of a selected and an unselected tab label, compared with getCurrentTextColor in
     * assertShown.
     */
    private static final int SELECTED = Color.parseColor("#2083D6"), UNSELECTED = Color.parseColor("#8a8a8a");
    /**
     * These four arrays run in bottom-bar order, index 0 for Home to 3 for Me, and line up with
     * TAB_FRAGMENTS and the lin_mainbot ids that the tests click.
     */
    private static final int[] TABS = {R.id.iv_mainbot0, R.id.iv_mainbot1, R.id.iv_mainbot2, R.id.iv_mainbot3};
    private static final int[] LABELS = {R.id.tv_mainbot0, R.id.tv_mainbot1, R.id.tv_mainbot2, R.id.tv_mainbot3};
    /**
     * ON holds each tab's selected icon and OFF its unselected one. assertShown compares them with
     * the resource each icon's drawable was created from.
     */
    private static final int[] ON = {R.mipmap.home0, R.mipmap.fabu0, R.mipmap.zixun0, R.mipmap.me0};
    private static final int[] OFF = {R.mipmap.home1, R.mipmap.fabu1, R.mipmap.zixun1, R.mipmap.me1};

    /** Only that tab's fragment is visible, and only its icon and label are the selected ones. */
    private static void assertShown(MainActivity main, int tab, Class<? extends Fragment> fragment) {
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!TAB_FRAGMENTS.contains(f.getClass())) continue; // Glide's and News' own
            // A tab fragment counts as shown when it is not hidden. Only the expected class may be
            // shown and every other tab fragment must be hidden, with the fragment's class name as
            // the failure message.
            assertEquals(f.getClass().getSimpleName(), fragment.isInstance(f), !f.isHidden());
        }
        for (int i = 0; i < 4; i++) {
            ImageView icon = main.findViewById(TABS[i]);
            // Robolectric records the resource id a drawable was created from, so each icon is
            // identified without comparing bitmaps.
            assertEquals("icon " + i, i == tab ? ON[i] : OFF[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals("label " + i, i == tab ? SELECTED : UNSELECTED,
                    ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }

    /** Recommended sell listings and buy requests that the public sees. */
    private static int recommendedCount() {
        // Counts the rows that Routes.main puts in its hostel list: is_recommend 1 and
        // audit_status neither 1 nor 2, from both the sells and the buys. For example, a sell row
        // with is_recommend 1 and audit_status 2 is not counted.
        int n = 0;
        for (String type : new String[] {"sell", "buy"}) {
            for (Map<String, String> row : "sell".equals(type) ? API.store().sells : API.store().buys) {
                String audit = row.get("audit_status");
                if ("1".equals(row.get("is_recommend")) && !"1".equals(audit) && !"2".equals(audit)) n++;
            }
        }
        return n;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_titile);
    }

    private static void setLatestVersion(String version, boolean forced) {
        // Locks the store as ApiServer.handle does, so a check_version request never sees the new
        // version together with the old forced flag.
        synchronized (API.store()) {
            API.store().latestVersion = version;
            API.store().forceUpdate = forced;
        }
    }

    private static Dialog waitForUpdateDialog() {
        // Other dialogs may be the latest one, so the wait ends only on an LvDownloadDialog that
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LvDownloadDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's update button (the download starts). */
    private static void startUpdate(Activity main, Dialog update) {
        shadowOf(main).clearNextStartedActivities(); // the location permission request of the start
        // The button is found by its label. If the label is missing, viewWithText returns null and
        // the test fails here.
        viewWithText(update, "立即更新").performClick();
    }

    /** Waits until the dialog starts the next activity (the installer). */
    private static Intent waitForInstall(Activity main) {
        // peek leaves the intent queued while the condition is polled, and getNextStartedActivity
        // then takes it off the queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The version the served APK carries (assets/version.txt); the dialog saved it under Download in the app's files. */
    private static String versionInApk(Activity main, Uri apk) throws IOException {
        // The file name is the last segment of the content URI, looked up in the app's external
        // Download files folder.
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apk.getLastPathSegment());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            // Scans the entries in order. readAllBytes on a ZipInputStream reads only the current
            // entry, and null comes back when no entry has that name.
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().equals("assets/version.txt")) {
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** Lets answers that have no visible effect arrive. */
    private static void settle() {
        // The deadline is fixed once, before waitFor starts polling, so the wait lasts about 500
        // ms of wall time however often the condition is checked.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test with an AssertionError instead of cutting the sleep
            // short silently.
            throw new AssertionError(e);
        }
    }

    private static void pressBack(Activity activity) {
        // Sends both halves of the key press, so a handler on either the down or the up event sees
        // it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static View viewWithText(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        View found = find(view, text);
        // A view that is found but not visible counts as absent, which is how hidden text in the
        // update dialog reads.
        return found != null && found.getVisibility() == View.VISIBLE;
    }

    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * string. contentEquals compares against any CharSequence, so styled text matches too. Returns
     * null when no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
