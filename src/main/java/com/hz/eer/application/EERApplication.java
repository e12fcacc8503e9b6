/*
 * Sets up app-wide services when the process starts and holds static state that other screens read
 * and write. onCreate loads the saved user name, starts JPush and stores its registration id,
 * configures ImageLoader when external storage exists, and finally registers this object for AMap
 * location fixes. Each fix updates the static coordinates and region codes and copies them into
 * shared preferences. An activity list supports finishing screens in bulk, and onTerminate shuts
 * push and location down before exiting.
 */
package com.hz.eer.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.hz.eer.bean.Dept;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.FileUtils;
import com.hz.eer.utils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EERApplication extends Application implements AMapLocationListener, Runnable {

	// 设置APP 全局 LoginName
	public static String LOGIN_USERNAME;

	public static Context applicationContext;
	// 手机桌面申请数量,使用类加载初始化
	public static Map<Long, Object> applyList = new HashMap<Long, Object>();
	// 申请数量总数
	public static int APPLY_NUMBER = 0;
	// 手机剩余电量,默认值0
	public static int EBG_VALUE = 0;
	// 手机宽度
	public static int width = 0;
	// 手机高度
	public static int height = 0;
	// 系统消息总数
	public static int sysMsgCount = 0;
	// 薪资信息消息总数
	public static int wagesMsgCount = 0;
	// 招聘信息消息总数
	public static int zhaopinMsgCount = 0;
	// EER子公司,默认手机号码
	public static String DEVICE_ADDRESS = "13800000000";
	// 所有部门
	public static List<Dept> depts = new ArrayList<Dept>();
	// APP应用程序下载地址
	public static String APP_NET_DOWNLOAD_URL = "";
	// 企业详情用户权限按钮显示,默认0
	public static int opButtonDisplay = 0;
	// 招聘信息是否可编辑
	public static boolean IS_EDIT = false;
	// 招聘信息是否可删除
	public static boolean IS_DELETE = false;
	//编辑删除模块类型 1 招聘信息 2 个人中心
	public static int EDIT_DEL_MODULE_TYPE = 1;
	//发布招聘是否可编辑
	public static boolean RELEASE_JOB_IS_EDIT = false;
	//发布招聘是否可删除
	public static boolean RELEASE_JOB_IS_DELETE = false;
	//发布招聘是否可添加
	public static boolean RELEASE_JOB_IS_ADD = false;
	//定位经纬度
	public static double latitude = 0;
	
	public static double longitude = 0;
	//城市
	public static String cityCode = "";
	//县区
	public static String countyCode = "";
	//Activity 管理对象
	private List<Activity> activitys = new ArrayList<Activity>();
	@Override
	public void onCreate() {
		super.onCreate();
		
		LOGIN_USERNAME = UserManager.getUserName(this);
		// 初始化JPush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// 保存pushRigisterId
		if(!EERUtils.checkNull(UserManager.getUserRegistrationId(this))){
			UserManager.saveUserRegistrationId(this, JPushInterface.getRegistrationID(this));
		}
		
		applicationContext = getApplicationContext();
		// 判断SDcard是否存在
		if (FileUtils.isSdCard()) {
			// 创建图片缓存文件
			FileUtils.createFile(Constants.FILE_CACHE_PATH);
			File cacheDir = new File(Constants.FILE_CACHE_PATH);
			// 初始化参数对象
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.memoryCacheExtraOptions(389, 636).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
					.memoryCache(new LruMemoryCache(4 * 1024 * 1024))
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.imageDownloader(new BaseImageDownloader(getApplicationContext(), 1000 * 10, 1000 * 30))
					.writeDebugLogs().build();// Remove for release app
			// 初始化ImageLoader
			ImageLoader.getInstance().init(config);
		} else {
			// Without external storage, ImageLoader is left uninitialized.
			Toast.makeText(getApplicationContext(), "没有找到sd卡", Toast.LENGTH_SHORT).show();
		}
		this.registerLocationService();
	}
	/**
	 * 添加Activity到集合中管理
	 * @param activity
	 */
	public void addActivity(Activity activity){
		// Duplicates are ignored, so each activity appears at most once.
		if(activitys.size() == 0){
			activitys.add(activity);
		}else{
			if(!activitys.contains(activity)){
				activitys.add(activity);
			}
		}
	}
	
	/**
	 * 移除一个Activity
	 * @param activity
	 */
	public void removeActivity(Activity activity){
		// Only tracked activities are removed and finished.
		if(activitys.contains(activity)){
			activitys.remove(activity);
			activity.finish();
		}
	}
	
	/**
	 * 移除除指定activity以外的所有Activity
	 * @param activity
	 */
	public void removeNotActivity(Activity activity){
		int size=activitys.size();		
		// Matching activities are finished but stay in the list. Null entries and the given
		// activity are skipped.
		for(int i=0;i<size;i++){
			if(activitys.get(i)!=null&&activitys.get(i)!=activity){
				activitys.get(i).finish();
			}
		}
	}
	
	/**
	 * 移除所有集合中的Activity
	 */
	public void finishAll() {
		int size = activitys.size();
		// As in removeNotActivity, entries stay in the list after they are finished.
		for (int i = 0; i < size; i++) {
			if (null != activitys.get(i)) {
				activitys.get(i).finish();
			}
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// 退出时关闭所有Activity并释放推送和定位
		this.finishAll();
		JPushInterface.stopPush(EERApplication.this);
		this.stopLocation();
		System.exit(0);
	}

	/**
	 * 注册定位位置监听事件
	 */
	public void registerLocationService() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Listens with the lbs provider, passing -1 and 10 as the time and distance arguments.
		// Fixes arrive in onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationData("lbs", -1, 10, this);
	}
	
	/**
	 * These plain Location callbacks come with the listener interface and do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void run() {
	}
	
	/**
	 * Set by registerLocationService and released by stopLocation.
	 */
	private LocationManagerProxy aMapLocManager = null;
	@Override
	public void onLocationChanged(AMapLocation location) {
		if(location != null){
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String code = location.getAdCode();
			latitude = geoLat;
			longitude = geoLng;
			// Codes are padded to twelve digits: an ad code of 123456 gives countyCode
			// 123456000000 and cityCode 123400000000. A code that fails checkNull keeps the
			// previous codes, which are still written below.
			if(EERUtils.checkNull(code)){
				countyCode = code + "000000";
				cityCode = code.substring(0,4) + "00000000";
			}
			UserManager.setSharedPreferencesString(this, Constants.LOCATION_PROVINCE_SHARED, location.getProvince());
			UserManager.setSharedPreferencesString(this, Constants.LOCATION_CITY_SHARED, location.getCity());
			UserManager.setSharedPreferencesString(this, Constants.LOCATION_CITY_CODE_SHARED, cityCode);
			UserManager.setSharedPreferencesString(this, Constants.LOCATION_COUNTY_CODE_SHARED, countyCode);
			LogUtils.i("EERApplication", countyCode);
		}
	}
	
	private void stopLocation() {
        // Resetting the reference to null makes a second call do nothing.
        if (aMapLocManager != null) {
        	aMapLocManager.removeUpdates(this);
        	aMapLocManager.destory();
        }
        aMapLocManager = null;
    }
}
