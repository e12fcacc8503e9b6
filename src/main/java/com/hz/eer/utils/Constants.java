/*
 * Collects the app's shared constants: server URLs built by appending fixed paths to HOST,
 * SharedPreferences file and key names, type codes for network, search, message and notice kinds,
 * extra keys for passing page data, and on-device storage paths. Everything is static. Most fields
 * are final, but the screen and location key names and the SCREEN_HEIGHT and SCREEN_WIDTH values
 * are plain static fields that any code can reassign. The HOST-based URLs and the storage paths
 * are computed once during class initialization, so later changes to the eer.host property or the
 * storage location do not reach them.
 */
package com.hz.eer.utils;

import java.io.File;

public class Constants {

    // 调试模式
    public static final boolean DEBUG = true;
    /**
     * Read from the setting eer.host; MAIN_URL, the image URLs and the other HOST-based URLs are
     * built from it. QR_URL spells out its full address. USER_IMAGE_URL is a bare path that needs
     * a host in front.
     */
    public static final String HOST = System.getProperty("eer.host", "http://app.example/eer");

    /**
     * 0失效   1有效
     */
    public static final int INVALID_CODE = 0x00;
    /**
     * Several groups below reuse the same small numbers, with 0x01 appearing in many of them, so a
     * value means something only together with the group it was taken from.
     */
    public static final int VALID_CODE = 0x01;
    /**
     * 网络类型
     */
    public static final int NETWORK_TYPE_MOBILE_2G = 0x01;
    public static final int NETWORK_TYPE_MOBILE_3G = 0x02;
    public static final int NETWORK_TYPE_MOBILE_4G = 0x03;
    public static final int NETWORK_TYPE_WIFI = 0x04;
    /**
     * No network is 0, and the connected kinds run from 1 for 2G up to 4 for Wi-Fi.
     */
    public static final int NETWORK_TYPE_NO_NETWORK = 0x00;
    public static final int VERSION_HOME = 0x01;
    public static final int VERSION_SET = 0x02;

    /**
     * 投诉，建议子页面
     */
    public static final int COMPLAINT = 0x01;
    /**
     * Selects the complaint sub-page (1) or the advice sub-page (2).
     */
    public static final int ADVICE = 0x02;
    // SharePreference名称及键值
    public static final String SHARED_PREFERENCES = "hz_reader";
    public static final String USER_PHOTO = "USER_PHOTO";
    /**
     * Key names for entries inside the SharedPreferences file named by SHARED_PREFERENCES.
     */
    public static final String IS_LOGIN = "IS_LOGIN";

    /**
     * 屏幕尺寸
     */
    public static String SCREEN_HEIGHT_SHARED = "screenHeight";
    public static String SCREEN_WIDTH_SHARED = "screenWidth";

    /**
     * 定位信息
     */
    public static String LOCATION_PROVINCE_SHARED = "provinceName";
    public static String LOCATION_CITY_SHARED = "cityName";
    public static String LOCATION_CITY_CODE_SHARED = "cityCode";
    public static String LOCATION_COUNTY_CODE_SHARED = "countyCode";

    /**
     * These start at 0 and are not final, so anything that reads them before the real screen size
     * is stored gets 0.
     */
    public static int SCREEN_HEIGHT = 0;
    public static int SCREEN_WIDTH = 0;

    /**
     * The reference screen is 720 by 1280 pixels; DensityUtils divides the goods box sizes by
     * these to get a fraction of the real screen.
     */
    public static final float HEIGHT = 1280;
    public static final float WIDTH = 720;

    /**
     * Goods box against the 720 by 1280 reference screen.
     */
    public static final float GOODS_HEIGHT = 636;
    public static final float GOODS_WIDTH = 389;

    public static final String ADD_TYPE = "addType";
    public static final String EDIT_TYPE = "editType";
    public static final String DEL_TYPE = "delType";


    /**
     * 跳转页面区分值
     */
    public static final String CUSTOMER = "customer";
    public static final String PRODUCT = "product";
    public static final String SUGGEST = "suggest";
    public static final String SUGGEST_ID = "suggest_id";
    public static final String FOOD_RECIPES = "foodRecipes";
    public static final String CULTURE = "culture";
    public static final String NOTICE = "notice";
    public static final String POST = "post";

