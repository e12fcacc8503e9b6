/*
 * Builds per-user queries over the MESSAGE_INFO table and forwards them to MessageInfoDbManager.
 * Each filter starts from the user name read through UserManager.getUserCache at call time, and
 * most then narrow by a numeric message type and by status=1. Paged reads put ORDER BY and LIMIT
 * text into the where argument, while unread counts bind the user name as a ? parameter. Notices
 * (type 1) and the other categories have separate methods, and countUnread writes its results into
 * static counters on EERApplication.
 */
package com.hz.eer.manager;

import android.content.Context;

import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.sqlite.MessageInfoDbManager;

import java.util.List;

/**
 * 
 * ClassName:MessageManager <br/>
 * Function: 消息管理类 <br/>
 */

public class MessageManager {

    /**
     * 消息数据库操作管理类
     */
    private MessageInfoDbManager messageInfoDbManager = null;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context
     *            上下文
     */
    public MessageManager(Context context) {
    	messageInfoDbManager = new MessageInfoDbManager(context);
    	mContext = context;
    }

    /**
     * 按条件判断是否存在记录
     *
     * @return
     */
    public boolean getCounts(String where) {
        return messageInfoDbManager.getCounts(where);
    }
    public int getCount(String where, String... args) {
        return messageInfoDbManager.getCount(where, args);
    }
    /**
     * 插入消息信息
     *
     * @param msg
     *            消息
     */
    public void insert(MessageInfo msg) {
    	messageInfoDbManager.insert(msg);
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<MessageInfo> selectAll(String where, String desc) {
        return messageInfoDbManager.selectAll(where,desc);
    }

    /**
     * 分页获取数据
     * @param pageSize  每页数据条数
     * @param pageNumber 第几页
     * @param add  是否从第一条取到当前页末尾
     * @return
     */
    public List<MessageInfo> selectMsgByPage(int pageSize,int pageNumber,boolean add,int messageType) {
        // With add, rows run from the first up to the end of this page: pageSize 10, pageNumber 3
        // gives limit 0, 30. Without add, only that page is read, giving limit 20, 10.
        int startSize = 0;
        int endSize = pageSize;
        if (add) {
            endSize = pageSize * pageNumber;
        } else {
            startSize = pageSize * (pageNumber - 1);
            endSize = pageSize;
        }
        String sql="";
        // Category 1 keeps every type except 1, 5, 8, 9 and 10; categories 2 to 5 keep only type
        // 5, 8, 9 or 10; any other value adds no type filter.
        if (messageType == 1){
            sql = " and type<>1 and type<>5 and type<>8 and type<>9 and type<>10";
        }else if (messageType == 2){
            sql = " and type=5";
        }else if (messageType == 3){
            sql = " and type=8";
        }else if (messageType == 4){
            sql = " and type=9";
        }else if (messageType == 5){
            sql = " and type=10";
        }
        // The where text also carries the sort and limit: isRead ascends, so unread rows come
        // first, then id descends, so newer rows lead within each group.
        String orderBy = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName())  + sql + " and status=1 ORDER BY isRead,id desc limit " + String.valueOf(startSize) + ",  " + String.valueOf(endSize);
        return messageInfoDbManager.selectAll(orderBy,null);
    }

    /**
     * 分页获取数据
     * @param pageSize  每页数据条数
     * @param pageNumber 第几页
     * @param add  是否从第一条取到当前页末尾
     * @return
     */
    public List<MessageInfo> selectNoticeByPage(int pageSize,int pageNumber,boolean add) {
        int startSize = 0;
        int endSize = pageSize;
        if (add) {
            endSize = pageSize * pageNumber;
        } else {
            startSize = pageSize * (pageNumber - 1);
            endSize = pageSize;
        }

        // Same paging as selectMsgByPage, limited to notices (type 1).
        String orderBy = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and type=1"  + " and status=1 ORDER BY isRead,id desc limit " + String.valueOf(startSize) + ",  " + String.valueOf(endSize);
        return messageInfoDbManager.selectAll(orderBy,null);
    }

