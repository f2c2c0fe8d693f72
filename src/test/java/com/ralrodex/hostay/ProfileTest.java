package com.ralrodex.hostay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.entry.ChangePasActivity;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.personal.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: J34 profile summary, J35 daily sign-in, J36 hotline / entrust trading, J37 reward rules, J08 re-login. */
public class ProfileTest extends AppTest {
    private static int mobiles;

    /** Registers a new user through the API and stores its login on the device, as LoginActivity does. */
    static Store.User freshUser() {
        String mobile = String.format("1377700%04d", ++mobiles);
        String code = post("base/getVerify", "mobile", mobile, "verify_type", "1").getAsJsonObject("result").get("verify").getAsString();
        post("user/register", "mobile", mobile, "password", "123456", "verify", code);
        JsonObject login = post("user/login", "mobile", mobile, "password", "123456").getAsJsonObject("result");
        User user = new User();
        user.setToken(login.get("token").getAsString());
        user.setUser_id(login.get("user_id").getAsString());
        ShareManager.getInstance().saveUser(user);
        return API.store().userByMobile(mobile);
    }

    static JsonObject post(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(API.baseUrl() + "/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the app and taps the Me tab (the stored user passes the login gate). */
    static MainActivity openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissions(main, PackageManager.PERMISSION_DENIED); // the location prompt at start
        click(main, R.id.lin_mainbot3);
        return main;
    }

    static View me(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment && f.getView() != null) return f.getView();
        }
        throw new AssertionError("Me tab not shown");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts shown under root, one a line. */
    static String texts(View root) {
        if (root instanceof TextView) return ((TextView) root).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all.toString();
    }

    /** Waits for the profile of the Me tab to be loaded (the nav grid arrives with it). */
    static View loadedMe(MainActivity main, String points) {
        View me = me(main);
        RecyclerView grid = me.findViewById(R.id.rv_my);
        waitFor(() -> points.equals(text(me, R.id.tv_three_value)) && grid.getAdapter().getItemCount() > 0);
        return me;
    }

    /** The laid-out items of the nav grid. */
    private static List<View> navItems(View me) {
        RecyclerView grid = me.findViewById(R.id.rv_my);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        List<View> items = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            items.add(grid.getChildAt(i));
        }
        return items;
    }

    private static void clickNav(View me, String name) {
        for (View item : navItems(me)) {
            if (texts(item).equals(name + "\n")) {
                assertTrue(item.performClick());
                return;
            }
        }
        throw new AssertionError("no nav item " + name);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The system answers the activity's pending permission request (the app asks for one at a time). Returns the
     * screen the app opened right after asking, if any (started activities are taken newest first).
     */
    static Intent answerPermissions(Activity activity, int result) {
        Intent request, opened = null;
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals((request = shadowOf(activity).getNextStartedActivity()).getAction())) {
            opened = opened == null ? request : opened;
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    @Test
    public void profileSummary() {
        Store.User u = freshUser();
        u.nickname = "林小民";
        u.user_money = "12.50";
        u.distribut_money = "3.00";
        u.pay_points = "40";
        MainActivity main = openMe();
        View me = loadedMe(main, "40");
        assertEquals("林小民", text(me, R.id.tv_name));
        assertEquals("12.50", text(me, R.id.tv_first_value));
        assertEquals("3.00", text(me, R.id.tv_two_value));
        assertEquals("签到", text(me, R.id.bt_sign));
        StringBuilder names = new StringBuilder(), shown = new StringBuilder();
        API.store().userNav.forEach(n -> names.append(n.get("name")).append('\n'));
        navItems(me).forEach(item -> shown.append(texts(item)));
        assertEquals(names.toString(), shown.toString());
    }

    @Test
    public void dailySignInAddsPointsOnce() {
        Store.User u = freshUser();
        u.pay_points = "10";
        MainActivity main = openMe();
        View me = loadedMe(main, "10");
        assertTrue(me.findViewById(R.id.bt_sign).performClick());
        waitForToast("签到成功，获得5积分");
        assertEquals(15f, Float.parseFloat(text(me, R.id.tv_three_value)), 0f);
        assertEquals("已签到", text(me, R.id.bt_sign));
        assertTrue(latestPopup().isShowing());
        assertEquals("15", u.pay_points);

        // A second tap only shows the popup again: nothing is posted and the points stay.
        latestPopup().dismiss();
        ShadowToast.reset();
        assertTrue(me.findViewById(R.id.bt_sign).performClick());
        assertTrue(latestPopup().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("15", u.pay_points);

        // Opened again the same day, the tab shows it signed.
        View again = loadedMe(openMe(), "15");
        waitFor(() -> "已签到".equals(text(again, R.id.bt_sign)));
    }

    @Test
    public void signInRefusedWhenAlreadySignedElsewhereToday() {
        Store.User u = freshUser();
        u.pay_points = "7";
        MainActivity main = openMe();
        View me = loadedMe(main, "7");
        assertEquals("签到", text(me, R.id.bt_sign));
        post("user/signPoints", "user_id", u.user_id, "token", u.token);
        assertEquals("12", u.pay_points);
        assertTrue(me.findViewById(R.id.bt_sign).performClick());
        waitForToast("今日已签到");
        assertEquals("12|7", u.pay_points + "|" + text(me, R.id.tv_three_value));
    }

    @Test
    public void hotlineAndEntrustTradingCall() {
        freshUser();
        MainActivity main = openMe();
        View me = loadedMe(main, "0");

        me.findViewById(R.id.tv_rexian).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("拨打电话权限未开启！！！", ShadowToast.getTextOfLatestToast());

        clickNav(me, "委托买卖");
        PopupWindow confirm = latestPopup();
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.tv_3sure).performClick();
        assertFalse(confirm.isShowing());
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话：13000000000", ((TextView) dialog.findViewById(R.id.tv_dialog_call_phone)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_call_confirm).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rewardRules() {
        freshUser();
        MainActivity main = openMe();
        View me = loadedMe(main, "0");
        clickNav(me, "奖励规则");
        PopupWindow rules = latestPopup();
        assertTrue(rules.isShowing());
        assertTrue(texts(rules.getContentView()).startsWith("温馨提示\n"));
        rules.getContentView().findViewById(R.id.tv_sure).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void staleTokenSendsToLoginAgain() {
        Store.User u = freshUser();
        u.token = "stale";
        // The Me tab (BeanRequest) toasts, opens the login form with type 5 and closes its screen.
        MainActivity main = openMe();
        waitFor(main::isFinishing);
        assertEquals("登陆过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(5, relogin.getIntExtra("type", 0));

        // Change password (StringRequest) does the same, without the toast.
        ChangePasActivity change = Robolectric.buildActivity(ChangePasActivity.class).setup().get();
        type(change, R.id.et_old, "123456");
        type(change, R.id.et_newpassword, "654321");
        click(change, R.id.bt_save);
        waitFor(change::isFinishing);
        assertEquals(5, shadowOf(change).getNextStartedActivity().getIntExtra("type", 0));
        assertEquals("123456", u.password);

        // With type 5 the form stays although a user is stored; logging in again stores the new token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        type(login, R.id.et_phone, u.mobile);
        type(login, R.id.et_pass, "123456");
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(u.token);
        assertEquals(u.token, ShareManager.getInstance().getUser().getToken());
    }
}
