package com.hz.eer;

import android.os.Environment;

import com.hz.eer.application.EERApplication;

import org.robolectric.shadows.ShadowEnvironment;

import stub.server.EerServer;

/**
 * The app under test: starts the backend replacement (its seed tables anew for each test) and points
 * the setting eer.host at it before the app's Constants load.
 */
public class TestApp extends EERApplication {

    @Override
    public void onCreate() {
        EerServer.shared().reset();
        // the phone has its SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }

    /** Robolectric calls this after every test; the app's own ends the JVM. */
    @Override
    public void onTerminate() {
    }
}
