package com.ralrodex.hostay;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.ralrodex.hostay.api.ApiServer;
import com.ralrodex.hostay.ui.fragment.ConsultHotFragment;
import com.ralrodex.hostay.utils.data.share.ShareUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: one API replacement per JVM, the app pointed at it, and helpers that act as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiServer API = Api.SERVER;

    static final class Api {
        static final ApiServer SERVER = ApiServer.start();

        static {
            System.setProperty("hostay.api", SERVER.baseUrl());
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
    }

    /** Runs the main looper until the condition holds (answers from the API arrive on the main thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
