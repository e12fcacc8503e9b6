/*
 * Static helpers for the app: lenient conversion of loose values to strings and numbers, date
 * parsing and formatting, weekday and code-to-label lookups, and permission checks. The permission
 * checks read the authority map and role type from UserManager's cached user. For role type 3 and
 * above, checkAuthority asks isAuthority whether a menu entry exists before getAuthority reads it.
 * inServiceStaffRoleCheck stores its results in static flags on EERApplication.
 */
package com.hz.eer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.application.EERApplication;
import com.hz.eer.manager.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class EERUtils {

    /**
     * Returns "" for null or the empty string, otherwise the trimmed toString(). A whitespace-only
     * string also ends up as "".
     */
    public static String getStr(Object obj){
        String str="";
        if(obj == null || "".equals(obj)){
            str="";
        }else{
            str=obj.toString().trim();
        }
        return str;
    }

    /**
     * Returns true only when the value has non-blank text, so "  " gives false and " a" gives
     * true.
     */
    public static boolean checkNull(Object str){
        boolean _flag=false;
        if(str==null ||"".equals(str.toString().trim())){
            _flag=false;
        }else {
            _flag=true;
        }
        return _flag;
    }
    /**
     * Goes through getStr, so surrounding spaces are trimmed first (" 42 " gives 42). Null, empty
     * or non-numeric input falls back to 0.
     */
    public static long getLong(Object obj){
        long lnNumber=0;
        try{
            lnNumber=Long.parseLong(getStr(obj));
        }catch(Exception _e){
            lnNumber=0;
        }
        return lnNumber;
    }

    /**
     * Uses obj+"", so null becomes "null", fails to parse and yields 0.
     */
    public static double getDouble(Object obj){
        double d=0;
        try{
            d=Double.parseDouble(obj+"");
        }catch(Exception e){
            d=0;
        }
        return d;
    }

    /**
     * No trimming happens here and Integer.parseInt rejects spaces, so " 7" yields 0, as do null
     * and overflow.
     */
    public static int getInteger(Object obj){
        int d=0;
        try{
            d=Integer.parseInt(obj+"");
        }catch(Exception e){
            d=0;
        }
        return d;
    }

    /**
     * The input must match yyyy-MM-dd or a ParseException reaches the caller. Only one DAY_OF_WEEK
     * check can match, so exactly one label is appended.
     */
    public static String getWeek(String pTime) throws ParseException {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Week += "星期天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "星期六";
        }
        return Week;
    }

    /**
     * Returns null for null input, text that fails to parse, or an invalid pattern, since every
     * exception is swallowed.
     */
    public static Date formatStrToDate(Object oDate, String dateFormat) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            if (oDate != null)
                date = sdf.parse(oDate.toString());
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * When parsing fails, the null date throws inside the try and 0 is returned.
     */
    public static long formatStringTimeMillis(String formatTiem,String dateFormat){
        long l=0;
        try {
            Date date=formatStrToDate(formatTiem,dateFormat);
            l=date.getTime();
        }catch (Exception e){
        }
        return l;
    }

    /**
     * Returns null for a null date or an invalid pattern.
     */
    public static String formatDateToStr(Date oDate, String dateFormat) {
        String str = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            if (oDate != null)
                str = sdf.format(oDate);
        } catch (Exception e) {
        }
        return str;
    }


    /**
     * True only when the cached authority map is non-empty and holds a non-empty entry for
     * menuType.
     */
    public static boolean isAuthority(String menuType,Context context){
        Map<String,Map<String,Object>> map= UserManager.getUserCache(context).getAuthoritys();
        if(map!=null&&map.size()>0){
            Map<String,Object> m=map.get(menuType);
            if(m!=null&&m.size()>0){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Does not check for null, so callers should confirm the entry with isAuthority first.
     */
    public static Map<String,Object> getAuthority(String menuType,Context context){
        return UserManager.getUserCache(context).getAuthoritys().get(menuType);

    }

    public  static boolean checkAuthority(String menuType,String type,Context context){
        boolean granted=false;
        //角色类型小于3的用户拥有全部权限
        if(UserManager.getUserCache(context).getRoleType()<3){
            granted=true;
        }else{
            //判断该用户是否有对应的权限菜单
            if(isAuthority(menuType,context)){//查该权限下的权限类型,增,改,删
                // The isAuthority check above makes obj non-null here. Only a Boolean TRUE under
                // the type key grants access, so a string "true" does not.
                Map<String,Object> obj=getAuthority(menuType,context);
                // A menu entry without the type key denies it.
                granted=Boolean.TRUE.equals(obj.get(type));
            }else{
                granted=false;
            }
        }
        return granted;
    }

    /**
     * Maps codes "1" to "6" to fixed labels. Null or any other code gives "".
     */
    public static String getEducationalBackground(String str){
        String code = getStr(str);
        return code.equals("1")?"初中" : code.equals("2")?"中技" : code.equals("3")?"高中" : code.equals("4")?"中专" : code.equals("5")?"大专" : code.equals("6")?"本科":"";
    }

    /**
     * Calls equals on str directly, so str must be non-null. Unknown codes give "".
     */
    public static String getPositionStr(String str){
        return str.equals("1")?"全职" : str.equals("2")?"兼职" : str.equals("3")?"实习":"";
    }

    /**
     * The menu code is turned into a String key (12 becomes "12") to match the authority map. As a
     * side effect, the three release-job flags are set for later readers.
     */
    public static boolean inServiceStaffRoleCheck(Context context){
        EERApplication.RELEASE_JOB_IS_DELETE=checkAuthority(MenuType.FABUZHAOPIN + "", "delType", context);
        EERApplication.RELEASE_JOB_IS_EDIT=checkAuthority(MenuType.FABUZHAOPIN + "", "editType", context);
        EERApplication.RELEASE_JOB_IS_ADD=checkAuthority(MenuType.FABUZHAOPIN + "", "addType", context);

        return EERApplication.RELEASE_JOB_IS_DELETE&&EERApplication.RELEASE_JOB_IS_EDIT&&EERApplication.RELEASE_JOB_IS_ADD;
    }

    /**
     * 角标显示未读数，为0时隐藏
     */
    public static void showNumber(View frame, int count){
        // The count text is still set when the badge is hidden. The frame must contain a TextView
        // with id number.
        frame.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((TextView) frame.findViewById(R.id.number)).setText(String.valueOf(count));
    }


}
