/*
 * Drives the settings screens and the finance request through Robolectric against the test API
 * replacement. Its Store holds the users, uploads, SMS codes and finance rows that the tests check
 * after each step. openSettings opens settings from the Me tab and keeps main and the intent it
 * started in fields. Later steps hand a settings result back to main with them. Each test creates
 * its own user with newUser. pickPhoto and writeImage drive the avatar chooser dialog and supply
 * the image bytes it gets back.
 */
package com.ralrodex.hostay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.entry.ChangePasActivity;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.entry.MainActivity;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.data.share.ShareUtils;
import com.ralrodex.hostay.views.home.activity.EditFinanceActivity;
import com.ralrodex.hostay.views.home.activity.FinanceActivity;
import com.ralrodex.hostay.views.personal.activity.CNickActivity;
import com.ralrodex.hostay.views.personal.activity.CPhoneActivity;
import com.ralrodex.hostay.views.personal.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (from the Me tab): password, log out, avatar, nickname, phone; and the finance request (Home → 民宿金融). */
public class SettingsTest extends AppTest {
    /**
     * Set by openSettings and by applyForFinance; steps that feed results back to the main screen
     * use it.
     */
    private MainActivity main;
    /**
     * receiveResult needs the very intent main started so the result is matched to that request.
     */
    private Intent settingsIntent;

