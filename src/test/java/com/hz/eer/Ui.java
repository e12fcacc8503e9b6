package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.MainActivity;
import com.hz.eer.activity.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Drives the screens as a person would: types, clicks, idles the main looper and waits for the AsyncTask. */
public class Ui {
    /** Seed accounts of the backend replacement (stubs/server/seed.json), password 123456. */
    public static final String STAFF = "13800000001";
    public static final String SEEKER = "13800000002";

    /** From the launcher: MainActivity, then LoginActivity, log in, and return the HomeActivity reached. */
    public static HomeActivity login(String phone, String password) {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.lc_login_username, phone);
        type(login, R.id.lc_login_password, password);
        click(login, R.id.lc_login_btn);
        return next(HomeActivity.class);
    }

    /** Clicks an entry of the home screen's menu (MenuFrament) and opens the screen it starts. */
    public static <T extends Activity> T open(Activity home, int entryId, Class<T> type) {
        click(home, entryId);
        return next(type);
    }

    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("timed out");
    }

    /** Waits until the app starts an activity, and opens it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts a registered screen that no code of the app starts, as the system would: through the manifest. */
    public static <T extends Activity> T system(Class<T> type, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        ShadowToast.reset();
        v.performClick();
    }

    /** Presses and releases a key of the phone (Back, a volume key) on the screen. */
    public static void key(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the toast the screen shows after the last click and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page at the URL the app gave its WebActivity (Robolectric's WebView loads none), or "HTTP code" when not 200. */
    public static String page(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            return c.getResponseCode() != 200 ? "HTTP " + c.getResponseCode() : new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
