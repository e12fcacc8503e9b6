/*
 * Stores and reads pushed messages in MESSAGE_INFO, kept apart per user by the identify column.
 * Each public method opens DatabaseUtils, runs one statement and closes it, so each call is its
 * own committed transaction. Rows are written by setContentValues and read back by getMessageInfo
 * over the columns from getFields. In these queries, type 1 marks notices and other types mark
 * messages.
 */
package com.hz.eer.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.hz.eer.bean.MessageInfo;
import com.hz.eer.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoDbManager {
	private DatabaseUtils dbUtils;
	private Context mContext;

	public MessageInfoDbManager(Context mContext) {
		dbUtils=new DatabaseUtils(mContext);
		this.mContext = mContext;
	}

	/**
	 * 删除
	 */
	public void delete(String where) {
		dbUtils.open();
		dbUtils.delete("MESSAGE_INFO", where);
		dbUtils.close();		
	}

	/**
	 * True when at least one row matches where; where is raw SQL with no bound arguments.
	 */
	public boolean getCounts( String where) {
		dbUtils.open();
		Cursor cursor = dbUtils.findAll("MESSAGE_INFO", getFields(),where,null);
		int count = cursor.getCount();
		cursor.close();
		dbUtils.close();
		return count>0;
	}
	
	public int getCount( String where, String... args) {
		dbUtils.open();
		// where is appended directly after the word where, so it must begin with its own space,
		// e.g. " identify = ?". args fill its ? placeholders in order.
		Cursor cursor = dbUtils.sqlFindAll("select id from MESSAGE_INFO where" + where, args);
		int count = cursor.getCount();
		cursor.close();
		dbUtils.close();
		return count;
	}
	
	/**
	 * Changes only isRead, on the row with this local id and identify; the update's result is not
	 * returned.
	 */
	public void update(MessageInfo info) {
		dbUtils.open();
		ContentValues infos=new ContentValues();
		infos.put("isRead", info.getIsRead());
		String where="id = ? and identify = ?";
		dbUtils.update("MESSAGE_INFO", where,new String[]{String.valueOf(info.getId()),info.getIdentify()},infos);
		dbUtils.close();
	}
	
	/**
	 * 根据jpushMsgId更新通知已读状态
	 * @param info
	 */
	public void updateNoticeByJupshMsgId(MessageInfo info) {
		dbUtils.open();
		ContentValues infos=new ContentValues();
		infos.put("isRead", info.getIsRead());
		// Any type: a tapped notification marks its own message, notice or not.
		String where=" jpushMsgId = ? and identify = ?";
		dbUtils.update("MESSAGE_INFO", where,new String[]{String.valueOf(info.getJpushMsgId()),info.getIdentify()},infos);
		dbUtils.close();
	}
	
	/**
	 * 将当前用户通知的status置为0
	 */
	public void updateNoticeStatus() {
		// Sets status to 0 on all of the current user's notices (type 1).
		dbUtils.open();
		ContentValues infos=new ContentValues();
		infos.put("status", 0);
		String where="identify = ? and type=1" ;
		dbUtils.update("MESSAGE_INFO", where,new String[]{UserManager.getUserCache(mContext).getUserName()},infos);
		dbUtils.close();
	}
	
	/**
	 * 将当前用户非通知消息中该分类的status置为0
	 */
	public void updateMessageStatus(String typeSql) {
		dbUtils.open();
		ContentValues infos=new ContentValues();
		infos.put("status", 0);
		// Only the cleared category: typeSql is MessageManager's fixed type condition, no values.
		String where="identify = ? and type <>1" + typeSql;
		dbUtils.update("MESSAGE_INFO", where,new String[]{UserManager.getUserCache(mContext).getUserName()},infos);
		dbUtils.close();
	}
	
	/**
	 * 查找通知 最大jpushMsgId
	 * @return long
	 */
	public long getNoticeMaxJpushId(){
		long jId=0L;
		dbUtils.open();
		// max() returns a single row even when nothing matches, aliased to jpushMsgId so
		// getColumnIndex can find it. jId keeps its starting 0 only if no row is read.
		String sql="select max(jpushMsgId) jpushMsgId from MESSAGE_INFO"
					+" where type=1 and  identify = ?";
		Cursor cursor=dbUtils.sqlFindAll(sql,new String[]{String.valueOf(UserManager.getUserCache(mContext).getUserName())});
		while (cursor.moveToNext()) {
			jId=cursor.getLong(cursor.getColumnIndex("jpushMsgId"));
		}
		dbUtils.close();
		return jId;
	}
	/**
	 * 查找消息 最大jpushMsgId
	 * @return long
	 */
	public long getMsgMaxJpushId(){
		long jId=0L;
		dbUtils.open();
		// Same lookup as getNoticeMaxJpushId, but over types greater than 1.
		String sql="select max(jpushMsgId) jpushMsgId from MESSAGE_INFO"
				+" where type>1 and  identify = ?";
		Cursor cursor=dbUtils.sqlFindAll(sql,new String[]{String.valueOf(UserManager.getUserCache(mContext).getUserName())});
		while (cursor.moveToNext()) {
			jId=cursor.getLong(cursor.getColumnIndex("jpushMsgId"));
		}
		dbUtils.close();
		return jId;
	}

	/**
	 * setContentValues writes no id column, so the stored row's id does not come from msg.
	 */
	public void insert(MessageInfo msg) {
		dbUtils.open();
		dbUtils.insert("MESSAGE_INFO", setContentValues(msg));
		dbUtils.close();		
	}

	/**
	 * Maps twelve bean fields to columns of the same names; id is not among them.
	 */
	private ContentValues setContentValues(MessageInfo msg) {
		ContentValues infos=new ContentValues();
		infos.put("identify",msg.getIdentify());
		infos.put("title",msg.getTitle());
		infos.put("content",msg.getContent());
		infos.put("isRead",msg.getIsRead());
		infos.put("sendTime",msg.getSendTime());
		infos.put("readTime",msg.getReadTime());
		infos.put("type",msg.getType());
		infos.put("dataId",msg.getDataId());
		infos.put("createName",msg.getCreateName());
		infos.put("url",msg.getUrl());
		infos.put("jpushMsgId",msg.getJpushMsgId());
		infos.put("status",msg.getStatus());
		return infos;
	}

	/**
	 * where and desc go to the query as raw SQL selection and ORDER BY, e.g. "sendTime desc". The
	 * list is empty when nothing matches.
	 */
	public List<MessageInfo> selectAll( String where,String desc) {
		List<MessageInfo> infos=new ArrayList<MessageInfo>();
		dbUtils.open();
		Cursor cursor = dbUtils.findAll("MESSAGE_INFO", getFields(),where,desc);
		while (cursor.moveToNext()) {
			infos.add(getMessageInfo(cursor));
		}
		cursor.close();
		dbUtils.close();		
		return infos;
	}

	/**
	 * Reads each column by name, so the cursor must include every column listed in getFields.
	 * jpushMsgId is read as a string here, although the max lookups read it as a long.
	 */
	private MessageInfo getMessageInfo(Cursor cursor) {
		MessageInfo msg=new MessageInfo();
		msg.setId(cursor.getInt (cursor.getColumnIndex("id")));
		msg.setTitle(cursor.getString (cursor.getColumnIndex("title")));
		msg.setContent(cursor.getString (cursor.getColumnIndex("content")));
		msg.setIsRead(cursor.getInt (cursor.getColumnIndex("isRead")));
		msg.setSendTime(cursor.getString (cursor.getColumnIndex("sendTime")));
		msg.setReadTime(cursor.getString (cursor.getColumnIndex("readTime")));
		msg.setType(cursor.getInt (cursor.getColumnIndex("type")));
		msg.setUrl(cursor.getString (cursor.getColumnIndex("url")));
		msg.setIdentify(cursor.getString (cursor.getColumnIndex("identify")));
		msg.setJpushMsgId(cursor.getString (cursor.getColumnIndex("jpushMsgId")));
		msg.setCreateName(cursor.getString (cursor.getColumnIndex("createName")));
		msg.setDataId(cursor.getLong (cursor.getColumnIndex("dataId")));
		msg.setStatus(cursor.getInt (cursor.getColumnIndex("status")));
		return msg;
	}

	/**
	 * 获得字段数组
	 */
	public String[] getFields() {
		 // Thirteen columns, id included; any column getMessageInfo reads must stay in this list.
		 String [] strings={ "id",
				 				"title",
				 				"content",
				 				"isRead",
				 				"sendTime",
				 				"readTime",
				 				"type",
				 				"url",
				 				"identify",
				 				"jpushMsgId",
				 				"dataId",
				 				"createName",
				 				"status"};
		return strings;
	}
}
