// Stand-in for the JPush push SDK (cn.jpush.android.api): no network; pushes arrive as its broadcast.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    // registration id derived from the package name and ANDROID_ID
    public static String getRegistrationID(Context context) {
        // Computed locally, so it is never empty, unlike JPush, whose registration id is assigned
        // by its server once registration completes.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