    /**
     * 检索区分值
     */
    public static final int SEARCH_CUSTOMER = 0x01;
    public static final int SEARCH_PRODUCT = 0x02;
    public static final int SEARCH_SUGGEST = 0x03;
    public static final int SEARCH_FOOD_RECIPES = 0x04;
    public static final int SEARCH_CULTURE = 0x05;
    /**
     * Search kinds run from 1 to 6 in declaration order.
     */
    public static final int SEARCH_QUESTION_SURVER = 0x06;

    /**
     * 新增客户，产品，建议详情页面区分
     */
    public static final int CUSTOMER_BUTTON_MODIFY = 0x01;
    /**
     * Values are declared out of order: customer 1, product 2, food 3, suggestion 4, culture 5.
     */
    public static final int SUG_BUTTON_MODIFY = 0x04;
    public static final int FOOD_BUTTON_MODIFY = 0x03;
    public static final int PRODUCT_BUTTON_MODIFY = 0x02;
    public static final int CULTURE_BUTTON_MODIFY = 0x05;

    public static final String PRODUCT_IMAGES = "productImages";
    public static final String CULTURE_IMAGES = "cultureImages";


    public static final String FIRST_PIC = "FIRST_PIC";

    // 已读状态
    public static final int READ = 0x01;
    public static final int UN_READ = 0x00;

    public static final int UNTREATED = 0x00; // 未处理
    public static final int TREATED = 0x01; // 已处理

    // http state
    public static final int PROGRESS_CIRCLE = 0x01;

    // 照片保存路径 start
    public static final String SD_STORAGE_PATH = FileUtils.getSdPath()
            + File.separator + "hz" + File.separator + "eer"; // SD卡图文件存储主目录
    /**
     * Both cache folders sit under SD_STORAGE_PATH, which calls FileUtils.getSdPath when this
     * class is initialized and appends hz and eer with the platform separator.
     */
    public static final String FILE_CACHE_PATH = SD_STORAGE_PATH
            + File.separator + "cacheimg"; // 图片缓存
    public static final String FILE_CACHE_DATA_PATH = SD_STORAGE_PATH
            + File.separator + "cache"; // 数据缓存
    /**
     * This is only a folder name, not a full path, so it carries no storage root.
     */
    public static final String SD_STORAGE_PATH_WEB = "webcache"; // 网页缓存目录名
    // 照片保存路径 end


    // 公用参数 start

    /**
     * 消息通知id
     */
    public static final String OFFLINE_NOTICE = "OFFLINE_NOTICE";
    public static final String NOTICE_INFO = "NOTICE_INFO";
    /**
     * web参数
     */
    public static final String WEB_URL = "webUrl"; // 网页链接地址
    public static final String WEB_TITLE = "webTitle"; // 网页title
    public static final String WEB_TYPE = "webType"; // 网页type
    public static final String WEB_DESCRIPTION = "description"; // 描述信息
    /**
     * Role codes 1 to 3, declared out of numeric order.
     */
    public static final int ADMIN_TYPE = 0x02; // 社长
    public static final int SP_ADMIN_TYPE = 0x01; // 厅局

    public static final int DEFALUT_TYPE = 0x03; // 本人


    // 将用户name 存储 sharePreference
    public static final String LOGIN_USERNAME = "LOGIN_USERNAME";

    // JPush极光推送
    public static final String REGISTRATION_ID = "REGISTRATION_ID";
    /**
     * DeviceUtils.getUserDeviceInfo sends this under the OS_TYPE key.
     */
    public static final int OS_TYPE = 0x01; // Android 操作系统

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";


    /**
     * 公告类型
     */
    public static final int NOTICE_SYS = 0x01;
    public static final int NOTICE_DEPT = 0x02;

