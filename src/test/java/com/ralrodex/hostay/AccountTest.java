/*
 * Robolectric tests that drive the account screens through their real views against the API
 * replacement, whose API.store() exposes the server-side users and codes. Each step types and
 * clicks, then waits for the asynchronous reply, shown as a toast or a store entry. Only then does
 * it check both what the screen shows and what was stored: the store's user records and the
 * session kept by ShareManager.
 */
package com.ralrodex.hostay;

import android.app.Activity;
import android.content.Intent;

import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.entry.ForgetPassword;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.RegisterActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


/** Log in, register, reset a forgotten password. */
public class AccountTest extends AppTest {

    @Test
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_login);
        // This is checked without waiting, so the toast appears during the click itself.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_pass, "wrong");
        click(login, R.id.bt_login);
        // Waits for a toast other than the first one, since the server's reply comes later.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !"请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected login stores no session.
        assertNull(ShareManager.getInstance().getUser());

        logInThrough(login, "13800000000", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The stored session carries the token that the store issued for this number.
        assertEquals(API.store().userByMobile("13800000000").token, ShareManager.getInstance().getUser().getToken());
    }

    @Test
    public void register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_registered);
        RegisterActivity register = next(login, RegisterActivity.class);

        String mobile = freshMobile();
        type(register, R.id.et_phone, mobile);
        click(register, R.id.bt_number);
        waitFor(() -> API.store().code(mobile, "1") != null);
        // A button label ending in 秒 shows that its countdown has started.
        waitFor(() -> text(register, R.id.bt_number).endsWith("秒"));
        String code = API.store().code(mobile, "1");

        // The server checks the code that is typed.
        type(register, R.id.et_vercode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_newpassword, "abc123");
        click(register, R.id.bt_save);
        waitForToast("验证码错误或已失效");
        // The rejected attempt creates no user for the number.
        assertNull(API.store().userByMobile(mobile));

        type(register, R.id.et_vercode, code);
        click(register, R.id.bt_save);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // The stored password is the one that was typed.
        assertEquals("abc123", API.store().userByMobile(mobile).password);
    }

    @Test
    public void resetForgottenPassword() {
        Store.User user = newUser();
        String mobile = user.mobile;
        // A session that has expired: the stale user is still stored and the login form opens with type 5.
        User stale = new User();
        stale.setToken("expired");
        stale.setUser_id(user.user_id);
        ShareManager.getInstance().saveUser(stale);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 5)).setup().get();
        click(login, R.id.tv_forget);
        ForgetPassword forget = next(login, ForgetPassword.class);

        type(forget, R.id.et_phone, mobile);
        click(forget, R.id.bt_number);
        waitFor(() -> API.store().code(mobile, "2") != null);
        type(forget, R.id.et_vercode, API.store().code(mobile, "2"));
        type(forget, R.id.et_newpassword, "new456");
        click(forget, R.id.bt_save);
        waitForToast("密码已重置，请重新登录");
        assertTrue(forget.isFinishing());
        // user is the store's own record, so the reset shows up on it directly.
        assertEquals("new456", user.password);
        // The reset also drops the stale stored session.
        assertNull(ShareManager.getInstance().getUser());

        // The login screen opened first is still used after the reset screen finishes.
        logInThrough(login, mobile, "new456");
        assertEquals(user.token, ShareManager.getInstance().getUser().getToken());
    }
}
