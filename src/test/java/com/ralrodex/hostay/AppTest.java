package com.ralrodex.hostay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrodex.hostay.api.ApiServer;
import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.customer.PickerScrollView;
import com.ralrodex.hostay.customer.PullToRefresh;
import com.ralrodex.hostay.ui.fragment.ConsultHotFragment;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.data.share.ShareUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: one API replacement per JVM, the app pointed at it, and helpers that act as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiServer API = Api.SERVER;
    private static final Random RANDOM = new Random();

    static final class Api {
        static final ApiServer SERVER = ApiServer.start();

        static {
            System.setProperty("hostay.api", SERVER.baseUrl());
        }
    }

    /**
     * The device's geocoder for tests that need one (Robolectric's keeps its results per instance, the stand-ins make a
     * new Geocoder per request): every address lies at 30.25, 120.12 and every position in the city {@code locality};
     * {@code asked} is the last address looked up.
     */
    @Implements(Geocoder.class)
    public static class TestGeocoder {
        static String locality, asked;

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            asked = name;
            Address a = new Address(Locale.CHINA);
            a.setLatitude(30.25);
            a.setLongitude(120.12);
            listener.onGeocode(Collections.singletonList(a));
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(locality);
            listener.onGeocode(Collections.singletonList(a));
        }
    }

    /**
     * The app keeps its preferences, and FileProvider its roots, in statics, while Robolectric gives each test a new
     * application: let the next test's application bind its own (so each test starts logged out). The hot news page is
     * one fragment per process that the app gets back once its MainActivity is destroyed; tests leave their activities
     * alive, so let the next test's MainActivity have a new one (not one still bound to an earlier test's activity).
     */
    @After
    public void forgetStatics() throws ReflectiveOperationException {
        for (String name : new String[]{"mSharedPreferences", "editor"}) {
            Field field = ShareUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field hotNews = ConsultHotFragment.class.getDeclaredField("instance");
        hotNews.setAccessible(true);
        hotNews.set(null, null);
        TestGeocoder.locality = TestGeocoder.asked = null;
    }

    /** Runs the main looper until the condition holds (answers from the API arrive on the main thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs what the app has posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- users and the API

    /** A phone number nobody has registered yet. */
    protected static String freshMobile() {
        String mobile;
        do {
            mobile = String.format("139%08d", RANDOM.nextInt(100000000));
        } while (API.store().userByMobile(mobile) != null);
        return mobile;
    }

    /** Registers a user with a fresh number through the API (password 123456) and keeps its login on the device. */
    protected static Store.User newUser() {
        String mobile = freshMobile();
        post("/base/getVerify", "mobile", mobile, "verify_type", "1");
        post("/user/register", "mobile", mobile, "password", "123456", "verify", API.store().code(mobile, "1"));
        post("/user/login", "mobile", mobile, "password", "123456");
        Store.User u = API.store().userByMobile(mobile);
        logIn(u);
        return u;
    }

    /** Keeps this user's login on the device, as LoginActivity does. */
    protected static void logIn(Store.User u) {
        User user = new User();
        user.setToken(u.token);
        user.setUser_id(u.user_id);
        ShareManager.getInstance().saveUser(user);
    }

    /** A copy of sell listing 1 (not recommended) put straight into the store under a new id, these fields changed. */
    protected static Map<String, String> addSell(String... fieldsAndValues) {
        Store store = API.store();
        synchronized (store) {
            Map<String, String> row = new LinkedHashMap<>(store.listing("sell", "1"));
            long max = 0;
            for (Map<String, String> r : store.sells) {
                max = Math.max(max, Long.parseLong(r.get("sell_id")));
            }
            row.put("sell_id", String.valueOf(max + 1));
            row.put("is_recommend", "0");
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            store.sells.add(row);
            return row;
        }
    }

    /** Fills in the login form with this number and password, taps 登录 and waits until the form has closed. */
    protected static void logInThrough(Activity login, String mobile, String password) {
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pass, password);
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
    }

    /** Posts a form to the API replacement as the app does; checks that it succeeded and returns the answer. */
    protected static JsonObject post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(API.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonObject json = new Gson().fromJson(answer, JsonObject.class);
                assertEquals(answer, 1, json.get("status").getAsInt());
                return json;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The dispatcher that runs the app's requests (HttpRequest's client). */
    protected static Dispatcher requests() {
        try {
            Field client = HttpRequest.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Does the action as if the network were down: the requests it starts get no answer and fail. */
    protected static void offline(Runnable action) {
        synchronized (API.store()) {
            action.run();
            requests().cancelAll();
        }
        waitFor(() -> requests().runningCallsCount() == 0);
        idle();
    }

    // ---------------------------------------------------------------- screens

    /** Checks that the activity started this screen next (newest first) and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity's fragment of this type. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The system answers the activity's pending permission request (the app asks for one at a time). Returns the
     * screen the app opened right after asking, if any (started activities are taken newest first).
     */
    protected static Intent answerPermissions(Activity activity, int result) {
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
        idle();
        return opened;
    }

    /** The call dialog shows the number; confirming starts the call. */
    protected static void confirmCall(Activity activity, String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("拨打电话：" + number, text(dialog.getWindow().getDecorView(), R.id.tv_dialog_call_phone));
        assertTrue(dialog.findViewById(R.id.tv_dialog_call_confirm).performClick());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** The popup window shown last (it may have been closed since). */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ---------------------------------------------------------------- views

    /** Types the text into the field with this id under root (or on the screen). */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Taps the view (or the one with this id), which must react, and lets the app run. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** The text of the view with this id under root (or on the screen). */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts the user sees under view (view itself included, lists nested in it left out), in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (!(child instanceof RecyclerView)) out.addAll(texts(child));
        }
        return out;
    }

    /** The first view of this type under view (view itself included), or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The row at this adapter position, the list laid out at full height first. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the entry of the Me tab's grid with this name. */
    protected static void clickNav(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = row(grid, i);
            if (name.equals(text(cell, R.id.tv_nvtitle))) {
                click(cell);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Taps the item of the list whose text (R.id.tv_simple) is this. */
    protected static void tapItem(RecyclerView list, String name) {
        list.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView item = row(list, i).findViewById(R.id.tv_simple);
            if (item.getText().toString().equals(name)) {
                click(item);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Picks the row with this name from the bottom list that the form row opens. */
    protected static void choose(View form, int rowId, String name) {
        PopupWindow before = latestPopup();
        click(form, rowId);
        assertTrue(latestPopup() != before && latestPopup().isShowing());
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.rv_pop);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tapItem(list, name);
    }

    /** The names the bottom list of this form row offers; the list is closed again. */
    protected static List<String> choices(View form, int rowId) {
        click(form, rowId);
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.rv_pop);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_simple));
        }
        latestPopup().dismiss();
        return names;
    }

    /** Taps a region row, waits for the wheel, turns it to the entry with this name and taps 完成. */
    protected static void pickRegion(View form, int rowId, String name) {
        PopupWindow before = latestPopup();
        click(form, rowId);
        waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        View content = latestPopup().getContentView();
        PickerScrollView wheel = content.findViewById(R.id.pickerscrlllview);
        for (int i = 0; !wheel.getCurrentPicks().getShowConetnt().equals(name); i++) {
            wheel.setSelected(i);
        }
        click(content, R.id.tv_complite);
    }

    /** Drags the list down at its top (refresh) or up at its end (load more), then waits for the toast (if any). */
    protected static void pull(RecyclerView list, boolean down, String toast) {
        PullToRefresh frame = (PullToRefresh) list.getParent();
        idle();
        list.scrollToPosition(down ? 0 : Math.max(0, list.getAdapter().getItemCount() - 1));
        idle();
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f, dy = (down ? 1 : -1) * frame.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        ShadowToast.reset();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        if (toast != null) waitForToast(toast);
    }
}