    /**
     * 消息通知type
     */
    public static final int MESSAGE_NOTICE = 0x01;
    /**
     * Message type codes run without gaps from 1 to 10 (0x0A).
     */
    public static final int MESSAGE_LOGIN = 0x02;
    public static final int MESSAGE_UPDATE_VERSION = 0x03;
    public static final int MESSAGE_SYSTEM = 0x04;
    public static final int MESSAGE_SALARY = 0x05;
    public static final int MESSAGE_COMPLAINT_SUGGESTION = 0x06;
    public static final int MESSAGE_FOOD_RECIPES = 0x07;
    public static final int MESSAGE_ZHAO_PIN = 0x08;
    public static final int MESSAGE_TDFK = 0x09;
    public static final int MESSAGE_ZWYQ = 0x0A;

    /**
     * 公共图片url
     */
    public static final String PUSH_IMAGE_URL = HOST + "/servlet/ReadFileServlet?modularName=push&fileName=";
    public static final String PRODUCT_IMAGE_URL = HOST + "/servlet/ReadFileServlet?modularName=pmc&fileName=";
    public static final String PRODUCT_OP_CODE = "code";
    /**
     * 用户图片url
     */
    public static final String USER_IMAGE_URL = "/servlet/ReadFileServlet?modularName=user&fileName=";


    /**
     * WEB URL
     */
    // 首页主菜单
    public static final String MAIN_URL = HOST
            + "/sysetting/mainController/main";
    // 首页欢迎界面url
    public static final String HOME_PAGE_CONTENT_URL = HOST + "/apps/homepageContent.html";

    // 单点登录
    public static final String URL = HOST
            + "/sysetting/ssoController/sso";
    // 公告详情
    public static final String NOTICE_DETAIL_WEB_URL = HOST + "/apps/afficheDetail.html";
    // 食谱详情
    public static final String FOOD_REPICES_DETAIL_WEB_URL = HOST + "/apps/foodRecipesDetail.html";

    // 问卷调查详情
    public static final String QS_DETAIL_WEB_URL = HOST + "/wenjuan.html";

    // 系统消息Detail
    public static final String SYS_MESSAGE_DETAIL_WEB_URL = HOST + "/apps/messageDetail.html";
    // 规章制度url
    public static final String RULES_REGULATIONS_WEB_URL = HOST + "/apps/factoryRegulationsList.html";
    // ISO url
    public static final String ISO_WEB_URL = HOST + "/apps/factoryISOList.html";
    // 系统文件url
    public static final String SYSTEM_WEB_URL = HOST + "/apps/factorySystemList.html";
    // 轻松一刻
    public static final String RELAXED_MOMENT_WEB_URL = HOST + "/apps/relaxedMomentList.html";
    // 招聘信息详情webview
    public static final String RECRUITING_PARTY_JOB_DETAIL_WEB_URL = HOST + "/apps/positionDetail.html";
    // 简历投递-职位详情
    public static final String RESUME_JOB_DETAIL_WEB_URL = HOST + "/apps/jobDetail.html";
    // 简历投递-邀请面试详情
    public static final String RESUME_INVITE_DETAIL_WEB_URL = HOST + "/apps/inviteDetail.html";
    // 简历投递-简历预览
    public static final String RESUME_PREVIEW_WEB_URL = HOST + "/apps/jlPreview.html";

    // app下载二维码尺寸，像素
    public static final int QR_WIDTH = 120;
    /**
     * The QR code is square, 120 by 120 pixels.
     */
    public static final int QR_HEIGHT = 120;
    public static final  String QR_URL="http://m.apk.hiapk.com/appinfo/com.hz.eer/1/4";

    // 上传图片类型（服务器存入相应文件夹）
    public static final int UPLOAD_USER_FOLDER = 1;

    /**
     * 工资单详情url
     */
    public static final String SALARY_DETAIL_WEB_URL = HOST + "/apps/salaryBillDetail.html";

    //简历itemType区分
    public static final int WORK_EXP=0x09;

    //简历收藏区分种类
    public static final int RESUME_COLLECTION=0x07;
    /**
     * Resume item type codes take 7 to 9 together with WORK_EXP. CmdType has an unrelated
     * RESUME_COLLECTION of 0x1D, so check which class a static import refers to.
     */
    public static final int RELEASE_JOB=0x08;

    // 公用参数 end

    public static final int PAGESIZE = 10; // 查询记录数
}