    /** Me tab → 设置, once the profile has loaded (until then the row ignores taps). */
    private SettingActivity openSettings() {
        main = ProfileTest.openMe();
        View me = ProfileTest.me(main);
        // The click is retried until a start is recorded; peek leaves the intent queued so the
        // next line can take it.
        waitFor(() -> {
            me.findViewById(R.id.rea_sertting).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // Taking the intent off the queue means later peeks in the same test see only newer
        // starts.
        settingsIntent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    @Test
    public void changePassword() {
        Store.User u = newUser();
        SettingActivity settings = openSettings();
        click(settings, R.id.rea_pass);
        ChangePasActivity change = next(settings, ChangePasActivity.class);
        assertEquals("修改密码", text(change, R.id.tv_toptitle));

        type(change, R.id.et_old, "wrong1");
        type(change, R.id.et_newpassword, "654321");
        click(change, R.id.bt_save);
        // The server refuses the wrong old password: the screen stays open and the stored password
        // is unchanged.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        assertEquals("123456", u.password);

        // Only the old password is retyped; the new-password field still holds "654321".
        type(change, R.id.et_old, "123456");
        click(change, R.id.bt_save);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());

        // Logging in afresh works with the new password.
        ShareUtils.getInstance().clearAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInThrough(login, u.mobile, "654321");
        assertEquals(u.token, ShareManager.getInstance().getUser().getToken());
    }

    @Test
    public void logOut() {
        // other gets a nickname so its profile can be told apart after switching to it; the second
        // newUser is the one logged in here.
        Store.User other = newUser();
        other.nickname = "阿海";
        newUser();
        SettingActivity settings = openSettings();
        click(settings, R.id.tv_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定退出登录？"));
        // Cancelling closes the dialog and keeps the stored user.
        confirm.findViewById(R.id.bt_dismiss).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(ShareManager.getInstance().getUser());

        click(settings, R.id.tv_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_show).performClick();
        assertNull(ShareManager.getInstance().getUser());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with type 3.
        assertEquals(3, login.getIntExtra("type", 0));
        assertTrue(settings.isFinishing());
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Two forms come from the same intent: form completes a login, and left only tests the
        // back button.
        LoginActivity left = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Logging in there as another user: back on the Me tab, that user's profile.
        logInThrough(form, other.mobile, "123456");
        // Hands settings' result code to main, as on return from settings, so the Me tab reloads
        // for the new user.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        waitFor(() -> "阿海".equals(text(ProfileTest.me(main), R.id.tv_name)));
        // Leaving that login form closes the app.
        click(left, R.id.rea_topback);
        assertTrue(left.isFinishing() && main.isFinishing());
    }

    /** An image file the album or the camera hands back: a PNG from the API replacement. */
    private static void writeImage(OutputStream out) throws Exception {
        // Example: a base ending ".../api" becomes ".../static/avatar.png". try-with-resources
        // closes both the download and the passed-in stream.
        try (InputStream in = new URL(API.baseUrl().replace("/api", "/static/avatar.png")).openStream(); OutputStream o = out) {
            o.write(in.readAllBytes());
        }
    }

    /**
     * item picks the dialog entry (photo_first for the album, photo_two for the camera).
     * permission is the answer given to the request. The result is the intent started, or null
     * when nothing opened.
     */
    private Intent pickPhoto(SettingActivity settings, int item, int permission) {
        click(settings, R.id.iv_per);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(item).performClick();
        assertFalse(choose.isShowing());
        return answerPermissions(settings, permission);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the picked file
    public void changeAvatarFromAlbumOrCamera() throws Exception {
        Store.User u = newUser();
        SettingActivity settings = openSettings();
        Application app = RuntimeEnvironment.getApplication();

        // Without camera/storage permission nothing opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions denied no intent is started, so the result is null.
        assertNull(pickPhoto(settings, R.id.photo_first, PackageManager.PERMISSION_DENIED));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent album = pickPhoto(settings, R.id.photo_first, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        writeImage(Files.newOutputStream(picked.toPath()));
        // The upload count is read first, so the checks below can expect exactly one or two more.
        int uploads = API.store().uploads.size();
        // The album's answer carries the picked file's Uri as its data.
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForToast("修改成功");
        assertEquals(View.GONE, settings.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(uploads + 1, API.store().uploads.size());
        String fromAlbum = u.head_pic;
        // The new head_pic lies under /uploads/ on the same server as the API.
        assertTrue(fromAlbum, fromAlbum.startsWith(API.baseUrl().replace("/api", "/uploads/")));

        Intent camera = pickPhoto(settings, R.id.photo_two, PackageManager.PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the Uri it was given as EXTRA_OUTPUT; its result has no data, so
        // the screen must read that Uri itself.
        writeImage(app.getContentResolver().openOutputStream(output));
        // The album step's "修改成功" toast is cleared so waitForToast waits for the camera upload's
        // own toast.
        ShadowToast.reset();
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("修改成功");
        assertEquals(uploads + 2, API.store().uploads.size());
        assertFalse(fromAlbum.equals(u.head_pic));
    }

    @Test
    public void changeNicknameShowsOnTheMeTab() {
        Store.User u = newUser();
        SettingActivity settings = openSettings();
        click(settings, R.id.rea_name);
        CNickActivity nick = next(settings, CNickActivity.class);
        // The hint shows because a new user has no nickname yet.
        assertEquals("尚未设置昵称", ((TextView) nick.findViewById(R.id.et_oldname)).getHint().toString());
        type(nick, R.id.et_newname, "阿民");
        click(nick, R.id.tv_submit);
        waitForToast("修改成功");
        assertTrue(nick.isFinishing());
        assertEquals("阿民", u.nickname);

        // Back from settings (result 105) reloads the profile.
        click(settings, R.id.rea_back);
        // Leaving settings sets result 105, which main takes as the signal to reload the profile.
        assertEquals(105, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(settingsIntent, 105, null);
        View me = ProfileTest.me(main);
        waitFor(() -> "阿民".equals(text(me, R.id.tv_name)));
    }

    @Test
    public void changePhoneWithCode() {
        Store.User u = newUser();
        String old = u.mobile, mobile = freshMobile();
        SettingActivity settings = openSettings();
        click(settings, R.id.rea_phone);
        CPhoneActivity phone = next(settings, CPhoneActivity.class);
        assertEquals(old, text(phone, R.id.tv_oldphone));

        // A seven-digit number is rejected before any request is sent, so the toast is already
        // there without waiting.
        type(phone, R.id.et_number, "1234567");
        click(phone, R.id.bt_number);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_number, mobile);
        click(phone, R.id.bt_number);
        // The Store keeps codes by mobile and type "5"; the wait lasts until the request arrives.
        waitFor(() -> API.store().code(mobile, "5") != null);
        String code = API.store().code(mobile, "5");

        // The code arrives by SMS and the server checks what is typed: a wrong one keeps the screen and the number.
        type(phone, R.id.et_vercode, "abc");
        click(phone, R.id.tv_submit);
        waitForToast("验证码错误或已失效");
        assertFalse(phone.isFinishing());
        // A wrong code leaves the stored mobile unchanged.
        assertEquals(old, u.mobile);
        type(phone, R.id.et_vercode, code);
        click(phone, R.id.tv_submit);
        waitForToast("手机号修改成功");
        assertTrue(phone.isFinishing());
        assertEquals(mobile, u.mobile);
    }

    @Test
    public void refusedChangesLeaveTheAccountAlone() {
        Store.User u = newUser();
        String mobile = u.mobile;
        SettingActivity settings = openSettings();
        click(settings, R.id.rea_phone);
        CPhoneActivity phone = next(settings, CPhoneActivity.class);
        // This number already belongs to an account, so no code is ever stored for it.
        type(phone, R.id.et_number, "13800000000");
        click(phone, R.id.bt_number);
        waitForToast("该手机号已被使用");
        assertNull(API.store().code("13800000000", "5"));

        click(settings, R.id.rea_pass);
        ChangePasActivity change = next(settings, ChangePasActivity.class);
        type(change, R.id.et_old, "123456");
        // With the new password left empty, the save is refused and nothing changes.
        click(change, R.id.bt_save);
        waitForToast("请输入新密码");
        assertFalse(change.isFinishing());
        // One joined string checks that both password and mobile are unchanged.
        assertEquals("123456|" + mobile, u.password + "|" + u.mobile);
    }

    @Test
    public void applyForFinance() {
        Store.User u = newUser();
        // Starting logged out makes the finance entry pass through login first.
        ShareUtils.getInstance().clearAll();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView nav = main.findViewById(R.id.rv_nva);
        waitFor(() -> nav.getAdapter() != null && nav.getAdapter().getItemCount() > 0);
        List<View> entries = HomeTest.rows(nav);
        // The entry is found by its label, not by its position in the grid.
        entries.get(HomeTest.lines(entries).indexOf("民宿金融")).findViewById(R.id.lin_nva).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        logInThrough(login, u.mobile, "123456");
        Activity finance = next(login, FinanceActivity.class);
        assertEquals("民宿金融", text(finance, R.id.tv_topbar));
        click(finance, R.id.tv_submit);
        // The intent is kept so result 104 can be fed back to the finance screen later.
        Intent editIntent = shadowOf(finance).peekNextStartedActivity();
        EditFinanceActivity edit = next(finance, EditFinanceActivity.class);

        click(edit, R.id.tv_submit);
        // The phone is checked before anything else, and a city cannot be chosen before a
        // province.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.lin_city);
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.tv_8phone, "13912345678");
        View form = edit.getWindow().getDecorView();
        pickRegion(form, R.id.lin_sheng, "浙江省");
        pickRegion(form, R.id.lin_city, "杭州市");
        assertEquals("浙江省 杭州市", text(edit, R.id.tv_sheng) + " " + text(edit, R.id.tv_city));
        // Another province clears the city, and its own cities are offered.
        pickRegion(form, R.id.lin_sheng, "上海市");
        assertEquals("上海市 ", text(edit, R.id.tv_sheng) + " " + text(edit, R.id.tv_city));
        click(edit, R.id.tv_submit);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pickRegion(form, R.id.lin_city, "上海市");
        assertEquals("上海市", text(edit, R.id.tv_city));

        type(edit, R.id.tv_8lianxiren, "王先生");
        type(edit, R.id.tv_ed, "50万");
        type(edit, R.id.tv_yt, "装修民宿");
        int before = API.store().finances.size();
        click(edit, R.id.tv_submit);
        // The region chooser is the latest popup here; waiting for a different one catches the
        // reply popup after the request.
        PopupWindow regions = latestPopup();
        waitFor(() -> latestPopup() != regions);
        assertEquals(before + 1, API.store().finances.size());
        Map<String, String> row = API.store().finances.get(before);
        // city_id 310100 comes from the city picked last (上海市); the fields are joined with "|" so
        // a single assert checks the whole row.
        assertEquals("王先生|13912345678|50万|装修民宿|310100|" + u.user_id,
                String.join("|", row.get("name"), row.get("mobile"), row.get("quota"), row.get("use"), row.get("city_id"), row.get("user_id")));
        assertEquals("提交成功", text(latestPopup().getContentView(), R.id.tv_pop3));
        latestPopup().getContentView().findViewById(R.id.tv_3sure).performClick();
        assertTrue(edit.isFinishing());
        // Result 104 from the form closes the finance screen as well.
        assertEquals(104, shadowOf(edit).getResultCode());
        shadowOf(finance).receiveResult(editIntent, 104, null);
        assertTrue(finance.isFinishing());
    }
}
