/*
 * Gathers device identifiers and properties and bundles them into a map: model, OS release, MAC
 * address, carrier code, IMEI, IMSI, network type, push registration id and OS type. The IMEI,
 * IMSI and MAC lookups keep their result in a static field, so the hardware is normally queried
 * once per process. IMEI and IMSI return "0" when the phone-state permission is missing or the
 * lookup throws. getIMEI falls back to getMACAddress, which in turn falls back to reading the
 * network interfaces directly.
 */
package com.hz.eer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {
    public static final String TAG = DeviceUtils.class.getName();


    /**
     * = Build.MODEL
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * = Build.VERSION.RELEASE
     */
    public static String getSDKVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * This is a per-process cache where empty means not yet read; a stored "0" is kept, so later
     * calls never retry.
     */
    private static String imei = "";

    public static String getIMEI(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        int permissionResult = context
                .checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // When the telephony service or its device id is missing, the MAC address is used
                // as the identifier.
                if (tm != null && tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                } else {
                    imei = getMACAddress(context);
                }

                if (TextUtils.isEmpty(imei)) {
                    imei = "0";
                }
                return imei;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the permission is missing or a lookup threw; this "0" is returned without
        // being cached, so the next call tries again.
        return "0";
    }

    private static String imsi = ""; // 移动用户标识

    public static String getIMSI(Context context) {
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        int permissionResult = context
                .checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The guard tests the device id, not the subscriber id. When the device id is null
                // the cache stays empty, and the method returns an empty string instead of "0".
                if (tm != null && tm.getDeviceId() != null) {
                    imsi = tm.getSubscriberId();
                    if (TextUtils.isEmpty(imsi)) {
                        imsi = "0";
                    }
                }
                return imsi;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    private static String MACAddress = "";

    /**
     * Integer.toHexString sign-extends a byte, so -1 becomes ffffffff; padding with 00 and keeping
     * the last two characters yields FF, while 0x0A becomes 00A and then 0A.
     */
    private static String getMAChex(byte b) {
        String s = "00" + Integer.toHexString(b).toUpperCase();
        int len = s.length();
        return s.substring(len - 2, len);
    }

    /**
     * Tries the Wi-Fi connection info first when ACCESS_WIFI_STATE is granted, then the network
     * interfaces; only a non-empty result is cached.
     */
    public static String getMACAddress(Context context) {
        if (!TextUtils.isEmpty(MACAddress)) {
            return MACAddress;
        }
        int permissionResult = context
                .checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            try {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    String address = info.getMacAddress();
                    if (address != null && address.length() > 0) {
                        MACAddress = address;
                        return address;
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        String address = getHardwareAddress();
        if (address == null || address.length() <= 0) {
            // 默认值不缓存，下次调用时重新获取
            return "00-00-00-00-00-00";
        }
        MACAddress = address;
        return address;
    }

    /**
     * Looks up getHardwareAddress by reflection and returns the first interface whose result is a
     * byte array, formatted as two-digit uppercase hex pairs joined by '-'. Interfaces that return
     * null are skipped. An empty array makes the last-byte index -1, and the resulting exception
     * is caught, so the method returns an empty string.
     */
    public static String getHardwareAddress() {
        String hardwareAddress = "";
        try {
            Enumeration<?> enumer = NetworkInterface.getNetworkInterfaces();
            if (enumer != null) {
                Class<?> cls = Class.forName("java.net.NetworkInterface");
                Method method = cls.getMethod("getHardwareAddress",
                        new Class[]{});
                while (enumer.hasMoreElements()) {
                    NetworkInterface net = (NetworkInterface) enumer
                            .nextElement();
                    Object obj = method.invoke(net, new Object[]{});
                    if (obj instanceof byte[]) {
                        byte[] binary = (byte[]) obj;
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < binary.length - 1; i++) {
                            sb.append(getMAChex(binary[i]));
                            sb.append("-");
                        }
                        sb.append(getMAChex(binary[binary.length - 1]));
                        hardwareAddress = sb.toString();
                        return hardwareAddress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hardwareAddress;
    }

    /**
     * Maps the subscriber id prefix to a code: two prefixes give 1, one gives 2, one gives 3, and
     * anything else gives 4. A null subscriber id or a refused permission throws inside the try
     * block and also yields 4.
     */
    public static int getProviders(Context mcontext) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mcontext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            System.out.println(IMSI);

            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                return 1;
            } else if (IMSI.startsWith("46001")) {
                return 2;
            } else if (IMSI.startsWith("46003")) {
                return 3;
            } else {
                return 4;
            }
        } catch (Exception e) {
            return 4;
        }
    }

    /**
     * 获取用户设备信息
     */
    public static Map<String, Object> getUserDeviceInfo(Context context) {
        // Values mix strings and integers. MAC_ADDRESS is read before IMEI, so when getIMEI falls
        // back to the MAC address it can reuse the value cached here. REGISTRATION_ID is fetched
        // from the JPush SDK on each call.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("DEVICE_VERSION", DeviceUtils.getSDKVersion());// 设备版本
        body.put("MAC_ADDRESS", DeviceUtils.getMACAddress(context));
        body.put("DEVICE_NAME", DeviceUtils.getModel());
        body.put("CARRIER", getProviders(context));
        body.put("IMEI", getIMEI(context));

        int netWorkType = WifiUtils.getCurrentNetWorkType(context);
        body.put("NET_TYPE", netWorkType);
        body.put("IMSI", getIMSI(context));
        body.put("REGISTRATION_ID", JPushInterface.getRegistrationID(context));
        body.put("OS_TYPE", Constants.OS_TYPE);
        return body;
    }
}
