/*
 * File-system helpers for external storage checks, directory creation, recursive file removal, and
 * a full cache wipe. clearCache empties several ACache stores, the file cache directory, the image
 * loader's memory cache, and web view databases. It then writes the user record it read at the
 * start back through UserManager.
 */
package com.hz.eer.utils;

import android.content.Context;
import android.os.Environment;

import com.hz.eer.bean.UserInfo;
import com.hz.eer.cache.ACache;
import com.hz.eer.manager.UserManager;
import com.hz.eer.sqlite.base.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class FileUtils {

	/**
	 * 判断当前是否存在SD卡
	 * 
	 * @return
	 */
	public static boolean isSdCard() {
		// Storage counts as present only when its state is exactly MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	/**
	 * 获取当前SD卡储存的路径
	 * 
	 * @return
	 */
	public static String getSdPath() {
		File file = Environment.getExternalStorageDirectory();
		return file.toString();
	}

	/**
	 * 创建一个目录
	 * 
	 * @param path
	 */
	public static void createFile(String path) {
		// mkdirs also creates any missing parent directories. If the path already exists, nothing
		// is done.
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
	}
	
	
	/**
	 * 删除目录下的所有文件
	 * 
	 * @param path
	 */
	public static void removeFils(String path) {
		File file = new File(path);
		if (file.exists())
			deleteAllFiles(file);
	}
	
	/**
	 * Recurses into subdirectories but deletes only regular files, so the directory tree itself is
	 * left in place.
	 */
	private static void deleteAllFiles(File root) {  
        File files[] = root.listFiles();  
        if (files != null)  
            for (File f : files) {  
                if (f.isDirectory()) { // 判断是否为文件夹  
                    deleteAllFiles(f);  
                } else {  
                    if (f.exists()) { // 判断是否存在  
                        try {  
                            f.delete();  
                        } catch (Exception e) {  
                        }  
                    }  
                }  
            }  
        }  

	public static void clearCache(Context mContext){
		UserInfo userInfo = UserManager.getUserCache(mContext);
		// The per-user cache lives under the storage path plus the user name.
		String filePath = Constants.SD_STORAGE_PATH + "/" + userInfo.getUserName();
		File file = new File(filePath);
		ACache.get(file).clear();
		ACache.get("webviewCacheChromium").clear();
		ACache.get("webviewCacheChromiumStaging").clear();
		ACache.get(userInfo.getUserName()).clear();
		removeFils(Constants.FILE_CACHE_PATH);

		ImageLoader.getInstance().clearMemoryCache();

		removeFils("webcache");

		try {
			// Failures while deleting databases are only logged, so the user record is still saved
			// afterwards.
			DatabaseHelper.getInstance(mContext).deleteDatabase("webview.db");
			DatabaseHelper.getInstance(mContext).deleteDatabase("webviewCookiesChromium.db");
			DatabaseHelper.getInstance(mContext).deleteDatabase("webviewCookiesChromiumPrivate.db");
		}catch (Exception e){
			LogUtils.e("clearManager" , e.toString());
		}

		// Saves the UserInfo read before the clearing, so the user record exists again whatever
		// the clears above removed.
		UserManager.saveUserCache(mContext,userInfo);
	}
}
