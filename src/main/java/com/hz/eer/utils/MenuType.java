/*
 * Integer codes for permission menus. EERUtils appends "" to a code to form the String key it
 * looks up in the user's authority map, as with FABUZHAOPIN in the release-job checks.
 */
package com.hz.eer.utils;

public class MenuType {
    //用户权限编码
    public static final int CUSTOMER_MANAGER = 1;
    public static final int CULTURE = 2;
    public static final int NOTICE = 3;
    public static final int RESTAURANT_MENU = 4;
    public static final int PRODUCT_SHOW = 5;
    public static final int RULES = 6;
    public static final int COMPLAINT_SUGGESTION = 7;
    public static final int RELAXED_MOMENT = 8;
    public static final int MESSAGE_CENTER = 9;
    public static final int QUESTION_SURVER = 10;
    public static final int RECRUITMENT = 11;
    public static final int FABUZHAOPIN = 12;
    public static final int SHOUJIANXIANG = 13;
    public static final int SHOUCANGXIANG = 14;
}
