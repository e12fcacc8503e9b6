package com.hz.eer;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.hz.eer.application.EERApplication;
import com.hz.eer.sqlite.base.DatabaseHelper;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import stub.server.EerServer;

/**
 * The app under test: starts the backend replacement (its seed tables anew for each test) and points
 * the setting eer.host at it before the app's Constants load.
 */
public class TestApp extends EERApplication {

    @Override
    public void onCreate() {
        EerServer.shared().reset();
        // the phone has its SD card, and its database anew for each test
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        super.onCreate();
    }

    /**
     * Robolectric calls this after every test; the app's own ends the JVM. A request still running
     * (the home screen's update check) is answered here, not in the next test's set-up.
     */
    @Override
    public void onTerminate() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Ui.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
