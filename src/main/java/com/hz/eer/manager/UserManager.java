/*
 * Holds login state and per-user caches in three places: the private SharedPreferences file
 * hz_reader, the static EERApplication.LOGIN_USERNAME, and an ACache store keyed by user name.
 * saveUserCache fills all three, getUserName falls back from the static field to the preference
 * and copies the result back, and getUserCache and getUserPhoto then use that name to read ACache.
 * The screen size getters follow the same lazy pattern with Constants fields, treating 0 as not
 * yet loaded.
 */
package com.hz.eer.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.UserInfo;
import com.hz.eer.cache.ACache;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;

public class UserManager {

    /**
     * 保存用户cache
     * @param context 上下文
     * @param userInfo 用户信息
     */
    public static void saveUserCache(Context context,UserInfo userInfo) {
        // The login flag is written first; the UserInfo is then stored under USERINFO in the cache
        // for its own user name, and the name is kept both in memory and in preferences, which
        // persist across process restarts.
        setSharedPreferencesBoolean(context, "IS_LOGIN", true);
        ACache.get(userInfo.getUserName()).put("USERINFO", userInfo);
        EERApplication.LOGIN_USERNAME = userInfo.getUserName();
        setSharedPreferencesString(context, "LOGIN_USERNAME",userInfo.getUserName());
    }
    public static void saveUserPhoto(Context context,Bitmap bm) {
        // Uses the in-memory or saved name; when EERUtils.checkNull rejects it, LOGIN_USERNAME is
        // read from preferences directly.
        String userName = UserManager.getUserName(context);
        if(!EERUtils.checkNull(userName)){
            userName = UserManager.getSharedPreferencesString(context, "LOGIN_USERNAME");
        }
        // 用户头像图片缓存
        ACache.get(userName).put("USER_PHOTO", bm);

    }

    public static Bitmap getUserPhoto(Context context) {
        String userName = UserManager.getUserName(context);
        Bitmap userPhoto = null;
        // A null name skips the cache and returns null.
        if (userName!=null) {
            userPhoto = ACache.get(userName).getAsBitmap("USER_PHOTO");
        }
        return userPhoto;
    }

    /**
     * 获取用户登录状态
     * @param context 上下文
     * @return boolean 用户状态
     */
    public static boolean getUserStatus(Context context) {
        SharedPreferences loginSp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        return loginSp.getBoolean("IS_LOGIN", false);
    }

    /**
     * 获取用户名
     * @param context 上下文
     * @return String 用户名
     */
    public static String getUserName(Context context) {
        String username = EERApplication.LOGIN_USERNAME;
        // Only null triggers the preference read; a missing preference comes back as the empty
        // string, which is then kept in the static field, so later calls do not read preferences
        // again.
        if (username==null){
            username = UserManager.getSharedPreferencesString(context, "LOGIN_USERNAME");
            EERApplication.LOGIN_USERNAME = username;
        }
        return username;
    }

    /**
     * 使用缓存获取用户信息
     * @param context 上下文
     * @return UserInfo 用户信息
     */
    public static UserInfo getUserCache(Context context) {
        String userName = UserManager.getUserName(context);
        UserInfo userInfo = null;
        // Stays null when no name is known; otherwise it holds the cast USERINFO entry from that
        // user's cache.
        if (userName!=null) {
            userInfo = (UserInfo) ACache.get(userName).getAsObject("USERINFO");
        }
        return userInfo;
    }

    /**
     * 保存极光用户唯一标识
     * @param context 上下文
     * @param registrationId 消息唯一标识id
     */
    public static void saveUserRegistrationId(Context context,String registrationId) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("REGISTRATION_ID",registrationId);
        // commit writes synchronously; its boolean result is ignored here.
        editor.commit();

    }

    /**
     * 获取极光用户唯一标识
     * @param context 上下文
     * @return String 极光用户id
     */
    public static String getUserRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        // Returns the empty string when no registration id has been saved.
        return sp.getString("REGISTRATION_ID","");
    }

    /**
     * 获取手机屏幕宽度
     * @param context 上下文
     * @return int 屏幕宽度
     */
    public static int getSharedScreenWidth(Context context) {
        // 0 means not yet loaded, so a stored width of 0, or none at all, makes every call read
        // preferences again.
        if (Constants.SCREEN_WIDTH==0){
            Constants.SCREEN_WIDTH = getSharedPreferencesInt(context, Constants.SCREEN_WIDTH_SHARED);
        }
        return Constants.SCREEN_WIDTH;
    }

    /**
     * 获取手机屏幕高度
     * @param context 上下文
     * @return int 屏幕高度
     */
    public static int getSharedScreenHeight(Context context) {
        // Same lazy load as the width, keyed by Constants.SCREEN_HEIGHT_SHARED.
        if (Constants.SCREEN_HEIGHT==0) {
            Constants.SCREEN_HEIGHT = getSharedPreferencesInt(context, Constants.SCREEN_HEIGHT_SHARED);
        }
        return Constants.SCREEN_HEIGHT;
    }

    /**
     * 保存字符串值
     * @param context
     * @param key
     * @param value
     */
    public static void setSharedPreferencesString(Context context,String key,String value) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    /**
     *  保存布尔值
     * @param context 上下文
     * @param key 键
     * @param value 值
     */
    public static void setSharedPreferencesBoolean(Context context,String key,boolean value) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    /**
     * 保存整数值
     * @param context
     * @param key
     * @param value
     */
    public static void setSharedPreferencesInt(Context context,String key,int value) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * 获取字符串值
     * @param context
     * @param key
     * @return
     */
    public static String getSharedPreferencesString(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        // Missing keys return the empty string, not null.
        return sp.getString(key,"");
    }

    /**
     * 获取布尔值
     * @param context
     * @param key
     * @return
     */
    public static boolean getSharedPreferencesBoolean(Context context,String key) {
        SharedPreferences loginSp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        // Missing keys return false.
        return loginSp.getBoolean(key, false);
    }

    /**
     * 获取整数值
     * @param context
     * @param key
     * @return
     */
    public static int getSharedPreferencesInt(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("hz_reader",Context.MODE_PRIVATE);
        // Missing keys return 0, which the screen size getters treat as not loaded.
        return sp.getInt(key,0);
    }
}
