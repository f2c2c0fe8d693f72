/*
 * Robolectric tests of the Me tab (PersonalFragment) in MainActivity: profile values, daily
 * sign-in, the hotline and trading calls, reward rules, and going back to login when the token is
 * stale. Each test changes the Store.User returned by newUser before or while the screen runs; the
 * server side reads and writes that same object, so a field set in the test shows on screen and a
 * change made by the server shows in the field. openMe, me and loadedMe build on one another: open
 * the tab, find its fragment view, then wait for the profile answer. A changed token or a direct
 * post() shows what the app does when the server's state differs from what the screen shows.
 */
package com.ralrodex.hostay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.entry.ChangePasActivity;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.personal.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: profile summary, daily sign-in, hotline / entrust trading, reward rules, re-login after a stale token. */
public class ProfileTest extends AppTest {
    /** Opens the app and taps the Me tab (the stored user passes the login gate). */
    static MainActivity openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start prompt is answered before the tab click, so any permission request that
        // follows belongs to the Me tab.
        answerPermissions(main, PackageManager.PERMISSION_DENIED); // the location prompt at start
        click(main, R.id.lin_mainbot3);
        return main;
    }

    static View me(MainActivity main) {
        return fragment(main, PersonalFragment.class).getView();
    }

    /** Waits for the profile of the Me tab to be loaded (the nav grid arrives with it). */
    static View loadedMe(MainActivity main, String points) {
        View me = me(main);
        RecyclerView grid = me.findViewById(R.id.rv_my);
        // The points text acts as the signal that the profile answer arrived, so the caller must
        // pass the user's current pay_points; the grid is awaited too because it is filled from
        // the same answer.
        waitFor(() -> points.equals(text(me, R.id.tv_three_value)) && grid.getAdapter().getItemCount() > 0);
        return me;
    }

    @Test
    public void profileSummary() {
        Store.User u = newUser();
        u.nickname = "林小民";
        u.user_money = "12.50";
        u.distribut_money = "3.00";
        u.pay_points = "40";
        // The fields are set before openMe, so the first profile answer already carries them.
        View me = loadedMe(openMe(), "40");
        assertEquals("林小民", text(me, R.id.tv_name));
        assertEquals("12.50", text(me, R.id.tv_first_value));
        assertEquals("3.00", text(me, R.id.tv_two_value));
        assertEquals("签到", text(me, R.id.bt_sign));
        List<String> names = new ArrayList<>(), shown = new ArrayList<>();
        API.store().userNav.forEach(n -> names.add(n.get("name")));
        RecyclerView grid = me.findViewById(R.id.rv_my);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Concatenating every cell's texts must equal the store's nav names in order, which
            // means each cell shows exactly one text.
            shown.addAll(texts(row(grid, i)));
        }
        assertEquals(names, shown);
    }

    @Test
    public void dailySignInAddsPointsOnce() {
        Store.User u = newUser();
        u.pay_points = "10";
        View me = loadedMe(openMe(), "10");
        assertTrue(me.findViewById(R.id.bt_sign).performClick());
        waitForToast("签到成功，获得5积分");
        // Points go from 10 to 15 after the sign-in. The shown value is compared as a float so
        // that "15" and "15.0" both pass.
        assertEquals(15f, Float.parseFloat(text(me, R.id.tv_three_value)), 0f);
        assertEquals("已签到", text(me, R.id.bt_sign));
        assertTrue(latestPopup().isShowing());
        // The server updated the shared user object as well.
        assertEquals("15", u.pay_points);

        // A second tap only shows the popup again: nothing is posted and the points stay.
        latestPopup().dismiss();
        ShadowToast.reset();
        assertTrue(me.findViewById(R.id.bt_sign).performClick());
        assertTrue(latestPopup().isShowing());
        // After the toast is reset, a second tap brings back the popup but shows no toast, and the
        // stored points stay at 15.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("15", u.pay_points);

        // Opened again the same day, the tab shows it signed.
        View again = loadedMe(openMe(), "15");
        // The signed state is awaited separately, as it can arrive after the points text.
        waitFor(() -> "已签到".equals(text(again, R.id.bt_sign)));
    }

    @Test
    public void signInRefusedWhenAlreadySignedElsewhereToday() {
        Store.User u = newUser();
        u.pay_points = "7";
        View me = loadedMe(openMe(), "7");
        assertEquals("签到", text(me, R.id.bt_sign));
        // Signing in straight at the server, outside the app, raises the points from 7 to 12.
        post("/user/signPoints", "user_id", u.user_id, "token", u.token);
        assertEquals("12", u.pay_points);
        assertTrue(me.findViewById(R.id.bt_sign).performClick());
        waitForToast("今日已签到");
        // The app refuses the tap with a toast and does not refresh, so the store holds 12 while
        // the screen still shows 7.
        assertEquals("12|7", u.pay_points + "|" + text(me, R.id.tv_three_value));
    }

    @Test
    public void hotlineAndEntrustTradingCall() {
        newUser();
        MainActivity main = openMe();
        View me = loadedMe(main, "0");

        // Dismissed, the request gets no results: counted as denied.
        me.findViewById(R.id.tv_rexian).performClick();
        // The first tap's request is answered as a cancelled activity result with no data; idle
        // lets the toast post.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("拨打电话权限未开启！！！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        me.findViewById(R.id.tv_rexian).performClick();
        // The second tap asks for CALL_PHONE as the first requested permission, and this time the
        // request is denied through the permission callback.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("拨打电话权限未开启！！！", ShadowToast.getTextOfLatestToast());

        clickNav(me.findViewById(R.id.rv_my), "委托买卖");
        PopupWindow confirm = latestPopup();
        assertTrue(confirm.isShowing());
        // The confirm button closes the popup and then asks for the call permission, which is
        // granted on the next line.
        confirm.getContentView().findViewById(R.id.tv_3sure).performClick();
        assertFalse(confirm.isShowing());
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        // With the permission granted, the call goes to the trading number.
        confirmCall(main, "13000000000");
    }

    @Test
    public void rewardRules() {
        newUser();
        View me = loadedMe(openMe(), "0");
        clickNav(me.findViewById(R.id.rv_my), "奖励规则");
        PopupWindow rules = latestPopup();
        assertTrue(rules.isShowing());
        // The popup's first text is its heading.
        assertEquals("温馨提示", texts(rules.getContentView()).get(0));
        rules.getContentView().findViewById(R.id.tv_sure).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void staleTokenSendsToLoginAgain() {
        Store.User u = newUser();
        // Replacing the token makes the server reject every request from this user.
        u.token = "stale";
        // The Me tab (BeanRequest) toasts, opens the login form with type 5 and closes its screen.
        MainActivity main = openMe();
        waitFor(main::isFinishing);
        assertEquals("登陆过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // Type 5 tells the login form that this is a re-login.
        assertEquals(5, relogin.getIntExtra("type", 0));

        // Change password (StringRequest) does the same, without the toast.
        ChangePasActivity change = Robolectric.buildActivity(ChangePasActivity.class).setup().get();
        type(change, R.id.et_old, "123456");
        type(change, R.id.et_newpassword, "654321");
        click(change, R.id.bt_save);
        waitFor(change::isFinishing);
        assertEquals(5, shadowOf(change).getNextStartedActivity().getIntExtra("type", 0));
        // The change is rejected, so the stored password is still the old one.
        assertEquals("123456", u.password);

        // With type 5 the form stays although a user is stored; logging in again stores the new token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        // idle gives the login form a chance to close itself because a user is stored; with type 5
        // it must stay open.
        idle();
        assertFalse(login.isFinishing());
        logInThrough(login, u.mobile, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(u.token);
        // The token from the new login is the one saved locally as well.
        assertEquals(u.token, ShareManager.getInstance().getUser().getToken());
    }
}
