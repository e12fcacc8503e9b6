/*
 * Reads the active network from ConnectivityManager to report whether the device is connected and
 * which kind of link it uses, as Constants network-type codes.
 */
package com.hz.eer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class WifiUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns no-network when disconnected, wifi for Wi-Fi, and for mobile links maps the radio
     * subtype to 2G, 3G or 4G; any other link type, such as Ethernet, is also reported as no
     * network.
     */
    public static int getCurrentNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return Constants.NETWORK_TYPE_NO_NETWORK;
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return Constants.NETWORK_TYPE_WIFI;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
            return Constants.NETWORK_TYPE_NO_NETWORK;
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return Constants.NETWORK_TYPE_MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return Constants.NETWORK_TYPE_MOBILE_4G;
        // Any subtype not listed above, including unknown ones, is reported as 3G.
        default:
            return Constants.NETWORK_TYPE_MOBILE_3G;
        }
    }
}