    /**
     * 清空数据
     *
     * @param msgtype 消息类型
     */
    public void deleteMsg(int msgtype) {
        // Deletes this user's non-notice messages in the chosen category, except the row whose
        // jpushMsgId equals the largest jpushMsgId among all rows with type above 1; that subquery
        // has no user condition.
        String where = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and type<>1" +
                " and jpushMsgId <>  (select max(jpushMsgId)  from MESSAGE_INFO where type >1)" + typeSql(msgtype);
        messageInfoDbManager.delete(where);
    }

    /**
     * 消息分类的类型条件 1：系统消息 2：工资条 3：招聘信息 4：投递反馈 5：职位邀请
     */
    private static String typeSql(int msgtype) {
        // Unlike the filter in selectMsgByPage, category 1 here does not exclude type 1; deleteMsg
        // and getUnreadCount add type<>1 themselves. Unknown values return an empty string.
        String sql = "";
        if (msgtype == 1){
            sql = " and type <>5 and type<>8 and type<>9 and type<>10";
        }else if (msgtype == 2){
            sql = " and type =5";
        }else if (msgtype == 3){
            sql = " and type =8";
        }else if (msgtype == 4){
            sql = " and type=9";
        }else if (msgtype == 5){
            sql = " and type=10";
        }
        return sql;
    }

    /**
     * 未读消息数
     *
     * @param msgtype 0：通知公告，其他同 deleteMsg
     */
    public int getUnreadCount(int msgtype) {
        // msgtype 0 counts unread notices; for example 2 yields " and type<>1 and type =5". Only
        // the user name is bound as a parameter.
        String sql = msgtype == 0 ? " and type=1" : " and type<>1" + typeSql(msgtype);
        return messageInfoDbManager.getCount(" identify = ?" + sql + " and isRead=0 and status=1",
                UserManager.getUserCache(mContext).getUserName());
    }

    /**
     * 统计系统消息、工资条、招聘信息的未读数
     */
    public void countUnread() {
        // Only categories 1 to 3 are counted here; categories 4 and 5 and notices are not stored.
        EERApplication.sysMsgCount = getUnreadCount(1);
        EERApplication.wagesMsgCount = getUnreadCount(2);
        EERApplication.zhaopinMsgCount = getUnreadCount(3);
    }

    /**
     * 清空数据
     */
    public void deleteNotice() {
        // Keeps the notice whose jpushMsgId is the largest among all type 1 rows and deletes this
        // user's other notices.
        String where = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and type=1" +
                " and jpushMsgId <>  (select max(jpushMsgId)  from MESSAGE_INFO where type=1)";
        messageInfoDbManager.delete(where);
    }

    /**
     * 更新数据
     *
     * @param info
     */
    public void update(MessageInfo info) {
        messageInfoDbManager.update(info);
    }

    /**
     * 根据id更新数据为已读
     * @param info
     */
    public void updateNoticeByJupshMsgId(MessageInfo info) {
        messageInfoDbManager.updateNoticeByJupshMsgId(info);
    }

    /**
     * 更新数据为已读
     */
    public void updateNoticeStatus() {
        messageInfoDbManager.updateNoticeStatus();
    }

    /**
     * 隐藏该分类清空后留下的消息
     *
     * @param msgtype 消息分类，同 deleteMsg
     */
    public void updateMessageStatus(int msgtype) {
        // Passes only the category text from typeSql, with no user-name condition.
        messageInfoDbManager.updateMessageStatus(typeSql(msgtype));
    }

    /**
     * 获取最大的消息id值
     * @return
     */
    public long getNoticeMaxJpushId() {
        return messageInfoDbManager.getNoticeMaxJpushId();
    }

    /**
     * 获取最大的消息id值
     * @return
     */
    public long getMsgMaxJpushId() {
        return messageInfoDbManager.getMsgMaxJpushId();
    }

    /**
     * Turns a string into a SQL literal: null becomes NULL, anything else is wrapped in single
     * quotes with each quote doubled, so it's becomes 'it''s'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }
}
