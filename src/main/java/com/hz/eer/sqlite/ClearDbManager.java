/*
 * Deletes every MESSAGE_INFO row whose identify equals the cached user's name, in one
 * DatabaseUtils transaction. The name is quoted with sqlEscapeString before it goes into the where
 * clause.
 */
package com.hz.eer.sqlite;

import android.content.Context;

import com.hz.eer.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：清除数据库数据,目前只清除消息表
 */
public class ClearDbManager {
	
	private DatabaseUtils dbUtils;
	private Context mContext;
	
	public static List<String> goodString = new ArrayList<String>();
	
	public ClearDbManager(Context mContext) {
		dbUtils=new DatabaseUtils(mContext);
		this.mContext = mContext;
	}
	
	/**
	 * 删除用户的所有消息
	 */
	public void deleteAll(){
		dbUtils.open();
		String where = "identify = "+ android.database.DatabaseUtils.sqlEscapeString(String.valueOf(UserManager.getUserCache(mContext).getUserName()));
		dbUtils.delete("MESSAGE_INFO", where);
		dbUtils.close();		
	}

}
