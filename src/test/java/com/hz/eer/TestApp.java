package com.hz.eer;

import android.os.Environment;

import com.hz.eer.application.EERApplication;
import com.hz.eer.sqlite.base.DatabaseHelper;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    /** Robolectric calls this after every test; the app's own ends the JVM. */
    @Override
    public void onTerminate() {
    }
}
