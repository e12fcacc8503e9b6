/*
 * Wraps a writable SQLiteDatabase from the shared DatabaseHelper in one transaction for the table
 * managers. Calls must run open, then the insert, delete, update or query methods, then close;
 * before open or after close, sDatabase is null. close always marks the transaction successful, so
 * every change made between open and close is committed together. Cursors from the query methods
 * should be read and closed before close, as each manager here does.
 */
package com.hz.eer.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hz.eer.sqlite.base.DatabaseHelper;

public class DatabaseUtils {
	private DatabaseHelper dHelper;
	private SQLiteDatabase sDatabase;
	private Context mContext;

	public DatabaseUtils(Context context) {
		mContext=context;
	}
	/**
	 * 打开数据库并开启事务
	 * @return
	 */
	public DatabaseUtils open() {

		dHelper = DatabaseHelper.getInstance(mContext);
		sDatabase = dHelper.getWritableDatabase();
		// 开启事务，在close中提交
		sDatabase.beginTransaction();
		return this;
	}

	/**
	 * 插入数据
	 */
	public long insert(String tabName,ContentValues cValues) {
		 return sDatabase.insert(tabName, null,cValues);
	}
	/**
	 * 插入数据，可指定nullColumnHack
	 */
	public long insertAll(String tabName,String nullColumnHack, ContentValues cValues) {
		return sDatabase.insert(tabName,nullColumnHack, cValues);
	}

	/**
	 * 删除数据
	 */
	public boolean delete(String tableName, String where) {
		int result = sDatabase.delete(tableName, where, null);
		// Returns true only if at least one row was removed. A null where removes every row of the
		// table.
		return (result > 0) ? true : false;
	}

	/**
	 * 更新数据
	 */
	public boolean update(String tablName,String wherStri,String[] whereArgs,ContentValues cValues){
		int result=sDatabase.update(tablName, cValues, wherStri,whereArgs);
		return result>0?true:false;
	}
	
	/**
	 * 按条件去重查找，游标移到第一条
	 */
	public Cursor findId(String tabName,String fields[],String where){
		// The query is DISTINCT, and the cursor is moved to the first row, so callers read the
		// current row before calling moveToNext.
		Cursor cursor=sDatabase.query(true, tabName, fields, where,null,null,null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * 查找
	 */
	public Cursor findAll(String tabNam,String []fields,String selection,String orderBy){	
		// No selection arguments are bound, so selection must hold its own literal values; orderBy
		// may be null for table order.
		return sDatabase.query(tabNam, fields, selection,null, null, null,orderBy);
	}
	
	/**
	 * sql查询
	 */
	public Cursor sqlFindAll(String sql,String []selectionArgs){
		// selectionArgs are bind values for the ? placeholders in sql, not column names. Pass null when
		// there are none.
		return sDatabase.rawQuery(sql,selectionArgs);
	}

	/**
	 * 提交事务并关闭数据库
	 */
	public void close() {
		// This runs unconditionally, so closing always commits whatever ran since open.
		sDatabase.setTransactionSuccessful();
		sDatabase.endTransaction();//关闭事务
		
		//关闭Database
		dHelper.close();
		dHelper = null;
		sDatabase = null;
	}

}
