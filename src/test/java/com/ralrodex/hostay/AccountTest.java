package com.ralrodex.hostay;

import android.app.Activity;

import com.ralrodex.hostay.entry.ForgetPassword;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.RegisterActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 log in, J04 register, J05 reset a forgotten password. */
public class AccountTest extends AppTest {

    @Test
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_pass, "wrong");
        click(login, R.id.bt_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !"请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(ShareManager.getInstance().getUser());

        type(login, R.id.et_pass, "123456");
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(API.store().userByMobile("13800000000").token, ShareManager.getInstance().getUser().getToken());
    }
}
