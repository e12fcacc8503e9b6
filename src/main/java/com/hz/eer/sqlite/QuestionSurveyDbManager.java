/*
 * Saves and reads questionnaire records in QUESTION_SURVEY_INFO through DatabaseUtils, with each
 * public method wrapping one open/close transaction. insert maps seven bean fields to columns
 * through setContentValues. selectAll and selectOne read rows back with getQuestionSurver over the
 * eight columns from getFields, id included. The where and order strings are raw SQL with no bound
 * arguments.
 */
package com.hz.eer.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.hz.eer.bean.QuestionSurver;

import java.util.ArrayList;
import java.util.List;

public class QuestionSurveyDbManager {
	private DatabaseUtils dbUtils;

	public QuestionSurveyDbManager(Context mContext) {
		dbUtils=new DatabaseUtils(mContext);
	}

	/**
	 * 删除
	 */
	public void delete(String where) {
		dbUtils.open();
		dbUtils.delete("QUESTION_SURVEY_INFO", where);
		dbUtils.close();		
	}
	
	public void insert(QuestionSurver questionSurver) {
		dbUtils.open();
		dbUtils.insert("QUESTION_SURVEY_INFO", setContentValues(questionSurver));
		dbUtils.close();		
	}

	/**
	 * No id is written; the seven values come straight from the bean's getters.
	 */
	private ContentValues setContentValues(QuestionSurver questionSurver) {
		ContentValues infos=new ContentValues();
		infos.put("identify",questionSurver.getIdentify());
		infos.put("creationTime",questionSurver.getCreationTime());
		infos.put("effectiveTime",questionSurver.getEffectiveTime());
		infos.put("wenjuanTitle",questionSurver.getWenjuanTitle());
		infos.put("wenjuanType",questionSurver.getWenjuanType());
		infos.put("empName",questionSurver.getEmpName());
		infos.put("wenjuanTypeName",questionSurver.getWenjuanTypeName());
		return infos;
	}

	/**
	 * desc is the ORDER BY text and may be null. The list is empty when no row matches.
	 */
	public List<QuestionSurver> selectAll( String where,String desc) {
		List<QuestionSurver> infos=new ArrayList<QuestionSurver>();
		dbUtils.open();
		Cursor cursor = dbUtils.findAll("QUESTION_SURVEY_INFO", getFields(),where,desc);
		while (cursor.moveToNext()) {
			infos.add(getQuestionSurver(cursor));
		}
		cursor.close();
		dbUtils.close();		
		return infos;
	}
	
	
	/**
	 * With no match this returns a new, empty QuestionSurver, not null. When several rows match,
	 * the loop overwrites infos each time, so the last row wins.
	 */
	public QuestionSurver selectOne( String where) {
		QuestionSurver infos=new QuestionSurver();
		dbUtils.open();
		Cursor cursor = dbUtils.findId("QUESTION_SURVEY_INFO", getFields(),where);
		// findId already positioned the cursor on the first row
		if (cursor.getCount() > 0) {
			do {
				infos=getQuestionSurver(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbUtils.close();		
		return infos;
	}

	private QuestionSurver getQuestionSurver(Cursor cursor) {
		QuestionSurver questionSurver=new QuestionSurver();
		// id is read as a string, and every other column is also read as text.
		questionSurver.setId(cursor.getString (cursor.getColumnIndex("id")));
		questionSurver.setIdentify(cursor.getString (cursor.getColumnIndex("identify")));
		questionSurver.setWenjuanTitle(cursor.getString (cursor.getColumnIndex("wenjuanTitle")));
		questionSurver.setCreationTime(cursor.getString (cursor.getColumnIndex("creationTime")));
		questionSurver.setEffectiveTime(cursor.getString (cursor.getColumnIndex("effectiveTime")));
		questionSurver.setWenjuanType(cursor.getString (cursor.getColumnIndex("wenjuanType")));
		questionSurver.setEmpName(cursor.getString (cursor.getColumnIndex("empName")));
		questionSurver.setWenjuanTypeName(cursor.getString (cursor.getColumnIndex("wenjuanTypeName")));
		return questionSurver;
	}

	/**
	 * 获得字段数组
	 */
	public String[] getFields() {
		 // Must contain each column getQuestionSurver reads, since it looks them up by name.
		 String [] strings={ "id",
				 				"identify",
				 				"wenjuanTitle",
				 				"creationTime",
				 				"effectiveTime",
				 				"wenjuanType",
				 				"empName",
				 				"wenjuanTypeName"
		};
		return strings;
	}
}
