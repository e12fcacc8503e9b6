/*
 * Keeps per-user search history in SEARCH_INFO through DatabaseUtils, with each public method
 * opening, running one statement and closing. insert writes identify, name, type and time.
 * getCounts checks whether a where matches, and selectAll, selectSearchName and findAllByType read
 * rows back, the last two returning only search names. The where, order and SQL strings are raw
 * text with no bound arguments.
 */
package com.hz.eer.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.hz.eer.bean.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoDbManager {
	private DatabaseUtils dbUtils;

	public SearchInfoDbManager(Context mContext) {
		dbUtils=new DatabaseUtils(mContext);
	}

	/**
	 * 删除
	 */
	public void delete(String where) {
		dbUtils.open();
		dbUtils.delete("SEARCH_INFO", where);
		dbUtils.close();		
	}

	/**
	 * True when at least one row matches the raw where clause.
	 */
	public boolean getCounts(String where) {
		dbUtils.open();
		Cursor cursor = dbUtils.findAll("SEARCH_INFO", getFields(),where,null);
		int count = cursor.getCount();
		cursor.close();
		dbUtils.close();
		return count>0;
	}
	
	public void insert(SearchInfo searchInfo) {
		dbUtils.open();
		dbUtils.insert("SEARCH_INFO", setContentValues(searchInfo));
		dbUtils.close();		
	}

	/**
	 * id is left out, so the stored row's id does not come from searchInfo.
	 */
	private ContentValues setContentValues(SearchInfo searchInfo) {
		ContentValues infos=new ContentValues();
		infos.put("identify",searchInfo.getIdentify());
		infos.put("searchName",searchInfo.getSearchName());
		infos.put("searchType",searchInfo.getSearchType());
		infos.put("searchTime",searchInfo.getSearchTime());
		return infos;
	}

	public List<SearchInfo> selectAll( String where,String desc) {
		List<SearchInfo> infos=new ArrayList<SearchInfo>();
		dbUtils.open();
		Cursor cursor = dbUtils.findAll("SEARCH_INFO", getFields(),where,desc);
		while (cursor.moveToNext()) {
			infos.add(getSearchInfo(cursor));
		}
		cursor.close();
		dbUtils.close();		
		return infos;
	}
	
	
	/**
	 * Runs the same query as selectAll but keeps only each row's searchName, in the same order.
	 */
	public List<String> selectSearchName( String where,String desc) {
		List<String> infos=new ArrayList<String>();
		dbUtils.open();
		Cursor cursor = dbUtils.findAll("SEARCH_INFO", getFields(),where,desc);
		while (cursor.moveToNext()) {
			infos.add(getSearchInfo(cursor).getSearchName());
		}
		cursor.close();
		dbUtils.close();		
		return infos;
	}

	/**
	 * The SQL runs with no arguments and must return a column named searchName, since the loop
	 * reads that column by name.
	 */
	public List<String> findAllByType(String sql){
		List<String> infos=new ArrayList<String>();
		dbUtils.open();
		Cursor cursor = dbUtils.sqlFindAll(sql,null);
		while (cursor.moveToNext()) {
			infos.add(cursor.getString(cursor.getColumnIndex("searchName")));
		}
		cursor.close();
		dbUtils.close();		
		return infos;
	}

	/**
	 * searchType is read as an int and id as a long; the other columns are read as text.
	 */
	private SearchInfo getSearchInfo(Cursor cursor) {
		SearchInfo searchInfo =new SearchInfo();
		searchInfo.setId(cursor.getLong (cursor.getColumnIndex("id")));
		searchInfo.setIdentify(cursor.getString (cursor.getColumnIndex("identify")));
		searchInfo.setSearchName(cursor.getString (cursor.getColumnIndex("searchName")));
		searchInfo.setSearchType(cursor.getInt (cursor.getColumnIndex("searchType")));
		searchInfo.setSearchTime(cursor.getString (cursor.getColumnIndex("searchTime")));
		return searchInfo;
	}

	/**
	 * 获得字段数组
	 */
	public String[] getFields() {
		 // Five columns, which must include every column getSearchInfo reads.
		 String [] strings={ "id",
				 				"identify",
				 				"searchName",
				 				"searchType",
				 				"searchTime"
		};
		return strings;
	}
}
